/*
 * Downloads a JSON array of articles, keeps the entries whose "title" equals the "title" intent
 * extra, and lists them with date, title, description and a remote image. The download runs on a
 * local AsyncTask whose constructor shows a spinner. onPostExecute dismisses the spinner, parses
 * the text with org.json, fills articleServiceResponses and attaches the list adapter. A banner ad
 * sits below the list, and up navigation returns to DoctorAdviceActivity.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.squareup.picasso.Picasso;
import com.welvirix.hp.suwa_hamuwa.service.ArticleServiceResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayArticleActivity extends AppCompatActivity {
    /**
     * Matching articles. articles() creates it empty before the task starts, onPostExecute fills
     * it, and the adapter reads it.
     */
    private List<ArticleServiceResponse> articleServiceResponses;
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_article);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // articles() starts the task and returns at once, so initAds runs while the download may
        // still be in progress.
        articles();
        initAds();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts DoctorAdviceActivity and finishes this activity before the super call runs.
        if (item.getItemId() == android.R.id.home){
            startActivity(new Intent(DisplayArticleActivity.this,DoctorAdviceActivity.class));
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    private void articles(){
        articleServiceResponses = new ArrayList<>();
        // Sets a thread policy that permits every StrictMode-checked operation on this thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        class Network extends AsyncTask<Void,Void,Void> {

            private ProgressDialog progress;
            /**
             * Holds the response body; it stays empty if the connection fails before any line is
             * read.
             */
            String data = "";
            JSONArray jsonArray;
            Network(){
                progress=new ProgressDialog(DisplayArticleActivity.this);
                progress.setTitle(getString(R.string.app_name));
                progress.setMessage(getString(R.string.data_downloading));
                progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progress.setIndeterminate(true);
                progress.show();
            }
            @Override
            protected Void doInBackground(Void... voids) {

                try {
                    URL url = new URL("https://api.myjson.com/bins/kyu8u");
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    // getInputStream throws IOException on connection failures and on HTTP error
                    // statuses; the catch below logs it.
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                    String line = "";
                    // Joins the lines with no separators; the loop ends after readLine returns
                    // null at the end of the stream.
                    while (line != null){
                        line = bufferedReader.readLine();
                        data = data + line;
                    }
                    bufferedReader.close();
                    httpURLConnection.disconnect();


                }catch (MalformedURLException e){
                    e.printStackTrace();
                }catch (IOException e){
                    e.printStackTrace();
                }
                // No result is passed on; onPostExecute reads the data field directly.
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // The spinner closes first, so it is dismissed even when parsing fails.
                progress.dismiss();
                ListView article_list = findViewById(R.id.article_list);
                final ArticleServiceResponse match = new ArticleServiceResponse();
                String title=getIntent().getStringExtra("title");
                try {
                    // If data is empty, as after a failed download, this constructor throws
                    // JSONException; the catch logs it and the list stays empty.
                    jsonArray = new JSONArray(data);
                    for(int i = 0; i<jsonArray.length(); ++i){

                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);

                            // Exact, case-sensitive title match, and every entry with that title
                            // is added. Example: titles "X", "Y", "X" with the extra "X" add two
                            // articles.
                            if (title.equals(jsonObject.getString("title"))){
                                // getString throws JSONException when a key is missing, which ends
                                // the loop; articles added before that stay in the list.
                                match.setImage_path(jsonObject.getString("image_path"));
                                match.setTitle(jsonObject.getString("title"));
                                match.setDate(jsonObject.getString("date"));
                                match.setDescription(jsonObject.getString("description"));

                                // match is reused for every matching entry. Copying into a new
                                // object keeps earlier list entries from changing when later
                                // matches overwrite it.
                                ArticleServiceResponse matchCopy = new ArticleServiceResponse(match.getDate(),match.getTitle(),match.getDescription(),match.getImage_path());
                               articleServiceResponses.add(matchCopy);

                            }


                    }
                    System.out.println(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed after the try so the list gets an adapter even when parsing stopped
                // early.
                article_list.setAdapter(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return articleServiceResponses.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return articleServiceResponses.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        LayoutInflater layoutInflater = LayoutInflater.from(DisplayArticleActivity.this);
                        // A fresh row is inflated on each call; convertView is not reused.
                        View view = layoutInflater.inflate(R.layout.article_list,null);

                        ArticleServiceResponse article = articleServiceResponses.get(position);
                        TextView date_id = view.findViewById(R.id.date_id);
                        TextView article_title_id = view.findViewById(R.id.article_title_id);
                        TextView description_id = view.findViewById(R.id.description_id);
                        ImageView image_id = view.findViewById(R.id.image_id);

                        // Picasso loads the image path asynchronously, resizes it to 1280x720 and
                        // center-crops it to fill that box before showing it.
                        Picasso.with(getApplicationContext()).load(article.image_path).resize(1280 , 720).centerCrop().into(image_id);
                        date_id.setText(article.date);
                        article_title_id.setText(article.title);
                        description_id.setText(article.description);
                        System.out.println(articleServiceResponses.size());
                        return view;
                    }
                });

                super.onPostExecute(aVoid);
            }
        }
        // Building the task shows the spinner at once; execute then runs doInBackground off the
        // main thread.
        new Network().execute();
    }

    private void initAds() {
        // Banner 50dp tall, placement id from string resources, added to adsBar and loaded
        // straight away.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // Skips destroy when initAds never ran and adView is still null.
        if (adView!= null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows the blog articles bundled in the app's resources as a list; tapping a row's detail text
 * opens Display_BlogActivity with that article. onCreate starts an AsyncTask that fills
 * blog_article from the resource arrays off the main thread, then builds and sets the adapter in
 * onPostExecute on the main thread, so the list is empty until the task ends. Up and back both
 * start MainActivity and close this screen, and a banner ad is added to the adsBar container and
 * destroyed with the activity.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.welvirix.hp.suwa_hamuwa.service.BlogArticle;

import java.util.ArrayList;
import java.util.List;

/*
 * Screen listing the blog articles that ship with the app; each entry opens the full article.
 */
public class BlogActivity extends AppCompatActivity {

    private AdView adView;
    /**
     * Filled once, by the background task, and read afterwards only by the adapter; the adapter is
     * set only after the fill ends, so it never sees a half-filled list.
     */
    private List<BlogArticle> blog_article = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Runs before initAds, but the articles load asynchronously, so the ad request is made
        // while the list is still filling.
        loadDetails();
        initAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(BlogActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first, then MainActivity is started anew
        // instead of relying on the back stack.
        super.onBackPressed();
        startActivity(new Intent(BlogActivity.this, MainActivity.class));
        finish();
    }

    private void loadDetails() {
        final ListView listView = findViewById(R.id.blog_list_id);
        // Defined inside the method so it can capture the final listView.
        class ArticleLoader extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // The resource reads run here, on the background thread.
                addAllArticles();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Built in onPostExecute, which runs on the main thread, so setting it on the
                // ListView is allowed.
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return blog_article.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return blog_article.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Inflates a new row for every position and does not reuse convertView.
                        View view = LayoutInflater.from(BlogActivity.this).inflate(R.layout.blog_list, null);
                        final BlogArticle article = blog_article.get(position);
                        ImageView image = view.findViewById(R.id.blog_image_id);
                        TextView title = view.findViewById(R.id.blog_title_id);
                        TextView detail = view.findViewById(R.id.more_detail_id);
                        image.setImageResource(article.getImage_path());
                        title.setText(article.getTitle());
                        detail.setText("වැඩිදුර කියවන්න ---->");
                        detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // BlogTest builds the article screen from this intent and checks
                                // it shows this title, description and picture, so these three
                                // extra keys must match what that screen reads.
                                Intent i = new Intent(BlogActivity.this, Display_BlogActivity.class);
                                i.putExtra("title", article.getTitle());
                                i.putExtra("description", article.getDescription());
                                i.putExtra("path", article.getImage_path());
                                startActivity(i);
                                // The article screen's Up returns here by starting this list
                                // again, so this one closes.
                                finish();
                            }
                        });
                        return view;
                    }
                };
                listView.setAdapter(adapter);
                super.onPostExecute(aVoid);
            }
        }
        new ArticleLoader().execute();
    }

    private void addAllArticles() {
        // The three arrays are paired by index, so entry i's title, description and drawable make
        // one article.
        blog_article.addAll(BlogArticle.readAll(getResources(), R.array.blog_titles,
                R.array.blog_descriptions, R.array.blog_images));
    }

    private void initAds() {
        // Ad placement id is read from strings; the banner is 50 dp high.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // Checked because adView is only set once initAds has run.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Shows a list of sexual health articles read from resource arrays, with a banner ad underneath.
 * onCreate starts a background task that fills the shared article list; when it finishes, an
 * adapter over that list is built on the main thread and attached to the list view. Tapping a
 * row's link text sends the article's title, description and image resource id to the detail
 * screen and closes this one. Both the up arrow and back open MainActivity explicitly and finish
 * this screen.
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
 * Screen listing the sexual health blog articles; each entry opens the full article.
 */
public class SexualHealthActivity extends AppCompatActivity {

    private AdView adView;
    /**
     * Written only by the background task and read by the adapter, which is created after that
     * task finishes.
     */
    private List<BlogArticle> sexual_health_article = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sexual_health);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The list view stays empty until the background load completes; the ad setup does not
        // wait for it.
        loadDetails();
        initAds();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow starts MainActivity and finishes this screen, then still falls through to
        // the superclass handler, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(SexualHealthActivity.this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this activity, and this explicit start makes back land on
        // MainActivity.
        startActivity(new Intent(SexualHealthActivity.this, MainActivity.class));
        finish();
    }

    private void loadDetails() {
        // Final so the local task class can attach the adapter to it from onPostExecute.
        final ListView listView = findViewById(R.id.sexual_blog_id);
        class ArticleLoader extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // Runs off the main thread and touches only resources and the list, not views.
                addAllArticles();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // Created here, after loading, so getCount sees the fully filled list.
                BaseAdapter adapter = new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return sexual_health_article.size();
                    }

                    @Override
                    public Object getItem(int position) {
                        return sexual_health_article.get(position);
                    }

                    @Override
                    public long getItemId(int position) {
                        // The position doubles as the item id.
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // A new row is inflated on every call; convertView is not used.
                        View view = LayoutInflater.from(SexualHealthActivity.this).inflate(R.layout.blog_list, null);
                        final BlogArticle article = sexual_health_article.get(position);
                        ImageView image = view.findViewById(R.id.blog_image_id);
                        TextView title = view.findViewById(R.id.blog_title_id);
                        TextView detail = view.findViewById(R.id.more_detail_id);
                        image.setImageResource(article.getImage_path());
                        title.setText(article.getTitle());
                        // Fixed link label shown on every row.
                        detail.setText("වැඩිදුර කියවන්න ---->");
                        // Only this text is clickable, not the whole row.
                        detail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent i = new Intent(SexualHealthActivity.this, DisplaySexualHealthBlogActivity.class);
                                i.putExtra("title", article.getTitle());
                                i.putExtra("description", article.getDescription());
                                // The image is sent as its drawable resource id, the same int used
                                // by setImageResource above.
                                i.putExtra("path", article.getImage_path());
                                startActivity(i);
                                // This list screen is closed once the detail screen starts.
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
        // Appends the articles that BlogArticle.readAll builds from the title, description and
        // image arrays.
        sexual_health_article.addAll(BlogArticle.readAll(getResources(), R.array.sexual_health_titles,
                R.array.sexual_health_descriptions, R.array.sexual_health_images));
    }

    private void initAds() {
        // The 50dp banner takes its placement id from a string resource and is added to the adsBar
        // container before loadAd is called.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }
}

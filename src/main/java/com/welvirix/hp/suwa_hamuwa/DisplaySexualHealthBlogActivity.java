/*
 * Shows one blog entry handed over in the intent as a one-row list, with a banner ad below it.
 * display_selected_data reads a title, a description and an integer image resource, wraps them in
 * a BlogArticle, and binds a local adapter over a single-element list. Up navigation returns to
 * SexualHealthActivity.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.content.Intent;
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

public class DisplaySexualHealthBlogActivity extends AppCompatActivity {
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_sexual_health_blog);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        display_selected_data();
        initAds();
    }

    private void display_selected_data() {
        // The local name matches the method name; it is the list view that receives the adapter.
        ListView display_selected_data = findViewById(R.id.sexual_health_list);
        // Holds exactly one entry, so getCount returns 1 and getView is only asked for position 0.
        final List<BlogArticle> blogArticles = new ArrayList<>();
        Intent a = getIntent();
        String title = a.getStringExtra("title");
        String description = a.getStringExtra("description");
        // Missing title or description extras come back as null; a missing "path" extra defaults
        // to 0.
        int image_path = a.getIntExtra("path",0);
        BlogArticle blogArticle = new BlogArticle(title,description,image_path);
        blogArticles.add(blogArticle);

        // Local adapter that reads the blogArticles list captured from the enclosing method.
        class ArticleAdapter extends BaseAdapter{
            @Override
            public int getCount() {
                return blogArticles.size();
            }

            @Override
            public Object getItem(int position) {
                return blogArticles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LayoutInflater layoutInflater = LayoutInflater.from(DisplaySexualHealthBlogActivity.this);
                // A new row is inflated on every call; convertView is ignored.
                View view = layoutInflater.inflate(R.layout.all_blog_list,null);
                BlogArticle b = blogArticles.get(position);
                ImageView image_id = view.findViewById(R.id.all_blog_image_id);
                TextView title_id = view.findViewById(R.id.all_blog_title_id);
                TextView description_id = view.findViewById(R.id.all_blog_description);
                // The int from the intent is used as a drawable resource id.
                image_id.setImageResource(b.getImage_path());
                title_id.setText(b.getTitle());
                description_id.setText(b.getDescription());
                return view;
            }
        }
        display_selected_data.setAdapter(new ArticleAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts SexualHealthActivity and finishes this one before the super call.
        if (item.getItemId() == android.R.id.home){
            startActivity(new Intent(this,SexualHealthActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAds() {
        // Builds a 50dp banner from the placement id in string resources, adds it to adsBar and
        // loads it.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView is null if initAds was never reached, so destroy runs only on a created banner.
        if (adView!= null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

/*
 * Downloads the advice article list as JSON and shows each distinct title as a button; a tap opens
 * DisplayArticleActivity with that title as the "title" extra and closes this screen. A spinner
 * dialog is shown before the request and dismissed on either success or failure. The HTTP
 * callbacks arrive on the main thread, so the adapter is set directly from onSuccess. Up and back
 * both start MainActivity and close this one.
 */
package com.welvirix.hp.suwa_hamuwa;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvirix.hp.suwa_hamuwa.service.ArticleServiceResponse;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the titles of the downloaded advice articles as buttons. A tap opens DisplayArticleActivity,
 * which shows every article with that title.
 */
public class DoctorAdviceActivity extends AppCompatActivity {

    /**
     * Set in onCreate before loadDetails, which the download callback relies on when it sets the
     * adapter.
     */
    private ListView advice_list;

    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_advice);
        advice_list = findViewById(R.id.advice_list);
        // Starts the download before the action bar and ad setup; the response arrives later
        // through the callback.
        loadDetails();

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initAds();
    }

    private void loadDetails() {
        // Indeterminate spinner that blocks the screen until the request ends either way.
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setTitle(getString(R.string.app_name));
        progress.setMessage(getString(R.string.data_downloading));
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.show();
        // The same list that DisplayArticleActivity downloads and filters by title.
        final String URL_DATA = "https://api.myjson.com/bins/kyu8u";
        final AsyncHttpClient client = new AsyncHttpClient();
        // The null argument sends no request parameters.
        client.get(URL_DATA, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                progress.dismiss();
                try {
                    // UTF-8 is always supported by Java, so the catch below is not reached in
                    // practice.
                    String response = new String(responseBody, "UTF-8");
                    // TypeToken keeps the generic List element type, which Gson needs to build
                    // ArticleServiceResponse objects instead of maps.
                    Type listType = new TypeToken<List<ArticleServiceResponse>>(){}.getType();
                    List<ArticleServiceResponse> articles = new Gson().fromJson(response, listType);

                    // Each title once, in server order: DisplayArticleActivity shows all the
                    // articles that share it.
                    Set<String> titles = new LinkedHashSet<>();
                    for (ArticleServiceResponse article : articles) {
                        titles.add(article.title);
                    }
                    // For articles titled Dengue, Dengue, Diabetes the set holds Dengue then
                    // Diabetes, so two buttons show in that order, as AdviceTest checks.
                    advice_list.setAdapter(createListAdapter(new ArrayList<>(titles)));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // The list stays empty.
                progress.dismiss();
            }
        });
    }

    /**
     * The titles list is captured by the adapter and never changed afterwards.
     */
    private BaseAdapter createListAdapter(final List<String> titles) {
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public Object getItem(int position) {
                return titles.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final String title = titles.get(position);
                // A fresh button row is inflated for every position.
                View row = LayoutInflater.from(DoctorAdviceActivity.this).inflate(R.layout.button_list_view, null);
                Button button = row.findViewById(R.id.button_list_id);
                button.setText(title);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the title is passed; the article screen finds the matching articles
                        // itself, and shows none for an unknown title.
                        Intent intent = new Intent(DoctorAdviceActivity.this, DisplayArticleActivity.class);
                        intent.putExtra("title", title);
                        startActivity(intent);
                        // The article screen's Up starts this screen again, so this instance
                        // closes.
                        finish();
                    }
                });
                return row;
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // A new MainActivity is started instead of returning through the back stack.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity, then MainActivity is started in its place.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void initAds() {
        // Same banner setup as the other list screens: id from strings, 50 dp high, added to
        // adsBar.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // Guards the case where initAds never ran.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

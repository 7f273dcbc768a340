/*
 * Shows a searchable list of specialities as buttons and opens DisplayActivity with the one
 * chosen. onCreate looks up the views and then fills the list. It uses the CacheManager's
 * specialities, or, when that list is empty, downloads the JSON itself, keeps each speciality once
 * in first-seen order and wraps the result in a SearchSpecialist adapter. Typing in the SearchView
 * filters that adapter, and tapping a row copies its text into the query. Back and the up button
 * both return to MainActivity and close this screen, and a banner ad lives in the adsBar container
 * until the activity is destroyed.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvirix.hp.suwa_hamuwa.common.CacheManager;
import com.welvirix.hp.suwa_hamuwa.service.SearchSpecialist;
import com.welvirix.hp.suwa_hamuwa.service.ServiceResponse;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SpecialistActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private ListView specialist_view;

    private List<ServiceResponse> serviceResponses;

    private SearchView searchView;

    private ArrayList<String> arrayList = new ArrayList<>();

    private int i = 0;

    /**
     * Built in loadDetails, either at once from the cache or later inside the download callback.
     */
    private SearchSpecialist searchAdapter;

    private AdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialist);
        // initComps must run before loadDetails, because loadDetails sets the adapter on the
        // ListView that initComps looks up.
        initComps();
        loadDetails();

        // Assumes the theme provides an action bar; getSupportActionBar returns null otherwise.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Runs after setContentView because it looks up the adsBar container in the inflated
        // layout.
        initAds();
    }

    private void initComps() {
        specialist_view= findViewById(R.id.button_list);
        searchView = findViewById(R.id.specialist_search);

        specialist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The new text reaches onQueryTextChange, which narrows the list to entries
                // containing it; passing true also submits, and onQueryTextSubmit returns false so
                // the SearchView keeps its default submit handling.
                searchView.setQuery((String) parent.getItemAtPosition(position),true);
            }
        });

        searchView.setOnQueryTextListener(this);
    }

    private void loadDetails(){
        // getCacheManagerInstance starts an asynchronous load whenever its data is empty and
        // returns at once, so on a cold start this copy can still be empty and the branch below
        // then fetches the data here.
        final List<String> specialities = CacheManager.getCacheManagerInstance().getSpecialities();
        final ArrayList<String> special = new ArrayList<>();

        // An empty cache means fetching here behind a spinner; otherwise the cached specialities
        // are shown directly.
        if(specialities.isEmpty()){
            final ProgressDialog progress = new ProgressDialog(this);
            progress.setTitle(getString(R.string.app_name));
            progress.setMessage(getString(R.string.data_downloading));
            progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progress.setIndeterminate(true);
            progress.show();
            final String URL_DATA = "https://api.example/sinhala/json.php";
            final AsyncHttpClient client = new AsyncHttpClient();
            client.get(URL_DATA, null, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The spinner is dismissed first in both callbacks, so it never outlives the
                    // request.
                    progress.dismiss();
                    try {
                        String response = new String(responseBody, "UTF-8");
                        serviceResponses = new ArrayList<>();
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<ServiceResponse>>(){}.getType();

                        // The body must be a JSON array of ServiceResponse objects; the parsed
                        // list replaces the empty one made just above.
                        serviceResponses = gson.fromJson(response,listType);

                        for(int i = 0;i < serviceResponses.size();i++){
                            special.add(serviceResponses.get(i).speciality);
                        }

                        // For example, specialities Eye, ENT, Eye become the rows Eye, ENT.
                        List<String> unique_special = removedDuplicates(special);
                        searchAdapter = new SearchSpecialist(SpecialistActivity.this,unique_special);
                        specialist_view.setAdapter(searchAdapter);
                    } catch (UnsupportedEncodingException e) {
                        // A decoding failure is only logged, and the list then gets no adapter.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure no adapter is set, so the list stays empty and typing in the
                    // search box changes nothing.
                    progress.dismiss();
                }
            });

        }else{
            // getSpecialities hands back a fresh copy, so the adapter's filter, which clears and
            // refills its list, leaves the cache untouched; this order comes from a HashSet, not
            // from the server.
            searchAdapter = new SearchSpecialist(SpecialistActivity.this,specialities);
            specialist_view.setAdapter(searchAdapter);
        }
    }

    private BaseAdapter createListAdapter(final List<String> special){

        final List<String> unique_special = removedDuplicates(special);

        arrayList.addAll(unique_special);

        class SpecialityAdapter extends BaseAdapter{

            @Override
            public int getCount() {
                return unique_special.size();
            }

            @Override
            public Object getItem(int position) {
                return unique_special.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                final String speciality = unique_special.get(position);
                View row = LayoutInflater.from(SpecialistActivity.this).inflate(R.layout.button_list_view,null);
                Button button = row.findViewById(R.id.button_list_id);
                button.setText(speciality);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SpecialistActivity.this, DisplayActivity.class);
                        intent.putExtra("specialist", speciality);
                        SpecialistActivity.this.startActivity(intent);
                        SpecialistActivity.this.finish();
                    }
                });
                return row;
            }
        }

        return new SpecialityAdapter();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow starts MainActivity and finishes this screen instead of relying on parent
        // navigation; the event is still passed to super.
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the first occurrence of each string in its original order, using the set for fast
     * lookups, and leaves the input list unchanged; for example [A, B, A, C, B] becomes [A, B, C].
     */
    List<String> removedDuplicates(List<String> list) {
        ArrayList<String> newList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        for (String item : list) {
            if (!set.contains(item)) {
                newList.add(item);
                set.add(item);
            }
        }
        return newList;
    }

    private void initAds(){
        // The placement id comes from string resources, and the banner has a fixed 50dp height.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.adsBar);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Request an ad
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView stays null if onCreate stopped before initAds; the ad is released before the
        // activity's own teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so back lands there
        // even when it is not beneath this screen.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting needs no work here because the list was already filtered as the text changed.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // the adapter is only set once the data has been loaded
        if (searchAdapter != null) {
            // Keeps specialities whose lowercased text contains the lowercased query; empty text
            // restores the full list the adapter started with.
            searchAdapter.filter(newText);
        }

        return false;
    }
}

/*
 * Shows the doctors whose speciality equals the "specialist" intent extra, with a banner ad under
 * the list. The full doctor list comes from the shared CacheManager when it has entries; otherwise
 * it is downloaded as JSON on a background task and parsed with Gson. Both paths end in loadData,
 * which filters into filterList and attaches an adapter that draws one row per filtered entry.
 * Leaving by the up button or by back opens SpecialistActivity and finishes this screen.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welvirix.hp.suwa_hamuwa.common.CacheManager;
import com.welvirix.hp.suwa_hamuwa.service.ServiceResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;

public class DisplayActivity extends AppCompatActivity {
    /**
     * List view for the filtered rows; loadData sets its adapter.
     */
    ListView doc_details;
    private int i=0;
    /**
     * Every doctor entry, either the cached list or the parsed download; loadData reads it, so it
     * must be set before loadData runs.
     */
    private List<ServiceResponse> serviceResponses;
    /**
     * Entries of serviceResponses that match the requested speciality; rebuilt on each loadData
     * call and read by the adapter for its count and rows.
     */
    private List<ServiceResponse> filterList;
    /**
     * Banner created by initAds and released in onDestroy.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        doc_details=findViewById(R.id.Doc_details);

        // Must follow the findViewById above, because on the cached path loadData is reached
        // synchronously from here and sets the adapter on doc_details.
        loadDetails();
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initAds();
    }

    private void loadDetails() {
        // A cached list with entries is reused directly; an empty one triggers a download instead.
        List<ServiceResponse> cachedResponses = CacheManager.getCacheManagerInstance().getServiceResponses();
        if(cachedResponses.isEmpty()){
            // Replaces this thread's StrictMode policy with one that permits every checked
            // operation.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Its constructor shows an indeterminate spinner on the calling thread. doInBackground
            // fetches the JSON text off the main thread, and onPostExecute dismisses the spinner
            // and parses the text back on the main thread.
            class MyNetwork extends AsyncTask<String , String , String > {
                ProgressDialog progress;
                public MyNetwork(){
                    progress=new ProgressDialog(DisplayActivity.this);
                    progress.setTitle(getString(R.string.app_name));
                    progress.setMessage(getString(R.string.data_downloading));
                    progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progress.setIndeterminate(true);
                    progress.show();
                }

                @Override
                protected String doInBackground(String... params) {
                    // create an HTTP GET method and set the correct URL!
                    HttpClient httpClient;
                    String url = "https://clinic-list.example/sinhala/json.php";
                    HttpGet get;
                    try {
                        httpClient = new DefaultHttpClient();
                        get = new HttpGet(url);
                        // perform the request
                        ResponseHandler<String> responseHandler = new BasicResponseHandler();
                        // BasicResponseHandler returns the body for successful statuses and throws
                        // HttpResponseException, an IOException subtype, for error statuses, so
                        // those also end in the catch below.
                        String jsonResponse = httpClient.execute(get, responseHandler);
                        httpClient.getConnectionManager().shutdown();
                        return jsonResponse;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Null tells onPostExecute that the download failed.
                    return null;
                }

                @Override
                protected void onPostExecute(String jsonResponse) {
                    // Dismissed before parsing so the spinner closes whether or not any entries
                    // arrive.
                    progress.dismiss();
                    Gson gson = new Gson();
                    // Gson returns null for a null input, which is what doInBackground yields
                    // after an IOException.
                    serviceResponses = gson.fromJson(jsonResponse, new TypeToken<List<ServiceResponse>>(){}.getType());
                    // A failed download thus becomes an empty list, and loadData then shows no
                    // rows instead of reading a null list.
                    if (serviceResponses == null) {
                        serviceResponses = new ArrayList<>();
                    }
                    loadData();
                    super.onPostExecute(jsonResponse);
                }
            }
            new MyNetwork().execute();

        }else {
            this.serviceResponses=cachedResponses;
            loadData();
        }

    }

    private void loadData() {

        // A new list on each call, so repeated calls never pile up duplicates.
        filterList=new ArrayList<>();
        // An absent extra is null, and String.equals(null) is false, so no entry matches and the
        // list stays empty.
        final String specialist=getIntent().getStringExtra("specialist");


        // Exact, case-sensitive match that keeps the original order. Example: specialities "A",
        // "B", "A" with the extra "A" give a filterList of two entries.
        for (int i=0;i<serviceResponses.size();i++){
            if (serviceResponses.get(i).speciality.equals(specialist)){
                filterList.add(serviceResponses.get(i));
            }
        }

        BaseAdapter listAdapter=createListAdapter(specialist);

        doc_details.setAdapter(listAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up starts SpecialistActivity and finishes this activity; the super call still runs after
        // that and its result is returned.
        if (item.getItemId()==android.R.id.home){
            startActivity(new Intent(this,SpecialistActivity.class));
            finish();

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity as usual, then a new SpecialistActivity is started
        // explicitly.
        super.onBackPressed();
        startActivity(new Intent(this,SpecialistActivity.class));
        finish();
    }


    /**
     * Adapter over filterList; speciality is the same value loadData filtered by.
     */
    private BaseAdapter createListAdapter(final String speciality){
        return new BaseAdapter() {
            @Override
            public int getCount() {
                return filterList.size();
            }

            @Override
            public Object getItem(int position) {
                return filterList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a fresh row and ignores convertView, so no row view is
                // recycled.
                LayoutInflater inf= LayoutInflater.from(DisplayActivity.this);
                View myview=inf.inflate(R.layout.list_view,null);


                // Each filterList entry already equals speciality, so this check passes for every
                // row and all four text fields are filled.
                if (filterList.get(position).speciality.equals(speciality)){

                    final ServiceResponse currentItem=filterList.get(position);

                    TextView nameView=myview.findViewById(R.id.name);
                    TextView hospitalView=myview.findViewById(R.id.hospital);
                    TextView specialityView=myview.findViewById(R.id.speciality);
                    TextView contactView=myview.findViewById(R.id.contact);

                    nameView.setText(currentItem.name);
                    hospitalView.setText(currentItem.hospital);
                    specialityView.setText(currentItem.speciality);
                    contactView.setText(currentItem.contact);
                    System.out.println(speciality);
                }
                return myview;
            }
        };
    }

    private void initAds() {
        // Banner 50dp tall whose placement id comes from string resources. It is added to the
        // adsBar container and loaded at once.
        adView = new AdView(this, getString(R.string.fb_banner_ad_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.adsBar);
        adContainer.addView(adView);
        adView.loadAd();
    }

    @Override
    public void onDestroy() {
        // adView stays null if onCreate never reached initAds, so the check skips destroying a
        // banner that was never built.
        if (adView!= null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}

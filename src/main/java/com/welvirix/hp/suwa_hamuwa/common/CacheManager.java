/*
 * Single shared holder for the ServiceResponse records and their distinct specialities, fetched
 * from a JSON service. getCacheManagerInstance creates the instance on first use. While either
 * list is empty, every call starts another asynchronous download. The lists are replaced only when
 * a download succeeds, so until then callers get empty lists. Both getters return fresh copies, so
 * callers can change what they receive without affecting the cache.
 */
package com.welvirix.hp.suwa_hamuwa.common;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.welvirix.hp.suwa_hamuwa.service.ServiceResponse;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CacheManager {
    private static CacheManager cacheManager;

    private List<ServiceResponse> serviceResponses;
    private List<String> specialities;
    private final String URL_DATA = "https://api.example/sinhala/json.php";

    private CacheManager(){
        serviceResponses = new ArrayList<>();
        specialities = new ArrayList<>();
    }

    public static CacheManager getCacheManagerInstance(){
        if(cacheManager == null){
            cacheManager = new CacheManager();
        }
        // A failed or still-pending download leaves both lists empty, so every call before the
        // first successful load starts another request.
        if(cacheManager.getServiceResponses().isEmpty() || cacheManager.getSpecialities().isEmpty()){
            cacheManager.loadData();
        }

        return cacheManager;
    }

    public void loadData(){
        final AsyncHttpClient client = new AsyncHttpClient();
        client.get(URL_DATA, null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String response = new String(responseBody, "UTF-8");
                    serviceResponses = new ArrayList<>();
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ServiceResponse>>(){}.getType();
                    // The JSON must be an array of ServiceResponse objects; the parsed list
                    // replaces the stored one as a whole.
                    serviceResponses = gson.fromJson(response,listType);

                    // The set drops repeated specialities but not in the server's order; for
                    // example Eye, ENT, Eye yields two entries in no guaranteed order.
                    Set<String> specialitiesset = new HashSet<>();
                    for(int i = 0;i < serviceResponses.size();i++){
                        specialitiesset.add(serviceResponses.get(i).speciality);
                    }
                    specialities = new ArrayList<>(specialitiesset);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    public List<ServiceResponse> getServiceResponses(){
        return new ArrayList<>(this.serviceResponses);
    }

    public List<String> getSpecialities(){
        return new ArrayList<>(this.specialities);
    }
}

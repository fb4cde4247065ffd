/*
 * Shows one album's files read-only: onCreate takes the album id from the intent, and loadFiles
 * posts it, collects each row's "image" URL and hands the list to a pager adapter. Only the URLs
 * are kept, no ids, so nothing here can delete or change a file.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Read-only viewer of one album (extra "id"): its files, one zoomable picture per page.
 */
public class Albumdetails extends AppCompatActivity {
    ViewPager pager;
    RequestQueue requestQueue;
    CatLoadingView loadingDialog;
    ArrayList<String> images;
    String albumId;

    void loadFiles(){
        // Rebuilt on each load; the adapter gets this list only after every row has parsed.
        images = new ArrayList<>();
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        StringRequest postRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.selectAlbumDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadingDialog.dismiss();
                try {
                    // Expects an object whose "Summary" array holds rows with an "image" string,
                    // the same shape Albumdetailentry reads.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("Summary");
                    for(int i=0;i<jsonArray.length();i++){
                        images.add(jsonArray.getJSONObject(i).getString("image"));
                    }
                    // The toast does not stop the adapter from being set over the empty list.
                    if(images.size()==0){
                        Toast.makeText(Albumdetails.this, "No files in this album", Toast.LENGTH_SHORT).show();
                    }
                    pager.setAdapter(new StringPagerAdapter(getSupportFragmentManager(), images));
                } catch (Exception e) {
                    // Malformed JSON or a row without "image" leaves the pager as it was and shows
                    // only this toast.
                    Toast.makeText(Albumdetails.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(Albumdetails.this, ""+error, Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("id", albumId);
                return map;
            }
        };
        // 20-second timeout and no retries, as in the other album screens.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(postRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_albumdetails);
        requestQueue = Volley.newRequestQueue(Albumdetails.this);
        albumId = getIntent().getStringExtra("id");
        pager = (ViewPager)findViewById(R.id.pager);
        // Runs once per creation; nothing here reloads the album.
        loadFiles();
    }
}

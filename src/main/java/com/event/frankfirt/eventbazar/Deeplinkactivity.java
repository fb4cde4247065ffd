/*
 * Opens a vendor's detail screen from an incoming link. After a login check, it posts the link's
 * "support" query value as an id and parses the reply into parallel lists. It then forwards the
 * first entry's fields to ServiceDetail. The lists, request queue and loading dialog are fields
 * shared between onCreate and the anonymous Volley listeners, which Volley calls back on the main
 * thread once the reply arrives. A parse failure leaves this screen open with a message, while an
 * empty result falls back to MainActivity.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Deeplinkactivity extends android.support.v7.app.AppCompatActivity {
    /**
     * Parallel lists: index i in every list belongs to the i-th object of the reply's "Summary"
     * array, so they always grow together.
     */
    public ArrayList ids, serviceNames, pic1Urls, pic2Urls, pic3Urls, pic4Urls, names, locationNames, categoryNames, ratings, descriptions, addresses, categoryIds, offers, weblinks, numbers, gpsLocations;
    RequestQueue requestQueue;
    com.roger.catloadinglibrary.CatLoadingView loadingDialog;
    SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deeplinkactivity);


        requestQueue= Volley.newRequestQueue(this);
        preferences=getSharedPreferences("login",MODE_PRIVATE);
        // An empty stored username counts as not logged in. The lists are then never allocated,
        // and finish() keeps Back from returning to this screen.
        if(preferences.getString("username","").equals("")){
            startActivity(new Intent(Deeplinkactivity.this,Login.class));
            finish();
        }else {
            ids = new ArrayList();
            serviceNames = new ArrayList();
            pic1Urls = new ArrayList();
            pic2Urls = new ArrayList();
            pic3Urls = new ArrayList();
            pic4Urls = new ArrayList();
            names = new ArrayList();
            locationNames = new ArrayList();
            categoryNames = new ArrayList();
            descriptions = new ArrayList();
            addresses = new ArrayList();
            ratings = new ArrayList();
            categoryIds = new ArrayList();
            offers = new ArrayList();
            weblinks = new ArrayList();
            numbers = new ArrayList();
            gpsLocations = new ArrayList();
            loadingDialog = new com.roger.catloadinglibrary.CatLoadingView();
            // The dialog stays up until one of the listeners dismisses it.
            loadingDialog.show(getSupportFragmentManager(), "");
            StringRequest serviceRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.servicesIdWise, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        JSONArray jArray = jObj.getJSONArray("Summary");
                        // Any missing key throws and aborts the whole loop. For example, if entry
                        // 0 is complete but entry 1 lacks "offer", nothing is forwarded even
                        // though entry 0 was read.
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            ids.add(jsonObject.getString("id"));
                            serviceNames.add(jsonObject.getString("service_name"));
                            pic1Urls.add(jsonObject.getString("pic1"));
                            pic2Urls.add(jsonObject.getString("pic2"));
                            pic3Urls.add(jsonObject.getString("pic3"));
                            pic4Urls.add(jsonObject.getString("pic4"));
                            names.add(jsonObject.getString("name"));
                            locationNames.add(jsonObject.getString("location_name"));
                            categoryNames.add(jsonObject.getString("category_name"));
                            descriptions.add(jsonObject.getString("description"));
                            addresses.add(jsonObject.getString("address"));
                            ratings.add(jsonObject.getString("rating"));
                            categoryIds.add(jsonObject.getString("category_id"));
                            offers.add(jsonObject.getString("offer"));
                            weblinks.add(jsonObject.getString("weblink"));
                            numbers.add(jsonObject.getString("number"));
                            gpsLocations.add(jsonObject.getString("gps_location"));
                        }
                    } catch (Exception e) {loadingDialog.dismiss();Toast.makeText(Deeplinkactivity.this,"Vendor Not Found",Toast.LENGTH_SHORT).show();return;}
                    try {
                        Intent intent = new Intent(Deeplinkactivity.this, ServiceDetail.class);
                        // The four picture URLs travel as one comma-joined extra under "pic1", in
                        // the order pic1, pic2, pic3, pic4.
                        intent.putExtra("pic1",pic1Urls.get(0).toString()+","+pic2Urls.get(0).toString()+","+pic3Urls.get(0).toString()+","+pic4Urls.get(0).toString());
                        intent.putExtra("name", serviceNames.get(0).toString());
                        intent.putExtra("id",ids.get(0).toString());
                        intent.putExtra("address", addresses.get(0).toString());
                        intent.putExtra("desc", descriptions.get(0).toString());
                        intent.putExtra("rating", ratings.get(0).toString());
                        intent.putExtra("category_id",categoryIds.get(0).toString());
                        intent.putExtra("offer", offers.get(0).toString());
                        intent.putExtra("weblink", weblinks.get(0).toString());
                        intent.putExtra("number", numbers.get(0).toString());
                        intent.putExtra("gps", gpsLocations.get(0).toString());
                        // Only entry 0 is used. If "Summary" was empty, the first get(0) throws
                        // IndexOutOfBoundsException and control goes to the fallback below.
                        startActivity(intent);
                        finish();


                    } catch (Exception e) {
                        try {
                            Toast.makeText(Deeplinkactivity.this, "Unable to open Vendor", Toast.LENGTH_SHORT).show();
                            // Fallback for an empty result or a failed launch: go to the main
                            // screen instead of staying on this blank one.
                            startActivity(new Intent(Deeplinkactivity.this, MainActivity.class));
                            finish();
                        }catch (Exception e2){loadingDialog.dismiss();Toast.makeText(Deeplinkactivity.this,"Vendor Not Found",Toast.LENGTH_SHORT).show();return;}

                    }
                    try{
                        // Reached after either branch above, so the dialog is closed whether
                        // ServiceDetail or MainActivity was started.
                        loadingDialog.dismiss();
                    } catch (Exception e){loadingDialog.dismiss();Toast.makeText(Deeplinkactivity.this,"Vendor Not Found",Toast.LENGTH_SHORT).show();}
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingDialog.dismiss();
                    Toast.makeText(Deeplinkactivity.this,"Server Problem ",Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    Intent intent=getIntent();
                    // Volley reads this when it builds the POST body, so the id is taken from the
                    // launching intent's data URI at send time.
                    param.put("id", intent.getData().getQueryParameter("support"));
                    return param;
                }
            };
            // A 20000 ms timeout with zero retries means one attempt; the backoff multiplier has
            // no effect when nothing is retried.
            serviceRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(serviceRequest);

        }

    }


}

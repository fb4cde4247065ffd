/*
 * Admin screen that lists call records fetched from a server and lets the admin filter them by
 * service. onCreate loads the unfiltered list and also loads the service names that feed an
 * autocomplete box; picking a suggestion reloads the list for that service. Both loads are Volley
 * POST requests on one shared queue, and each shows its own loading dialog until the response or
 * error arrives. Results go into three parallel lists (customer name, service name, call date),
 * which are rebuilt on every load and handed to a new adpcallinfo adapter.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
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

public class Admincallinfoselect extends AppCompatActivity {
    AutoCompleteTextView serviceSearch;
    /**
     * Suggestion entries: "Select All" at index 0, then every service_name returned by the
     * services endpoint, in server order.
     */
    ArrayList serviceChoices;
    ListView callInfoList;
    RequestQueue requestQueue;
    /**
     * Parallel lists filled row by row from the same JSON object, so index i in each refers to the
     * same call record. They are replaced with new empty lists at the start of every load.
     */
    ArrayList customerNames,serviceNames,callDates;
    adpcallinfo callAdapter;
    CatLoadingView callLoadingDialog,serviceLoadingDialog;
    /**
     * Fetches call records filtered by service name. "Select All" is mapped to an empty
     * servicename parameter, so it sends the same request as an empty argument: onCreate's
     * loadCalls("") and choosing "Select All" both post servicename="". Any other text is sent as
     * is. service must not be null, since equals is called on it.
     */
    public void loadCalls(final String service) {

        if(service.equals("Select All")){
            customerNames = new ArrayList();
            serviceNames = new ArrayList();
            callDates = new ArrayList();
            callLoadingDialog = new CatLoadingView();
            callLoadingDialog.show(getSupportFragmentManager(), "");
            // The response must be a JSON object holding a Summary array. Volley delivers the
            // listener on the main thread by default, so it can touch the dialog and list view
            // directly.
            Request stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.adminCallInfoSelect,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(response);

                                JSONArray array = json.getJSONArray("Summary");

                                // Each Summary element must carry name, servicename and calldate;
                                // a missing key throws JSONException inside the loop.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject serviceNo = array.getJSONObject(i);
                                    customerNames.add(serviceNo.getString("name"));
                                serviceNames.add(serviceNo.getString("servicename"));
                                    callDates.add(serviceNo.getString("calldate"));



                                }


                                callLoadingDialog.dismiss();
                                callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                                callInfoList.setAdapter(callAdapter);

                            } catch (Exception e3) {
                                callLoadingDialog.dismiss();


                                callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                                callInfoList.setAdapter(callAdapter);
                                Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();}



                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            callLoadingDialog.dismiss();
                            Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                protected Map<String,String> getParams(){
                    Map<String,String> params = new HashMap<>();
                    params.put("servicename" , "");
                    return params;
                }
            };

            // 20000 ms timeout with zero retries, so a slow server produces one error callback
            // instead of a repeated POST.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }



        else{

        customerNames = new ArrayList();
        serviceNames = new ArrayList();
        callDates = new ArrayList();
        callLoadingDialog = new CatLoadingView();
        callLoadingDialog.show(getSupportFragmentManager(), "");

        Request stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.adminCallInfoSelect,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);

                            JSONArray array = json.getJSONArray("Summary");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject serviceNo = array.getJSONObject(i);
                                customerNames.add(serviceNo.getString("name"));
                             serviceNames.add(serviceNo.getString("servicename"));
                                callDates.add(serviceNo.getString("calldate"));



                            }


                            callLoadingDialog.dismiss();
                            callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                            callInfoList.setAdapter(callAdapter);

                        } catch (Exception e3) {
                            callLoadingDialog.dismiss();


                            callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                            callInfoList.setAdapter(callAdapter);
                            Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();}



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callLoadingDialog.dismiss();
                        Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("servicename" , service);
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }

    }
    /**
     * Loads the service names for the autocomplete box, posting an empty city parameter. The box
     * gets its adapter and click listener only after a successful parse. Before the response
     * arrives, or after a failure, typing shows no suggestions and no filter can be chosen.
     */
    public void loadServiceChoices(){
        serviceChoices=new ArrayList();
        serviceChoices.add("Select All");
        serviceLoadingDialog = new CatLoadingView();
        serviceLoadingDialog.show(getSupportFragmentManager(), "");
        Request stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.services,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);

                            JSONArray array = json.getJSONArray("Summary");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject service = array.getJSONObject(i);
                                // Names are appended after "Select All", so a response listing two
                                // services gives the box three entries.
                                serviceChoices.add(service.getString("service_name"));


                            }

                            // all service names added
                            serviceLoadingDialog.dismiss();

                            serviceSearch.setAdapter(new ArrayAdapter<>
                                    (Admincallinfoselect.this, android.R.layout.simple_list_item_1, serviceChoices));
                            // Suggestions appear after a single typed character.
                            serviceSearch.setThreshold(1);
                            serviceSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Reads the box's text, which the chosen suggestion has just
                                    // filled in, rather than the clicked position; this is what
                                    // routes "Select All" to the unfiltered branch of loadCalls.
                                    loadCalls(serviceSearch.getText().toString());
                                }
                            });
                        } catch (Exception e2) {
                            serviceLoadingDialog.dismiss();
                            Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        serviceLoadingDialog.dismiss();
                        Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams(){
                Map<String,String> params = new HashMap<>();
                params.put("city" , "");
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admincallinfoselect);
        serviceSearch=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);
        callInfoList=(ListView)findViewById(R.id.list);
        // The queue must exist before either load runs, since both add their requests to it.
        requestQueue = Volley.newRequestQueue(this);
        loadCalls("");
        loadServiceChoices();

    }
}

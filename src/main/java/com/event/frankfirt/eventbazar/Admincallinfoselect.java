package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Toast;

import b.a.a.k;
import b.a.a.l;
import b.a.a.m;
import b.a.a.r;
import b.a.a.t.i;
import b.a.a.t.j;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists call records, optionally filtered by a service picked from the autocomplete field.
 */
public class Admincallinfoselect extends android.support.v7.app.e_2 {
    AutoCompleteTextView serviceSearch;
    ArrayList serviceChoices;
    ListView callInfoList;
    l requestQueue;
    ArrayList customerNames,serviceNames,callDates;
    adpcallinfo callAdapter;
    com.roger.catloadinglibrary.a_2 callLoadingDialog,serviceLoadingDialog;
    /**
     * Each call starts three fresh parallel lists, so index i of customerNames, serviceNames and
     * callDates is one call record. "Select All" sends an empty servicename. Any other text is
     * sent as typed, so loadCalls("") and loadCalls("Select All") post the same parameters.
     */
    public void loadCalls(final String service) {

        if(service.equals("Select All")){
            customerNames = new ArrayList();
            serviceNames = new ArrayList();
            callDates = new ArrayList();
            callLoadingDialog = new com.roger.catloadinglibrary.a_2();
            callLoadingDialog.y1(p(), "");
            k stringRequest = new i(1, ServiceEndpoints.adminCallInfoSelect,
                    new m.b_2<String>() {
                        @Override
                        public void a(String response) {
                            JSONObject json;
                            try {
                                json = new JSONObject(response);

                                JSONArray array = json.getJSONArray("Summary");

                                // getString throws when a key is absent. Rows parsed before the
                                // failure stay in the lists and are still shown by the catch
                                // block.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject serviceNo = array.getJSONObject(i);
                                    customerNames.add(serviceNo.getString("name"));
                                serviceNames.add(serviceNo.getString("servicename"));
                                    callDates.add(serviceNo.getString("calldate"));



                                }


                                // The dialog is dismissed before the adapter is set, so it closes
                                // even when the list is empty.
                                callLoadingDialog.s1();
                                callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                                callInfoList.setAdapter(callAdapter);

                            } catch (Exception e3) {
                                // A parse failure, including a response without "Summary", still
                                // replaces the list with whatever was parsed and shows "Data Not
                                // Found".
                                callLoadingDialog.s1();


                                callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                                callInfoList.setAdapter(callAdapter);
                                Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();}



                        }
                    },
                    new m.a_2() {
                        @Override
                        public void a(r error) {
                            // A failed request only closes the dialog. The list keeps its previous
                            // adapter and rows.
                            callLoadingDialog.s1();
                            Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                        }
                    }){
                @Override
                protected Map<String,String> n(){
                    Map<String,String> params = new HashMap<>();
                    params.put("servicename" , "");
                    return params;
                }
            };

            stringRequest.F(new b.a.a.d_2(20000, 0, 1.0f));
            requestQueue.a(stringRequest);
        }



        else{

        customerNames = new ArrayList();
        serviceNames = new ArrayList();
        callDates = new ArrayList();
        callLoadingDialog = new com.roger.catloadinglibrary.a_2();
        callLoadingDialog.y1(p(), "");

        k stringRequest = new i(1, ServiceEndpoints.adminCallInfoSelect,
                new m.b_2<String>() {
                    @Override
                    public void a(String response) {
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


                            callLoadingDialog.s1();
                            callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                            callInfoList.setAdapter(callAdapter);

                        } catch (Exception e3) {
                            callLoadingDialog.s1();


                            callAdapter= new adpcallinfo(Admincallinfoselect.this,customerNames,serviceNames,callDates);
                            callInfoList.setAdapter(callAdapter);
                            Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();}



                    }
                },
                new m.a_2() {
                    @Override
                    public void a(r error) {
                        callLoadingDialog.s1();
                        Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> n(){
                Map<String,String> params = new HashMap<>();
                params.put("servicename" , service);
                return params;
            }
        };

        stringRequest.F(new b.a.a.d_2(20000, 0, 1.0f));
        requestQueue.a(stringRequest);

    }

    }
    /**
     * "Select All" is added first, so it is always the top suggestion and selects the unfiltered
     * branch of loadCalls.
     */
    public void loadServiceChoices(){
        serviceChoices=new ArrayList();
        serviceChoices.add("Select All");
        serviceLoadingDialog = new com.roger.catloadinglibrary.a_2();
        serviceLoadingDialog.y1(p(), "");
        k stringRequest = new i(1, ServiceEndpoints.services,
                new m.b_2<String>() {
                    @Override
                    public void a(String response) {
                        JSONObject json;
                        try {
                            json = new JSONObject(response);

                            JSONArray array = json.getJSONArray("Summary");

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject state_wisedist_List = array.getJSONObject(i);
                                serviceChoices.add(state_wisedist_List.getString("service_name"));


                            }

                            // all service names added
                            serviceLoadingDialog.s1();

                            // The suggestion adapter and click handler are attached only after a
                            // successful parse. If parsing fails, the field offers no suggestions
                            // and selecting does nothing.
                            serviceSearch.setAdapter(new ArrayAdapter<>
                                    (Admincallinfoselect.this, android.R.layout.simple_list_item_1, serviceChoices));
                            // Suggestions appear after a single typed character.
                            serviceSearch.setThreshold(1);
                            serviceSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // After a selection the field text equals the chosen item, so
                                    // picking "Select All" takes the matching branch exactly.
                                    loadCalls(serviceSearch.getText().toString());
                                }
                            });
                        } catch (Exception e2) {
                            serviceLoadingDialog.s1();
                            Toast.makeText(Admincallinfoselect.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new m.a_2() {
                    @Override
                    public void a(r error) {
                        serviceLoadingDialog.s1();
                        Toast.makeText(Admincallinfoselect.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String,String> n(){
                Map<String,String> params = new HashMap<>();
                // The service list is requested with an empty city parameter.
                params.put("city" , "");
                return params;
            }
        };

        stringRequest.F(new b.a.a.d_2(20000, 0, 1.0f));
        requestQueue.a(stringRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admincallinfoselect);
        serviceSearch=(AutoCompleteTextView)findViewById(R.id.autoCompleteTextView);
        callInfoList=(ListView)findViewById(R.id.list);
        // The queue must exist before the two loads below, because both enqueue on it. Both
        // requests run at once, each with its own loading dialog.
        requestQueue = j.a(this);
        // The empty string takes the else branch but posts the same empty servicename that "Select
        // All" sends.
        loadCalls("");
        loadServiceChoices();

    }
}

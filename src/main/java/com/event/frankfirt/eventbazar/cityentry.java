/*
 * Manages cities on screen: it loads all cities into a ListView, lets the user add one by name,
 * and routes row taps to the delete flow in CityItemClickListener. loadCities is the shared
 * refresh path after start, insert and delete; it resets ids and names, posts to the city endpoint
 * and fills the list from the JSON array under Summary. ids and names stay index-aligned, so a row
 * position picks the same city in both, and the delete classes read names, savingDialog and
 * requestQueue directly from this activity. requestQueue must exist before the first loadCities
 * call.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class cityentry extends AppCompatActivity {
    EditText nameInput;
    Button createButton;
    ListView listView;
    RequestQueue requestQueue;
    /**
     * Parallel raw lists filled by loadCities, ids from city_id and names from name at the same
     * index; names also backs the list adapter.
     */
    ArrayList ids,names;
    /**
     * loadingDialog covers list loads; savingDialog covers inserts and deletes and is replaced
     * each time one starts.
     */
    CatLoadingView loadingDialog;
    CatLoadingView savingDialog;
    public void loadCities()
    {
        // New lists on each call so a reload never appends to an earlier result.
        names=new ArrayList();
        ids=new ArrayList();
        loadingDialog=new CatLoadingView();

        loadingDialog.show(getSupportFragmentManager(), "");

        Request<String> citiesRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.city,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        try {
                            JSONObject jo=new JSONObject(s);
                            JSONArray ja=jo.getJSONArray("Summary");
                            // For a reply {"Summary":[{"city_id":"3","name":"Pune"}]} this adds
                            // "3" to ids and "Pune" to names.
                            for(int i=0;i<ja.length();i++)
                            {
                                JSONObject j=ja.getJSONObject(i);
                                ids.add(j.getString("city_id"));
                                names.add(j.getString("name"));

                            }
                            // The adapter is set only after all rows parse; a missing Summary or
                            // field goes to the catch and leaves the previous adapter showing.
                            loadingDialog.dismiss();
                            listView.setAdapter(new ArrayAdapter(cityentry.this, android.R.layout.simple_list_item_1,names));
                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            Toast.makeText(cityentry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingDialog.dismiss();
                Toast.makeText(cityentry.this, "Server Problem City", Toast.LENGTH_SHORT).show();
            }
        }
        );

        // 20000 ms timeout with zero retries, so a slow server gives one error toast.
        citiesRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(citiesRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityentry);
        // Created before loadCities so the first request has a queue to join.
        requestQueue = Volley.newRequestQueue(cityentry.this);

        nameInput=(EditText)findViewById(R.id.editText);
        createButton=(Button)findViewById(R.id.create);
        listView=(ListView)findViewById(R.id.list);

        loadCities();
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a fully empty field is refused; text of spaces is still sent.
                if(nameInput.getText().toString().equals(""))
                {
                    Toast.makeText(cityentry.this, "Please enter City Name", Toast.LENGTH_SHORT).show();
                }
                else {


                    savingDialog = new CatLoadingView();

                    savingDialog.show(getSupportFragmentManager(), "");


                    Request<String> jsonRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.cityEntry,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    try {
                                        // The reply body is not read, so any successful response
                                        // counts as inserted.
                                        Toast.makeText(cityentry.this, "Record Inserted", Toast.LENGTH_SHORT).show();

                                        // loadCities opens its own loading view before
                                        // savingDialog is dismissed here.
                                        loadCities();
                                        savingDialog.dismiss();
                                    } catch (Exception e) {
                                        savingDialog.dismiss();

                                        Toast.makeText(cityentry.this, "" + e, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            savingDialog.dismiss();

                            Toast.makeText(cityentry.this, "" + volleyError, Toast.LENGTH_SHORT).show();

                        }
                    }


                    ){
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("name", nameInput.getText().toString());


                            return params;
                        }
                    };

                    jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                            20000,
                            0,
                            DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(jsonRequest);



                }
            }
        });
        // Hands this activity to the delete flow, which reads names, savingDialog and requestQueue
        // from it.
        listView.setOnItemClickListener(new CityItemClickListener(this));

    }
}

/*
 * Fetches the enquiries for the id stored in the "login" preferences and lists them. onCreate
 * binds the list, creates the request queue and opens the preferences, then calls loadEnquiries.
 * loadEnquiries posts the id, parses the reply into two parallel lists and hands them to
 * muprofileadapter. A loading dialog covers the request and is dismissed on success, on parse
 * failure and on network error.
 */
package com.event.frankfirt.eventbazar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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

public class myprofile extends AppCompatActivity {
    RequestQueue requestQueue;
    CatLoadingView loadingDialog;

    ListView listView;
    SharedPreferences loginPrefs;

    ArrayList enquiryDates,serviceNames;


    public void loadEnquiries()
    {

        // New lists on each call, so a repeated load does not append to the old entries.
        enquiryDates =new ArrayList();
        serviceNames =new ArrayList();

        loadingDialog = new CatLoadingView();  loadingDialog.show(getSupportFragmentManager(),"");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.userEnquirySelect, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try
                {
                    // Expects a JSON object whose "Summary" key holds an array of objects with
                    // "enq_date" and "service_name" strings. For example, two such objects produce
                    // two rows.
                    JSONArray jsonArray=new JSONObject(response).getJSONArray("Summary");

                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject=jsonArray.getJSONObject(i);

                        enquiryDates.add(jsonObject.getString("enq_date"));
                        serviceNames.add(jsonObject.getString("service_name"));
                    }

                    loadingDialog.dismiss();
                    // The adapter is set only after the whole array parses. If any entry fails,
                    // control jumps to the catch and the list is left as it was.
                    listView.setAdapter(new muprofileadapter(myprofile.this,enquiryDates,serviceNames));


                }
                catch (Exception w)
                {
                    loadingDialog.dismiss();
                    // Any parse failure, including a reply without "Summary", is reported here as
                    // having no enquiries.
                    Toast.makeText(myprofile.this, "No any enquiry made", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();

                Toast.makeText(myprofile.this, "Server not responding", Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> parms = new HashMap<String, String>();
                // Sent under the key "serviceid". If the preferences hold no id, an empty string
                // is posted.
                parms.put("serviceid",loginPrefs.getString("id",""));

                return parms;
            }
        };

        int socketTimeout = 20000;//20 seconds
        // A single attempt with a 20000 ms timeout, so an unreachable server shows the error toast
        // after about 20 seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_myprofile);

        listView=(ListView)findViewById(R.id.list);
        requestQueue = Volley.newRequestQueue(this);

        loginPrefs= getSharedPreferences("login",MODE_PRIVATE);

        loadEnquiries();
    }
}

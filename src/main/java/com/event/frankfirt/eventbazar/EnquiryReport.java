/*
 * Lists enquiries fetched from the enquiry-select endpoint and opens one in Enquirydetailreport
 * when tapped. loadEnquiries rebuilds a set of parallel lists from the reply's "Summary" array and
 * binds titles and statuses to the list view. The tap handler indexes those same lists by position
 * and first fires markAsRead for that enquiry. onCreate must create the request queue before
 * loadEnquiries runs, because both request methods add to it.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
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

public class EnquiryReport extends android.support.v7.app.AppCompatActivity {
    ListView listView;
    ArrayList titles,statuses;
    TextView totalText;
    ArrayList enquiryIds,userIds,emails,numbers,messages,usernames,serviceNames,serviceIds,enquiryDates;
    RequestQueue requestQueue;
    /**
     * Fire-and-forget status update: the reply is ignored and only a transport error shows a
     * message. It runs independently of the detail screen opening right after it.
     */
    public void markAsRead(String enqId){
        StringRequest enquiryRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.enquiryStatusUpdate, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

            }
        }, new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) { Toast.makeText(EnquiryReport.this, "Server Problem EnquiryReport", Toast.LENGTH_SHORT).show(); }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();
                param.put("status","read");
                param.put("enq_id",enqId);

                return param;
            }
        };
        enquiryRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(enquiryRequest);
    }
    public void loadEnquiries(){
        // Fresh lists on each call so a reload does not append to the previous rows; index i
        // across them is the i-th enquiry.
        enquiryIds=new ArrayList();
        userIds=new ArrayList();
        emails=new ArrayList();
        numbers=new ArrayList();
        messages=new ArrayList();
        statuses=new ArrayList();
        usernames=new ArrayList();
        serviceNames=new ArrayList();
        serviceIds=new ArrayList();
        enquiryDates=new ArrayList();
        titles=new ArrayList();
        // The request has no getParams override, so it posts no form fields.
        StringRequest enquiryRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.enquirySelect, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject jObj = new JSONObject(response);
                    JSONArray jArray = jObj.getJSONArray("Summary");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jsonObject = jArray.getJSONObject(i);
                        enquiryIds.add(jsonObject.getString("id"));
                        userIds.add(jsonObject.getString("userid"));
                        emails.add(jsonObject.getString("email"));
                        numbers.add(jsonObject.getString("number"));
                        messages.add(jsonObject.getString("message"));
                        statuses.add(jsonObject.getString("status"));
                        usernames.add(jsonObject.getString("username"));
                        serviceNames.add(jsonObject.getString("service_name"));
                        serviceIds.add(jsonObject.getString("service_id"));
                        enquiryDates.add(jsonObject.getString("enq_date"));
                        // The row title is derived per entry; for example, service_name "Catering"
                        // gives "Enquiry For Catering".
                        titles.add("Enquiry For "+jsonObject.getString("service_name"));
                    }
                    // The adapter is given titles and statuses in reply order, so a row's position
                    // matches the same index in every other list.
                    listView.setAdapter(new enquiryreportadapter(EnquiryReport.this,titles,statuses));
                    totalText.setText("Total Enquiry\n"+enquiryIds.size());
                }catch (Exception e){Toast.makeText(EnquiryReport.this, "Data Not Found"+e, Toast.LENGTH_SHORT).show();}

            }
        }, new Response.ErrorListener() { @Override public void onErrorResponse(VolleyError error) { Toast.makeText(EnquiryReport.this, "Server Problem EnquiryReport2", Toast.LENGTH_SHORT).show(); }
        });
        enquiryRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(enquiryRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry_report);
        requestQueue= Volley.newRequestQueue(this);
        totalText=findViewById(R.id.textView19);
      final Spinner spinner = (Spinner) findViewById(R.id.spinner3);
        listView=findViewById(R.id.list);
        // The tap listener is registered right after the request is queued. Rows only exist once
        // the reply has bound the adapter, so taps never index empty lists.
        loadEnquiries();

        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The five extras use the keys that Enquirydetailreport reads: name, number,
                // email, date and message.
                markAsRead(enquiryIds.get(position).toString());
                Intent intent=new Intent(EnquiryReport.this,Enquirydetailreport.class);
                intent.putExtra("name",usernames.get(position).toString());
                intent.putExtra("number",numbers.get(position).toString());
                intent.putExtra("email",emails.get(position).toString());
                intent.putExtra("date",enquiryDates.get(position).toString());
                intent.putExtra("message",messages.get(position).toString());
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}

/*
 * Fetches per-service feedback summaries, lists each service name with its rounded average rating,
 * and opens adminfeedbackapprove for the tapped service. loadFeedback fills three parallel lists
 * from the reply's "Summary" array. It attaches the tap handler only after parsing succeeds, so a
 * failed load leaves the rows untappable. onCreate must create the request queue before calling
 * loadFeedback.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Feedbackreport extends android.support.v7.app.AppCompatActivity {
ListView listView;
ArrayList serviceNames,ratings,serviceIds;
RequestQueue requestQueue;
com.roger.catloadinglibrary.CatLoadingView loadingDialog;
public void loadFeedback(){
    // Index i in these three lists is the i-th summary entry; they are recreated per load.
    serviceNames=new ArrayList();
    ratings=new ArrayList();
    serviceIds=new ArrayList();
    loadingDialog = new com.roger.catloadinglibrary.CatLoadingView();
    // Dismissed by either listener, whichever runs.
    loadingDialog.show(getSupportFragmentManager(),"");
    StringRequest feedbackRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.adminFeedbackSelect, new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            try {

                JSONObject jObj = new JSONObject(response);
                JSONArray jArray = jObj.getJSONArray("Summary");
                for (int i=0;i<jArray.length();i++){
                    JSONObject jsonObject=jArray.getJSONObject(i);
                    serviceNames.add(jsonObject.getString("service_name"));
                    // The rating is kept as the server's string and shown as-is by the adapter.
                    ratings.add(jsonObject.getString("rounded_average_feedback_rating"));
                    serviceIds.add(jsonObject.getString("service_id"));
                }
                loadingDialog.dismiss();
                listView.setAdapter(new feedbackreportadapter(Feedbackreport.this,serviceNames,ratings));
                listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(Feedbackreport.this,adminfeedbackapprove.class);
                        // The service id is passed under "serviceid", taken at the tapped row's
                        // position, which matches the adapter's order.
                        intent.putExtra("serviceid",serviceIds.get(position).toString());
                        startActivity(intent);
                    }
                });


            } catch (Exception e){loadingDialog.dismiss();Toast.makeText(Feedbackreport.this, "Data Not Found", Toast.LENGTH_SHORT).show();}
        }
    }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            loadingDialog.dismiss();
            Toast.makeText(Feedbackreport.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
        }
    });
    // A single 20000 ms attempt with no retries.
    feedbackRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    requestQueue.add(feedbackRequest);

}
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackreport);
        listView=findViewById(R.id.list);
        requestQueue= Volley.newRequestQueue(this);
        loadFeedback();
    }
}

/*
 * Lists feedback for one service and lets each entry that is not yet approved be approved or
 * rejected. onCreate posts the serviceid extra, fills seven parallel lists from the response's
 * Summary array and shows six of them, all but ids, through reviewadapter. The row click listener
 * is installed only after that parse succeeds. updateStatus posts the chosen status with the row's
 * id and, on success, writes it into statuses and calls notifyDataSetChanged. One row position
 * indexes every list, so the lists must stay the same length and order.
 */
package com.event.frankfirt.eventbazar;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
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
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class adminfeedbackapprove extends AppCompatActivity {
    RequestQueue requestQueue;
    ListView listView;

    reviewadapter adapter;
    CatLoadingView loadingDialog;

    /**
     * Parallel lists: index i in each holds one field of the i-th Summary element, and a row
     * position indexes all seven.
     */
    ArrayList ratings;
    ArrayList  messages;
    ArrayList pictures;
    ArrayList names;
    ArrayList dates;
    ArrayList statuses;
    ArrayList ids;

    /**
     * Posts the chosen status ("approved" or "rejected") for the feedback id. Position is used
     * only after success, to update that row locally without reloading.
     */
    void updateStatus(final String status,final int position, final String id){
        // Replaces the loadingDialog field; the callbacks dismiss whatever dialog the field holds
        // when they run.
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.feedbackApprove, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    // Any status other than "approved" is reported as "Rejected".
                    Toast.makeText(adminfeedbackapprove.this,status.equals("approved")?"Approved":"Rejected",Toast.LENGTH_SHORT).show();
                    // Reached on any Volley success, and the response body is not read. statuses
                    // is the list handed to reviewadapter, and notifyDataSetChanged asks the list
                    // view to redraw with the new value.
                    statuses.set(position,status);
                    adapter.notifyDataSetChanged();
                    loadingDialog.dismiss();

                }
                catch (Exception e)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(adminfeedbackapprove.this,"Data Not Found"+e,Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(adminfeedbackapprove.this,"Server Problem approval",Toast.LENGTH_SHORT).show();


            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("approve", status);
                parmas.put("id", id);
                return parmas;
            }
        };
        // 20-second timeout and zero retries, so a timed-out update is not resent automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adminfeedbackapprove);

        listView = (ListView) findViewById(R.id.list);

        // One queue per activity, shared by the load request and every updateStatus call.
        requestQueue = Volley.newRequestQueue(adminfeedbackapprove.this);

        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");

        // Created empty before the request, so the callbacks can append to them.
        ratings = new ArrayList();
        messages = new ArrayList();
        pictures = new ArrayList();
        names = new ArrayList();
        dates = new ArrayList();
        statuses = new ArrayList();
        ids = new ArrayList();

        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints. adminFeedbackDetailSelect, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{


                    // Expects an object whose "Summary" array holds one object per feedback.
                    // Malformed JSON or a missing key throws to the catch below, which leaves any
                    // already appended values in the lists but sets no adapter.
                    JSONObject jsnobject = new JSONObject(response);
                    JSONArray jsonArray = jsnobject.getJSONArray("Summary");
                    // Each element adds one value to every list, keeping them aligned; an empty
                    // array yields an empty list.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ratings.add(jsonObject.getString("feedback_rating"));
                        messages.add (jsonObject.getString("feedback_message"));
                        pictures.add(jsonObject.getString("reviewpic"));
                        names.add(jsonObject.getString("name"));
                        dates.add(jsonObject.getString("entrydate"));
                        statuses.add(jsonObject.getString("status"));
                        ids.add(jsonObject.getString("id"));

                    }

                    loadingDialog.dismiss();


                    // The adapter receives six lists, without ids, with messages placed before
                    // ratings.
                    adapter = new reviewadapter(
                            adminfeedbackapprove.this,
                            messages,
                            ratings,
                            pictures,
                            names,
                            dates,
                            statuses
                    );
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            String status=statuses.get(position).toString();
                            // Approved rows ignore taps; rows with any other status, including
                            // rejected, open the dialog.
                            if(!status.equals("approved")) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(adminfeedbackapprove.this);
                                builder.setTitle("Update feedback availability");
                                builder.setPositiveButton("Approve", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Approve and Reject both send the tapped row's position
                                        // and its id read at click time.
                                        updateStatus("approved",position,ids.get(position).toString() );

                                    }
                                });
                                builder.setNegativeButton("Reject", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        updateStatus("rejected",position,ids.get(position).toString() );

                                    }
                                });
                                builder.show();
                            }
                        }
                    });

                }
                catch (Exception e)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(adminfeedbackapprove.this,"No reviewa yet",Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                Toast.makeText(adminfeedbackapprove.this,"Server Problem EnquiryReport",Toast.LENGTH_SHORT).show();


            }
        })
        {
            // serviceid comes from the launching intent's extra and is read when the request is
            // sent.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parmas = new HashMap<String, String>();
                parmas.put("serviceid", getIntent().getStringExtra("serviceid"));
                return parmas;
            }
        };
        // Same 20-second, no-retry policy as updateStatus.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}

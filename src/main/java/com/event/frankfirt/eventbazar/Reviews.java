/*
 * Shows the reviews already posted for one service and lets the user post a new one. onCreate
 * wires the views, then POSTs the intent's "serviceid" to the feedbackSelect endpoint. It unpacks
 * the "Summary" array of the reply into six parallel lists and hands them to reviewadapter for the
 * list view. The submit button runs submitReview, which joins the ticked check boxes into a tag
 * string and POSTs it with the rating, message, service id and stored username to the feedback
 * endpoint. Any reply to that post closes the screen. Each request shows its own CatLoadingView
 * until one of its listeners dismisses it.
 */
package com.event.frankfirt.eventbazar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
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

public class Reviews extends android.support.v7.app.AppCompatActivity {
    ListView reviewList;
    RequestQueue requestQueue;
    CatLoadingView loadingView, submitLoadingView;
    /**
     * Filled together from each review object, so index k of all six lists describes the same
     * review.
     */
    ArrayList ratings,messages,pics,names,entryDates,statuses;
    RatingBar ratingBar;
    EditText messageEdit;
    Button submitButton;
    // Comma separated tags of the ticked check boxes
    String selectedTags;
    CheckBox qualityCheck,decorCheck,ideaCheck,accomodatingCheck,highlyCheck,valueCheck,professionalismCheck,classyCheck,onTimeCheck;
    SharedPreferences loginPrefs;
    /**
     * Sent as "service_id" on submit; onCreate overwrites it with the intent's "serviceid" extra.
     */
    String serviceId = "0";
    /**
     * Builds the tag string from the nine check boxes in a fixed order, then queues the POST. The
     * rating, message and username are not read here but later, in getParams.
     */
    public void submitReview(){
        selectedTags="";
        if(qualityCheck.isChecked()){
            selectedTags+="qualityofwork,";
        }
        if(decorCheck.isChecked()){
            selectedTags+="granddecor,";
        }
        if(ideaCheck.isChecked()){
            selectedTags+="uniqueidea,";
        }
        if(accomodatingCheck.isChecked()){
            selectedTags+="accomodating,";
        }
        if(highlyCheck.isChecked()){
            selectedTags+="highly,";
        }
        if(valueCheck.isChecked()){
            selectedTags+="valueofmoney,";
        }
        if(professionalismCheck.isChecked()){
            selectedTags+="professnaliasm,";
        }
        if(classyCheck.isChecked()){
            selectedTags+="classyandelegent,";
        }
        if(onTimeCheck.isChecked()){
            selectedTags+="ontimeservice,";
        }
        // Drops the trailing comma that every appended tag carries: ticking quality and value
        // gives "qualityofwork,valueofmoney," which becomes "qualityofwork,valueofmoney".
        if(!selectedTags.equals("")){
            selectedTags=selectedTags.substring(0,selectedTags.length()-1);
        }else {
            // With no box ticked, a single default tag is sent, so the "pic" field is never empty.
            selectedTags= "Qualityofwork";

        }
        submitLoadingView = new CatLoadingView();
        submitLoadingView.show(getSupportFragmentManager(), "");
        // Any reply from the server counts as success; its body is not read.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.feedback, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    Toast.makeText(Reviews.this, "Thank You!", Toast.LENGTH_SHORT).show();
                    Reviews.this.finish();
                    submitLoadingView.dismiss();
                }
                catch (Exception e)
                {
                    submitLoadingView.dismiss();
                    Toast.makeText(Reviews.this, ""+e, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Dismisses the spinner and shows the error's own text.
                submitLoadingView.dismiss();
                Toast.makeText(Reviews.this, "" + volleyError, Toast.LENGTH_SHORT).show();

            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so the rating, message
                // and username are the values at that moment; a rating of 3.5 stars is sent as
                // "3.5".
                Map<String, String> params = new HashMap<String, String>();

                params.put("service_id", serviceId);
                params.put("feedback_rating",""+ratingBar.getRating());
                params.put("feedback_message",messageEdit.getText().toString());
                // The joined tags travel under the "pic" key.
                params.put("pic",selectedTags);
                // Falls back to an empty name when the "login" preferences hold no "username".
                params.put("name",loginPrefs.getString("username",""));
                return params;
            }
        };
        // A 20000 ms timeout with zero retries, so a timed-out review post is not sent a second
        // time.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_reviews);
        requestQueue = Volley.newRequestQueue(this);
        submitButton=(Button)findViewById(R.id.button4);
        loginPrefs=getSharedPreferences("login", MODE_PRIVATE);
        qualityCheck=(CheckBox)findViewById(R.id.checkBox);
        decorCheck=(CheckBox)findViewById(R.id.checkBox2);
        ideaCheck=(CheckBox)findViewById(R.id.checkBox3);
        accomodatingCheck=(CheckBox)findViewById(R.id.checkBox4);
        highlyCheck=(CheckBox)findViewById(R.id.checkBox5);
        valueCheck=(CheckBox)findViewById(R.id.checkBox6);
        professionalismCheck=(CheckBox)findViewById(R.id.checkBox7);
        classyCheck=(CheckBox)findViewById(R.id.checkBox8);
        onTimeCheck=(CheckBox)findViewById(R.id.checkBox9);
        messageEdit=(EditText)findViewById(R.id.edtname);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);

        // The bar starts at one star, so a review submitted untouched carries the rating "1.0".
        ratingBar.setRating(1f);
        requestQueue = Volley.newRequestQueue(this);
        try {

            serviceId = getIntent().getStringExtra("serviceid");
        }catch (Exception ex){

        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitReview();

            }
        });
        reviewList = (ListView) findViewById(R.id.list);
        loadingView = new CatLoadingView();
        // The spinner stays up until the fetch's success or error listener dismisses it.
        loadingView.show(getSupportFragmentManager(), "");
        ratings=new ArrayList();
        messages=new ArrayList();
        pics=new ArrayList();
        names=new ArrayList();
        entryDates=new ArrayList();
        statuses=new ArrayList();
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.feedbackSelect, new Response.Listener<String>() {
            @Override
            public void onResponse(String s_report) {
                try {
                    // Any parse failure jumps to the catch, including a missing key in any one
                    // review object. In that case no adapter is set, so the list stays empty.
                    JSONObject jsonObject_report = new JSONObject(s_report);

                    JSONArray job = jsonObject_report.getJSONArray("Summary");
                    for (int i = 0; i < job.length(); i++) {
                        JSONObject jsonObject = job.getJSONObject(i);
                        ratings.add(jsonObject.getString("feedback_rating"));
                        messages.add(jsonObject.getString("feedback_message"));
                        pics.add(jsonObject.getString("reviewpic"));
                        names.add(jsonObject.getString("name"));
                        entryDates.add(jsonObject.getString("entrydate"));
                        statuses.add(jsonObject.getString("status"));

                    }
                    loadingView.dismiss();
                    // The adapter receives messages before ratings, unlike the order in which the
                    // lists are declared.
                    reviewList.setAdapter(new reviewadapter(Reviews.this, messages,ratings,pics,names,entryDates,statuses));


                } catch (Exception e) {
                    loadingView.dismiss();
                    Toast.makeText(Reviews.this, "Data Not Found", Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loadingView.dismiss();
                // The toast text is fixed; the VolleyError itself is not shown.
                Toast.makeText(Reviews.this, "Server Problem " + "EnquiryReport", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Reads the extra again rather than the serviceId field; both hold the same intent
                // value once onCreate has run.
                params.put("serviceid", getIntent().getStringExtra("serviceid"));

                return params;
            }
        };
        // Same 20-second, no-retry policy as the submit request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                20000,
                0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}

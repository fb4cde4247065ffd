/*
 * Collects a star rating and a text message for one service and posts them as a form to the
 * feedback endpoint. onCreate reads the service id from the "id" intent extra. The button calls
 * submitFeedback, which shows a loading dialog, queues one POST with no retries, and closes the
 * activity once the server answers.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import java.util.HashMap;
import java.util.Map;

public class feedback extends AppCompatActivity {
    Button submitButton;
    RequestQueue requestQueue;
    RatingBar ratingBar;
    EditText nameInput;
    CatLoadingView loadingDialog;

  /**
   * This default stays only if reading the intent extra throws; a missing extra replaces it with
   * null.
   */
  String serviceId="0";

    public void submitFeedback()
    {
        loadingDialog = new CatLoadingView();  loadingDialog.show(getSupportFragmentManager(),"");
        // Any successful HTTP reply counts as accepted, because the response body is never read.
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.feedback, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try
                {

                    Toast.makeText(feedback.this, "Thank You!", Toast.LENGTH_SHORT).show();
                    finish();
                   loadingDialog.dismiss();
                }
                catch (Exception e)
                {
                    loadingDialog.dismiss();
                    Toast.makeText(feedback.this, ""+e, Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Network errors and timeouts arrive here. The dialog closes and the error text is
                // shown, and the screen stays open so the user can send again.
                Toast.makeText(feedback.this,""+ error, Toast.LENGTH_SHORT).show();
            }
        })

        {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> parms = new HashMap<String, String>();

                parms.put("service_id",serviceId);
                parms.put("feedback_rating",""+ratingBar.getRating());
                parms.put("feedback_message",nameInput.getText().toString());


                return parms;
            }
        };

        int socketTimeout = 20000;//20 seconds
        // A 20000 ms timeout with 0 retries gives a single attempt, so a silent server reaches
        // onErrorResponse after about 20 seconds.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        submitButton=(Button)findViewById(R.id.button4);
        nameInput=(EditText)findViewById(R.id.edtname);
        ratingBar=(RatingBar)findViewById(R.id.ratingBar);
        // Starts at one star, so an untouched bar sends "1.0".
        ratingBar.setRating(1);
        requestQueue = Volley.newRequestQueue(this);

        try
        {
            serviceId=getIntent().getStringExtra("id");
        }
        catch(Exception w)
        {

        }
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });
    }
}

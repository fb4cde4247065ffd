/*
 * Shows the seven questions set for one service and posts the user's answers as an enquiry.
 * onCreate binds the views and reads the login preferences to choose the user id, name and service
 * id. It then calls loadQuestions, which POSTs the service id from the launching intent and fills
 * the seven question labels from the reply. The submit handler checks that a phone or email was
 * given, then POSTs the contact details with one message built from each displayed question and
 * its typed answer. A reply to that POST closes the activity, and both requests go through the
 * single queue created in onCreate.
 */
package com.event.frankfirt.eventbazar;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionEnquiry extends AppCompatActivity {
    /**
     * Separate dialogs for loading the questions and for submitting. Each is created just before
     * its request and dismissed in every callback path of that request.
     */
    CatLoadingView loadingDialog,submitDialog;
    EditText answer1Field,answer2Field,answer3Field,answer4Field,answer5Field,answer6Field, answer7Field,phoneField,emailField;
    Button submitButton;
    TextView questionView1,questionView2,questionView3,questionView4,questionView5,questionView6,questionView7;
    
    /**
     * Filled by loadQuestions; each loop pass overwrites them, so only the values from the last
     * element of the reply's array remain.
     */
    String question1,question2,question3,question4,question5,question6,question7;
   
    SharedPreferences preferences;
    /**
     * Defaults for when no login is stored; onCreate replaces userId and userName from the "login"
     * preferences when an id is saved there.
     */
    String userId = "0";
    String serviceId = "0";
    String userName="guest";

    /**
     * Created in onCreate before loadQuestions runs; both requests in this class are added to it.
     */
    RequestQueue requestQueue;

    /**
     * Shows a loading dialog, then queues a POST whose reply must be a JSON object with a
     * "Summary" array of objects keyed "Question1" to "Question7". On success the labels get the
     * last element's strings. A parse failure or a network error dismisses the dialog and shows
     * the exception or error text as a toast instead.
     */
    public void loadQuestions() {
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        Request<String>
                stringRequest = new StringRequest(Request.Method.POST,
                ServiceEndpoints.questionSelect,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse (String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("Summary");
                            // With two elements in the array the second one's questions are kept;
                            // with none, the fields keep whatever they held before.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                question1 = jsonObject.getString("Question1");
                                question2 = jsonObject.getString("Question2");
                                question3 = jsonObject.getString("Question3");
                                question4 = jsonObject.getString("Question4");
                                question5 = jsonObject.getString("Question5");
                                question6 = jsonObject.getString("Question6");
                                question7 = jsonObject.getString("Question7");
                            }
                            loadingDialog.dismiss();
                            questionView1.setText(question1);
                            questionView2.setText(question2);
                            questionView3.setText(question3);
                            questionView4.setText(question4);
                            questionView5.setText(question5);
                            questionView6.setText(question6);
                            questionView7.setText(question7);

                        } catch (Exception e) {
                            loadingDialog.dismiss();
                            Toast.makeText(QuestionEnquiry.this, e + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(QuestionEnquiry.this, error + "", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams () {
                Map<String, String>
                        params = new HashMap<String, String>();
                // The service id comes from the intent extra "id" and is read when Volley builds
                // the request body.
                params.put("serviceid", getIntent().getStringExtra("id"));
                return params;
            }

        };
        // A 20000 ms timeout with zero retries, so a request slower than 20 seconds fails once and
        // goes to the error listener without being resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_enquiry);
        // Must exist before loadQuestions is called further down, since that method adds its
        // request to this queue.
        requestQueue = Volley.newRequestQueue(this);
        submitButton=findViewById(R.id.button);
        questionView1=findViewById(R.id.txtone);
        questionView2=findViewById(R.id.txttwo);
        questionView3=findViewById(R.id.txtthree);
        questionView4=findViewById(R.id.txtfour);
        questionView5=findViewById(R.id.txtfive);
        questionView6=findViewById(R.id.txtsix);
        questionView7=findViewById(R.id.txtseven);
        // The "login" preferences supply "id", "username" and "phonenumber"; an empty or missing
        // "id" selects the guest branch below.
        preferences=getSharedPreferences("login",MODE_PRIVATE);
        answer1Field = findViewById(R.id.edtone);
        answer2Field = findViewById(R.id.edttwo);
        answer3Field = findViewById(R.id.edtthree);
        answer4Field = findViewById(R.id.edtfour);
        answer5Field = findViewById(R.id.edtfive);
        answer6Field = findViewById(R.id.edtsix);
        answer7Field = findViewById(R.id.edtseven);
        phoneField = findViewById(R.id.number);
        emailField = findViewById(R.id.email);
        try {
            // Guest path: user id "0" and an empty name. In both branches the service id comes
            // from the intent extra "id".
            if (preferences.getString("id","").equals("")){
                userId="0";
                userName="";
                serviceId = getIntent().getStringExtra("id");
                String phone=phoneField.getText().toString();
            }
            else {
                userId = preferences.getString("id", "");
                userName=preferences.getString("username","");
                String phone=preferences.getString("phonenumber","");
                serviceId = getIntent().getStringExtra("id");
            }

                } catch (Exception e) {
        }
            // Runs on each creation of the activity, so a recreated screen fetches the questions
            // again.
            loadQuestions();
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View v) {
                   
                    // a phone number of at least 10 characters or any email is required
                    if ((phoneField.getText().toString().equals("")||phoneField.getText().toString().length()<10)
                            && emailField.getText().toString().equals("")){
                        // Phone "12345" with an empty email is rejected here. The same phone with
                        // any non-empty email passes, because the email is only tested for
                        // emptiness.
                        Toast.makeText(QuestionEnquiry.this,"Please enter valid number or email",Toast.LENGTH_SHORT).show();
                            }
                    else {
                        // Each tap that passes the check creates its own dialog and queues its own
                        // request.
                        submitDialog=new CatLoadingView();
                        submitDialog.show(getSupportFragmentManager(), "");
                        Request<String>
                                stringRequest = new StringRequest(Request.Method.POST,
                                ServiceEndpoints.enquiry,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse (String response) {
                                        try {

                                            // Any reply that reaches this listener counts as
                                            // success, since the body is not inspected. finish()
                                            // closes the screen after the toast is queued.
                                            Toast.makeText(QuestionEnquiry.this, "Thank You!", Toast.LENGTH_SHORT).show();
                                            finish();
                                            submitDialog.dismiss();
                                        } catch (Exception e) {
                                            submitDialog.dismiss();
                                            Toast.makeText(QuestionEnquiry.this, e + "", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                },
                                new Response.ErrorListener() {
                                    @Override
                                    public void onErrorResponse (VolleyError error) {
                                        submitDialog.dismiss();
                                        Toast.makeText(QuestionEnquiry.this, error + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                        ) {
                            @Override
                            protected Map<String, String> getParams () {
                                Map<String, String>
                                        params = new HashMap<String, String>();
                                // getParams runs when Volley builds the body, so the email, phone
                                // and answers are read as they stand at send time, not at click
                                // time.
                                params.put("userid", userId);
                                params.put("email", emailField.getText().toString());
                                params.put("number", phoneField.getText().toString());
                                // Joins each label's text and its answer with "  :  ", one pair
                                // per line with no trailing newline. For example, label "Guests?"
                                // with answer "50" gives "Guests?  :  50".
                                params.put("message",
                                        questionView1.getText().toString()+"  :  "+answer1Field.getText().toString()+"\n"
                                                
                                                + questionView2.getText().toString()+"  :  "+answer2Field.getText().toString()+"\n"
                                                + questionView3.getText().toString()+"  :  "+answer3Field.getText().toString()+"\n"
                                                + questionView4.getText().toString()+"  :  "+answer4Field.getText().toString()+"\n"
                                                + questionView5.getText().toString()+"  :  "+answer5Field.getText().toString()+"\n"
                                                + questionView6.getText().toString()+"  :  "+answer6Field.getText().toString()+"\n"
                                                + questionView7.getText().toString()+"  :  "+answer7Field.getText().toString()
                                );
                                // A fixed status value sent with every enquiry.
                                params.put("status","active");
                                params.put("service_id", serviceId);
                                params.put("username",userName);
                                return params;
                            }

                        };
                        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        requestQueue.add(stringRequest);
                        
                    }
                }
            });
        
    }
}

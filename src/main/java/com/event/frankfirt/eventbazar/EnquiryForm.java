/*
 * Collects an enquiry about one service and posts it to the enquiry endpoint. onCreate prefills
 * the name and phone from the "login" preferences and wires a date picker that writes yyyy-MM-dd
 * text into dateText. The submit button runs submitEnquiry, which validates the fields in a fixed
 * order. It then fills the shared userId, userName and serviceId fields, which getParams reads
 * when Volley builds the body. A successful reply closes the form, and the response body is not
 * inspected.
 */
package com.event.frankfirt.eventbazar;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EnquiryForm extends android.support.v7.app.AppCompatActivity {
    EditText usernameEdit, mobileEdit, emailEdit, messageEdit;
    Button submitButton;
    RequestQueue requestQueue;
    SharedPreferences preferences;
    TextView headingText, dateText;
    Calendar calendar;
    SimpleDateFormat dateFormat;
    DatePickerDialog.OnDateSetListener date;
    com.roger.catloadinglibrary.CatLoadingView loadingDialog;
    ImageView backImage;
    /**
     * Defaults that submitEnquiry overwrites before each send; they are what getParams sends only
     * if the preference reads below fail.
     */
    String userId="0",serviceId="237",userName="guest";

    public void submitEnquiry() {
        // Checks run in order name, mobile, date, message, and the first empty field stops
        // submission. Each check only rejects an empty field, and email is not checked at all.
        if (usernameEdit.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter username", Toast.LENGTH_SHORT).show();
            usernameEdit.requestFocus();
        } else if (mobileEdit.getText().toString().equals("")) {
            Toast.makeText(this, "Please enter 10 digit mobile number", Toast.LENGTH_SHORT).show();
            mobileEdit.requestFocus();
        } else if (dateText.getText().toString().equals("")) {
            dateText.setError("Please enter event date");
            mobileEdit.requestFocus();
        } else if (messageEdit.getText().toString().equals("")) {
            messageEdit.setError("Whats your query");
            messageEdit.requestFocus();
        } else {
            try {
                // No stored "id" means a guest: the user id is sent as "0" with the typed name. A
                // logged-in user sends the stored id and stored username, ignoring the name field.
                // Either way the service id comes from the "id" intent extra.
                if (preferences.getString("id", "").equals("")) {
                    userId = "0";
                    userName = usernameEdit.getText().toString();
                    serviceId = getIntent().getStringExtra("id");
                } else {
                    userId = preferences.getString("id", "");
                    userName = preferences.getString("username", "");
                    serviceId = getIntent().getStringExtra("id");
                }
            } catch (Exception e) {
            }
            // A new dialog is made per submission because each instance is shown once and later
            // dismissed by a listener.
            loadingDialog = new com.roger.catloadinglibrary.CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(),"");
            StringRequest enquiryRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.enquiry, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {

                        // Any reply that reaches this listener counts as success; the body is not
                        // checked.
                        Toast.makeText(EnquiryForm.this, "Thank You!", Toast.LENGTH_SHORT).show();
                        finish();
                        loadingDialog.dismiss();
                    } catch (Exception e) {loadingDialog.dismiss();
                        Toast.makeText(EnquiryForm.this, ""+e, Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loadingDialog.dismiss();
                    // Shows the raw VolleyError string, for example a timeout after the single
                    // 20000 ms attempt.
                    Toast.makeText(EnquiryForm.this, ""+error, Toast.LENGTH_SHORT).show();

                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> param = new HashMap<>();
                    // Eight form fields are sent. The status is fixed to "active", and the date is
                    // the yyyy-MM-dd text from the picker.
                    param.put("userid", userId);
                    param.put("email", emailEdit.getText().toString());
                    param.put("number", mobileEdit.getText().toString());
                    param.put("message", messageEdit.getText().toString());
                    param.put("status", "active");
                    param.put("service_id",serviceId);
                    param.put("username",userName);
                    param.put("date", dateText.getText().toString());
                    return param;
                }
            };
            enquiryRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(enquiryRequest);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is set before setContentView so the layout is inflated without the
        // status bar.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_enquiry_form);
        usernameEdit=findViewById(R.id.edtname);
        backImage=findViewById(R.id.imgback);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mobileEdit=findViewById(R.id.editText10);
        emailEdit=findViewById(R.id.editText11);
        messageEdit=findViewById(R.id.editText12);
        submitButton=findViewById(R.id.btnsubmit);
        dateText=findViewById(R.id.datetxt);
        headingText=findViewById(R.id.textView34);

        // The heading is built from the "servicename" extra; if that extra is absent, the text
        // reads "Hi null".
        headingText.setText("Hi "+getIntent().getStringExtra("servicename")+", here are the details for my function.");
        requestQueue= Volley.newRequestQueue(this);
       preferences=getSharedPreferences("login",MODE_PRIVATE);

        // Prefill from the login preferences; for a guest both keys are absent and the fields
        // start empty.
        usernameEdit.setText(preferences.getString("username",""));
        mobileEdit.setText(preferences.getString("phonenumber",""));
        // Fixed pattern and locale keep the sent date in the same digit form regardless of device
        // language.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.UK);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitEnquiry();
            }
        });
        dateText.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // A fresh Calendar on each tap means the picker always
                                            // opens at the current date, not at the previously
                                            // chosen one.
                                            calendar=Calendar.getInstance();
                                            date = new DatePickerDialog.OnDateSetListener() {
                                                @Override
                                                public void onDateSet(DatePicker view, int year, int monthOfYear,
                                                                      int dayOfMonth) {
                                                    calendar.set(Calendar.YEAR, year);
                                                    // DatePicker months are zero-based, as are
                                                    // Calendar's. Picking the third month passes 2 here,
                                                    // which formats as "03".
                                                    calendar.set(Calendar.MONTH, monthOfYear);
                                                    calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                                    dateText.setText(dateFormat.format(calendar.getTime()));
                                                }
                                            };
                                            new DatePickerDialog(EnquiryForm.this, date, calendar
                                                    .get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                                    calendar.get(Calendar.DAY_OF_MONTH)).show();
                                        }
                                    });

    }
}

/*
 * Lets the user pick a city, then a service offered there, and edit and save the seven questions
 * stored for that service. The steps form a chain: onCreate calls loadCities, and picking a city
 * suggestion calls loadServices for that city. Picking a spinner entry then calls loadQuestions
 * with the matching service id, and the submit button calls saveQuestions. cityIds/cityNames and
 * serviceIds/serviceNames are parallel lists, and the service lists keep a placeholder at index 0
 * so spinner positions index serviceIds directly. All requests share one queue and use a 20 second
 * timeout with no retries.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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

public class QuestionEntry extends AppCompatActivity {
    /**
     * One dialog per kind of request. questionsDialog is shared by loadQuestions and
     * saveQuestions, so it refers to whichever of them ran last.
     */
    CatLoadingView citiesDialog, servicesDialog, questionsDialog;
    EditText question1Field, question2Field, question3Field, question4Field, question5Field, question6Field, question7Field;
    Button submitButton;
    AutoCompleteTextView cityInput;
    Spinner serviceSpinner;
    /**
     * Raw lists filled pairwise from the same JSON element; serviceIds.get(position) matches the
     * spinner only because serviceNames, the spinner's data, is built in the same order.
     */
    ArrayList cityIds, cityNames, serviceIds, serviceNames;
    /**
     * selectedCity holds a default city name that loadServices sends until a suggestion is picked.
     * question1 to question7 hold fetched or typed text, depending on which method ran last.
     */
    String question1, question2, question3, question4, question5, question6, question7, selectedCity = "Patna";
    RequestQueue requestQueue;
    /**
     * Replaces both city lists, then POSTs with no parameters and expects a "Summary" array of
     * objects with "city_id" and "name". The names become cityInput's suggestions, and the
     * item-click listener set here starts the next step of the chain.
     */
    public void loadCities () {
        cityIds = new ArrayList();
        cityNames = new ArrayList();
        citiesDialog = new CatLoadingView();
        citiesDialog.show(getSupportFragmentManager(), "");
        Request<String> stringRequest = new StringRequest(Request.Method.POST,
                ServiceEndpoints.city,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse (String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("Summary");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                cityIds.add(jsonObject.getString("city_id"));
                                cityNames.add(jsonObject.getString("name"));
                            }
                            citiesDialog.dismiss();
                            ArrayAdapter cityAdapter = new ArrayAdapter<>(QuestionEntry.this,
                                    android.R.layout.simple_list_item_1, cityNames);
                            cityInput.setAdapter(cityAdapter);
                            // Threshold 1 means suggestions appear after a single typed character.
                            cityInput.setThreshold(1);
                            cityInput.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch (View v, MotionEvent event) {
                                    // Opening the dropdown on every touch lists the cities before
                                    // anything is typed. Returning false lets the view still
                                    // handle the touch as usual.
                                    cityInput.showDropDown();
                                    return false;
                                }
                            });
                            cityInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
                                    // After the click the view's text is the chosen suggestion, so
                                    // selectedCity holds that name before loadServices sends it.
                                    selectedCity = cityInput.getText().toString();
                                    loadServices();
                                }
                            });
                        } catch (Exception e) {
                            // The inner catch handles a failure thrown while dismissing or
                            // toasting in the outer one, again dismissing the dialog and showing
                            // that exception.
                            try {
                                citiesDialog.dismiss();
                                Toast.makeText(QuestionEntry.this, e + "", Toast.LENGTH_SHORT).show();
                            } catch (Exception emm) {
                                citiesDialog.dismiss();
                                Toast.makeText(QuestionEntry.this, emm + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        citiesDialog.dismiss();
                        Toast.makeText(QuestionEntry.this, "Server Problem EnquiryReport" + error, Toast.LENGTH_SHORT).show();
                    }
                }
        );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Clears the seven strings first, so a reply with an empty "Summary" array leaves every field
     * blank instead of showing the previous service's questions. Otherwise the last array
     * element's questions fill the fields. A parse failure also blanks them and shows "Data Not
     * Found", while a network error leaves them unchanged. The id is final because the anonymous
     * getParams reads it later.
     */
    public void loadQuestions (final String serviceId) {
        question1 = "";
        question2 = "";
        question3 = "";
        question4 = "";
        question5 = "";
        question6 = "";
        question7 = "";
        questionsDialog = new CatLoadingView();
        questionsDialog.show(getSupportFragmentManager(), "");
        Request<String>
                stringRequest = new StringRequest(Request.Method.POST,
                ServiceEndpoints.questionSelectAll,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse (String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("Summary");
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
                            questionsDialog.dismiss();
                            question1Field.setText(question1);
                            question2Field.setText(question2);
                            question3Field.setText(question3);
                            question4Field.setText(question4);
                            question5Field.setText(question5);
                            question6Field.setText(question6);
                            question7Field.setText(question7);
                        } catch (Exception e) {
                            questionsDialog.dismiss();
                            Toast.makeText(QuestionEntry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                            question1Field.setText("");
                            question2Field.setText("");
                            question3Field.setText("");
                            question4Field.setText("");
                            question5Field.setText("");
                            question6Field.setText("");
                            question7Field.setText("");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        questionsDialog.dismiss();
                        Toast.makeText(QuestionEntry.this, "Server Problem question", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams () {
                Map<String, String>
                        params = new HashMap<String, String>();
                params.put("service_id", serviceId);
                return params;
            }

        };
        // A 20000 ms timeout with zero retries means exactly one attempt per call.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(stringRequest);

    }

    /**
     * Position 0 is the placeholder, so nothing is sent until a real service is selected.
     * Otherwise the seven fields are copied into the strings and POSTed with the service id at the
     * spinner's position. Any reply clears the form and resets the spinner to the placeholder.
     */
    public void saveQuestions () {
        if (serviceSpinner.getSelectedItemPosition() == 0)
            Toast.makeText(this, "Please select service type", Toast.LENGTH_SHORT).show();

        else {
            // Copied here before queuing, so getParams sends the text as it was at click time.
            question1 = question1Field.getText().toString();
            question2 = question2Field.getText().toString();
            question3 = question3Field.getText().toString();
            question4 = question4Field.getText().toString();
            question5 = question5Field.getText().toString();
            question6 = question6Field.getText().toString();
            question7 = question7Field.getText().toString();
            questionsDialog = new CatLoadingView();
            questionsDialog.show(getSupportFragmentManager(), "");
            Request<String>
                    stringRequest =
                    new StringRequest(Request.Method.POST,
                            ServiceEndpoints.questionEntry,
                            new Response.Listener<String>() {
                                @Override
                                public void onResponse (String response) {
                                    try {
                                        Toast.makeText(QuestionEntry.this, "Record Inserted", Toast.LENGTH_SHORT).show();
                                        questionsDialog.dismiss();
                                        question1Field.setText("");
                                        question2Field.setText("");
                                        question3Field.setText("");
                                        question4Field.setText("");
                                        question5Field.setText("");
                                        question6Field.setText("");
                                        question7Field.setText("");
                                        // If this changes the selection, the spinner listener
                                        // fires with position 0 and shows its prompt instead of
                                        // fetching questions.
                                        serviceSpinner.setSelection(0);
                                    }
                                    catch (Exception e) {
                                        questionsDialog.dismiss();
                                        Toast.makeText(QuestionEntry.this, e + "", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse (VolleyError error) {
                                    questionsDialog.dismiss();
                                    Toast.makeText(QuestionEntry.this, error + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                    ) {
                        @Override
                        protected Map<String, String> getParams () {
                            Map<String, String>
                                    params = new HashMap<String, String>();
                            // Spinner position 3 maps to serviceIds index 3, which is the third
                            // service in the reply because index 0 holds "0".
                            params.put("service_id", serviceIds.get(serviceSpinner.getSelectedItemPosition()).toString());
                            params.put("question1", question1);
                            params.put("question2", question2);
                            params.put("question3", question3);
                            params.put("question4", question4);
                            params.put("question5", question5);
                            params.put("question6", question6);
                            params.put("question7", question7);
                            return params;
                        }
                    };
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Rebuilds both lists with the placeholder pair ("0", "Select Service") at index 0, then POSTs
     * the selected city and appends each returned "service_name" and "id". A new adapter is set on
     * success, on parse failure and on network error, so once the request ends the spinner shows
     * at least the placeholder.
     */
    public void loadServices () {
        serviceIds = new ArrayList();
        serviceNames = new ArrayList();
        serviceIds.add("0");
        serviceNames.add("Select Service");

        servicesDialog = new CatLoadingView();
        servicesDialog.show(getSupportFragmentManager(), "");
        Request<String>
                stringRequest = new StringRequest(Request.Method.POST,
                ServiceEndpoints.services,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse (String response) {
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONArray jsonArray = object.getJSONArray("Summary");
                            // Each element adds its name and its id in the same pass, which keeps
                            // the two lists aligned index by index.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                serviceNames.add(jsonObject.getString("service_name"));
                                serviceIds.add(jsonObject.getString("id"));
                            }
                            servicesDialog.dismiss();
                            ArrayAdapter serviceAdapter = new ArrayAdapter<>(QuestionEntry.this, R.layout.dspinner, serviceNames);
                            serviceSpinner.setAdapter(serviceAdapter);
                        } catch (Exception e) {
                            servicesDialog.dismiss();
                            serviceSpinner.setAdapter(new ArrayAdapter<>(QuestionEntry.this, R.layout.dspinner, serviceNames));
                            Toast.makeText(QuestionEntry.this, "Data Not Found", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse (VolleyError error) {
                        servicesDialog.dismiss();
                        serviceSpinner.setAdapter(new ArrayAdapter<>(QuestionEntry.this, R.layout.dspinner, serviceNames));
                        Toast.makeText(QuestionEntry.this, "Server Problem Area", Toast.LENGTH_SHORT).show();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams () {
                Map<String, String>
                        params = new HashMap<String, String>();
                // Read at send time; when this call comes from the city listener, it is the
                // suggestion just picked.
                params.put("city", selectedCity);
                return params;
            }

        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);

    }


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_entry);
        // Created before loadCities, which queues its request on it straight away.
        requestQueue = Volley.newRequestQueue(this);
        serviceSpinner = findViewById(R.id.spinner3);
        submitButton = findViewById(R.id.button3);
        question1Field = findViewById(R.id.editText2);
        question2Field = findViewById(R.id.editText3);
        question3Field = findViewById(R.id.editText4);
        question4Field = findViewById(R.id.editText5);
        question5Field = findViewById(R.id.editText6);
        question6Field = findViewById(R.id.editText7);
        cityInput = findViewById(R.id.search);
        question7Field = findViewById(R.id.editText8);
        // Starts the chain; services and questions are fetched only after later selections by the
        // user.
        loadCities();
        // Position 0 shows a prompt; any other position loads that service's questions into the
        // editable fields, replacing any unsaved edits.
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected (AdapterView<?> parent, View view, int position, long id) {
                if (position == 0)
                    Toast.makeText(QuestionEntry.this, "Please select any service", Toast.LENGTH_SHORT).show();
                else
                    loadQuestions(serviceIds.get(position).toString());
            }

            @Override
            public void onNothingSelected (AdapterView<?> parent) {

            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                // All checks on the input happen inside saveQuestions.
                saveQuestions();
            }
        });
    }
}

/*
 * Lists every user from the server and filters them live as the user types. loadUsers posts to
 * ServiceEndpoints.userDetails and splits each object of the "Summary" array across eight parallel
 * lists. It then binds those lists to userreportadapter and shows the count. Each keystroke in the
 * search field rebuilds eight filtered lists, using a case-insensitive name match or a phone
 * substring match. Each keystroke then sets a new adapter and updates the count.
 */
package com.event.frankfirt.eventbazar;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserReport extends AppCompatActivity {

    /**
     * Parallel lists: position i in every list belongs to the same user, so entries must always be
     * added together and in the same order.
     */
    ArrayList names, phoneNumbers, pictures, emails, addresses, roles, locations, passwords;
    RequestQueue requestQueue;
    EditText searchField;
    ListView userList;
    TextView countLabel;
    ArrayList filteredNames, filteredPhoneNumbers, filteredPictures, filteredEmails, filteredAddresses, filteredRoles, filteredLocations, filteredPasswords;
   CatLoadingView loadingDialog;

    /**
     * Creates fresh empty lists before the request, so a search typed before the response arrives
     * matches nothing and shows a count of 0. The loading dialog is dismissed on success, on a
     * parse failure and on a network error.
     */
    public void loadUsers() {
        names = new ArrayList<String>();
        phoneNumbers = new ArrayList<String>();
        pictures = new ArrayList<String>();
        emails = new ArrayList<String>();
        addresses = new ArrayList<String>();
        roles = new ArrayList<String>();
        locations = new ArrayList<String>();
        passwords = new ArrayList<String>();

        loadingDialog = new CatLoadingView();
        loadingDialog .show(getSupportFragmentManager(), "");



        Request<String> request = new StringRequest(Request.Method.POST, ServiceEndpoints.userDetails, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    JSONObject responseObj = new JSONObject(response);
                    JSONArray array = responseObj.getJSONArray("Summary");

                    // getString throws JSONException for a missing key. The catch below then drops
                    // the whole result, although entries already added stay in the lists.
                    for (int i = 0; i < array.length(); i += 1) {
                        JSONObject dataobj = array.getJSONObject(i);

                        names.add(dataobj.getString("user_name"));
                        pictures.add(dataobj.getString("pic"));
                        phoneNumbers.add(dataobj.getString("phonenumber"));
                        emails.add(dataobj.getString("email_id"));
                        addresses.add(dataobj.getString("address"));
                        roles.add(dataobj.getString("role"));
                        locations.add(dataobj.getString("location"));
                        passwords.add(dataobj.getString("password"));
                    }

                   loadingDialog .dismiss();

                    userreportadapter adapter = new userreportadapter(UserReport.this, pictures, names, phoneNumbers, addresses, passwords, emails, roles, locations);
                    userList.setAdapter(adapter);
                    // For example, 12 users give the two-line label "Total User" and then "12".
                    countLabel.setText("Total User\n" + names.size());
                } catch (Exception e) {
                    loadingDialog .dismiss();
                    Toast.makeText(UserReport.this, "Data Not Found" + e, Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog .dismiss();
                Toast.makeText(UserReport.this, "Server Problem Area", Toast.LENGTH_SHORT).show();

            }
        });

        // The request allows one 20-second attempt. With zero retries, the backoff multiplier has
        // no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_report);

        searchField = (EditText) findViewById(R.id.editText2);
        countLabel = (TextView) findViewById(R.id.textView19);
        userList = (ListView) findViewById(R.id.list);

        requestQueue = Volley.newRequestQueue(this);
        // The watcher is registered before loadUsers runs. All three callbacks fire on the main
        // thread, the same thread as the Volley responses, so the lists are never read while being
        // filled.
        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Execution continues into the filter below after this branch. There an empty
                    // query is contained in every name, so the full list is shown either way.
                    if (searchField.getText().toString().equals("")) {
                        userreportadapter adapter = new userreportadapter(UserReport.this, pictures, names, phoneNumbers, addresses, passwords, emails, roles, locations);
                        userList.setAdapter(adapter);
                        countLabel.setText("Total User\n" + names.size());

                    }

                    filteredNames = new ArrayList<String>();
                    filteredPhoneNumbers = new ArrayList<String>();
                    filteredPictures = new ArrayList<String>();
                    filteredEmails = new ArrayList<String>();
                    filteredAddresses = new ArrayList<String>();
                    filteredRoles = new ArrayList<String>();
                    filteredLocations = new ArrayList<String>();
                    filteredPasswords = new ArrayList<String>();

                    for (int i = 0; i < names.size(); i++) {

                        // Worked example: the query "Ra" is lowercased to "ra" and matches both
                        // "Ravi" and "Karan". A phone query such as "98" matches "9876543210" as a
                        // plain substring.
                        if (names.get(i).toString().toLowerCase().contains(searchField.getText().toString().toLowerCase()) || phoneNumbers.get(i).toString().contains(searchField.getText().toString())) {

                            filteredNames.add(names.get(i).toString());
                            filteredPhoneNumbers.add(phoneNumbers.get(i).toString());
                            filteredPictures.add(pictures.get(i).toString());
                            filteredEmails.add(emails.get(i).toString());
                            filteredAddresses.add(addresses.get(i).toString());
                            filteredRoles.add(roles.get(i).toString());
                            filteredLocations.add(locations.get(i).toString());
                            filteredPasswords.add(passwords.get(i).toString());

                        }
                    }

                    userreportadapter adapter = new userreportadapter(UserReport.this, filteredPictures, filteredNames, filteredPhoneNumbers, filteredAddresses, filteredPasswords, filteredEmails, filteredRoles, filteredLocations);
                    userList.setAdapter(adapter);

                    countLabel.setText("Total User\n" + filteredNames.size());

                } catch (Exception e) {
                    userreportadapter adapter = new userreportadapter(UserReport.this, pictures, names, phoneNumbers, addresses, passwords, emails, roles, locations);
                    userList.setAdapter(adapter);
                    countLabel.setText("Total User\n" + names.size());

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        loadUsers();

    }
}

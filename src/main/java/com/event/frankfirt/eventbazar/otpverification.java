/*
 * Verifies the phone number passed in the launching intent with Firebase phone authentication,
 * then registers and logs the user in on the app's own server. onCreate wires the buttons and
 * callbacks and sends a code at once. Firebase then calls onCodeSent to reveal code entry, or
 * onVerificationCompleted to sign in without typing. The Verify button builds a credential from
 * the stored verification id and the typed code. A successful signInWithCredential calls
 * registerUser, whose accepted response triggers fetchUserData, which stores the user record in
 * the "login" preferences and opens MainActivity or AdminDashboard by role.
 */
package com.event.frankfirt.eventbazar;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;

import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.roger.catloadinglibrary.CatLoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so a single onClick dispatches the buttons by view id.
 */
public class otpverification extends AppCompatActivity implements
        View.OnClickListener {

    private static final String TAG = "PhoneAuthActivity";

    /**
     * Bundle key under which verifyInProgress survives activity recreation.
     */
    private static final String KEY_VERIFY_IN_PROGRESS = "key_verify_in_progress";
    /**
     * Status text parsed from the registration response; it is a field so the anonymous response
     * listener can assign it.
     */
    String status = "";
    /**
     * Set true when a code request is sent, and false when Firebase reports completion or failure;
     * saved and restored with instance state.
     */
    private boolean verifyInProgress = false;
    private FirebaseAuth firebaseAuth;
    private ViewGroup phoneAuthFields;
    private ViewGroup signedInButtons;
    private TextView statusText;
    private TextView detailText;
    private EditText phoneNumberField;
    private EditText verificationCodeField;
    private Button startVerificationButton;
    private Button verifyPhoneButton;
    private Button resendButton;
    private Button signOutButton;

    RequestQueue requestQueue;
    /**
     * Filled by fetchUserData with one entry per object in the login response, at matching
     * indices; only index 0 is read afterwards.
     */
    ArrayList ids, names, phoneNumbers, pictureUrls, roles;

    /**
     * Reassigned for each request, so each dismiss acts on the dialog shown for that request.
     */
    CatLoadingView loadingDialog;

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks phoneAuthCallbacks;

    SharedPreferences preferences;

    /**
     * Set only in onCodeSent; the Resend button passes it back to force a new SMS.
     */
    private PhoneAuthProvider.ForceResendingToken resendToken;

    /**
     * Set only in onCodeSent and paired with the typed code in verifyWithCode, so Verify depends
     * on a code having been sent.
     */
    private String verificationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otpverification);

        // Restore instance state
        if (savedInstanceState != null) {
            // Brings back verifyInProgress before the views and callbacks are set up.
            onRestoreInstanceState(savedInstanceState);
        }
        requestQueue = Volley.newRequestQueue(otpverification.this);
        // Private preferences file that registerUser and fetchUserData write the logged-in user's
        // fields into.
        preferences = getSharedPreferences("login", MODE_PRIVATE);
        // Assign views
        phoneAuthFields = findViewById(R.id.phoneAuthFields);
        signedInButtons = findViewById(R.id.signedInButtons);

        statusText = findViewById(R.id.status);
        detailText = findViewById(R.id.detail);

        phoneNumberField = findViewById(R.id.fieldPhoneNumber);
        verificationCodeField = findViewById(R.id.fieldVerificationCode);

        startVerificationButton = findViewById(R.id.buttonStartVerification);
        verifyPhoneButton = findViewById(R.id.buttonVerifyPhone);
        resendButton = findViewById(R.id.buttonResend);
        signOutButton = findViewById(R.id.signOutButton);

        // Assign click listeners
        startVerificationButton.setOnClickListener(this);
        verifyPhoneButton.setOnClickListener(this);
        resendButton.setOnClickListener(this);
        signOutButton.setOnClickListener(this);

        // Initialize Firebase Auth
        firebaseAuth = FirebaseAuth.getInstance();

        // Initialize phone auth callbacks
        phoneAuthCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

            @Override
            public void onVerificationCompleted(PhoneAuthCredential credential) {
                // This callback will be invoked in two situations:
                // 1 - Instant verification. In some cases the phone number can be instantly
                //     verified without needing to send or enter a verification code.
                // 2 - Auto-retrieval. On some devices Google Play services can automatically
                //     detect the incoming verification SMS and perform verification without
                //     user action.
                Log.d(TAG, "onVerificationCompleted:" + credential);
                // The flow ends here, so the in-progress flag is cleared before sign-in starts.
                verifyInProgress = false;

                // Update the UI and attempt sign in with the phone credential
                updateUiForCredential(STATE_VERIFY_SUCCESS, credential);
                signInWithCredential(credential);
            }

            @Override
            public void onVerificationFailed(FirebaseException e) {
                // This callback is invoked in an invalid request for verification is made,
                // for instance if the the phone number format is not valid.
                Log.w(TAG, "onVerificationFailed", e);
                verifyInProgress = false;

                // An invalid-credentials error marks the phone field; a too-many-requests error
                // only falls through to the failed state below.
                if (e instanceof FirebaseAuthInvalidCredentialsException) {
                    // Invalid request
                    phoneNumberField.setError("Invalid phone number.");
                } else if (e instanceof FirebaseTooManyRequestsException) {
                    // No extra handling for this error type
                }

                // Show a message and update the UI
                updateUiForState(STATE_VERIFY_FAILED);
            }

            @Override
            public void onCodeSent(String verificationId,
                                   PhoneAuthProvider.ForceResendingToken token) {
                // The SMS verification code has been sent to the provided phone number, we
                // now need to ask the user to enter the code and then construct a credential
                // by combining the code with a verification ID.
                Log.d(TAG, "onCodeSent:" + verificationId);

                // Save verification ID and resending token so we can use them later
                otpverification.this.verificationId = verificationId;
                resendToken = token;

                // Show a message and update the UI
                updateUiForState(STATE_CODE_SENT);

                verificationCodeField.setVisibility(View.VISIBLE);
                verifyPhoneButton.setVisibility(View.VISIBLE);
                startVerificationButton.setVisibility(View.GONE);
            }
        };

        // Sends the first code as soon as the screen is created, using the "number" extra rather
        // than the text field. This must stay after the callbacks are assigned, because
        // verifyPhoneNumber receives the value phoneAuthCallbacks holds at the time of the call.
        sendVerificationCode(getIntent().getStringExtra("number"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buttonStartVerification:
                // validatePhoneNumber only rejects an empty field; it does not check length or
                // digits.
                if (!validatePhoneNumber()) {
                    return;
                }

                sendVerificationCode(phoneNumberField.getText().toString());
                break;
            case R.id.buttonVerifyPhone:
                String code = verificationCodeField.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    verificationCodeField.setError("Cannot be empty.");
                    return;
                }

                // Pairs the typed code with the id stored by onCodeSent.
                verifyWithCode(verificationId, code);
                break;
            case R.id.buttonResend:
                // Resends to the number typed in the field, not the intent extra, using the token
                // saved from the last onCodeSent.
                resendVerificationCode(phoneNumberField.getText().toString(), resendToken);
                break;
            default:
                break;
        }
    }

    /**
     * Posts the sign-up fields to the registration endpoint, then on an accepted status stores
     * placeholder preferences and logs in with fetchUserData. It runs after Firebase sign-in
     * succeeds, with the number taken from the Firebase user.
     */
    private void registerUser(String name, String number, String email) {
        // Sign-up's password, registered and then used for the login; "" from Login.
        final String password = Objects.toString(getIntent().getStringExtra("password"), "");
        // Shown until the response or error arrives; each branch below dismisses it.
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.registration,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray Summary = jsonObject.getJSONArray("Summary");
                            // Each entry overwrites status, so only the last object's status
                            // decides the outcome.
                            for (int i = 0; i < Summary.length(); i++) {
                                JSONObject summaryObject = Summary.getJSONObject(i);
                                status = summaryObject.getString("status");
                            }
                            loadingDialog.dismiss();
                            // An already-registered number counts as success, so returning users
                            // still go on to log in. The empty id and pic written here are
                            // replaced by fetchUserData once the server returns the real record.
                            if (status.equalsIgnoreCase("ok") || status.equalsIgnoreCase("Number Already exist")) {
                                SharedPreferences.Editor editor = preferences.edit();
                                editor.putString("id", "");
                                editor.putString("username", name);
                                editor.putString("phonenumber", number);
                                editor.putString("pic", "");
                                editor.putString("role", "user");
                                editor.commit();
                                // Logs in with the same number and password that were just
                                // registered.
                                fetchUserData(number, password);
                            } else {
                                Toast.makeText(otpverification.this, status, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            // Reached on unparsable JSON or a missing "Summary" or "status" key.
                            loadingDialog.dismiss();
                            Toast.makeText(otpverification.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(otpverification.this, "Server not responding" + error, Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the request
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("user_name", name);
                params.put("phonenumber", number);
                params.put("password", password);
                params.put("email_id", email);
                // Absent extras become empty strings through Objects.toString, so the form never
                // carries a null value.
                params.put("address", Objects.toString(getIntent().getStringExtra("address"), ""));
                params.put("role", "user");
                params.put("location", "");
                params.put("pic", Objects.toString(getIntent().getStringExtra("pic"), ""));
                return params;
            }
        };
        // 20-second timeout with zero retries, so the POST is sent only once and a slow server
        // ends in the error listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    private void sendVerificationCode(String phoneNumber) {
        // Prefixes the country code, e.g. "1234567890" is verified as "+911234567890". The
        // 60-second timeout bounds automatic SMS retrieval, and binding to the activity ties the
        // callbacks to its lifecycle.
        PhoneAuthProvider.getInstance()
                .verifyPhoneNumber("+91" + phoneNumber,        // Phone number to verify
                        60L,                // Timeout duration
                        TimeUnit.SECONDS,   // Unit of timeout
                        this,               // Activity (for callback binding)
                        phoneAuthCallbacks);        // OnVerificationStateChangedCallbacks

        // Set after the request is queued; the callbacks clear it.
        verifyInProgress = true;
    }

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {
        // Same request as sendVerificationCode, but passing the resend token forces Firebase to
        // send a new code for the number.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + phoneNumber, 60L,
                TimeUnit.SECONDS, this, phoneAuthCallbacks,
                token);
    }

    /**
     * Signs in with a credential from either auto-verification or a typed code. On success it
     * registers the user on the server; on failure it marks an invalid code and shows the
     * sign-in-failed state.
     */
    private void signInWithCredential(PhoneAuthCredential credential) {
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    Log.d(TAG, "signInWithCredential:success");

                    FirebaseUser user = task.getResult().getUser();
                    String name = getIntent().getStringExtra("name");
                    // Drops the three-character "+91" prefix and keeps the next ten characters,
                    // e.g. "+911234567890" becomes "1234567890".
                    String mobile = user.getPhoneNumber().substring(3, 13);
                    registerUser(name, mobile, Objects.toString(getIntent().getStringExtra("email"), ""));
                    // Runs right after registerUser has queued its request, before the server has
                    // answered.
                    updateUiForUser(STATE_SIGNIN_SUCCESS, user);
                } else {
                    Log.w(TAG, "signInWithCredential:failure", task.getException());
                    // Only a wrong or expired code marks the code field; other failures just show
                    // the failed state.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        verificationCodeField.setError("Invalid code.");
                    }
                    updateUiForState(STATE_SIGNIN_FAILED);
                }
            }
        });
    }

    private boolean validatePhoneNumber() {
        if (TextUtils.isEmpty(phoneNumberField.getText().toString())) {
            phoneNumberField.setError("Invalid phone number.");
            return false;
        }

        return true;
    }

    /**
     * Builds a credential from the verification id and the typed code, and hands it to the same
     * sign-in path that auto-verification uses.
     */
    private void verifyWithCode(String verificationId, String otp) {

        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, otp);
        signInWithCredential(credential);
    }

    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_CODE_SENT = 2;
    private static final int STATE_VERIFY_FAILED = 3;
    private static final int STATE_VERIFY_SUCCESS = 4;
    private static final int STATE_SIGNIN_FAILED = 5;
    private static final int STATE_SIGNIN_SUCCESS = 6;

    /**
     * Uses the current Firebase user, so once signed in the signed-in branch of updateUi applies.
     */
    private void updateUiForState(int state) {
        updateUi(state, firebaseAuth.getCurrentUser(), null);
    }

    private void updateUiForUser(int state, FirebaseUser user) {
        updateUi(state, user, null);
    }

    private void updateUiForCredential(int state, PhoneAuthCredential cred) {
        updateUi(state, null, cred);
    }

    /**
     * Works in two stages: the switch sets the views for the given state, then the user check runs
     * and can override that visibility.
     */
    private void updateUi(int state, FirebaseUser user, PhoneAuthCredential cred) {
        switch (state) {
            case STATE_INITIALIZED:
                // Initialized state, show only the phone number field and start button
                showViews(startVerificationButton, phoneNumberField);
                hideViews(verifyPhoneButton, resendButton, verificationCodeField);
                detailText.setText(null);
                break;
            case STATE_CODE_SENT:
                // Code sent state, show the verification field and button
                showViews(verifyPhoneButton, verificationCodeField);
                hideViews(startVerificationButton);
                detailText.setText(R.string.status_code_sent);
                break;
            case STATE_VERIFY_FAILED:
                // Verification has failed, show all options
                showViews(verifyPhoneButton, verificationCodeField);
                detailText.setText(R.string.status_verification_failed);
                break;
            case STATE_VERIFY_SUCCESS:
                // Verification has succeeded, proceed to firebase sign in
                hideViews(startVerificationButton, verifyPhoneButton, resendButton, phoneNumberField, verificationCodeField);
                detailText.setText(R.string.status_verification_succeeded);

                // Set the verification text based on the credential
                if (cred != null) {
                    if (cred.getSmsCode() != null) {
                        verificationCodeField.setText(cred.getSmsCode());
                    } else {
                        verificationCodeField.setText(R.string.instant_validation);
                    }
                }
                break;
            case STATE_SIGNIN_FAILED:
                detailText.setText(R.string.status_sign_in_failed);
                showViews(verifyPhoneButton, verificationCodeField);
                break;
            case STATE_SIGNIN_SUCCESS:
                break;
        }

        // The signed-out branch only toggles the containers and status text, leaving the per-state
        // field visibility intact.
        if (user == null) {
            // Signed out
            phoneAuthFields.setVisibility(View.VISIBLE);
            signedInButtons.setVisibility(View.GONE);

            statusText.setText(R.string.signed_out);
        } else {
            // Signed in
            phoneAuthFields.setVisibility(View.VISIBLE);
            signedInButtons.setVisibility(View.GONE);
            resendButton.setVisibility(View.GONE);
            startVerificationButton.setVisibility(View.GONE);
            phoneNumberField.setVisibility(View.GONE);
            showViews(phoneNumberField, verificationCodeField);
            phoneNumberField.setText(null);
            verificationCodeField.setText(null);

            statusText.setText(R.string.signed_in);
            detailText.setText(getString(R.string.status_code_sent));

            phoneAuthFields.setVisibility(View.VISIBLE);
            signedInButtons.setVisibility(View.GONE);
            resendButton.setVisibility(View.GONE);
            startVerificationButton.setVisibility(View.GONE);
            phoneNumberField.setVisibility(View.GONE);
            verifyPhoneButton.setVisibility(View.GONE);
        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Stores the flag so that onRestoreInstanceState, called from onCreate, can read it back.
        out.putBoolean(KEY_VERIFY_IN_PROGRESS, verifyInProgress);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Bundle.getBoolean returns false if the key is missing.
        verifyInProgress = savedInstanceState.getBoolean(KEY_VERIFY_IN_PROGRESS);
    }

    /**
     * Posts the phone and password as "phonenumber" and "pwd" to the login endpoint. It stores the
     * first returned user record in preferences and opens the screen that matches its role. The
     * lists are recreated on each call, so an earlier response never adds to them.
     */
    public void fetchUserData(final String phone, final String password) {
        ids = new ArrayList<>();
        names = new ArrayList<>();
        phoneNumbers = new ArrayList<>();
        pictureUrls = new ArrayList<>();
        roles = new ArrayList<>();
        loadingDialog = new CatLoadingView();
        loadingDialog.show(getSupportFragmentManager(), "");
        Request<String> stringRequest = new StringRequest(Request.Method.POST, ServiceEndpoints.login,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray Summary = jsonObject.getJSONArray("Summary");
                            for (int i = 0; i < Summary.length(); i++) {
                                JSONObject summaryObject = Summary.getJSONObject(i);
                                ids.add(summaryObject.getString("id"));
                                names.add(summaryObject.getString("user_name"));
                                phoneNumbers.add(summaryObject.getString("phonenumber"));
                                pictureUrls.add(summaryObject.getString("pic"));
                                roles.add(summaryObject.getString("role"));
                            }
                            loadingDialog.dismiss();
                            SharedPreferences.Editor editor = preferences.edit();
                            // Only the first record is used; an empty Summary array makes get(0)
                            // throw, and the catch below turns that into a toast.
                            editor.putString("id", ids.get(0).toString());
                            editor.putString("username", names.get(0).toString());
                            editor.putString("phonenumber", phoneNumbers.get(0).toString());
                            editor.putString("pic", pictureUrls.get(0).toString());
                            editor.putString("role", roles.get(0).toString());
                            editor.commit();
                            // The role "user" opens MainActivity and any other role opens
                            // AdminDashboard. finish removes this screen so Back does not return
                            // to verification.
                            if(roles.get(0).toString().equals("user")) {
                                Intent mainIntent = new Intent(otpverification.this, MainActivity.class);
                                startActivity(mainIntent);
                                finish();
                            }else {
                                Intent adminIntent = new Intent(otpverification.this, AdminDashboard.class);
                                startActivity(adminIntent);
                                finish();
                            }
                        }catch (Exception e){
                            loadingDialog.dismiss();
                            Toast.makeText(otpverification.this, e+"", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                        Toast.makeText(otpverification.this, error+"", Toast.LENGTH_SHORT).show();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Form fields sent with the request
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("phonenumber", phone);
                params.put("pwd", password);
                return params;
            }
        };
        // Same single-attempt, 20-second policy as registration.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
}

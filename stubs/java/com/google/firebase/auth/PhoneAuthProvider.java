// Stand-in for Firebase Auth's phone verification (Firebase is not served by any registry here).
// verifyPhoneNumber accepts a number written "+", a country code and 10 digits (e.g. +919876543210),
// makes a fresh random 6-digit code and "sends" it the way an SMS reaches a person: it is written to
// the log with Log.i under the tag "FakeSms", as "SMS to <number>: your verification code is <code>".
// Then onCodeSent gets a fresh verification id; any other number gets onVerificationFailed with a
// FirebaseAuthInvalidCredentialsException. Callbacks arrive on the main looper, as from a real service.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {

    public static final String SMS_LOG_TAG = "FakeSms";

    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    private final SecureRandom random = new SecureRandom();
    // verification id -> {phone number, code sent to it}
    final Map<String, String[]> sentCodes = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        Handler main = new Handler(Looper.getMainLooper());
        if (phoneNumber == null || !phoneNumber.matches("\\+[1-9][0-9]{0,2}[0-9]{10}")) {
            main.post(() -> callbacks.onVerificationFailed(
                    new FirebaseAuthInvalidCredentialsException("Invalid phone number: " + phoneNumber)));
            return;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        sentCodes.put(verificationId, new String[] {phoneNumber, code});
        Log.i(SMS_LOG_TAG, "SMS to " + phoneNumber + ": your verification code is " + code);
        main.post(() -> callbacks.onCodeSent(verificationId, new ForceResendingToken()));
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        // every request sends a fresh code here, so the resend token changes nothing
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks);
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {

        ForceResendingToken() {
        }
    }
}

// Stand-in for Firebase Auth (Firebase is not served by any registry here): signing in with a phone
// credential succeeds only with the code PhoneAuthProvider sent for that verification id; the user is
// then the verified phone number. Otherwise the task fails with FirebaseAuthInvalidCredentialsException.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent = PhoneAuthProvider.getInstance().sentCodes.get(credential.verificationId);
        if (sent == null || !sent[1].equals(credential.getSmsCode())) {
            return new Task<>(null, new FirebaseAuthInvalidCredentialsException(
                    "The verification code is invalid."));
        }
        PhoneAuthProvider.getInstance().sentCodes.remove(credential.verificationId);
        FirebaseUser user = new FirebaseUser(sent[0]);
        currentUser = user;
        return new Task<>(() -> user, null);
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}

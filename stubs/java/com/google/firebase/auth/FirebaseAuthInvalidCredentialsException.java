// Stand-in for Firebase Auth's exception for a malformed phone number or a wrong code (Firebase is
// not served by any registry here).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}

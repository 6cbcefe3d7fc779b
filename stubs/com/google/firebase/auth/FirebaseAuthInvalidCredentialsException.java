// Stand-in for Firebase Authentication's exception for a malformed e-mail or a wrong password.
package com.google.firebase.auth;

public class FirebaseAuthInvalidCredentialsException extends Exception {

    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}

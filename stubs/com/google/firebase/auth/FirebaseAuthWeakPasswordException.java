// Stand-in for Firebase Authentication's exception for a password that is too short.
package com.google.firebase.auth;

public class FirebaseAuthWeakPasswordException extends Exception {

    public FirebaseAuthWeakPasswordException(String message) {
        super(message);
    }
}

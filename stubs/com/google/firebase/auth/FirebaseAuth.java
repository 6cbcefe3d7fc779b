// Stand-in for Firebase Authentication, which no registry serves: accounts are kept in memory for
// the life of the process. No sign-in service is reached.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static FirebaseAuth instance;

    private final Map<String, String> senhas = new HashMap<>();
    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** Fails on a malformed e-mail, a password under 6 characters or an e-mail already used. */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("E-mail mal formado"));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthWeakPasswordException("Senha com menos de 6 caracteres"));
        }
        if (senhas.containsKey(email)) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("E-mail já usado"));
        }
        senhas.put(email, password);
        return entrar(email);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!password.equals(senhas.get(email))) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("E-mail ou senha incorretos"));
        }
        return entrar(email);
    }

    private Task<AuthResult> entrar(String email) {
        currentUser = new FirebaseUser(email);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }
}

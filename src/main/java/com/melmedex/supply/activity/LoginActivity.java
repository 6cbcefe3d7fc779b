/*
 * Checks the two fields in order and passes them to Firebase Auth only when both are filled. A
 * failed check shows one toast and sends nothing. A successful sign-in replaces this screen with
 * DrawerActivity, while any failure leaves the user here with a single message.
 */
package com.melmedex.supply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;

/**
 * Launcher screen. It signs in with e-mail and password and opens DrawerActivity, or opens the
 * sign-up screen from its link.
 */
public class LoginActivity extends AppCompatActivity {

    private EditText textoEmail, textoSenha;
    private FirebaseAuth autenticacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        textoEmail = findViewById(R.id.text_login_email);
        textoSenha = findViewById(R.id.text_login_senha);
        Button botaoEntrar = findViewById(R.id.button_entrar);
        TextView cadastrese = findViewById(R.id.text_cadastre_se);

        botaoEntrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so a field holding only spaces counts as empty, and
                // spaces around the password are dropped before sign-in.
                String email = textoEmail.getText().toString().trim();
                String senha = textoSenha.getText().toString().trim();
                // Only the first empty field is reported: with both fields empty, only the e-mail
                // toast appears.
                if (email.isEmpty()) {
                    Toast.makeText(LoginActivity.this, " Preencha o e-mail", Toast.LENGTH_LONG).show();
                } else if (senha.isEmpty()) {
                    Toast.makeText(LoginActivity.this, " Preencha a senha", Toast.LENGTH_LONG).show();
                } else {
                    logarUsuario(email, senha);
                }
            }
        });

        cadastrese.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, CadastroUsuarioActivity.class));
            }
        });
    }

    public void logarUsuario(String email, String senha) {
        autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
        // The completion listener is bound to this activity, so it is removed once the activity
        // stops, before any result arrives.
        autenticacao.signInWithEmailAndPassword(email, senha)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            startActivity(new Intent(LoginActivity.this, DrawerActivity.class));
                            // Finishing removes the login from the back stack, so pressing back on
                            // the home screen does not return here.
                            finish();
                        } else {
                            // Every unsuccessful result, whatever its cause, gets this same
                            // message.
                            Toast.makeText(LoginActivity.this, "E-mail ou senha inválidos", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}

/*
 * A sign-up screen that checks that name, e-mail and password are non-empty and creates a Firebase
 * Auth account with them. On success it saves a Usuario whose id is the Base64Custom encoding of
 * the e-mail, then closes. On failure it rethrows the task's exception to pick a message by type.
 * A link switches to LoginActivity.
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

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.auth.FirebaseAuthWeakPasswordException;
import com.google.firebase.database.DatabaseReference;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.Usuario;

public class CadastroUsuarioActivity extends AppCompatActivity {

    /**
     * Replaced by ConfiguracaoFirebase.getFirebaseAuth() in cadastrarUsuario before any use.
     */
    private FirebaseAuth autenticacao = FirebaseAuth.getInstance();
    private EditText textoUsuario, textoEmail;
    private EditText textoSenha;
    private TextView facaLogin;
    private Button botaoCadastrar;
    private DatabaseReference banco;


    /**
     * Set by the click handler just before cadastrarUsuario runs. cadastrarUsuario and its
     * callback read it, so it must not be null when they do.
     */
    private Usuario usuario;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cadastro);
        textoUsuario =  findViewById(R.id.text_usuario);
        textoEmail =  findViewById(R.id.text_email);
        textoSenha =  findViewById(R.id.text_senha);
        facaLogin =  findViewById(R.id.text_faca_login);
        botaoCadastrar = findViewById(R.id.button_cadastrar);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");


        botaoCadastrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trim() makes whitespace-only input count as empty. The password is trimmed too,
                // so leading and trailing spaces never reach the account.
                String nome = textoUsuario.getText().toString().trim();
                String email = textoEmail.getText().toString().trim();
                String senha = textoSenha.getText().toString().trim();

                // Fields are checked in order name, e-mail, password, and only the first empty one
                // gets a toast.
                if (!nome.isEmpty()) {
                    if (!email.isEmpty()) {
                        if (!senha.isEmpty()) {

                            usuario = new Usuario();
                            usuario.setEmail(email);
                            usuario.setSenha(senha);
                            usuario.setNome(nome);
                            cadastrarUsuario();
                        }else{
                            Toast.makeText(CadastroUsuarioActivity.this," Preencha a senha", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(CadastroUsuarioActivity.this," Preencha o e-mail", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(CadastroUsuarioActivity.this," Preencha o nome", Toast.LENGTH_LONG).show();
                }
            }
        });





        facaLogin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                abrirLoginUsuario();
            }
        });
    }

    /**
     * Precondition: usuario has been filled by the click handler.
     */
    public void cadastrarUsuario(){
        autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
        autenticacao.createUserWithEmailAndPassword(
                usuario.getEmail(),
                usuario.getSenha()
        ).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()){
                    // The id depends only on the e-mail, so the same address always yields the
                    // same id. CadastroVeiculoActivity builds its database path with the same
                    // encoding.
                    String idUsuario = Base64Custom.codificarBase64(usuario.getEmail());
                    usuario.setIdUsuario(idUsuario);
                    // The id is assigned before salvar(), so the stored record carries it.
                    usuario.salvar();

                    Toast.makeText(CadastroUsuarioActivity.this,"Sucesso ao cadastrar usuario", Toast.LENGTH_SHORT).show();
                    finish();
                }else{
                    //relanca a excecao do firebase para escolher a mensagem de erro
                    String mensagemErro = "Por favor, essa conta já foi cadastrada";
                    try{
                        // Rethrowing lets the catch order choose the message.
                        // FirebaseAuthWeakPasswordException is a subclass of
                        // FirebaseAuthInvalidCredentialsException, so it has to be caught first.
                        throw task.getException();
                    }catch (FirebaseAuthWeakPasswordException e){
                        mensagemErro = "Digite uma senha mais forte";
                    }catch (FirebaseAuthInvalidCredentialsException e){
                        mensagemErro = "Por favor, Digite um e-mail válido";
                    }catch (FirebaseAuthUserCollisionException e){
                    }catch (Exception e){
                        // The Firebase message is appended directly after "Erro ao cadastrar
                        // usuario", with no separator.
                        mensagemErro = "Erro ao cadastrar usuario" + e.getMessage();
                        e.printStackTrace();
                    }
                    Toast.makeText(CadastroUsuarioActivity.this, mensagemErro,Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * finish() after starting the login screen keeps this screen off the back stack.
     */
    private void abrirLoginUsuario(){
        Intent intent = new Intent(CadastroUsuarioActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();

    }
}

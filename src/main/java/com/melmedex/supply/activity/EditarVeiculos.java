/*
 * Read-only view of the signed-in user's vehicle. While the screen is visible, a listener on the
 * user's CadastroVeiculo node copies name, brand, both consumption figures and fuel type into text
 * views. The button opens the registration screen for changes. The options menu returns home or
 * signs out, and onStart and onStop pair the listener's registration with its removal.
 */
package com.melmedex.supply.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.CadastroVeiculos;

public class EditarVeiculos extends AppCompatActivity {

    private TextView edNome, edMarca, edQuantoFazAlcool, edQuantoFazGasolina, edTipo;
    private FirebaseAuth autenticacao, usuario;
    private Button btnEditar;
    private Double carGastoAlcool=0.0, carGastoGasolina=0.0, carGastoFlex=0.0;
    private String tipo =" ", marca=" ", nome=" ";
    private DatabaseReference banco;
    private ValueEventListener valueEventListenerCadastroVeiculo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editar_veiculos);
        this.edNome = findViewById(R.id.textEdNomeVeiculoID);
        this.edMarca = findViewById(R.id.textEdMarcaID);
        this.edQuantoFazAlcool = findViewById(R.id.textEdprecoAlcool);
        this.edQuantoFazGasolina = findViewById(R.id.textEdprecoGasoID);
        this.edTipo = findViewById(R.id.textEdtipocombusID);
        this.btnEditar = findViewById(R.id.buttonEditarVeiculo);
        this.usuario = ConfiguracaoFirebase.getFirebaseAuth();

        // ADMOB
        AdView mAdview = findViewById(R.id.adViewEditVeiculo);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);


        // Editing goes through the registration screen, and the listener here shows whatever that
        // screen saves.
        btnEditar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent(EditarVeiculos.this, CadastroVeiculoActivity.class);
                    startActivity(intent);
            }
        });



    }

    /**
     * Registers the listener and keeps both the reference and the listener in fields, so onStop
     * can remove exactly this registration.
     */
    public void recuperadados(){
        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        this.banco = ConfiguracaoFirebase.getDataBase().child("CadastroVeiculo").child(idUsuario);

        this.valueEventListenerCadastroVeiculo = banco.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                CadastroVeiculos car = dataSnapshot.getValue(CadastroVeiculos.class);
                // With no vehicle the text views stay empty.
                if (car == null) return;
                 nome = car.getCarNome();
                 carGastoAlcool = car.getCarGastoAlcool();
                 carGastoGasolina=car.getCarGastoGasolina();
                 // Flex consumption is the mean of the two figures: alcohol 8.0 and gasoline 12.0
                 // give (8.0 + 12.0) / 2 = 10.0. A missing value in either one throws when it is
                 // unboxed.
                 carGastoFlex = (car.getCarGastoAlcool()+car.getCarGastoGasolina())/2;
                 tipo=car.getTipoCombustivel();
                 marca=car.getMarca();

                edNome.setText(nome);
                edMarca.setText(marca);
                edQuantoFazAlcool.setText(carGastoAlcool.toString());
                edQuantoFazGasolina.setText(carGastoGasolina.toString());
                edTipo.setText(tipo);

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * All three shared menu items are made visible here, unlike on the home screen.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem voltar = menu.findItem(R.id.action_voltar);
        MenuItem dadosVeiculo = menu.findItem(R.id.action_dadosVeiculo);
        MenuItem sair = menu.findItem(R.id.action_sair);
        dadosVeiculo.setVisible(true);
        sair.setVisible(true);
        voltar.setVisible(true);

        return true;
    }

    /**
     * action_voltar does not return after voltarhome, so control then reaches the superclass
     * handler; action_dadosVeiculo is consumed with no action, since this screen already shows the
     * vehicle data.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_voltar) {
            voltarhome();
        }
        else if (id == R.id.action_sair) {
            deslogarUsuario();
            return true;
        } else if (id == R.id.action_dadosVeiculo) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
    private void voltarhome(){
        Intent intent = new Intent(EditarVeiculos.this, DrawerActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Signs out and opens login in place of every open screen, so back can't restart one with no
     * user signed in.
     */
    private void deslogarUsuario(){
        usuario.signOut();
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }


    /**
     * Re-registers on every start, matching the removal in onStop, so the views pick up edits made
     * on the registration screen.
     */
    @Override
    protected void onStart() {
        super.onStart();
        recuperadados();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.banco.removeEventListener(valueEventListenerCadastroVeiculo);
    }
}

/*
 * Estimates a trip's cost from four typed values and the signed-in user's vehicle record in the
 * Firebase Realtime Database. onStart attaches a listener at CadastroVeiculo/<Base64Custom-encoded
 * email>, and onStop removes it. The listener copies the vehicle's consumption rates and fuel type
 * into fields that the button's click handler reads. The handler parses the inputs and refuses to
 * compute while both rates are still 0.0. Otherwise it divides distance by the chosen rate,
 * multiplies by the fuel price, and adds the maintenance and hotel costs. Both menu actions,
 * back-to-home and sign-out, start their screen on a cleared task.
 */
package com.melmedex.supply.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.DecimalFormat;

public class CalcularViagemActivity extends AppCompatActivity {

    private EditText valorCombustivelViagem, destinoViagem, precoRevisao, valorHotel;
    private Button resultadoViagem;
    private String mensagem = "Essa viagem irá custar : ";
    private TextView textoResultado, textoMensagem, textoTotal;
    private String tot = "TOTAL";
    private Double combustivelViagemNu = 0.0, precoRevisaoNu = 0.0, destinoViagemNu = 0.0, resultadoCombustivelNu = 0.0;
    /**
     * The rates start at 0.0 and only the database listener sets them, which is how the click
     * handler tells that no vehicle has loaded yet.
     */
    private Double carGastoAlcool = 0.0, carGastoGasolina = 0.0, carGastoFlex = 0.0, precoHotelNu = 0.0;
    private FirebaseAuth usuario;
    /**
     * Only "Alcool" selects the alcohol rate. Any other value, including this initial empty string,
     * uses the gasoline rate.
     */
    private String tipo= "";

    private DatabaseReference banco; // Referencia tempo real firebase
    private ValueEventListener valueEventListenerCadastroVeiculo; // Listener callback

    // Ao iniciar a tela
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calcular_viagem);


        // Referencia dos componentes
        valorCombustivelViagem = findViewById(R.id.valorCombustivelViagemID);
        destinoViagem = findViewById(R.id.destinoKmId);
        precoRevisao = findViewById(R.id.precoRevisaoId);
        valorHotel = findViewById(R.id.hotelID);
        resultadoViagem = findViewById(R.id.buttonResultadoViagem);
        textoResultado = findViewById(R.id.textResultadoId);
        textoMensagem = findViewById(R.id.mensagemID);
        textoTotal = findViewById(R.id.textTotalID);
        // Formats with two decimals and the default locale's decimal separator; it is final so the
        // click listener below can capture it.
        final DecimalFormat formatador = new DecimalFormat("0.00");

        //Load adBanner
        AdView mAdView = findViewById(R.id.adViewViagen);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        resultadoViagem.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {

                // recuperar o que esta em editText
                String valorCombustivelVigem = valorCombustivelViagem.getText().toString();
                String valorhotel = valorHotel.getText().toString();
                String valorPrecoRevisao = precoRevisao.getText().toString();
                String valorDestinoViagem = destinoViagem.getText().toString();

                // transformando String em Double
                try {
                    combustivelViagemNu = Double.parseDouble(valorCombustivelVigem);
                    destinoViagemNu = Double.parseDouble(valorDestinoViagem);
                    precoRevisaoNu = Double.parseDouble(valorPrecoRevisao);
                    precoHotelNu = Double.parseDouble(valorhotel);
                } catch (NumberFormatException e) {
                    Toast.makeText(CalcularViagemActivity.this, "Preencha todos os campos com números", Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no vehicle loaded both rates are 0.0, and the cost would be infinite.
                if (carGastoAlcool == 0 && carGastoGasolina == 0) {
                    Toast.makeText(CalcularViagemActivity.this, "Você Precisa cadastrar um veiculo primeiro!", Toast.LENGTH_SHORT).show();
                    return;
                }

            // The comparison is case-sensitive. Example: 300 km at a rate of 12 needs 25 units of
            // fuel; at a price of 5.00 that costs 125.00, and adding maintenance 50 and hotel 100
            // shows R$ 275.00.
            if(tipo.equals("Alcool")) {
                //calcular o resultado utilizando combustivel
                resultadoCombustivelNu = ((destinoViagemNu / carGastoAlcool) * combustivelViagemNu);
                resultadoCombustivelNu = resultadoCombustivelNu + precoRevisaoNu + precoHotelNu;
                //Exibir para o usuario
                textoMensagem.setText(mensagem);
                textoTotal.setText(tot);
                textoResultado.setText("R$ " + formatador.format(resultadoCombustivelNu));
            } else {
                resultadoCombustivelNu = ((destinoViagemNu / carGastoGasolina) * combustivelViagemNu);
                resultadoCombustivelNu = resultadoCombustivelNu + precoRevisaoNu + precoHotelNu;
                //Exibir para o usuario
                textoMensagem.setText(mensagem);
                textoTotal.setText(tot);
                textoResultado.setText("R$ " + formatador.format(resultadoCombustivelNu));
            }

            }
        });
    }

    //Recuperar dados do veiculo
    public void recuperarKMVeiculo(){

        FirebaseAuth autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
        // Assumes a user is signed in, since getCurrentUser returns null otherwise. The encoded
        // email is the key under which this user's vehicle record is stored.
        String email = autenticacao.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64( email );
        banco = ConfiguracaoFirebase.getDataBase()
                .child("CadastroVeiculo")
                .child(idUser);

        // The listener fires once with the current data and again on every change, so vehicle
        // edits reach the calculation while the screen is started. The reference and the listener
        // are kept in fields so onStop can detach exactly this one.
        valueEventListenerCadastroVeiculo = banco.addValueEventListener( new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // getValue maps the node's children onto CadastroVeiculos and yields null when the
                // node does not exist.
                CadastroVeiculos cadastroVeiculos = dataSnapshot.getValue( CadastroVeiculos.class );
                // With no vehicle the rates stay 0.0, and the button says so.
                if (cadastroVeiculos == null) return;

                carGastoAlcool = cadastroVeiculos.getCarGastoAlcool();
                carGastoGasolina = cadastroVeiculos.getCarGastoGasolina();
                carGastoFlex = cadastroVeiculos.getCarGastoAlcool() + cadastroVeiculos.getCarGastoGasolina()/2.0;
                tipo = cadastroVeiculos.getTipoCombustivel();


            }
            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    // criar menu dentro da tela
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        //declarar menu
        MenuItem item_voltar = menu.findItem(R.id.action_voltar);
        MenuItem item_cadastro_veiculo = menu.findItem(R.id.action_dadosVeiculo);
        MenuItem item_sair = menu.findItem(R.id.action_sair);

        //exibir menus
        item_cadastro_veiculo.setVisible(true);
        item_sair.setVisible(true);
        item_voltar.setVisible(true);

        return true;
    }

    // capturar click menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Sign-out and vehicle-data return true to mark the click handled, and vehicle-data does
        // nothing more. Back breaks out of the switch, so the superclass handler also sees that
        // item.
        switch (item.getItemId()) {
            case R.id.action_sair:
                deslogarUsuario();
                return true;

            case R.id.action_dadosVeiculo:
                return true;

            case R.id.action_voltar:
                voltarhome();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);

    }

    private void voltarhome(){
        Intent intent = new Intent(CalcularViagemActivity.this, DrawerActivity.class);
        // Clearing the task leaves the home screen as the only one, so pressing back there does
        // not return to this calculator.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
    
    private void deslogarUsuario(){
        usuario = ConfiguracaoFirebase.getFirebaseAuth();
        usuario.signOut();
        // Login replaces every open screen, so back can't restart one with no user signed in.
        startActivity(new Intent(this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Chama recuperar dados do veiculo
        recuperarKMVeiculo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this, the listener would keep writing into a stopped screen, and each later
        // onStart would add another listener.
        banco.removeEventListener(valueEventListenerCadastroVeiculo);
    }
}

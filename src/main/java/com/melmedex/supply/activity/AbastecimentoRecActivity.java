/*
 * Records a refuelling. The user types gasoline and alcohol prices, the amount paid and the
 * odometer, and the results button validates them, saves an Abastecimento, estimates litres and
 * city and highway range from the registered vehicle's consumption, saves a Movimentacao, adds the
 * amount to the user's stored totals and opens the cost list. Vehicle data arrives through a
 * listener attached in onStart and removed in onStop, and user totals through one attached in
 * onCreate and removed in onDestroy; the click handler reads the fields those listeners fill.
 * validarCampos must run first, since it parses the prices and amount the calculations divide by.
 */
package com.melmedex.supply.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.SomarTotal;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.Abastecimento;
import com.melmedex.supply.model.CadastroVeiculos;
import com.melmedex.supply.model.Movimentacao;
import com.melmedex.supply.model.Usuario;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AbastecimentoRecActivity extends AppCompatActivity {


    private EditText precoAlcool, precoGasolina, valorPago, kmInicial;
    private Button botaoResultados;
    private ValueEventListener valueEventListenerCadastroVeiculo, valueEventListenerUsuario;
    private com.google.android.gms.ads.AdView mAdView,mAdView2;
    /**
     * Set by dataAtual as a side effect and written into the movement record by salvarResultados,
     * so it holds the date of the last dataAtual call.
     */
    private String hoje = "";

    private DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();
    private FirebaseAuth autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
    private DatabaseReference cadastroref;
    /**
     * One record reused across clicks; validarCampos writes its fields and the click handler saves
     * it.
     */
    private Abastecimento abastecimento = new Abastecimento();
    private DatabaseReference usuarioRef;
    private InterstitialAd mInterstitialAd;





    /**
     * Prices, amount and results start as null or 0.0 and are filled by validarCampos and the
     * click handler before each use; the three consumption values stay 0.0 until vehicle data
     * arrives.
     */
    private Double alcoolRecuperado,
            gasolinaRecuperada, resulLitros, resulLitrosFlex, totCidade, totEstrada, valorAbastecido = 0.0,
            absTotal= 0.0,
            carGastoFlex = 0.0,carGastoAlcool = 0.0,carGastoGasolina = 0.0;
    /**
     * Fuel type from the vehicle record; the range branches compare it with "Gasolina", "Alcool"
     * and "Flex".
     */
    private String tipo = "";
    private int valorHodometroRecuperado;
    private Double mediaFlexPosto = 0.0, despesaTotal= 0.0;
    private String alcoolGasolina;
    private int totPainel;
    private FirebaseAuth usuario;
    /**
     * Reused across clicks; salvarResultados fills it and atualizarAbastecimento checks its type.
     */
    private Movimentacao movimentacao = new Movimentacao();
    private AlertDialog.Builder dialog;

    @Nullable
    private AdView bannerAdView;
    private LinearLayout bannerAdContainer;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abastecimento_rec);



        precoGasolina = findViewById(R.id.editTextPrecoGasolinaId);
        precoAlcool = findViewById(R.id.editTextPrecoAlcoolId);
        valorPago = findViewById(R.id.editTextValorPagoId);
        kmInicial = findViewById(R.id.editTextKmInicialID);
        botaoResultados = findViewById(R.id.buttonResultadosId);
        mAdView = findViewById(R.id.adViewAbastecimento);
        mAdView2 = findViewById(R.id.adViewAbastecimento2);

        mInterstitialAd = new InterstitialAd(this);

        //id  do interestical
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544~3347511713");
        mInterstitialAd.loadAd(new AdRequest.Builder().build());


        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest2);




        // Starts listening to the user's totals; that listener stays attached until onDestroy.
        recuperarDespesaTotal();


        botaoResultados.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While an interstitial is loaded, a click only shows it; validation, saving and
                // calculation happen only on a click with no interstitial loaded.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {

                    if (validarCampos()) {

                        // A failure in this save only shows a toast; the calculations and the
                        // other saves below still run.
                        try {
                            abastecimento.setData(dataAtual());
                            abastecimento.salvarbanco(dataAtual());
                            Toast.makeText(AbastecimentoRecActivity.this, "Abastecimento salvo com sucesso!", Toast.LENGTH_SHORT).show();

                        } catch (Exception e) {

                            Toast.makeText(AbastecimentoRecActivity.this, " Erro ao salvar no banco " + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        // Average pump price used for a flex car, e.g. alcohol 3.00 and gasoline
                        // 5.00 give 4.00.
                        mediaFlexPosto = (alcoolRecuperado + gasolinaRecuperada) / 2;

                        // Litres bought are the amount over the chosen price, and the city range
                        // is litres times km per litre; the highway range adds 4 km/L. Example:
                        // 100.00 at 5.00 gives 20 L; at 10 km/L that is 200 km city and 20 × 14 =
                        // 280 km highway.
                        if (tipo.equals("Gasolina")) {
                            resulLitros = valorAbastecido / gasolinaRecuperada;
                            totCidade = resulLitros * carGastoGasolina;
                            totEstrada = resulLitros * (carGastoGasolina + 4);
                        } else if (tipo.equals("Alcool")) {
                            resulLitros = valorAbastecido / alcoolRecuperado;
                            totCidade = resulLitros * carGastoAlcool;
                            totEstrada = resulLitros * (carGastoAlcool + 4);
                        } else if (tipo.equals("Flex")) {
                            resulLitros = valorAbastecido / mediaFlexPosto;
                            totCidade = resulLitros * carGastoFlex;
                            totEstrada = resulLitros * (carGastoFlex + 4);
                        }
                        totPainel = abastecimento.calculaKmPainel(valorHodometroRecuperado, totCidade, totEstrada);
                        // The result is stored as the movement's umOuOutro, which the cost list
                        // shows after "Indicado".
                        alcoolGasolina = abastecimento.calculaAlcoolOuGasolina(gasolinaRecuperada, alcoolRecuperado);
                        // Order matters: salvarResultados sets the movement type that
                        // atualizarAbastecimento checks, and abrirResultados finishes this screen
                        // last.
                        salvarResultados();
                        salvarDespesaBanco();
                        abrirResultados();
                    }
                }
            }
        });





    }
    // Recupera a despesa do usuario
    public void recuperarDespesaTotal(){

        // Requires a signed-in user; the single-line Base64 of the email is the user's key under
        // Usuarios.
        String emailCodificado = Base64Custom.codificarBase64(autenticacao.getCurrentUser().getEmail());
        usuarioRef = firebaseref.child("Usuarios")
                .child(emailCodificado);



        // This listener refreshes both totals on every change to the user node until onDestroy
        // removes it.
        valueEventListenerUsuario = usuarioRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                Usuario usuario = snapshot.getValue(Usuario.class);
                despesaTotal = usuario.getDespesaTotal();
                absTotal = usuario.getAbastecimentoTotal();

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });



    }


    /**
     * Checks the fields in a fixed order: vehicle, gasoline, alcohol, amount paid, odometer. It
     * stops with a toast at the first empty one and stores parsed values as it goes. Non-numeric
     * text stops it with a toast too.
     */
    public Boolean validarCampos() {

        String gasolina = precoGasolina.getText().toString();
        String alcool = precoAlcool.getText().toString();
        String valor = valorPago.getText().toString();
        String hodometro = kmInicial.getText().toString();



        try {
            // The consumptions stay 0.0 until recuperarKmpercorrer's listener delivers a vehicle,
            // so a click before that, or with no vehicle registered, shows the dialog below.
            if (carGastoAlcool >= 1 || carGastoGasolina >= 1 || carGastoFlex >= 1) {
                if (!gasolina.isEmpty()){

                    gasolinaRecuperada = Double.parseDouble(gasolina);
                    abastecimento.setGasolina(gasolinaRecuperada);
                    if (!alcool.isEmpty()){
                        alcoolRecuperado = Double.parseDouble(alcool);
                        abastecimento.setAlcool(alcoolRecuperado);
                        // Stops only when the price of the car's own fuel is at most zero and not
                        // above the other price, e.g. alcohol 0.00 against gasoline 5.00; alcohol
                        // 4.00 against 5.00 passes.
                        if (tipo.equals("Alcool")&alcoolRecuperado <= 0 && alcoolRecuperado <= gasolinaRecuperada){

                            Toast.makeText(AbastecimentoRecActivity.this, "Seu carro é a Alcool, o Valor do preço do Alcool tem que ser maior que 0  ou preco do Alcool menor que o da Gasolina ", Toast.LENGTH_SHORT).show();
                            return false;

                        }else if(tipo.equals("Gasolina")&& gasolinaRecuperada <= 0 && gasolinaRecuperada <= alcoolRecuperado){

                            Toast.makeText(AbastecimentoRecActivity.this, "Seu carro é a Gasolina, o Valor do preço da Gasolina tem que ser maior que 0  ou preco do Alcool ", Toast.LENGTH_SHORT).show();
                            return false;
                        } else if (!valor.isEmpty()){

                            valorAbastecido = Double.parseDouble(valor);
                            abastecimento.setAbastecido(valorAbastecido);
                            if (!hodometro.isEmpty()) {

                                valorHodometroRecuperado = Integer.parseInt(hodometro);
                                abastecimento.setValorHodometro(valorHodometroRecuperado);
                                // The only path that returns true: a vehicle is present and all
                                // four fields are filled and parsed.
                                return true;
                            }else {
                                Toast.makeText(AbastecimentoRecActivity.this, "kmInicial Nao preenchido nao foi preechida", Toast.LENGTH_SHORT).show();
                                // The record's odometer is zeroed so it does not keep a value from
                                // an earlier valid click.
                                abastecimento.setValorHodometro(0);
                                return false;
                            }

                        }else{
                            Toast.makeText(AbastecimentoRecActivity.this, "Valor Pago nao preenchido não foi preechida ", Toast.LENGTH_SHORT).show();
                            // Likewise the record's amount paid is zeroed.
                            abastecimento.setAbastecido(0.0);
                            return false;
                        }

                    }else{

                        Toast.makeText(AbastecimentoRecActivity.this, "Valor do Alcool  não foi preechido", Toast.LENGTH_SHORT).show();
                        alcoolRecuperado = 0.0;
                        abastecimento.setAlcool(0.0);
                        return false;
                    }

                }else {
                    Toast.makeText(AbastecimentoRecActivity.this, "Valor da Gasolina nao  foi preenchida", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }else{

                dialog = new AlertDialog.Builder(AbastecimentoRecActivity.this);
                dialog.setTitle("Supply");
                dialog.setMessage("Você Precisa cadastrar um veiculo primeiro!");
                // Back and outside taps don't close it; the user must pick Cadastrar, which opens
                // vehicle registration and leaves this screen open, or Sair, which finishes this
                // screen.
                dialog.setCancelable(false);
                dialog.setPositiveButton("Cadastrar", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(AbastecimentoRecActivity.this,CadastroVeiculoActivity.class);
                        startActivity(intent);
                    }
                });
                dialog.setNegativeButton("Sair", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });

                dialog.create();
                dialog.show();

                return false;
            }
        } catch (NumberFormatException e) {
            // A price or amount that is not a number, such as a lone ".".
            Toast.makeText(AbastecimentoRecActivity.this, "Preencha os campos com números", Toast.LENGTH_SHORT).show();
            return false;
        }

    }

    public void salvarDespesaBanco(){

        // Adds this refuelling to the totals as they are stored, not as this screen last read
        // them. Example: 250.00 stored + 100.00 writes 350.00.
            atualizarAbastecimento(valorAbastecido);
            atualizarDespesas(valorAbastecido);


    }
    // Soma o valor abastecido ao total no banco
    public void atualizarAbastecimento(Double valor){

        String emailCodificado = Base64Custom.codificarBase64(autenticacao.getCurrentUser().getEmail());
        DatabaseReference usuarioRef = firebaseref.child("Usuarios")
                .child(emailCodificado);

        // Adds only when salvarResultados has already set the type to "abastecimento", as the
        // click handler does before calling salvarDespesaBanco.
        if(movimentacao.getTipo().equals("abastecimento")){

            // Firebase runs the transaction against the stored value and retries it if another
            // write changes the node first.
            usuarioRef.child("abastecimentoTotal").runTransaction(new SomarTotal(valor));

        }

    }

    public void atualizarDespesas(Double valor){

        String emailCodificado = Base64Custom.codificarBase64(autenticacao.getCurrentUser().getEmail());
        DatabaseReference usuarioRef = firebaseref.child("Usuarios")
                .child(emailCodificado);

        // Unlike atualizarAbastecimento, this adds with no type check.
        usuarioRef.child("despesaTotal").runTransaction(new SomarTotal(valor));

    }

    public void recuperarKmpercorrer() {

        String emailUsuario = ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail();
        String idUsuario = Base64Custom.codificarBase64(emailUsuario);
        // Vehicle data lives under CadastroVeiculo, keyed by the same encoded email as Usuarios.
        cadastroref = ConfiguracaoFirebase.getDataBase()
                .child("CadastroVeiculo")
                .child(idUsuario);

        valueEventListenerCadastroVeiculo = cadastroref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                // With no vehicle the consumptions stay 0.0, so validarCampos shows its dialog.
                CadastroVeiculos cadastroVeiculos = snapshot.getValue(CadastroVeiculos.class);
                if (cadastroVeiculos == null) return;
                carGastoAlcool = cadastroVeiculos.getCarGastoAlcool();
                carGastoGasolina = cadastroVeiculos.getCarGastoGasolina();
                // Flex consumption is the mean of the two, e.g. 8 km/L on alcohol and 12 km/L on
                // gasoline give 10 km/L.
                carGastoFlex = (cadastroVeiculos.getCarGastoAlcool() + cadastroVeiculos.getCarGastoGasolina())/2;
                tipo = cadastroVeiculos.getTipoCombustivel();

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });


    }


    public void salvarResultados () {

        movimentacao.setumOuOutro(alcoolGasolina);
        movimentacao.setLitros(resulLitros);
        movimentacao.setTotCidade(totCidade);
        movimentacao.setTotEstrada(totEstrada);
        movimentacao.setPainel(totPainel);
        // hoje was set by the dataAtual calls in the click handler, which run before this, so the
        // record gets today's date.
        movimentacao.setDataAtual(hoje);
        movimentacao.setValorPago(valorAbastecido);
        movimentacao.setTipo("abastecimento");
        movimentacao.salvar(dataAtual());

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem voltar = menu.findItem(R.id.action_voltar);
        MenuItem dados = menu.findItem(R.id.action_dadosVeiculo);
        MenuItem sair = menu.findItem(R.id.action_sair);

        dados.setVisible(true);
        sair.setVisible(true);
        voltar.setVisible(true);



        return true;
    }

    // Ação dos botoes da action bar
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // action_voltar breaks instead of returning, so it also reaches the superclass call; the
        // other two report the event as handled.
        switch (item.getItemId()) {

            case R.id.action_voltar:
                voltarhome();
                break;
            case R.id.action_dadosVeiculo:

                Intent intent = new Intent(AbastecimentoRecActivity.this, CadastroVeiculoActivity.class);
                startActivity(intent);

                return true;
            case R.id.action_sair:
                deslogarUsuario();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    public String dataAtual () {
        // Two-digit day, unlike DateCustom.dataAtual's d/MM/yyyy; the result is also kept in hoje
        // for salvarResultados.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        Calendar c = Calendar.getInstance();
        hoje = simpleDateFormat.format(c.getTime());

        return hoje;
    }

    //toolbar
    private void voltarhome(){

        startActivity(new Intent(AbastecimentoRecActivity.this, DrawerActivity.class));
        // Finishing takes this form off the back stack.
        finish();

    }


    private void abrirResultados(){


        startActivity(new Intent(AbastecimentoRecActivity.this, ListaCustosActivity.class));
        // Finishing means back from the cost list does not return to this filled form.
        finish();

    }


    // toolbar
    private void deslogarUsuario() {
        autenticacao.signOut();
        // Login replaces every open screen, so back can't restart one with no user signed in.
        startActivity(new Intent(AbastecimentoRecActivity.this, LoginActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Attached on every start and removed in onStop, so only one vehicle listener is active at
        // a time.
        recuperarKmpercorrer();


    }

    @Override
    protected void onStop() {
        super.onStop();
        cadastroref.removeEventListener(valueEventListenerCadastroVeiculo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the listener recuperarDespesaTotal adds from onCreate.
        usuarioRef.removeEventListener(valueEventListenerUsuario);
    }
}

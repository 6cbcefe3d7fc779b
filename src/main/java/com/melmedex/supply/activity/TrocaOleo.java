/*
 * Activity that records an oil change. On open it shows a tip dialog, loads two banner ads and
 * starts listening to the signed-in user's node. The register button validates the form and writes
 * three things to Firebase. validarCampos fills a Despesa and a Movimentacao from the fields and
 * saves each under the user's month node, then calls salvarDespesaBanco, which adds the price to
 * the stored oil-change and expense totals through transactions. A successful save clears the
 * fields and opens ListaCustosActivity, finishing this screen. onStop removes the listener through
 * usuarioRef, so recuperarDespesaTotal must have run in onCreate before the activity stops.
 */
package com.melmedex.supply.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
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
import com.melmedex.supply.model.Despesa;
import com.melmedex.supply.model.Movimentacao;
import com.melmedex.supply.model.Usuario;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrocaOleo extends AppCompatActivity {
    private EditText precotroca, obsTrocaOleo;
    private EditText valorHodometro;
    private AdView mAdView, mAdView2;
    /**
     * The Movimentacao saved on each successful register; validarCampos fills it.
     */
    private Movimentacao mov = new Movimentacao();
    private Button btnCadastrarOleo, popUpTroca;
    private int hodometro, lastHodometro;
    private Double despesaTotal = 0.0, oleoTotal = 0.0;
    private FirebaseAuth autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
    private DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();
    private ValueEventListener valueEventListenerUsuario;
    private DatabaseReference usuarioRef;
    private FirebaseAuth usuario;
    /**
     * hoje holds the last text dataAtual produced.
     */
    private String hoje = "", veiculo = "", nomeDespesa = "", obs = "";
    private TextView txtPrecoAntes, dica1;
    private ImageView popUpFerramentas;
    private Dialog dialog;
    private RadioGroup radioGroup;
    private RadioButton radioButtonSelecionado;
    private InterstitialAd mInterstitialAd;


    private Movimentacao movimentacao = new Movimentacao();
    /**
     * Parsed price. It stays null when the price field is left empty, and salvarDespesaBanco reads
     * that as zero.
     */
    private Double pago;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_troca_oleo);

        precotroca = findViewById(R.id.editPrecoTroca);
        valorHodometro = findViewById(R.id.editTvalorHodometro);
        obsTrocaOleo = findViewById(R.id.editTObsTrocaOleo);
        btnCadastrarOleo = findViewById(R.id.btnCadastrarOleo);
        radioGroup = findViewById(R.id.radioGropTrocaId);
        mAdView = findViewById(R.id.adViewTrocaOleo);
        mAdView2 = findViewById(R.id.adViewTrocaOleo2);

        // The dialog must exist before mostrarDialog, which fills and shows it; onStop dismisses
        // it.
        dialog = new Dialog(this);
        mostrarDialog();

        mInterstitialAd = new InterstitialAd(TrocaOleo.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-3940256099942544~3347511713");

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdRequest adRequest1 = new AdRequest.Builder().build();
        mAdView2.loadAd(adRequest1);



        // Starts the listener that fills despesaTotal and oleoTotal.
        recuperarDespesaTotal();


        btnCadastrarOleo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When an interstitial is loaded, a click only shows it; the form is validated and
                // saved only on a click where none is loaded.
                if (mInterstitialAd.isLoaded()){
                    mInterstitialAd.show();
                }else {

                    // abrirMovimentacao runs only after validarCampos has issued the writes, so
                    // the list screen opens after the new record was sent.
                    if (validarCampos())
                        abrirMovimentacao();

                }

            }
        });


    }


    /**
     * Fills the dialog from its layout and shows it. The transparent window background lets the
     * layout's own shape show, and the button only dismisses it.
     */
    public void mostrarDialog(){


        dialog.setContentView(R.layout.dialogtrocaoleo);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popUpTroca = dialog.findViewById(R.id.btnDicatrocaOleo);
        popUpFerramentas = dialog.findViewById(R.id.imgferramentadica);
        dica1 = dialog.findViewById(R.id.textodica1);

        popUpTroca.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        dialog.show();

    }

    /**
     * Copies the form into a Despesa and a Movimentacao for today. Returns false when the
     * hodometro field is empty or the price is not a number.
     */
    public Boolean validarCampos() {

        Despesa despesa = new Despesa();
        String preco = precotroca.getText().toString();
        String valorPainelTotal = valorHodometro.getText().toString();
        String observacao = obsTrocaOleo.getText().toString();
        // Called before any parsing, so the error mark appears on the hodometro field even when
        // the method then returns early; a non-empty result means the field was empty.
        String valoresRecuperados = campoObrigatorio();


        despesa.setData(dataAtual());
        mov.setDataAtual(dataAtual());
        despesa.setNomeDespesa("Troca de óleo");
        mov.setTipo("oleo");

        // getCheckedRadioButtonId gives -1 when nothing is checked, so with no choice the vehicle
        // type stays unset in the Despesa and stays the single-space default in mov.
        int radioId = radioGroup.getCheckedRadioButtonId();
        if (radioId > 0) {
            radioButtonSelecionado = findViewById(radioId);
            despesa.setTipo(radioButtonSelecionado.getText().toString());
            mov.setumOuOutro(radioButtonSelecionado.getText().toString());
        }

        // Hodometro is required; stop before parsing an empty value
        if (!valoresRecuperados.isEmpty()) {
            return false;
        }

        // The hodometro text is non-empty here and is parsed as a whole number, e.g. "42000"
        // becomes 42000.
        despesa.setValorHodometro(Integer.parseInt(valorPainelTotal));
        mov.setPainel(Integer.parseInt(valorPainelTotal));
        // The place goes into both records, so the cost list can show it.
        despesa.setObs(observacao);
        mov.setObs(observacao);

            if (!preco.isEmpty()) {
                // parseDouble takes "." as the decimal separator: "89.90" parses, and "89,90" or a
                // lone "." stops here with a toast.
                try {
                    pago = Double.parseDouble(preco);
                } catch (NumberFormatException e) {
                    Toast.makeText(TrocaOleo.this, "Preencha o preço com números", Toast.LENGTH_SHORT).show();
                    return false;
                }

                despesa.setValor(pago);
                mov.setValorPago(pago);

            } else {
                if (!observacao.isEmpty()) {
                    obs = observacao;
                    despesa.setObs(obs);
                }
            }


            // The writes below run in this order: the Despesa record, then the two running totals,
            // then the Movimentacao. Each one reads the current date again.
            Toast.makeText(TrocaOleo.this, "Troca de Òleo Realizada com Sucesso", Toast.LENGTH_SHORT).show();
            despesa.salvarbanco(dataAtual());
            salvarDespesaBanco();
            mov.salvar(dataAtual());

            // Clearing comes after every write, since the values were already copied into despesa
            // and mov.
            precotroca.setText("");
            valorHodometro.setText("");
            obsTrocaOleo.setText("");


       return true;

    }


    /**
     * Opens the cost list and finishes this screen, so back does not return to the submitted form.
     */
    private void abrirMovimentacao() {
        startActivity(new Intent(TrocaOleo.this, ListaCustosActivity.class));
        finish();
    }

    /**
     * Applies the same price to both of the user's running totals.
     */
    public void salvarDespesaBanco() {

        // No price entered counts as zero
        Double valorPago = pago != null ? pago : 0.0;
        // The price is added to the totals as they are stored, not as this screen last read them.
        atualizarOleo(valorPago);
        atualizarDespesas(valorPago);

    }

    public void atualizarDespesas(Double valor) {

        //Define nó usuario
        String emailuser = autenticacao.getCurrentUser().getEmail();
        // The user node key comes from Base64Custom.codificarBase64 of the signed-in email, the
        // same key the model classes use, so the totals sit beside that user's records.
        // getCurrentUser returns null when nobody is signed in, so a signed-in user is required.
        String idUser = Base64Custom.codificarBase64(emailuser);
        DatabaseReference usuarioref = firebaseref.child("Usuarios").child(idUser);
        // runTransaction hands the current stored value to the SomarTotal handler and runs it
        // again if another client changed the node in the meantime.
        usuarioref.child("despesaTotal").runTransaction(new SomarTotal(valor));


    }

    public void atualizarOleo(Double valor) {

        //Define nó usuario
        String emailuser = autenticacao.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64(emailuser);
        DatabaseReference usuarioref = firebaseref.child("Usuarios").child(idUser);
        // Same path and transaction as atualizarDespesas, applied to trocaOleoTotal.
        usuarioref.child("trocaOleoTotal").runTransaction(new SomarTotal(valor));


    }


    /**
     * Keeps a live listener on the whole user node, and each change copies despesaTotal and
     * trocaOleoTotal into the fields. The reference and listener are kept so onStop can remove
     * exactly this registration.
     */
    public void recuperarDespesaTotal() {

        String emailuser = autenticacao.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64(emailuser);
        usuarioRef = firebaseref.child("Usuarios").child(idUser);
        valueEventListenerUsuario = usuarioRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Usuario usuario = dataSnapshot.getValue(Usuario.class);
                despesaTotal = usuario.getDespesaTotal();
                oleoTotal = usuario.getTrocaOleoTotal();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    /**
     * Splits day/month/year text on "/" and joins month and year with no separator. For
     * dataAtual's dd/MM/yyyy text, that is the two-digit month followed by the four-digit year.
     * Text with fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public static String mesAnoDataEscolhida(String data) {
        String retornoData[] = data.split("/");
        String dia = retornoData[0];
        String mes = retornoData[1];
        String ano = retornoData[2];
        return mes + ano;
    }

    /**
     * Returns an empty string when the hodometro field has any text, spaces included. Otherwise it
     * marks the field with an error and returns a message.
     */
    public String campoObrigatorio() {
        String hodometro = valorHodometro.getText().toString();
        String retorno = "";
        if (hodometro.equals("")) {
            valorHodometro.setError("Esse campo é obrigatorio!");
            retorno += "Campo hodometro obrigatóri\n";
        }

        return retorno;

    }


    /**
     * Formats the current time as dd/MM/yyyy in the default time zone and also stores it in hoje.
     */
    public String dataAtual() {
        Date data = Calendar.getInstance().getTime();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        hoje = df.format(data);
        return hoje;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // The shared main menu is inflated and its back item is made visible.
        menu.findItem(R.id.action_voltar).setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Back opens DrawerActivity; onStop then finishes this screen.
            case R.id.action_voltar:
                startActivity(new Intent(this, DrawerActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }



    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with the listener added in recuperarDespesaTotal. Finishing here means leaving
        // this screen for any reason closes it, so the tip dialog closes with it.
        usuarioRef.removeEventListener(valueEventListenerUsuario);
        dialog.dismiss();
        finish();
    }


}

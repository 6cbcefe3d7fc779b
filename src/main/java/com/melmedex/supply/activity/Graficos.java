/*
 * Shows the signed-in user's three totals as money text and as bars. Each start attaches a live
 * listener to the user's record, and every change recomputes the largest total and redraws all
 * three rows through exibir. Each stop detaches that listener. onStop relies on the reference and
 * listener stored by the preceding onStart.
 */
package com.melmedex.supply.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.Usuario;

import java.text.DecimalFormat;

/**
 * The user's totals, each with its value and a bar scaled to the largest of them.
 */
public class Graficos extends AppCompatActivity {

    private TextView textoDespesa, textoAbastecimento, textoTrocaOleo;
    private ProgressBar barraDespesa, barraAbastecimento, barraTrocaOleo;
    /**
     * Kept from onStart to onStop, so the listener added in recuperarTotais is removed from the
     * same reference it was added to.
     */
    private DatabaseReference usuarioRef;
    private ValueEventListener valueEventListenerUsuario;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graficos);
        textoDespesa = findViewById(R.id.textDespesaTotal);
        textoAbastecimento = findViewById(R.id.textAbastecimentoTotal);
        textoTrocaOleo = findViewById(R.id.textTrocaOleoTotal);
        barraDespesa = findViewById(R.id.barraDespesaTotal);
        barraAbastecimento = findViewById(R.id.barraAbastecimentoTotal);
        barraTrocaOleo = findViewById(R.id.barraTrocaOleoTotal);
    }

    /**
     * The record is keyed by the Base64Custom form of the current user's e-mail, so a signed-in
     * user is required; the returned listener is stored for onStop.
     */
    public void recuperarTotais() {
        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        usuarioRef = ConfiguracaoFirebase.getDataBase().child("Usuarios").child(idUsuario);
        valueEventListenerUsuario = usuarioRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Usuario usuario = dataSnapshot.getValue(Usuario.class);
                // The largest total is the bars' 100 mark: with totals of 150, 100 and 50 it is
                // 150.
                Double maior = Math.max(usuario.getDespesaTotal(),
                        Math.max(usuario.getAbastecimentoTotal(), usuario.getTrocaOleoTotal()));
                exibir(textoDespesa, barraDespesa, "Despesa total", usuario.getDespesaTotal(), maior);
                exibir(textoAbastecimento, barraAbastecimento, "Abastecimentos", usuario.getAbastecimentoTotal(), maior);
                exibir(textoTrocaOleo, barraTrocaOleo, "Trocas de óleo", usuario.getTrocaOleoTotal(), maior);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    private void exibir(TextView texto, ProgressBar barra, String nome, Double valor, Double maior) {
        // Always two decimal places, so a total of 150.0 is shown as 150.00.
        DecimalFormat df = new DecimalFormat("0.00");
        texto.setText(nome + " : R$ " + df.format(valor));
        barra.setMax(100);
        // Each bar is a rounded percentage of the largest total: 100 * 100 / 150 = 66.7 gives 67,
        // and 50 gives 33. When every total is zero, maior is 0 and every bar stays at 0 rather
        // than dividing by zero.
        barra.setProgress(maior > 0 ? (int) Math.round(valor * 100 / maior) : 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Listening from onStart rather than onCreate pairs each start with the removal in onStop,
        // so a hidden screen holds no listener.
        recuperarTotais();
    }

    @Override
    protected void onStop() {
        super.onStop();
        usuarioRef.removeEventListener(valueEventListenerUsuario);
    }
}

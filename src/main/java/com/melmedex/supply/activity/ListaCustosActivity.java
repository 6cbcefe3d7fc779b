/*
 * Lists the signed-in user's movements for the current month and keeps the list live. onStart
 * builds the path Movimentacao, then the encoded e-mail, then the month key of today's date, and
 * attaches a listener there. Each change refills the shared list in place and notifies the
 * adapter, which holds that same list. onStop detaches the listener from the reference stored at
 * start.
 */
package com.melmedex.supply.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.R;
import com.melmedex.supply.config.ConfiguracaoFirebase;
import com.melmedex.supply.model.Movimentacao;

import java.util.ArrayList;
import java.util.List;

/**
 * The month's costs: this month's Movimentacao rows of the signed-in user.
 */
public class ListaCustosActivity extends AppCompatActivity {

    /**
     * The adapter is given this very list, so the list must be cleared and refilled, never
     * replaced, for the adapter to see new rows.
     */
    private List<Movimentacao> movimentacoes = new ArrayList<>();
    private AdapterMovimentacao adapterMovimentacao;
    private DatabaseReference movimentacaoRef;
    private ValueEventListener valueEventListenerMovimentacao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lista_custos);
        RecyclerView recyclerView = findViewById(R.id.recyclerMovimentacao);
        adapterMovimentacao = new AdapterMovimentacao(movimentacoes, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapterMovimentacao);
    }

    public void recuperarMovimentacoes() {
        String idUsuario = Base64Custom.codificarBase64(ConfiguracaoFirebase.getFirebaseAuth().getCurrentUser().getEmail());
        // The month key is taken from today's date once per start, so a screen left open across a
        // month's end keeps showing the old month until it is stopped and started again.
        String mesAno = DateCustom.mesAnoDataEscolhida(DateCustom.dataAtual());
        movimentacaoRef = ConfiguracaoFirebase.getDataBase().child("Movimentacao").child(idUsuario).child(mesAno);

        valueEventListenerMovimentacao = movimentacaoRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot the whole list; without it, every change
                // would append all the rows again beside their earlier copies.
                movimentacoes.clear();
                for (DataSnapshot dados : dataSnapshot.getChildren()) {
                    movimentacoes.add(dados.getValue(Movimentacao.class));
                }
                adapterMovimentacao.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        recuperarMovimentacoes();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the listener from the same reference recuperarMovimentacoes stored, so nothing
        // updates the list while the screen is stopped.
        movimentacaoRef.removeEventListener(valueEventListenerMovimentacao);
    }
}

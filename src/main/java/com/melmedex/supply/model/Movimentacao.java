/*
 * Movement record that saves itself under Movimentacao, the user key and the month-year text, with
 * push adding a new entry per call. The constructor gives every numeric field zero and every text
 * field a single space, so getPainelTotal and getMedia work on a fresh object without null checks.
 * Firebase serializes through the getters, so the stored painelTotal and media are the values
 * those getters compute at save time.
 */
package com.melmedex.supply.model;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.config.ConfiguracaoFirebase;

public class Movimentacao {

    private String key;
    private Double valorPago, Litros, totEstrada, totCidade, media;
    private String umOuOutro, obs, tipo, dataAtual;
    private int painel, painelTotal;

    public Movimentacao() {
        this.valorPago = 0.0;
        this.Litros = 0.0;
        this.totEstrada = 0.0;
        this.totCidade = 0.0;
        this.media = 0.0;
        this.umOuOutro = " ";
        this.obs = " ";
        this.tipo = " ";
        this.dataAtual = " ";
        this.painel = 0;
        this.painelTotal = 0;
    }


    public void salvar(String dataEscolhida) {

        FirebaseAuth auth = ConfiguracaoFirebase.getFirebaseAuth();
        String idUser = Base64Custom.codificarBase64(auth.getCurrentUser().getEmail());
        String mesAno = DateCustom.mesAnoDataEscolhida(dataEscolhida);
        DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();
        firebaseref.child("Movimentacao").child(idUser).child(mesAno).push().setValue(this);

    }

    /**
     * Adds a fixed amount to painel by vehicle type, matched exactly. Carro with painel 42000
     * gives 52000, Moto gives 47000, and any other text, including the single-space default, gives
     * 0. A null umOuOutro would throw.
     */
    public int getPainelTotal() {
        if (umOuOutro.equals("Carro")){
            return painel + 10000;
        }else if (umOuOutro.equals("Moto")){
            return painel + 5000;
        }
        return 0;
    }

    public void setPainelTotal(int painelTotal) {
        this.painelTotal = painelTotal;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public Double getMedia() {
        // Recomputes and stores the mean on every call, replacing any value from setMedia:
        // totCidade 12.0 and totEstrada 16.0 give 14.0.
        media = (this.totCidade + this.totEstrada) / 2;
        return media;
    }

    public Double getValorPago() {
        return valorPago;
    }

    public void setValorPago(Double valorPago) {
        this.valorPago = valorPago;
    }

    public String getDataAtual() {
        return dataAtual;
    }

    public void setDataAtual(String dataAtual) {
        this.dataAtual = dataAtual;
    }

    public void setMedia(Double media) {
        this.media = media;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Double getLitros() {
        return Litros;
    }

    public void setLitros(Double litros) {
        Litros = litros;
    }

    public Double getTotEstrada() {
        return totEstrada;
    }

    public void setTotEstrada(Double totEstrada) {
        this.totEstrada = totEstrada;
    }

    public Double getTotCidade() {
        return totCidade;
    }

    public void setTotCidade(Double totCidade) {
        this.totCidade = totCidade;
    }

    public String getumOuOutro() {
        return umOuOutro;
    }

    public void setumOuOutro(String umOuOutro) {
        this.umOuOutro = umOuOutro;
    }

    public int getPainel() {
        return painel;
    }

    public void setPainel(int painel) {
        this.painel = painel;
    }

}

/*
 * Expense record that saves itself under Despesa, then the user key from the signed-in email, then
 * the month-year text of the given date, then the expense name. push adds a new entry on each
 * save. TrocaOleo fills it with the oil-change name, date, odometer, note and price before calling
 * salvarbanco.
 */
package com.melmedex.supply.model;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.config.ConfiguracaoFirebase;

public class Despesa {

    private String nomeDespesa, data, carMoto;
    private String key;
    private Double valorOleo;
    private String obs;
    private String tipo;
    private int valorHodometro;

    public void salvarbanco(String dataEscolhida) {

        FirebaseAuth auth = ConfiguracaoFirebase.getFirebaseAuth();
        String emailuser = auth.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64(emailuser);
        String mesAno = DateCustom.mesAnoDataEscolhida(dataEscolhida);
        DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();

        // getNomeDespesa becomes a path segment, so the name must be set before saving. Records
        // with the same name in the same month group under one node.
        firebaseref.child("Despesa").child(idUser).child(mesAno).child(getNomeDespesa()).push().setValue(this);
    }


    public String getCarMoto() {
        return carMoto;
    }

    public void setCarMoto(String carMoto) {
        this.carMoto = carMoto;
    }

    /**
     * Writes the same field as setValorOleo. This one takes a boxed Double, so a null price can be
     * stored, while setValorOleo needs a primitive.
     */
    public void setValor(Double valor){
        this.valorOleo = valor;
    }

    public String getNomeDespesa() {
        return nomeDespesa;
    }

    public void setNomeDespesa(String nomeDespesa) {
        this.nomeDespesa = nomeDespesa;
    }

    public String getTipo() {
        return carMoto;
    }

    public void setTipo(String tipo) {
        this.carMoto = tipo;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getObs() {
        return obs;
    }

    public void setObs(String obs) {
        this.obs = obs;
    }

    public Double getValorOleo() {
        return valorOleo;
    }

    public void setValorOleo(double valorOleo) {
        this.valorOleo = valorOleo;
    }

    public int getValorHodometro() {
        return valorHodometro;
    }

    public void setValorHodometro(int valorHodometro) {
        this.valorHodometro = valorHodometro;
    }
}

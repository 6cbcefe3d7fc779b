/*
 * Fuel-fill record stored per user and month, plus two calculations: which fuel to choose from the
 * price ratio, and a dashboard distance from two averages. salvarbanco writes the object's getter
 * values under Abastecimento, then the user key from the signed-in email, then the month-year text
 * from DateCustom.
 */
package com.melmedex.supply.model;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.Helper.DateCustom;
import com.melmedex.supply.config.ConfiguracaoFirebase;

public class Abastecimento {

    private String data;
    private Double abastecido, alcool, gasolina;
    private int valorHodometro;
    private String key;


    public void salvarbanco(String dataEscolhida) {

        FirebaseAuth auth = ConfiguracaoFirebase.getFirebaseAuth();
        String emailuser = auth.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64(emailuser);
        String mesAno = DateCustom.mesAnoDataEscolhida(dataEscolhida);
        DatabaseReference firebaseref = ConfiguracaoFirebase.getDataBase();

        // push creates a new child key on each call, so every save adds a record instead of
        // replacing one. This call does not fill the key field.
        firebaseref.child("Abastecimento").child(idUser).child(mesAno).push().setValue(this);
    }


    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Double getAbastecido() {
        return abastecido;
    }

    public void setAbastecido(Double abastecido) {
        this.abastecido = abastecido;
    }

    public Double getAlcool() {
        return alcool;
    }

    public void setAlcool(Double alcool) {
        this.alcool = alcool;
    }

    public Double getGasolina() {
        return gasolina;
    }

    public void setGasolina(Double gasolina) {
        this.gasolina = gasolina;
    }

    public int getValorHodometro() {
        return valorHodometro;
    }

    public void setValorHodometro(int valorHodometro) {
        this.valorHodometro = valorHodometro;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Ratio is alcool / gasolina. At 0.7 or below it picks "Alcool", e.g. 3.50 / 5.00 = 0.7. Above
     * that it picks "Gasolina", e.g. 4.00 / 5.00 = 0.8. A negative ratio, or NaN from 0/0, gives
     * the fallback text. A null argument throws on unboxing.
     */
    public String calculaAlcoolOuGasolina(Double gasolina, Double alcool){
        // Uses the arguments, not the fields of the same names.
        Double porcentagem = alcool / gasolina;
        String resultado = "Sem Valor(Coloque Alcool/Gasolina";


        if (porcentagem >= 0 && porcentagem <= 0.7) {
            resultado = "Alcool";
        }else if (porcentagem > 0.7) {
            resultado = "Gasolina";
        }else {
            resultado = "Sem Valor(Coloque Alcool/Gasolina";
        }
        return  resultado;
    }

  /**
   * Adds the mean of cidade and estrada to painel, and the int cast drops the fraction: 1000 +
   * (12.0 + 15.0) / 2 = 1013.5 gives 1013. A null argument throws on unboxing.
   */
  public int calculaKmPainel(int painel, Double cidade, Double estrada){
        return (int) (painel +((cidade + estrada)/2));
  }

}

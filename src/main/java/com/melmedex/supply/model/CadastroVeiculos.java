/*
 * Vehicle registration record for the signed-in user. It holds the car name, brand, fuel type and
 * the consumption for each fuel. salvar writes it as one object under CadastroVeiculo and the key
 * derived from the user's email.
 */
package com.melmedex.supply.model;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.melmedex.supply.Helper.Base64Custom;
import com.melmedex.supply.config.ConfiguracaoFirebase;

public class CadastroVeiculos {

    /**
     * Consumption for each fuel type; like every field here, it is serialized through the public
     * getters.
     */
    private Double carGastoAlcool, carGastoGasolina;
    private String usuarioAtual;
    private String marca, tipoCombustivel;
    private String carNome;


    public void salvar(){

        FirebaseAuth autenticacao = ConfiguracaoFirebase.getFirebaseAuth();
        String emailUser= autenticacao.getCurrentUser().getEmail();
        String idUser = Base64Custom.codificarBase64(emailUser);

        DatabaseReference firebase = ConfiguracaoFirebase.getDataBase();

        // setValue on the user's own node, with no push, replaces whatever was stored there, so
        // each user keeps a single vehicle record. A signed-in user is required, since
        // getCurrentUser returns null otherwise.
        firebase.child("CadastroVeiculo").child(idUser).setValue(this);
    }



    public String getUsuarioAtual() {
        return usuarioAtual;
    }

    public void setUsuarioAtual(String usuarioAtual) {
        this.usuarioAtual = usuarioAtual;
    }

    public String getCarNome() {
        return carNome;
    }

    public void setCarNome(String carNome) {
        this.carNome = carNome;
    }

    public Double getCarGastoAlcool() {
        return carGastoAlcool;
    }

    public void setCarGastoAlcool(Double carGastoAlcool) {
        this.carGastoAlcool = carGastoAlcool;
    }

    public Double getCarGastoGasolina() {
        return carGastoGasolina;
    }

    public void setCarGastoGasolina(Double carGastoGasolina) {
        this.carGastoGasolina = carGastoGasolina;
    }

    public String getMarca() {
        return marca;
    }

    public void setMarca(String marca) {
        this.marca = marca;
    }

    public String getTipoCombustivel() {
        return tipoCombustivel;
    }

    public void setTipoCombustivel(String tipoCombustivel) {
        this.tipoCombustivel = tipoCombustivel;
    }
}

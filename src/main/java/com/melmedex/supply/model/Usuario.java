/*
 * A plain bean that the Realtime Database fills from the user record through its setters and reads
 * back through its getters. salvar writes the whole object to Usuarios at idUsuario, so idUsuario
 * must be set before salvar is called. Readers such as the chart screen read the three totals
 * straight from a snapshot.
 */
package com.melmedex.supply.model;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Exclude;
import com.melmedex.supply.config.ConfiguracaoFirebase;

/**
 * The signed-up user, stored under Usuarios/<idUsuario>. The screens add each refuelling and oil
 * change to the totals. The password and the id are not stored in the record.
 */
public class Usuario {

    private String idUsuario;
    private String nome;
    private String email;
    private String senha;
    /**
     * Totals start at 0.0 rather than null, so a new user's record carries zeros, and a snapshot
     * that lacks a field still yields a number to add to or compare.
     */
    private Double despesaTotal = 0.0;
    private Double abastecimentoTotal = 0.0;
    private Double trocaOleoTotal = 0.0;

    public void salvar() {
        DatabaseReference firebase = ConfiguracaoFirebase.getDataBase();
        // setValue replaces the whole node, so saving a copy that was read earlier overwrites any
        // totals added to the record since that read.
        firebase.child("Usuarios").child(this.idUsuario).setValue(this);
    }

    @Exclude
    public String getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(String idUsuario) {
        this.idUsuario = idUsuario;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Exclude
    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public Double getDespesaTotal() {
        return despesaTotal;
    }

    public void setDespesaTotal(Double despesaTotal) {
        this.despesaTotal = despesaTotal;
    }

    public Double getAbastecimentoTotal() {
        return abastecimentoTotal;
    }

    public void setAbastecimentoTotal(Double abastecimentoTotal) {
        this.abastecimentoTotal = abastecimentoTotal;
    }

    public Double getTrocaOleoTotal() {
        return trocaOleoTotal;
    }

    public void setTrocaOleoTotal(Double trocaOleoTotal) {
        this.trocaOleoTotal = trocaOleoTotal;
    }
}

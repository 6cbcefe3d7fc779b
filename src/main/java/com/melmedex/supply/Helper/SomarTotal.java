package com.melmedex.supply.Helper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;

/**
 * Adds a value to the total stored at a reference. As a transaction it adds to the total as the
 * database holds it, so what another screen or device added first is kept.
 */
public class SomarTotal implements Transaction.Handler {

    private Double valor;

    public SomarTotal(Double valor) {
        this.valor = valor;
    }

    @Override
    public Transaction.Result doTransaction(MutableData mutableData) {
        Double total = mutableData.getValue(Double.class);
        mutableData.setValue((total == null ? 0.0 : total) + valor);
        return Transaction.success(mutableData);
    }

    @Override
    public void onComplete(DatabaseError databaseError, boolean b, DataSnapshot dataSnapshot) {

    }
}

/*
 * Shows its layout and hands itself and its support fragment manager to Avaliar.show as soon as it
 * is created.
 */
package com.melmedex.supply.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melmedex.supply.R;

public class Avaliacao extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avaliacao);
        Avaliar.show(this, getSupportFragmentManager());
    }
}

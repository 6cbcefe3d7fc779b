/*
 * Only inflates the fixed about layout; it reads no data and keeps no state.
 */
package com.melmedex.supply.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melmedex.supply.R;

/**
 * A screen about the app.
 */
public class Sobre extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sobre);
    }
}

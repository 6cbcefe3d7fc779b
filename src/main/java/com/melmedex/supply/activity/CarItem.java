/*
 * Immutable pair of a car's display name and the drawable resource id that CarAdapter shows beside
 * it.
 */
package com.melmedex.supply.activity;

public class CarItem {

    private String mcarName;
    private int mcarImagem;

    public CarItem(String carName, int carImagem) {
        mcarName = carName;
        mcarImagem = carImagem;
    }

    public String getCarName() {
        return mcarName;
    }

    public int getCarImage() {
        return mcarImagem;
    }
}

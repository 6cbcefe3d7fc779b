/*
 * Holds one public static Firebase Provider that any class can read or replace.
 */
package com.melmedex.supply;

import com.google.firebase.inject.Provider;

public final class Config {

    public static Provider context;


}

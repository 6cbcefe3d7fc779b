/*
 * Converts text to and from Base64 with Android's codec, turning text into bytes and back with the
 * platform default charset.
 */
package com.melmedex.supply.Helper;

import android.util.Base64;

public class Base64Custom {



    public static String codificarBase64(String texto){
        // Base64.DEFAULT wraps long output with line breaks; removing them gives a single-line
        // string, which the encoded email keys in the activity rely on.
        return Base64.encodeToString(texto.getBytes(), Base64.DEFAULT)
                .replaceAll("(\\n|\\r)","");


    }

    public static String decodificarBase64(String texto){

        return new String (Base64.decode(texto, Base64.DEFAULT));
    }
}

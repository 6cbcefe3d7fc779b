/*
 * Date string helpers: today's date as d/MM/yyyy with an unpadded day, and a month-plus-year key
 * cut from such a string.
 */
package com.melmedex.supply.Helper;

import java.text.SimpleDateFormat;

public class DateCustom {

    public static String dataAtual(){
        long data = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("d/MM/yyyy");
        return simpleDateFormat.format(data);
    }

    public static String mesAnoDataEscolhida(String data){

        // Splits on "/" and returns the month part followed by the year part with no separator; a
        // string with fewer than three parts throws ArrayIndexOutOfBoundsException.
        String retornoData[] = data.split("/");
        String dia = retornoData[0];
        String mes = retornoData[1];
        String ano = retornoData[2];

        return mes + ano;
    }
}

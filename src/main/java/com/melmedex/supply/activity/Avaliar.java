/*
 * Decides when to show a rating request and builds that dialog. Launch counts and the last prompt
 * time are kept in the "Supply" SharedPreferences. The static show() counts each call as one
 * launch, commits the counters synchronously, and only then shows the dialog if both the launch
 * and time thresholds are met. The dialog's "Avaliar" and "jamais" buttons set DISABLED, which
 * stops all later counting in show().
 */
package com.melmedex.supply.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

public class Avaliar extends DialogFragment {

    //Nome das preferencias e quantos dias esperar
    private static final String PREF_NAME = "Supply";
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 10;
    /**
     * 1000*60*60*24*3 = 259,200,000 ms, which fits in an int. A DAYS_UNTIL_PROMPT of 25 or more
     * would pass Integer.MAX_VALUE (about 2.147e9).
     */
    private static final int MILLIS_UNTIL_PROMPT = 1000 * 60 * 60 * 24 *
            DAYS_UNTIL_PROMPT;


    // Chaves das preferências ( nunca mudar )
    private static final String LAUNCHES = "LAUNCHES";
    private static final String LAST_PROMPT = "LAST_PROMPT";
    private static final String DISABLED = "DISABLED";

    // Metodo estático para ser chamado
    @SuppressLint("ApplySharedPref")
    public static void show(Context context, FragmentManager manager) {
        SharedPreferences sharedPrefs = getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        //Intervalo entre as preferências
        long currentTime = System.currentTimeMillis();
        long lastPrompt = sharedPrefs.getLong(LAST_PROMPT, 0L);
        // Com first launch (primeira inicilização do app )
        if (lastPrompt == 0) {
            lastPrompt = currentTime;
            editor.putLong(LAST_PROMPT, lastPrompt);
        }
        boolean hasPrompted = sharedPrefs.getBoolean(DISABLED, false);
        boolean show = false;
        // Once DISABLED is true, the launch counter stops advancing and show stays false for good.
        if (!hasPrompted) {
            int launches = sharedPrefs.getInt(LAUNCHES, 0) + 1;
            // The stored count is incremented before the test, so it must reach 11, the eleventh
            // counted call, before a prompt is allowed.
            boolean shouldPrompt = launches > LAUNCHES_UNTIL_PROMPT;
            boolean daysPassed = currentTime > lastPrompt +
                    MILLIS_UNTIL_PROMPT;
            show = shouldPrompt && daysPassed;
            editor.putInt(LAUNCHES, launches);
        }
        if (show) {
            // Showing the prompt resets the count to 0 and restarts the clock, so another 11 calls
            // and 3 days are needed before the next prompt. commit() writes synchronously, which
            // is what the ApplySharedPref suppression allows.
            editor.putInt(LAUNCHES, 0).putLong(LAST_PROMPT,
                    System.currentTimeMillis()).commit();
            Avaliar dialog = new Avaliar();
            dialog.show(manager, null);
        } else {
            editor.commit();
        }
    }

    // Metodo auxiliar
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {



        // "Depois" only dismisses and leaves preferences untouched, so the prompt can return after
        // another full round. "Avaliar" and "jamais" both disable it.
        return new AlertDialog.Builder(getActivity())
                .setTitle("Avalie-nos ")
                .setMessage("Por favor nos avalie")
                .setPositiveButton("Avaliar", (dialog, which)
                        -> {
                    FragmentActivity activity = getActivity();
                    Uri uri = Uri.parse("market://details?id="
                            + activity.getPackageName());
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (ActivityNotFoundException e) {
                        // No store app: the store's web page instead.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    }
                    // DISABLED is written after the store intent is started, so the flag is set
                    // whichever of the two intents opened.
                    getSharedPreferences(getActivity())
                            .edit()
                            .putBoolean(DISABLED, true)
                            .apply();
                    dismiss();
                })
                .setNeutralButton("Depois", (dialog, which) -> dismiss())
                .setNegativeButton("jamais", (dialog, which) ->
                {
                    FragmentActivity activity = getActivity();
                    getSharedPreferences(activity).edit().putBoolean(DISABLED,
                            true).apply();
                    dismiss();
                })
                .create();
    }
}

/*
 * Lazily creates the Firebase database, its root reference and the auth instance, and caches them
 * in static fields, so every caller in the app shares the same objects.
 */
package com.melmedex.supply.config;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public class ConfiguracaoFirebase {

    private static FirebaseDatabase conexao;
    private static DatabaseReference dataBase;
    private static FirebaseAuth auth;

    /**
     * Root reference of the default database; every path the models write starts from it.
     */
    public static DatabaseReference getDataBase(){
        if(dataBase == null){
            dataBase = FirebaseDatabase.getInstance().getReference();
        }
        return dataBase;
    }

    public static FirebaseDatabase getFireData(){
        if (conexao == null) {
            conexao = FirebaseDatabase.getInstance();
        }

        return conexao;
    }

    public static FirebaseAuth getFirebaseAuth(){
        if (auth == null){
            auth = FirebaseAuth.getInstance();
        }
        return auth;
    }

}

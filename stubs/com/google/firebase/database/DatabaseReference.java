// Stand-in for Firebase Realtime Database's reference: a '/'-separated path into the in-memory
// tree of FirebaseDatabase in this folder.
package com.google.firebase.database;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        String filho = String.join("/", FirebaseDatabase.partes(pathString));
        return new DatabaseReference(database, path.isEmpty() ? filho : path + "/" + filho);
    }

    /** A child with a new unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(database.novaChave());
    }

    public void setValue(Object value) {
        database.escrever(path, value);
    }

    public void runTransaction(Transaction.Handler handler) {
        database.transacao(path, handler);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.adicionar(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.remover(listener);
    }
}

// Stand-in for Firebase Realtime Database's MutableData: the value a transaction reads and changes.
package com.google.firebase.database;

public class MutableData {

    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    /** Null for a missing node, as DataSnapshot.getValue. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    public void setValue(Object value) {
        this.value = value;
    }
}

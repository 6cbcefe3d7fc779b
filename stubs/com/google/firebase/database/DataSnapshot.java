// Stand-in for Firebase Realtime Database's snapshot: a copy of one node of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String path;
    private final Object value;

    DataSnapshot(String path, Object value) {
        this.path = path;
        this.value = value;
    }

    public String getKey() {
        int barra = path.lastIndexOf('/');
        return path.isEmpty() ? null : path.substring(barra + 1);
    }

    /** Fills the class through its no-arg constructor and setters; null for a missing node. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> filhos = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                filhos.add(new DataSnapshot(path + "/" + e.getKey(), e.getValue()));
            }
        }
        return filhos;
    }
}

// Stand-in for Firebase Realtime Database, which no registry serves: a small in-memory tree kept
// for the life of the process. Values are stored as plain data (maps, strings, numbers, booleans),
// and listeners are called on the main thread after the call that adds them or writes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Beans map through their getters and setters (getX gives field x), as Firebase maps them. */
    static final ObjectMapper MAPPER = JsonMapper.builder()
            .disable(MapperFeature.INFER_PROPERTY_MUTATORS)
            .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
            .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
            .serializationInclusion(JsonInclude.Include.NON_NULL)
            .build();

    private final Map<String, Object> root = new TreeMap<>();
    private final Map<ValueEventListener, String> listeners = new java.util.LinkedHashMap<>();
    private long pushCount;

    private FirebaseDatabase() {
        // The store is always reachable.
        escrever(".info/connected", true);
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    public void setPersistenceEnabled(boolean enabled) {
    }

    synchronized String novaChave() {
        return String.format("-%013d%06d", System.currentTimeMillis(), ++pushCount);
    }

    synchronized Object ler(String path) {
        Object node = root;
        for (String parte : partes(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(parte);
        }
        return copia(node);
    }

    synchronized void escrever(String path, Object valor) {
        List<String> partes = partes(path);
        List<Map<String, Object>> caminho = new ArrayList<>();
        Map<String, Object> node = root;
        for (String parte : partes.subList(0, Math.max(partes.size() - 1, 0))) {
            caminho.add(node);
            Object filho = node.get(parte);
            if (!(filho instanceof Map)) {
                filho = new TreeMap<String, Object>();
                node.put(parte, filho);
            }
            node = asMap(filho);
        }
        Object dado = copia(MAPPER.convertValue(valor, Object.class));
        if (partes.isEmpty()) {
            root.clear();
            if (dado instanceof Map) {
                root.putAll(asMap(dado));
            }
        } else if (dado == null) {
            node.remove(partes.get(partes.size() - 1));
            // Firebase keeps no empty nodes.
            for (int i = caminho.size() - 1; i >= 0 && node.isEmpty(); i--) {
                caminho.get(i).remove(partes.get(i));
                node = caminho.get(i);
            }
        } else {
            node.put(partes.get(partes.size() - 1), dado);
        }
        for (Map.Entry<ValueEventListener, String> e : listeners.entrySet()) {
            if (relacionados(e.getValue(), path)) {
                avisar(e.getKey(), e.getValue());
            }
        }
    }

    /**
     * No other client writes to this store, so the handler runs once, at once, on the stored value;
     * onComplete follows on the main thread.
     */
    synchronized void transacao(String path, Transaction.Handler handler) {
        Transaction.Result resultado = handler.doTransaction(new MutableData(ler(path)));
        escrever(path, resultado.data.value);
        DataSnapshot atual = new DataSnapshot(path, ler(path));
        new Handler(Looper.getMainLooper()).post(() -> handler.onComplete(null, true, atual));
    }

    synchronized void adicionar(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        avisar(listener, path);
    }

    synchronized void remover(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private void avisar(ValueEventListener listener, String path) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listeners.containsKey(listener)) {
                listener.onDataChange(new DataSnapshot(path, ler(path)));
            }
        });
    }

    /** True when one path is the other or lies below it. */
    private static boolean relacionados(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static List<String> partes(String path) {
        List<String> partes = new ArrayList<>();
        for (String parte : path.split("/")) {
            if (!parte.isEmpty()) {
                partes.add(parte);
            }
        }
        return partes;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    /** Deep copy with maps sorted by key; an empty map is no value. */
    private static Object copia(Object o) {
        if (o instanceof Map) {
            Map<String, Object> copia = new TreeMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                Object v = copia(e.getValue());
                if (v != null) {
                    copia.put(String.valueOf(e.getKey()), v);
                }
            }
            return copia.isEmpty() ? null : copia;
        }
        return o;
    }
}

// Stand-in for Firebase Realtime Database's DatabaseReference (com.google.firebase:firebase-database,
// not served by any registry here). Reads and writes the in-memory tree of FirebaseDatabase; the
// returned tasks are already complete, so their listeners run.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    // A child path may hold several segments separated by '/'.
    public DatabaseReference child(String pathString) {
        List<String> segments = new ArrayList<>(Arrays.asList(path));
        segments.addAll(split(pathString));
        return new DatabaseReference(database, segments.toArray(new String[0]));
    }

    // Writes each value under its (relative) key; a null value deletes that child.
    public Task<Void> updateChildren(Map<String, Object> update) {
        synchronized (database) {
            for (Map.Entry<String, Object> entry : update.entrySet()) {
                List<String> target = new ArrayList<>(Arrays.asList(path));
                target.addAll(split(entry.getKey()));
                if (entry.getValue() == null) {
                    remove(target);
                } else {
                    put(target, entry.getValue());
                }
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        synchronized (database) {
            remove(Arrays.asList(path));
        }
        return Tasks.forResult(null);
    }

    // The value stored at this location: a Map of children, a leaf value, or null when nothing is there.
    public Object getValue() {
        synchronized (database) {
            Object node = database.root;
            for (String segment : path) {
                if (!(node instanceof Map)) {
                    return null;
                }
                node = ((Map<?, ?>) node).get(segment);
            }
            return node;
        }
    }

    private static List<String> split(String pathString) {
        List<String> segments = new ArrayList<>();
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> target, Object value) {
        if (target.isEmpty()) {
            return;
        }
        Map<String, Object> node = database.root;
        for (String segment : target.subList(0, target.size() - 1)) {
            Object next = node.get(segment);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(segment, next);
            }
            node = (Map<String, Object>) next;
        }
        node.put(target.get(target.size() - 1), value);
    }

    @SuppressWarnings("unchecked")
    private void remove(List<String> target) {
        if (target.isEmpty()) {
            database.root.clear();
            return;
        }
        Object node = database.root;
        for (String segment : target.subList(0, target.size() - 1)) {
            node = ((Map<String, Object>) node).get(segment);
            if (!(node instanceof Map)) {
                return;
            }
        }
        ((Map<String, Object>) node).remove(target.get(target.size() - 1));
    }
}

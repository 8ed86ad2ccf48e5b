/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: the JSON value read at a
 * node (JSON null when the node is missing).
 */
package com.google.firebase.database;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public boolean exists() {
        return value != null && value != JSONObject.NULL;
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public DataSnapshot child(String path) {
        Object child = value instanceof JSONObject ? ((JSONObject) value).opt(path) : null;
        return new DataSnapshot(child);
    }

    /** The members of an object node, or the elements of a list node. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                children.add(new DataSnapshot(((JSONObject) value).opt(keys.next())));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                children.add(new DataSnapshot(((JSONArray) value).opt(i)));
            }
        }
        return children;
    }

    /** The value as the given type: a JSON number as any number class, anything as its text for String. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (!exists()) {
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (type == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (type == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            }
        }
        if (type == String.class) {
            return (T) String.valueOf(value);
        }
        return type.cast(value);
    }
}

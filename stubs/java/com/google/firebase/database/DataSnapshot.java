/*
 * Stand-in for the Firebase Realtime Database client's DataSnapshot: the JSON value read at a
 * node (JSON null when the node is missing).
 */
package com.google.firebase.database;

import org.json.JSONObject;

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

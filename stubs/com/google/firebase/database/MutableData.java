/*
 * Stand-in for the Firebase Realtime Database client's transaction data: the node of the in-memory
 * tree that a Transaction.Handler reads and may change.
 */
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class MutableData {

    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    public <T> T getValue(@NonNull Class<T> valueType) {
        return ValueMapper.fromTree(node, valueType);
    }

    public void setValue(Object value) {
        node = ValueMapper.toTree(value);
    }
}

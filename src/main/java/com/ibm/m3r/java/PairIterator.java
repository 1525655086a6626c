package com.ibm.m3r.java;

/** An iterator over key-value pairs. */
public interface PairIterator<K, V> {

    /** Moves to the next pair; returns false when there is none. */
    boolean advance();

    /** The key of the current pair. */
    K getKey();

    /** The value of the current pair. */
    V getValue();
}

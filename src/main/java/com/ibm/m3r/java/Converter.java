package com.ibm.m3r.java;

/** Turns keys and values into bytes and back. */
public interface Converter {

    byte[] serializeKey(Object key);

    byte[] serializeValue(Object value);

    Object deserializeKey(byte[] bytes);

    Object deserializeValue(byte[] bytes);
}

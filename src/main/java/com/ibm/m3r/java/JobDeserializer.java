package com.ibm.m3r.java;

/** Rebuilds a job from the bytes that {@link Job#serializeJob()} returned. */
public interface JobDeserializer {

    Job deserializeJob(byte[] bytes);
}

package com.ibm.m3r.java;

import java.io.File;

/** Provides the temporary files that spilled data is written to. */
public interface SortingParameters {

    /** Returns a new temporary file whose name is based on {@code base}. */
    File tmpFile(String base);

    /** Deletes a file that {@link #tmpFile} returned. */
    void deleteTmpFile(File file);
}

package com.ibm.m3r.java;

/** Several exceptions thrown together, for instance by different tasks of a job. */
public class MultipleExceptions extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final Throwable[] exceptions;

    public MultipleExceptions(Throwable[] exceptions) {
        super(message(exceptions), first(exceptions));
        this.exceptions = exceptions == null ? new Throwable[0] : exceptions.clone();
        for (int i = 1; i < this.exceptions.length; i++) {
            Throwable t = this.exceptions[i];
            if (t != null && t != this) {
                addSuppressed(t);
            }
        }
    }

    /** The exceptions, in the order given. */
    public Throwable[] getExceptions() {
        return exceptions.clone();
    }

    private static Throwable first(Throwable[] es) {
        return es == null || es.length == 0 ? null : es[0];
    }

    private static String message(Throwable[] es) {
        int n = es == null ? 0 : es.length;
        if (n == 1) {
            return String.valueOf(es[0]);
        }
        StringBuilder b = new StringBuilder().append(n).append(" exceptions");
        for (int i = 0; i < n; i++) {
            b.append(i == 0 ? ": " : "; ").append(es[i]);
        }
        return b.toString();
    }
}

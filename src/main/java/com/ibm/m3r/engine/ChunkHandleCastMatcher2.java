/*
 * Casts the captured candidate to a Chunk typed with the closure's reducer-target key and value
 * types ($K2, $V2) and reports whether the cast result is non-null.
 */
package com.ibm.m3r.engine;

class ChunkHandleCastMatcher2 implements java.io.Serializable {
    final ShuffleTargetReducerTargetClosure2 closure;
    private final java.lang.Object candidate;
    ChunkHandleCastMatcher2(final ShuffleTargetReducerTargetClosure2 closure,
    final java.lang.Object candidate) {
        this.closure = closure;
        this.candidate = candidate;
    }

    boolean eval() {
        {
            // The type arguments come from the closure, so this cast checks the same Chunk type
            // that the closure's instance test already accepted.
            final com.ibm.m3r.engine.Chunk<java.lang.Object,java.lang.Object> chunk = ((com.ibm.m3r.engine.Chunk)x10.rtt.Types.cast(this.candidate,
            x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.Chunk.$RTT, this.closure.reducerTarget.$K2, this.closure.reducerTarget.$V2)));
            return chunk != null;
        }
    }

}

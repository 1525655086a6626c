package com.ibm.m3r.engine;

class ChunkHandleCastMatcher implements java.io.Serializable {
    final ShuffleTargetReducerTargetClosure matcher;
    private final java.lang.Object candidate;
    ChunkHandleCastMatcher(final ShuffleTargetReducerTargetClosure matcher,
    final java.lang.Object candidate) {
        this.matcher = matcher;
        this.candidate = candidate;
    }

    boolean eval() {
        {
            final java.lang.Object cd = ((java.lang.Object)(this.candidate));
            final com.ibm.m3r.engine.Chunk<java.lang.Object,java.lang.Object> chunk = ((com.ibm.m3r.engine.Chunk)x10.rtt.Types.cast(cd,
            x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.Chunk.$RTT, this.matcher.reducerTarget.$K2, this.matcher.reducerTarget.$V2)));
            if (((chunk == null) ? false : true)) {
                return true;
            }
            else {
                return false;
            }
        }
    }

}

package com.ibm.m3r.engine;

class ShuffleTargetReducerTargetClosure implements java.io.Serializable {
    final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget;
    private final java.lang.Object chunkHandle;
    ShuffleTargetReducerTargetClosure(final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget,
    final java.lang.Object chunkHandle) {
        this.reducerTarget = reducerTarget;
        this.chunkHandle = chunkHandle;
    }

    boolean eval() {
        {
            final java.lang.Object value = ((java.lang.Object)(this.chunkHandle));
            if (com.ibm.m3r.engine.Chunk.$RTT.isInstance(value, this.reducerTarget.$K2, this.reducerTarget.$V2)) {
                final java.lang.Object match = ((java.lang.Object)(value));
                if (new com.ibm.m3r.engine.ChunkHandleCastMatcher(this, match).eval()) {
                    return true;
                }
                else {
                    return false;
                }
            }
            return false;
        }
    }

}

/*
 * Guards a Chunk cast by testing whether the captured chunk handle is a Chunk with the reducer
 * target's $K2 and $V2 type arguments, and only then hands itself and the handle to
 * ChunkHandleCastMatcher.
 */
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
            if (com.ibm.m3r.engine.Chunk.$RTT.isInstance(this.chunkHandle, this.reducerTarget.$K2, this.reducerTarget.$V2)) {
                return new com.ibm.m3r.engine.ChunkHandleCastMatcher(this, this.chunkHandle).eval();
            }
            // When the instance test fails, the method answers false without attempting the cast.
            return false;
        }
    }

}

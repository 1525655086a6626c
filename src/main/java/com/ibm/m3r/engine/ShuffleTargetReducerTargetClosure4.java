/*
 * Guards a Chunk cast by testing whether the captured data is a Chunk with the reducer target's
 * $K2 and $V2 type arguments, and only then hands itself and the data to DataCastMatcher2.
 */
package com.ibm.m3r.engine;

class ShuffleTargetReducerTargetClosure4 implements java.io.Serializable {
    final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget;
    private final java.lang.Object data;
    ShuffleTargetReducerTargetClosure4(final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget,
    final java.lang.Object data) {
        this.reducerTarget = reducerTarget;
        this.data = data;
    }

    boolean eval() {
        {
            if (com.ibm.m3r.engine.Chunk.$RTT.isInstance(this.data, this.reducerTarget.$K2, this.reducerTarget.$V2)) {
                return new com.ibm.m3r.engine.DataCastMatcher2(this, this.data).eval();
            }
            // When the instance test fails, the method answers false without attempting the cast.
            return false;
        }
    }

}

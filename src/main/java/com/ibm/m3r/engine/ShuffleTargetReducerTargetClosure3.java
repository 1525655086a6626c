package com.ibm.m3r.engine;

class ShuffleTargetReducerTargetClosure3 implements java.io.Serializable {
    final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget;
    private final java.lang.Object data;
    ShuffleTargetReducerTargetClosure3(final com.ibm.m3r.engine.ShuffleTarget.ReducerTarget reducerTarget,
    final java.lang.Object data) {
        this.reducerTarget = reducerTarget;
        this.data = data;
    }

    boolean eval() {
        {
            final java.lang.Object value = ((java.lang.Object)(this.data));
            if (com.ibm.m3r.engine.Chunk.$RTT.isInstance(value, this.reducerTarget.$K2, this.reducerTarget.$V2)) {
                final java.lang.Object match = ((java.lang.Object)(value));
                if (new com.ibm.m3r.engine.DataCastMatcher(this, match).eval()) {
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

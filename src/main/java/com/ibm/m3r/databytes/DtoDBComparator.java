/*
 * Lifts a comparator over plain data of type $K into a comparator over DataBytes wrappers of that
 * type. Each comparison unwraps both sides with getData$G and passes the results, with $K given as
 * both of their types, to the base comparator. Both generic compare entry points cast their Object
 * arguments to DataBytes and reach the same typed method. One boxes the int result and the other
 * returns it as is. The run-time type $K and the base comparator are the only state, and they are
 * serialized in that order.
 */
package com.ibm.m3r.databytes;

import x10.runtime.impl.java.X10Generated;

@X10Generated public class DtoDBComparator<$K> extends x10.core.Ref implements com.ibm.m3r.util.Comparator, x10.serialization.X10JavaSerializable {

/**
 * Run-time data type, passed as the type of both operands to base; the leftType and rightType
 * arguments given to compare are never read.
 */
private x10.rtt.Type $K;
    
public static final java.lang.String _copyright =
      ("Licensed Materials - Property of Acme\n(C) Copyright Acme Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");
    
/**
 * Comparator for decoded data; it is set by the init method and stays null if only the allocating
 * constructor runs.
 */
public com.ibm.m3r.util.Comparator<$K> base;
    /**
     * Registers the class as a Comparator of DataBytes of parameter 0, which is the operand type
     * it actually casts to.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.DtoDBComparator> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.databytes.DtoDBComparator",
    com.ibm.m3r.databytes.DtoDBComparator.class,
    1,
    new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.util.Comparator.$RTT, (x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(0))))
});
    
    
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    /**
     * Only index 0 names a parameter; any other index yields null.
     */
    public x10.rtt.Type<?> $getParam(int i) {switch (i) {
    case 0: return $K;
    
    default: return null;}}
    
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
        public static <$K> x10.serialization.X10JavaSerializable
                $_deserialize_body(com.ibm.m3r.databytes.DtoDBComparator<$K> $$this,
                                   x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            
            // The read order must mirror $_serialize: $K, then base.
            $$this.$K = (x10.rtt.Type) $deserializer.readObject();
            $$this.base = (com.ibm.m3r.util.Comparator) $deserializer.readObject();
            
            return $$this;
        }
        
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // Allocated with a null type; the real $K is read just after registration.
            com.ibm.m3r.databytes.DtoDBComparator $$obj = new com.ibm.m3r.databytes.DtoDBComparator((java.lang.System[]) null, (x10.rtt.Type) null);
            
            $deserializer.record_reference($$obj);
            
            return $_deserialize_body($$obj, $deserializer);
        }
        
        public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            $serializer.write(this.$K);
            $serializer.write(this.base);
            
        }
        
        // constructor just for allocation
        public DtoDBComparator(final java.lang.System[] $dummy, final x10.rtt.Type K) { super(); $initParams(this, K);
        }
        
        /**
         * This boxing variant casts both sides, so an operand that is not DataBytes raises a
         * ClassCastException, and it wraps the int result in an x10 Int.
         */
        public java.lang.Object compare(final java.lang.Object left, final x10.rtt.Type leftType, final java.lang.Object right, final x10.rtt.Type rightType) {
            return x10.core.Int.$box(compare__0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2__1$1com$ibm$m3r$databytes$DtoDBComparator$$K$2$O((com.ibm.m3r.databytes.DataBytes) left, (com.ibm.m3r.databytes.DataBytes) right));
        }
        
        /**
         * This unboxed variant shares the casts and the typed method but returns the int directly.
         */
        public int compare$I(final java.lang.Object left, final x10.rtt.Type leftType, final java.lang.Object right, final x10.rtt.Type rightType) {
            return compare__0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2__1$1com$ibm$m3r$databytes$DtoDBComparator$$K$2$O((com.ibm.m3r.databytes.DataBytes) left, (com.ibm.m3r.databytes.DataBytes) right);
        }
        
        public static void $initParams(final com.ibm.m3r.databytes.DtoDBComparator $this, final x10.rtt.Type K) {
            {
                
                $this.$K = K;
            }
        }
        
        
        // marker type selecting the constructor that takes a base comparator
        public static final class __0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2 {}
        
        
        
        /**
         * The ctorTag argument only picks this overload; it is passed on as null and not read.
         */
        public DtoDBComparator(final x10.rtt.Type K, final com.ibm.m3r.util.Comparator<$K> base, final __0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2 ctorTag) { this((java.lang.System[]) null, K);
com$ibm$m3r$databytes$DtoDBComparator$$init$S(base, null);}
        /**
         * Binds base and returns this, so construction can chain the call.
         */
        public final com.ibm.m3r.databytes.DtoDBComparator<$K> com$ibm$m3r$databytes$DtoDBComparator$$init$S(final com.ibm.m3r.util.Comparator<$K> base, final __0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2 ctorTag) {
            
            this.base = base;
            return this;
        }
        
        
        // compares the decoded data of both sides with the base comparator
        public int compare__0$1com$ibm$m3r$databytes$DtoDBComparator$$K$2__1$1com$ibm$m3r$databytes$DtoDBComparator$$K$2$O(final com.ibm.m3r.databytes.DataBytes left, final com.ibm.m3r.databytes.DataBytes right){
            
            // The sign comes entirely from base. For example, if base orders integers ascending
            // and the wrappers hold 3 and 7, base returns a negative int and so does this method.
            // A null wrapper gives a NullPointerException before base is reached.
            return x10.core.Int.$unbox(this.base.compare$I(left.getData$G(), this.$K, right.getData$G(), this.$K));
        }
        
        public final com.ibm.m3r.databytes.DtoDBComparator com$ibm$m3r$databytes$DtoDBComparator$$this$com$ibm$m3r$databytes$DtoDBComparator() { return this; }
        
        public final void __fieldInitializers_com_ibm_m3r_databytes_DtoDBComparator() {}
        
        
        public static java.lang.String get$_copyright() {
            return DtoDBComparator._copyright;
        }
        
        
    }

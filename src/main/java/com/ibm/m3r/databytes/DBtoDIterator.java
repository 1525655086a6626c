/*
 * Adapts an iterator over DataBytes wrappers into an iterator over their decoded data. Each next
 * call takes the following wrapper from the base iterator and returns its getData$G result, and
 * hasNext simply forwards to the base. The element type is kept at run time in the $T field, which
 * $getParam reports and the serializer writes ahead of base. An instance is built in two steps: an
 * allocating constructor records $T, then an init method or reset sets base. Without a base, next
 * and hasNext cannot run.
 */
package com.ibm.m3r.databytes;

import x10.runtime.impl.java.X10Generated;

@X10Generated public class DBtoDIterator<$T> extends x10.core.Ref implements x10.lang.Iterator, x10.serialization.X10JavaSerializable {

/**
 * Run-time descriptor of the element type, kept because Java erases $T; $getParam(0) returns it.
 */
private x10.rtt.Type $T;
    
public static final java.lang.String _copyright =
      ("Licensed Materials - Property of Acme\n(C) Copyright Acme Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");
    
/**
 * Source of wrapped elements; it is null until an init method or reset assigns it.
 */
public x10.lang.Iterator<com.ibm.m3r.databytes.DataBytes<$T>> base;
    /**
     * Describes this class at run time as having one type parameter and as an Iterator of that
     * parameter.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.DBtoDIterator> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.databytes.DBtoDIterator",
    com.ibm.m3r.databytes.DBtoDIterator.class,
    1,
    new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(x10.lang.Iterator.$RTT, x10.rtt.UnresolvedType.PARAM(0))
});
    
    
    public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
    /**
     * Only index 0 names a parameter; any other index yields null.
     */
    public x10.rtt.Type<?> $getParam(int i) {switch (i) {
    case 0: return $T;
    
    default: return null;}}
    
        private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
        
        public static <$T> x10.serialization.X10JavaSerializable
                $_deserialize_body(com.ibm.m3r.databytes.DBtoDIterator<$T> $$this,
                                   x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            
            // Fields are read in the order $_serialize writes them: $T first, then base.
            $$this.$T = (x10.rtt.Type) $deserializer.readObject();
            $$this.base = (x10.lang.Iterator) $deserializer.readObject();
            
            return $$this;
        }
        
        public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
            // Allocated with a null type; the real $T is read in $_deserialize_body.
            com.ibm.m3r.databytes.DBtoDIterator $$obj = new com.ibm.m3r.databytes.DBtoDIterator((java.lang.System[]) null, (x10.rtt.Type) null);
            
            // The object is recorded before its fields are read, so back-references met while
            // reading them can point to it.
            $deserializer.record_reference($$obj);
            
            return $_deserialize_body($$obj, $deserializer);
        }
        
        public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            // This order must match $_deserialize_body.
            $serializer.write(this.$T);
            $serializer.write(this.base);
            
        }
        
        // constructor just for allocation
        public DBtoDIterator(final java.lang.System[] $dummy, final x10.rtt.Type T) { super(); $initParams(this, T);
        }
        
        public static void $initParams(final com.ibm.m3r.databytes.DBtoDIterator $this, final x10.rtt.Type T) {
            {
                
                $this.$T = T;
            }
        }
        
        
        // marker type selecting the constructor that takes a base iterator
        public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2 {}
        
        /**
         * Replaces base so the same instance can walk another source; $T is left unchanged.
         */
        public void reset__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2(x10.lang.Iterator b) {
            
            this.base = b;
        }
        
        // constructor for non-virtual call
        public DBtoDIterator(final x10.rtt.Type T){this((java.lang.System[]) null, T);
com$ibm$m3r$databytes$DBtoDIterator$$init$S();}
        
        /**
         * Leaves base null, so an iterator made this way needs reset before next or hasNext.
         */
        public final com.ibm.m3r.databytes.DBtoDIterator<$T> com$ibm$m3r$databytes$DBtoDIterator$$init$S() {
            
            this.base = null;
            this.base = null;
            return this;
        }
        
        
        
        /**
         * The ctorTag argument only picks this overload; it is passed on as null and not read.
         */
        public DBtoDIterator(final x10.rtt.Type T, final x10.lang.Iterator<com.ibm.m3r.databytes.DataBytes<$T>> base, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2 ctorTag) { this((java.lang.System[]) null, T);
com$ibm$m3r$databytes$DBtoDIterator$$init$S(base, null);}
        public final com.ibm.m3r.databytes.DBtoDIterator<$T> com$ibm$m3r$databytes$DBtoDIterator$$init$S(final x10.lang.Iterator<com.ibm.m3r.databytes.DataBytes<$T>> base, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2 ctorTag) {
            
            this.base = null;
            this.base = base;
            return this;
        }
        // compiler generated factory from constructor
        
        
        public static <$T>  com.ibm.m3r.databytes.DBtoDIterator make__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$databytes$DBtoDIterator$$T$2$2(final x10.rtt.Type T, final x10.lang.Iterator<com.ibm.m3r.databytes.DataBytes<$T>> base) {
            // Follows the same two steps as the tagged constructor: allocate with T, then bind
            // base.
            return new com.ibm.m3r.databytes.DBtoDIterator<$T>((java.lang.System[]) null, T).com$ibm$m3r$databytes$DBtoDIterator$$init$S(base, null);
        }
        
        
        public $T next$G(){
            
            // Consumes one element from base and unwraps it; a null base gives a
            // NullPointerException.
            return this.base.next$G().getData$G();
        }
        
        
        public boolean hasNext$O(){
            
            // Forwarding directly means this iterator ends exactly when base does.
            return this.base.hasNext$O();
        }
        
        public java.lang.String toString(){
            // For example, a base whose string form is X gives DB=>D<X>.
            return "DB=>D<" + x10.rtt.Types.toString(this.base)+">";
        }
        
        public final com.ibm.m3r.databytes.DBtoDIterator com$ibm$m3r$databytes$DBtoDIterator$$this$com$ibm$m3r$databytes$DBtoDIterator() { return this; }
        
        /**
         * Only clears base; $T keeps the value set by $initParams.
         */
        public final void __fieldInitializers_com_ibm_m3r_databytes_DBtoDIterator() {
            
            {
                
                this.base = null;
            }
        }
        
        
        public static java.lang.String get$_copyright() {
            return DBtoDIterator._copyright;
        }
        
        
        
        
    }

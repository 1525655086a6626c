/*
 * Declares a value that exposes decoded data of type $K through getData$G and a byte form as a
 * Rail through getBytes. Two boolean queries, areDataReady$O and areBytesReady$O, complete the
 * interface. The adapters in this package depend only on getData$G to unwrap elements, keys,
 * values and compared operands. The nested $Shadow class carries a run-time type descriptor and
 * serialization hooks that write and read no fields.
 */
package com.ibm.m3r.databytes;

import x10.runtime.impl.java.X10Generated;

@X10Generated public abstract interface  DataBytes<$K> extends x10.core.Any {



    /**
     * Run-time descriptor with one type parameter, the data type.
     */
    public static final x10.rtt.RuntimeType<DataBytes> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.databytes.DataBytes", DataBytes.class, 1);
    
    public static final java.lang.String _copyright =
      ("Licensed Materials - Property of Acme\n(C) Copyright Acme Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.");
    
    
    /**
     * Adapters in this package call this for every element, key, value and compared operand they
     * handle.
     */
    public abstract
      $K
      getData$G();
    
    
    /**
     * Returns the byte form as an x10 Rail.
     */
    public abstract
      x10.core.Rail
      getBytes();
    
    
    public abstract
      boolean
      areDataReady$O();
    
    
    public abstract
      boolean
      areBytesReady$O();
    
    @X10Generated public static abstract class $Shadow extends x10.core.Ref implements x10.serialization.X10JavaSerializable {

        public static final x10.rtt.RuntimeType<DataBytes.$Shadow> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.databytes.DataBytes.$Shadow", DataBytes.$Shadow.class);
        
        
        public x10.rtt.RuntimeType<?> $getRTT() {return $RTT;}
        public x10.rtt.Type<?> $getParam(int i) {switch (i) {
        
            default: return null;}}
        
            
            public static x10.serialization.X10JavaSerializable
                    $_deserialize_body(com.ibm.m3r.databytes.DataBytes.$Shadow $$this,
                                       x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
                
                return $$this;
            }
            
            public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
                com.ibm.m3r.databytes.DataBytes.$Shadow $$obj = null;
                return $_deserialize_body($$obj, $deserializer);
            }
            
            /**
             * Writes nothing, matching a deserialize body that reads nothing.
             */
            public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
            }
            
            // constructor just for allocation
            public $Shadow(final java.lang.System[] $dummy) { super(); 
            }
            
            
            public static java.lang.String get$_copyright() {
                return DataBytes._copyright;
            }
            
            
        }
        
        
        
    }

/*
 * Holds one value in two forms, a decoded value in a Cell and its serialized byte rail, and fills
 * in the missing form only when it is first asked for. set copies whichever forms a source
 * DataBytes already has and clears the other, so a stale form from earlier contents does not
 * survive. getBytes then runs the serializer on the data, and getData runs the deserializer on the
 * bytes; each stores its result so later calls reuse it. The cell field outlives the data field,
 * so repeated set and getData calls refill one Cell instead of allocating a new one.
 */
package com.ibm.m3r.databytes;

/** DataBytes that keeps both the data value and its serialized bytes, converting lazily between them. */
@x10.runtime.impl.java.X10Generated
public final class CachingDataBytes<T>
extends x10.core.Ref
implements com.ibm.m3r.databytes.DataBytes,x10.serialization.X10JavaSerializable 
{
    /**
     * Runtime type descriptor with one type parameter, declaring the class as a DataBytes over
     * that parameter; typeT supplies the actual argument for each instance.
     */
    public static final x10.rtt.RuntimeType<com.ibm.m3r.databytes.CachingDataBytes> $RTT = x10.rtt.NamedType.make(
        "com.ibm.m3r.databytes.CachingDataBytes", com.ibm.m3r.databytes.CachingDataBytes.class, 1, new x10.rtt.Type[] {
        x10.rtt.ParameterizedType.make(com.ibm.m3r.databytes.DataBytes.$RTT, x10.rtt.UnresolvedType.PARAM(0))});
    
    public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
    
    /**
     * Index 0 yields the per-instance element type; any other index yields null because the class
     * has only one type parameter.
     */
    public x10.rtt.Type<?> $getParam(int i) {
        switch (i) {
        case 0: return typeT;
        }
        return null;
    }
    
    /**
     * Java serialization writes a SerializationProxy in place of this object.
     */
    private java.lang.Object writeReplace()
                  throws java.io.ObjectStreamException {
        return new x10.serialization.SerializationProxy(this);
    }
    
    public static <T> x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.databytes.CachingDataBytes<T> $this,
                                                     x10.serialization.X10JavaDeserializer $deserializer
                                                     ) throws java.io.IOException {
        // Fields are read back in exactly the order $_serialize writes them; reordering either
        // side assigns values to the wrong fields or fails the casts.
        $this.typeT = (x10.rtt.Type) $deserializer.readObject();
        $this.cell = (x10.lang.Cell) $deserializer.readObject();
        $this.data = (x10.lang.Cell) $deserializer.readObject();
        $this.bytes = (x10.core.Rail) $deserializer.readObject();
        $this.serializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        $this.deserializer = (x10.core.fun.Fun_0_1) $deserializer.readObject();
        return $this;
    }
    
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException {
        com.ibm.m3r.databytes.CachingDataBytes o = new com.ibm.m3r.databytes.CachingDataBytes((java.lang.System[]) null, (x10.rtt.Type) null);
        // The empty object is registered before its fields are read, so later references to it in
        // the stream can resolve to this same instance.
        $deserializer.record_reference(o);
        return $_deserialize_body(o, $deserializer);
    }
    
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(typeT);
        $serializer.write(cell);
        $serializer.write(data);
        $serializer.write(bytes);
        $serializer.write(serializer);
        $serializer.write(deserializer);
        
    }
    
    /**
     * Bare constructor that only records the runtime type; the null System[] argument just gives
     * it a distinct signature, and all value fields stay null until the init method runs.
     */
    public CachingDataBytes(final java.lang.System[] $dummy, final x10.rtt.Type T) {
        {
            com.ibm.m3r.databytes.CachingDataBytes.$initParams(this, T);
        }
    }
    
    public static void $initParams(
    final com.ibm.m3r.databytes.CachingDataBytes $this,
    final x10.rtt.Type T) {
        $this.typeT = T;
    }
    
    
    /**
     * Empty marker type used only as the last constructor parameter, to give the three-function
     * constructor a signature of its own; callers pass null.
     */
    public static final class __0$1com$ibm$m3r$databytes$CachingDataBytes$$T$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$CachingDataBytes$$T$2__2$1com$ibm$m3r$databytes$CachingDataBytes$$T$2 {}
    
    public CachingDataBytes(final x10.rtt.Type T, 
                            final x10.core.fun.Fun_0_1<T, x10.core.Rail<x10.core.Byte>> serializer,
                            final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,T> deserializer,
                            final com.ibm.m3r.databytes.DataBytes<T> dataBytes,
                            final __0$1com$ibm$m3r$databytes$CachingDataBytes$$T$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$CachingDataBytes$$T$2__2$1com$ibm$m3r$databytes$CachingDataBytes$$T$2 $dummy) {
        // The runtime type must be stored first because setData, reached through the init call,
        // builds a Cell with typeT.
        this((java.lang.System[])null, T);
        com$ibm$m3r$databytes$CachingDataBytes$$init$S(serializer, deserializer, dataBytes, null);
    }
    
    public final com.ibm.m3r.databytes.CachingDataBytes<T> com$ibm$m3r$databytes$CachingDataBytes$$init$S(
            final x10.core.fun.Fun_0_1<T, x10.core.Rail<x10.core.Byte>> serializer,
            final x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,T> deserializer,
            final com.ibm.m3r.databytes.DataBytes<T> dataBytes,
            final __0$1com$ibm$m3r$databytes$CachingDataBytes$$T$3x10$lang$Rail$1x10$lang$Byte$2$2__1$1x10$lang$Rail$1x10$lang$Byte$2$3com$ibm$m3r$databytes$CachingDataBytes$$T$2__2$1com$ibm$m3r$databytes$CachingDataBytes$$T$2 $dummy) {
        {
            // Starting with every form null means the set call below alone decides which forms are
            // ready.
            this.cell = ((x10.lang.Cell)(null));
            this.data = ((x10.lang.Cell)(null));
            this.bytes = ((x10.core.Rail)(null));
            {
                this.serializer = serializer;
                this.deserializer = deserializer;
                set__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(dataBytes);
            }
        }
        return this;
    }
    
    // reuses the existing cell if there is one
    private void setData(final T data) {
        // The first use allocates the Cell and makes both cell and data refer to it; afterwards
        // the same Cell is overwritten, so code that kept the Cell from the data field sees the
        // new value.
        if (((this.cell) == (null))) {
            final x10.lang.Cell<T> cel = new x10.lang.Cell<T>((java.lang.System[]) null, this.typeT);
            cel.value = data;
            this.cell = cel;
            this.data = cel;
        } else {
            // set may have cleared data while cell kept the old Cell, so data is pointed back at
            // it before the value is stored.
            this.data = this.cell;
            this.data.value = data;
        }
    }
    
    /**
     * Static entry that takes the type and receiver explicitly and forwards to the private
     * setData.
     */
    public static <T> void setData$P__0com$ibm$m3r$databytes$CachingDataBytes$$T__1$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(final x10.rtt.Type T,
                                        final T data,
                                        final com.ibm.m3r.databytes.CachingDataBytes<T> t_this) {
        t_this.setData(data);
    }
    
    /**
     * Copies each form the source reports ready and nulls the other. For example, a source with
     * only bytes leaves data null, so the next getData deserializes those new bytes rather than
     * returning earlier contents. The assertion, checked only when Java assertions are enabled,
     * rejects a source with neither form.
     */
    public final void set__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(final com.ibm.m3r.databytes.DataBytes dataBytes) {
        // set the data field
        if (dataBytes.areDataReady$O()) setData((T) dataBytes.getData$G()); else this.data = null;
        // set the bytes field
        if (dataBytes.areBytesReady$O()) this.bytes = dataBytes.getBytes(); else this.bytes = null;
        // assert properties
        assert ((areDataReady$O()) || (areBytesReady$O())) : 
            "CachingDataBytes.set(...) called, but the provided DataBytes has neither data nor bytes ready";
    }
    
    /**
     * Forwards to set so the object can also be invoked in apply form.
     */
    public void $apply__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(final com.ibm.m3r.databytes.DataBytes dataBytes) {
        set__0$1com$ibm$m3r$databytes$CachingDataBytes$$T$2(dataBytes);
    }
    
    /**
     * Readiness is judged only by whether data and bytes are null, not by cell, which can stay
     * allocated after data is cleared.
     */
    public boolean areDataReady$O() {
        return !(((data) == (null)));
    }
    
    public boolean areBytesReady$O() {
        return !(((bytes) == (null)));
    }
    
    // serializes the cached data on first use
    public x10.core.Rail<x10.core.Byte> getBytes() {
        {
            // With assertions disabled and neither form present, dereferencing data below throws
            // NullPointerException instead of raising the assertion message.
            if (((this.bytes) == (null))) {
                assert ((this.data) != (null))
                     : 
                    "CachingDataBytes.getBytes() called, but there is neither data nor bytes available";
                // The serializer receives the value together with its runtime type; the rail it
                // returns is kept, so later calls skip serialization.
                this.bytes = this.serializer.$apply(this.data.value, this.typeT);
            }
        }
        return this.bytes;
    }
    
    // deserializes the cached bytes on first use
    public T getData$G() {
        {
            T d;
            if (((this.data) == (null))) {
                assert ((this.bytes) != (null))
                     : 
                    "CachingDataBytes.getData() called, but there is neither data nor bytes available";
                // The deserializer is given the bytes plus the runtime type of a byte rail; its
                // result is cached through setData, so data counts as ready from now on.
                d = this.deserializer.$apply(this.bytes, x10.rtt.ParameterizedType.make(x10.core.Rail.$RTT, x10.rtt.Types.BYTE));
                this.setData(d);
            } else {
                d = this.data.value;
            }
            return d;
        }
    }
    
    /**
     * Printing decodes the value when only bytes are held, which runs the deserializer and caches
     * the data as a side effect.
     */
    public java.lang.String toString() {
        return x10.rtt.Types.toString(getData$G());
    }
    
    final public com.ibm.m3r.databytes.CachingDataBytes com$ibm$m3r$databytes$CachingDataBytes$$this$com$ibm$m3r$databytes$CachingDataBytes(){
        return this;
    }
    
    /**
     * Resets the three cached references to null; typeT, serializer and deserializer are left
     * untouched.
     */
    final public void __fieldInitializers_com_ibm_m3r_databytes_CachingDataBytes(){
        {
            cell = ((x10.lang.Cell)(null));
            data = ((x10.lang.Cell)(null));
            bytes = ((x10.core.Rail)(null));
            
        }
    }
    
    // The runtime type
    private x10.rtt.Type typeT;
    
    public static final java.lang.String _copyright = "Licensed Materials - Property of ExampleCo\n" +
              "(C) Copyright ExampleCo 2013, 2015 All Rights Reserved\n" +
              "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with ExampleCo.";
    
    public static java.lang.String get$_copyright() {
        return _copyright;
    }
    
    /**
     * Owned Cell that setData reuses; it can stay non-null while data is null.
     */
    public x10.lang.Cell<T> cell;
    /**
     * Current decoded form: either null or the same Cell as cell.
     */
    public x10.lang.Cell<T> data;
    /**
     * Serialized form, or null until set copies it or getBytes computes it.
     */
    public x10.core.Rail<x10.core.Byte> bytes;
    /**
     * Turns a value into bytes; only getBytes calls it.
     */
    public x10.core.fun.Fun_0_1<T, x10.core.Rail<x10.core.Byte>> serializer;
    /**
     * Turns bytes back into a value; only getData$G calls it.
     */
    public x10.core.fun.Fun_0_1<x10.core.Rail<x10.core.Byte>,T> deserializer;
}

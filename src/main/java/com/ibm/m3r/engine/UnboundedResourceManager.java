/*
 * Implements ResourceManager with no limit on resources. addConsumer immediately offers
 * Integer.MAX_VALUE resources to the new consumer, and requestResources offers exactly the number
 * asked for. release and removeConsumer do nothing. The class keeps no state, so serialization
 * writes nothing, and deserialization only allocates the object and records the reference.
 */
package com.ibm.m3r.engine;

import x10.rtt.RuntimeType;
import x10.rtt.Type;

/**
 * A ResourceManager that gives an unbounded number of resources to consumers
 * when they request to add themselves as consumers.
 */
@x10.runtime.impl.java.X10Generated
public
              class UnboundedResourceManager
                          extends x10.core.Ref
                          implements ResourceManager, x10.serialization.X10JavaSerializable {
    public static final RuntimeType<UnboundedResourceManager> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.engine.UnboundedResourceManager",
    UnboundedResourceManager.class
    , new Type[] {ResourceManager.$RTT
    });

    public RuntimeType<?> $getRTT() { return $RTT; }
    public Type<?> $getParam(int i) { return null; }

    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }

    public static x10.serialization.X10JavaSerializable $_deserialize_body(UnboundedResourceManager $_obj,
    x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException {
    return $_obj;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer)
      throws java.io.IOException {
    // Registers the new object with the deserializer before its (empty) body is read.
    UnboundedResourceManager $_obj = new UnboundedResourceManager((System[]) null);
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
    }
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer)
      throws java.io.IOException {

    }

    public final UnboundedResourceManager com$ibm$m3r$engine$UnboundedResourceManager$$this$com$ibm$m3r$engine$UnboundedResourceManager() { return this; }

    public UnboundedResourceManager(final System[] $dummy) {
        
    }

    public java.lang.String toString() {
        return "<UnboundedResourceManager>";
    }

    /**
     * Any consumer can release as many resources as they want since there is
     * no fixed quantity of resources.
     */
    public void release(final ResourceConsumer consumerThatIsReleasing,
                        final int numberThatConsumerReleases) {
        /* no-op; nothing to actually take from the manager */
    }

    public void requestResources(final ResourceConsumer consumerMakingRequest,
                                 final int numberRequested) {
        // Grants any count as asked, with no check on zero or negative numbers. The result of
        // offerResources$O is discarded.
        consumerMakingRequest.offerResources$O(this, numberRequested);
    }

    public void addConsumer(final ResourceConsumer consumerToAdd) {
        // A new consumer is offered Integer.MAX_VALUE straight away, so it never has to wait for
        // resources. The result of the offer is ignored.
        consumerToAdd.offerResources$O(this, java.lang.Integer.MAX_VALUE);
    }

    public void removeConsumer(final ResourceConsumer consumerToRemove) {
        /* no-op */
    }

    /**
     * Public construction allocates through the System[] constructor and then runs the init
     * method, which has nothing to set.
     */
    public UnboundedResourceManager() {
        this((System[]) null);
        
        {
            
            this.com$ibm$m3r$engine$UnboundedResourceManager$$init$S();
        }
    }
    
    public final UnboundedResourceManager com$ibm$m3r$engine$UnboundedResourceManager$$init$S() {
        
        return this;
    }
    
    public final void __fieldInitializers_com_ibm_m3r_engine_UnboundedResourceManager(){}
    
}

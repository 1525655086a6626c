/*
 * Callback a ResourceManager uses to offer credits; offerResources$O returns how many of the
 * offered credits the consumer accepted.
 */
package com.ibm.m3r.engine;

@x10.runtime.impl.java.X10Generated public interface  ResourceConsumer extends x10.core.Any
{
public static final x10.rtt.RuntimeType<ResourceConsumer> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.engine.ResourceConsumer",
                                                                                      ResourceConsumer.class);
        
    public   int offerResources$O(final  ResourceManager mgr,
                                          final  int offer);
    
}

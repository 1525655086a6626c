/*
 * Credit source for consumers: addConsumer and removeConsumer manage membership, requestResources
 * asks for more credits on a consumer's behalf, and release takes credits back.
 */
package com.ibm.m3r.engine;

@x10.runtime.impl.java.X10Generated public interface  ResourceManager extends x10.core.Any
{
public static final x10.rtt.RuntimeType<ResourceManager> $RTT = x10.rtt.NamedType.make("com.ibm.m3r.engine.ResourceManager",
                                                                                      ResourceManager.class);
        
    public    void addConsumer(final ResourceConsumer consumer);

    
    public    void removeConsumer(final ResourceConsumer consumer);
    
    /**
     * ResourceBroker passes the gap between its new ceiling and its current total.
     */
    public    void requestResources(final  ResourceConsumer consumer,
                                                final  int howMuch);
    
    public    void release(final  ResourceConsumer consumer,
                                        final  int howMuch);
    
    
}

package com.ibm.m3r.engine;

import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaSerializable;

/**
 * A ResourceManager whose total grant is capped by a bound that setBound can change while running.
 */
@X10Generated
public interface BoundedResourceManager extends ResourceManager, X10JavaSerializable {
	RuntimeType<BoundedResourceManager> $RTT = NamedType.make("com.ibm.m3r.engine.BoundedResourceManager",
			BoundedResourceManager.class, new Type[]{ResourceManager.$RTT});

	/**
     * Set the maximum number of resources the system can use to value.
     *
     * @param value the new maximum value; must be > 0.
     */
    void setBound(int value);
}

package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * Job description to run on the M3R engine.
 */
@x10.runtime.impl.java.X10Generated public interface M3RJobI<K1,V1,K2,V2,K3,V3> extends com.ibm.m3r.engine.Sink,com.ibm.m3r.engine.M3RJobMapI,x10.serialization.X10JavaSerializable
{


/**
 * Get the number of mappers per place
 */
public long getMappersPerPlace$O();


/**
 * Get the number of reducers per place
 */
public long getReducersPerPlace$O();


/**
 * Setup the job
 */
public void setupJob();


/**
 * Cleanup the job
 */
public void cleanupJob();


/**
 * open Map Input at this place
 */
public void openMapInput(long place);


/**
 * Read input of mapper at this place
 */
public PairIterator readMapInput(long place);


/** Create mappers that run on this place */
public com.ibm.m3r.engine.Mapper getMapper(long place);


/**
 * close Map Input at this place
 */
public void closeMapInput(long place);


/**
 * open Reduce Output at this place
 */
public void openReduceOutput(long place);


/** Create reducers that run on this place */
public com.ibm.m3r.engine.Reducer getReducer(long place);


/** Write a single (K3,V3) to the output file(s) at this place.
*/
@Override
public void writeReduceOutput$V(long place, java.lang.Object k3, Type $K3Type, java.lang.Object v3, Type $V3Type);


/**
 * close Reduce Output at this place
 */
public void closeReduceOutput(long place);


public static final java.lang.String _copyright = "Licensed Materials - Property of Example Labs\n(C) Copyright Example Labs 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Labs";

public static final int FLAG_DEBUG = 1;

public static final int FLAG_DEBUG_MESSAGES = 2;

public static final int FLAG_PROFILE = 4;

public static final int FLAG_PROFILE_FINE = 8;

public static final int FLAG_ENABLE_SPILL = 16;

public static final int FLAG_DEBUG_SPILL = 32;

public static final int FLAG_ENABLE_TRACKING = 64;

public static final x10.rtt.RuntimeType<M3RJobI> $RTT =
    x10.rtt.NamedType.<M3RJobI>make("com.ibm.m3r.engine.M3RJobI",
                                M3RJobI.class, 6, new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.Sink.$RTT, x10.rtt.UnresolvedType.PARAM(4), x10.rtt.UnresolvedType.PARAM(5)),x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.M3RJobMapI.$RTT, x10.rtt.UnresolvedType.PARAM(2), x10.rtt.UnresolvedType.PARAM(3))});
@X10Generated abstract class $Shadow extends Ref implements X10JavaSerializable {
    public static final RuntimeType<M3RJobI.$Shadow> $RTT = NamedType.make("com.ibm.m3r.engine.M3RJobI.$Shadow",
            M3RJobI.$Shadow.class);

    public RuntimeType<?> $getRTT() { return $RTT; }

    public Type<?> $getParam(int i) { return null; }

    public static X10JavaSerializable $_deserialize_body(M3RJobI.$Shadow $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        return null;
    }

    public void $_serialize(X10JavaSerializer $serializer) throws IOException { }

    public $Shadow(final java.lang.System[] $dummy) {}


public static java.lang.String get$_copyright() { return _copyright; }

public static int get$FLAG_DEBUG() { return FLAG_DEBUG; }

public static int get$FLAG_DEBUG_MESSAGES() { return FLAG_DEBUG_MESSAGES; }

public static int get$FLAG_PROFILE() { return FLAG_PROFILE; }

public static int get$FLAG_PROFILE_FINE() { return FLAG_PROFILE_FINE; }

public static int get$FLAG_ENABLE_SPILL() { return FLAG_ENABLE_SPILL; }

public static int get$FLAG_DEBUG_SPILL() { return FLAG_DEBUG_SPILL; }

public static int get$FLAG_ENABLE_TRACKING() { return FLAG_ENABLE_TRACKING; }
}
}

package com.ibm.m3r.engine;

import com.ibm.m3r.sort.SortingParameters;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;

import x10.core.Ref;
import x10.rtt.NamedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

@x10.runtime.impl.java.X10Generated public interface M3RJobMapI<K2,V2> extends x10.core.Any
{


/**
 * These are raw types; Job returns comparators over DataBytes<K2> keys.
 */
public Comparator getComparator();

/**
 * Job returns the same comparator as getComparator.
 */
public Comparator getGroupingComparator();

/**
 * A null combiner is allowed; Job returns null by default.
 */
public Reducer getCombiner();

/**
 * Given K2 and V2 and the number of partitions, compute the partition
 * in which the (K2, V2) should reside among the n partitions.
 *
 * @param k
 *            the K2 (partial) result to be shuffled
 * @param v
 *            the V2 (partial) result to be shuffled
 * @param p
 *            number of partitions
 */
public long partitionK2$J(java.lang.Object k, Type $K2Type, java.lang.Object v, Type $V2Type, long p);

/**
 * Job sizes this as half of memoryBudget$O.
 */
public long mapOutputBufferSize$O();

public long getSubChunkSize$O();

public long memoryBudget$O();

public float getCombinerCompactionThreshold$O();

/**
 * Job uses the argument as the per-place subdirectory name under its temporary root.
 */
public SortingParameters getSortingParameters(long tmpDirId);

public DBConverter getConverter(boolean isMapperSide, long place);

/**
 * Maximum number of concurrent map tasks running on a single place.
 */
public long getConcurrentMapTasks$O();

/**
 * Maximum number of concurrent reduce tasks running on a single place.
 */
public long getConcurrentReduceTasks$O();

/**
 * Return the flags to signal job properties.
 */
public int getFlags$O();

public static final java.lang.String _copyright = "Licensed Materials - Property of Example Labs\n(C) Copyright Example Labs 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Labs";

public static final x10.rtt.RuntimeType<M3RJobMapI> $RTT =
    x10.rtt.NamedType.<M3RJobMapI>make("com.ibm.m3r.engine.M3RJobMapI",
                                M3RJobMapI.class, 2);
@X10Generated abstract class $Shadow extends Ref implements X10JavaSerializable {
    public static final RuntimeType<$Shadow> $RTT = NamedType.make("com.ibm.m3r.engine.M3RJobMapI.$Shadow",
            $Shadow.class);

    public RuntimeType<?> $getRTT() { return $RTT; }

    public Type<?> $getParam(int i) { return null; }

    public static X10JavaSerializable $_deserialize_body($Shadow $_obj, X10JavaDeserializer $deserializer)
            throws IOException {
        return $_obj;
    }

    public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
        return null;
    }

    public void $_serialize(X10JavaSerializer $serializer) throws IOException { }

    public $Shadow(final java.lang.System[] $dummy) {}


public static java.lang.String get$_copyright() { return _copyright; }
}
}

/*
 * Describes one map-reduce job through default hooks of the job interface, then hands the job to
 * the engine to run or submit. Six runtime type objects give the key and value types of the input,
 * intermediate and output pairs. They are stored at construction, passed on to the mapper,
 * reducer, converter and engine, and serialized together with the key comparator. Each public
 * constructor first stores the types and then runs one init that sets the comparator over
 * serialized intermediate keys. Intermediate pairs go to partitions by key hash, and sort scratch
 * files sit under a per-place directory built by the nested parameters struct.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.databytes.DtoDBComparator;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.sort.SortingParameters;
import com.ibm.m3r.util.ComparableComparator;
import com.ibm.m3r.util.Comparator;

import x10.io.File;
import x10.lang.PlaceLocalHandle;
import x10.rtt.Equality;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.ThrowableUtils;
import x10.x10rt.X10RT;

/**
 * Provides information necessary to run a job on the M3R engine.
 */
@x10.runtime.impl.java.X10Generated public class Job<K1,V1,K2,V2,K3,V3> extends x10.core.Ref implements com.ibm.m3r.engine.M3RJobI, x10.serialization.X10JavaSerializable
{

/**
 * Runtime type with six type parameters; it declares the job interface as its supertype, with the
 * parameters passed in the same order as the class's own.
 */
public static final x10.rtt.RuntimeType<Job> $RTT =
    x10.rtt.NamedType.<Job>make("com.ibm.m3r.engine.Job",
                                Job.class, 6, new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(com.ibm.m3r.engine.M3RJobI.$RTT, x10.rtt.UnresolvedType.PARAM(0), x10.rtt.UnresolvedType.PARAM(1), x10.rtt.UnresolvedType.PARAM(2), x10.rtt.UnresolvedType.PARAM(3), x10.rtt.UnresolvedType.PARAM(4), x10.rtt.UnresolvedType.PARAM(5))});
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
/**
 * Maps index 0 to 5 onto the K1, V1, K2, V2, K3, V3 type objects in that order; any other index
 * yields null.
 */
public x10.rtt.Type<?> $getParam(int i) {
    if (i == 0) return k1Type;
    if (i == 1) return v1Type;
    if (i == 2) return k2Type;
    if (i == 3) return v2Type;
    if (i == 4) return k3Type;
    if (i == 5) return v3Type;
    return null;
}

    
/**
 * Stores only the six types and leaves comparator null. The deserializer uses it, and so does each
 * public constructor, which then runs an init to set the comparator.
 */
public Job(final java.lang.System[] $dummy, final x10.rtt.Type k1Type, final x10.rtt.Type v1Type, final x10.rtt.Type k2Type, final x10.rtt.Type v2Type, final x10.rtt.Type k3Type, final x10.rtt.Type v3Type) {
    com.ibm.m3r.engine.Job.$initParams(this, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
}

/**
 * Boxed-result form of the partition hook. Under erasure the casts to K2 and V2 check nothing, so
 * the arguments reach the typed partition method unchanged.
 */
public java.lang.Object partitionK2(final java.lang.Object k, final x10.rtt.Type $k2Type, final java.lang.Object v, final x10.rtt.Type $v2Type, final long p) {
	final K2 k2Value = (K2) k;
	final V2 v2Value = (V2) v;
	return x10.core.Long.$box(partitionK2__0com$ibm$m3r$engine$Job$$K2__1com$ibm$m3r$engine$Job$$V2$O(k2Value, v2Value, p));
}

/**
 * Primitive-result form of the same partition hook; it returns the long directly, without boxing.
 */
public long partitionK2$J(final java.lang.Object k, final x10.rtt.Type $k2Type, final java.lang.Object v, final x10.rtt.Type $v2Type, final long p) {
	final K2 k2Value = (K2) k;
	final V2 v2Value = (V2) v;
	return partitionK2__0com$ibm$m3r$engine$Job$$K2__1com$ibm$m3r$engine$Job$$V2$O(k2Value, v2Value, p);
}

/**
 * Object-returning form of the write hook; it always returns null after delegating to the typed
 * writer.
 */
public java.lang.Object writeReduceOutput(final long p, final java.lang.Object k, final x10.rtt.Type $K3Type, final java.lang.Object v,
		final x10.rtt.Type $V3Type) {
	final K3 k3Value = (K3) k;
	final V3 v3Value = (V3) v;
	writeReduceOutput__1com$ibm$m3r$engine$Job$$K3__2com$ibm$m3r$engine$Job$$V3(p, k3Value, v3Value);
	return null;
}

public void writeReduceOutput$V(final long p, final java.lang.Object k, final x10.rtt.Type $K3Type, final java.lang.Object v,
		final x10.rtt.Type $V3Type) {
	final K3 k3Value = (K3) k;
	final V3 v3Value = (V3) v;
	writeReduceOutput__1com$ibm$m3r$engine$Job$$K3__2com$ibm$m3r$engine$Job$$V3(p, k3Value, v3Value);
}

/**
 * Shared by every construction path to fill the six type fields before anything reads them.
 */
public static <K1, V1, K2, V2, K3, V3> void $initParams(final com.ibm.m3r.engine.Job<K1, V1, K2, V2, K3, V3> $this, final x10.rtt.Type k1Type, final x10.rtt.Type v1Type, final x10.rtt.Type k2Type, final x10.rtt.Type v2Type, final x10.rtt.Type k3Type, final x10.rtt.Type v3Type) {
    
            $this.k1Type = k1Type;
            $this.v1Type = v1Type;
            $this.k2Type = k2Type;
            $this.v2Type = v2Type;
            $this.k3Type = k3Type;
            $this.v3Type = v3Type;
    
}
    
    private x10.rtt.Type k1Type;
    private x10.rtt.Type v1Type;
    private x10.rtt.Type k2Type;
    private x10.rtt.Type v2Type;
    private x10.rtt.Type k3Type;
    private x10.rtt.Type v3Type;

    /**
     * Java serialization writes the returned proxy in place of this object.
     */
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
    /**
     * Reads fields in exactly the order that $_serialize writes them: the six types, then the
     * comparator. Changing one side without the other misassigns the fields.
     */
    public static <K1, V1, K2, V2, K3, V3> x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.engine.Job<K1, V1, K2, V2, K3, V3>  $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        
        $_obj.k1Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.v1Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.k2Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.v2Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.k3Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.v3Type = (x10.rtt.Type) $deserializer.readObject();
        $_obj.comparator = (com.ibm.m3r.util.Comparator) $deserializer.readObject();
        return $_obj;
        
    }

    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        // Builds an empty job with null types so that it can be registered before its fields are
        // read.
        Job result = new Job((java.lang.System[]) null, ((x10.rtt.Type)(null)), ((x10.rtt.Type)(null)), ((x10.rtt.Type)(null)), ((x10.rtt.Type)(null)), ((x10.rtt.Type)(null)), ((x10.rtt.Type)(null)));
        // Registers the object before reading its body, so references back to this job met while
        // reading fields can resolve to it.
        $deserializer.record_reference(result);
        return com.ibm.m3r.engine.Job.$_deserialize_body(result, $deserializer);
    }

    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        
        $serializer.write(this.k1Type);
        $serializer.write(this.v1Type);
        $serializer.write(this.k2Type);
        $serializer.write(this.v2Type);
        $serializer.write(this.k3Type);
        $serializer.write(this.v3Type);
        $serializer.write(this.comparator);
        
    }


/**
 * Marker type selecting the K2 version of the comparator
 */
public static final class __0$1com$ibm$m3r$engine$Job$$K2$2 {}

/**
 * Marker type selecting the DataBytes K2 version of the comparator
 */
public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Job$$K2$2$2 {}

/**
 * Construct a Job that uses natural order comparison
 */
public Job(final x10.rtt.Type k1Type, final x10.rtt.Type v1Type, final x10.rtt.Type k2Type, final x10.rtt.Type v2Type, final x10.rtt.Type k3Type, final x10.rtt.Type v3Type) {
    // Stores the types first, because the init below reads k2Type to build the natural-order
    // comparator.
    this((java.lang.System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
    this.com$ibm$m3r$engine$Job$$init$S();
}
    
public final com.ibm.m3r.engine.Job<K1,V1,K2,V2,K3,V3> com$ibm$m3r$engine$Job$$init$S() {
        // Natural order: a ComparableComparator over K2 is passed to the K2-comparator init, which
        // wraps it so it can compare DataBytes keys.
        this.com$ibm$m3r$engine$Job$$init$S((Comparator) new ComparableComparator((java.lang.System[]) null, k2Type), (__0$1com$ibm$m3r$engine$Job$$K2$2) null);
return this;
    }

/**
 * Construct a Job with custom comparator
 */
public Job(final x10.rtt.Type k1Type, final x10.rtt.Type v1Type, final x10.rtt.Type k2Type, final x10.rtt.Type v2Type, final x10.rtt.Type k3Type, final x10.rtt.Type v3Type, final com.ibm.m3r.util.Comparator<K2> cmp, final __0$1com$ibm$m3r$engine$Job$$K2$2 $dummy) {
    this((java.lang.System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
    this.com$ibm$m3r$engine$Job$$init$S(cmp, (__0$1com$ibm$m3r$engine$Job$$K2$2) null);
}
    
/**
 * Wraps a comparator over plain K2 values in a DtoDBComparator whose base is cmp. The stored
 * comparator then works on DataBytes<K2>. Both init overloads erase to the same Comparator
 * parameter, so the null marker argument is what selects this one.
 */
public final com.ibm.m3r.engine.Job<K1,V1,K2,V2,K3,V3> com$ibm$m3r$engine$Job$$init$S(final com.ibm.m3r.util.Comparator<K2> cmp, final __0$1com$ibm$m3r$engine$Job$$K2$2 $dummy) {
        final DtoDBComparator dtoComparator = new DtoDBComparator((java.lang.System[]) null, k2Type);
        dtoComparator.base = cmp;
        this.comparator = dtoComparator;
return this;
    }

/**
 * Construct a Job with custom comparator
 */
public Job(final x10.rtt.Type k1Type, final x10.rtt.Type v1Type, final x10.rtt.Type k2Type, final x10.rtt.Type v2Type, final x10.rtt.Type k3Type, final x10.rtt.Type v3Type, final com.ibm.m3r.util.Comparator<DataBytes<K2>> cmp, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Job$$K2$2$2 $dummy) {
    this((java.lang.System[]) null, k1Type, v1Type, k2Type, v2Type, k3Type, v3Type);
    this.com$ibm$m3r$engine$Job$$init$S(cmp, (__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Job$$K2$2$2) null);
}
    
/**
 * Stores a comparator that already works on DataBytes<K2> without wrapping it; the DataBytes
 * marker type selects this overload.
 */
public final com.ibm.m3r.engine.Job<K1,V1,K2,V2,K3,V3> com$ibm$m3r$engine$Job$$init$S(final com.ibm.m3r.util.Comparator<DataBytes<K2>> cmp, final __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Job$$K2$2$2 $dummy) {
        this.comparator = cmp;
return this;
    }


//
// Basic Job Configuration
//
	
public int getFlags$O() {
    // FORCED_FLAGS is 0, so no flag bits are reported set.
    return FORCED_FLAGS;
}

/**
 * The number of Mapper tasks that are created on each place.
 */
public long getMappersPerPlace$O() { return 1; }
		
/**
 * The number of Reducer tasks that are created on each place.
 */
public long getReducersPerPlace$O() { return 1; }

/**
 * Null only on a job built by the bare type-storing constructor before an init has run.
 */
public com.ibm.m3r.util.Comparator<DataBytes<K2>> getComparator() { return comparator; }
public com.ibm.m3r.util.Comparator<DataBytes<K2>> comparator
;

/**
 * Grouping uses the sort comparator itself, so keys that sort as equal fall into one group.
 */
public com.ibm.m3r.util.Comparator<DataBytes<K2>> getGroupingComparator() { return getComparator(); }
	
/** Create mappers that run on this place */
public com.ibm.m3r.engine.Mapper<K1,V1,K2,V2> getMapper(long place) {
    // The place argument is ignored; every call builds a fresh Mapper named "Mapper" over the K1,
    // V1, K2, V2 types.
    final com.ibm.m3r.engine.Mapper<K1,V1,K2,V2> mapper = new com.ibm.m3r.engine.Mapper<K1,V1,K2,V2>((java.lang.System[]) null, k1Type, v1Type, k2Type, v2Type);
    mapper.nameString = "Mapper";
    return mapper;
}
	
/** Create combiners that run on this place */
public com.ibm.m3r.engine.Reducer<K2,V2,K2,V2> getCombiner() { return null; }
	
/** Create reducers that run on this place */
public com.ibm.m3r.engine.Reducer<K2,V2,K3,V3> getReducer(long place) {
    // As with getMapper, place is ignored and each call yields a new Reducer.
    return new com.ibm.m3r.engine.Reducer<K2,V2,K3,V3>((java.lang.System[]) null, k2Type, v2Type, k3Type, v3Type);
}

public long getConcurrentMapTasks$O() { return 0; }
public long getConcurrentReduceTasks$O() { return 0; }
	

//
// User life cycle
//

/** Set up the job */
public void setupJob() { }
			
/** Clean up the job */
public void cleanupJob() { }

//
// Source Interface
//
		       
/** Open the map input on this place */
public void openMapInput(long place) { }
		
/** Read the map input on this place */
public PairIterator readMapInput(long place) { return null; }

/** Close the map input on this place */
public void closeMapInput(long place) { }

//
// Sink Interface
//

public void openReduceOutput(long place) { }

/**
 * Typed write hook for one output pair; the default body does nothing with it.
 */
public void writeReduceOutput__1com$ibm$m3r$engine$Job$$K3__2com$ibm$m3r$engine$Job$$V3(final long p, final K3 k, final V3 v) { }

public void closeReduceOutput(long place) { }
		
/**
 * Size of the map output buffer: half of the memory budget.
 */
public long mapOutputBufferSize$O() {
    // Half the memory budget, so with the default budget of 10000 this returns 5000.
    return memoryBudget$O() / 2;
}

/**
 * Maximum size of a sub-chunk.
 */
public long getSubChunkSize$O() {
    return 500;
}
	
/**
 * Compaction threshold ratio for the combiner.
 */
public float getCombinerCompactionThreshold$O() {
	return 0.5f;
}

/**
 * Partition function: hash of the key, made non-negative, modulo the number of partitions.
 */
public long partitionK2__0com$ibm$m3r$engine$Job$$K2__1com$ibm$m3r$engine$Job$$V2$O(final K2 k, final V2 v, final long p) {
	// Masking with Long.MAX_VALUE clears the sign bit of the widened hash, so the remainder lies
	// in 0..p-1. For example, hash 10 with p=4 gives 2, and hash -1 widens to all ones, masks to
	// 2^63-1 and gives 3. A p of 0 throws ArithmeticException.
	return (Types.hashCode(k) & java.lang.Long.MAX_VALUE) % p;
}

public SortingParameters getSortingParameters(long place) {
    // Builds the scratch root from the id of the place this runs at. The parameters init then
    // appends the place argument, so here id 2 and place 5 give a directory ending in 2/5.
    final File tmpDir = new File((java.lang.System[]) null);
    final long id = X10RT.here().id;
    tmpDir.x10$io$File$$init$S("/tmp/m3r/" + x10.core.Long.$box(id));
    final com.ibm.m3r.engine.Job.SimpleSortingParameters parameters = new com.ibm.m3r.engine.Job.SimpleSortingParameters((java.lang.System[]) null);
    parameters.com$ibm$m3r$engine$Job$SimpleSortingParameters$$init$S(place, tmpDir);
    return parameters;
}

/**
 * Fixed budget; mapOutputBufferSize derives its value from it.
 */
public long memoryBudget$O() {
    return 10000L;
}

/**
 * Struct carrying only the scratch directory for sorting; hashing, equality and serialization all
 * depend on tmpDir alone.
 */
@x10.runtime.impl.java.X10Generated public static class SimpleSortingParameters extends x10.core.Struct implements com.ibm.m3r.sort.SortingParameters, x10.serialization.X10JavaSerializable
{

public static final x10.rtt.RuntimeType<SimpleSortingParameters> $RTT =
    x10.rtt.NamedStructType.<SimpleSortingParameters>make("com.ibm.m3r.engine.Job.SimpleSortingParameters",
                                SimpleSortingParameters.class, new x10.rtt.Type[] {com.ibm.m3r.sort.SortingParameters.$RTT, x10.rtt.Types.STRUCT});
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
public x10.rtt.Type<?> $getParam(int i) { return null; }

    /**
     * Java serialization writes the proxy in place of this struct.
     */
    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
    public static x10.serialization.X10JavaSerializable $_deserialize_body(com.ibm.m3r.engine.Job.SimpleSortingParameters  $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        
        $_obj.tmpDir = (x10.io.File) $deserializer.readObject();
        return $_obj;
        
    }

    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        com.ibm.m3r.engine.Job.SimpleSortingParameters result = new com.ibm.m3r.engine.Job.SimpleSortingParameters((java.lang.System[]) null);
        
        return com.ibm.m3r.engine.Job.SimpleSortingParameters.$_deserialize_body(result, $deserializer);
        
    }

    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        
        $serializer.write(this.tmpDir);
        
    }


public x10.io.File tmpDir;

/**
 * Overload taking a single System rather than an array; it leaves tmpDir null.
 */
public SimpleSortingParameters(final java.lang.System $dummy) {
    
    this.tmpDir = null;
}

public SimpleSortingParameters(final java.lang.System[] $dummy) {}
    

/**
 * Returns a File named name inside tmpDir; nothing is created on disk.
 */
public final x10.io.File tmpFile(final java.lang.String name) {
	final File file = new File((java.lang.System[]) null);
	file.x10$io$File$$init$S(tmpDir, name);
	return file;
}

public final void deleteTmpFile(final x10.io.File f) {
	f.delete$O();
}

public final void setupTmp() {
	// Creates tmpDir along with any missing parent directories.
	tmpDir.mkdirs$O();
}

/**
 * Empty, so the directory made by setupTmp stays in place afterwards.
 */
public final void cleanupTmp() { }

public SimpleSortingParameters(final long place, final x10.io.File dir) {
    this((java.lang.System[]) null);
    this.com$ibm$m3r$engine$Job$SimpleSortingParameters$$init$S(place, dir);
}
    
/**
 * Sets tmpDir to a subdirectory of dir named by the decimal place number; place 3 under dir gives
 * dir/3.
 */
public final com.ibm.m3r.engine.Job.SimpleSortingParameters com$ibm$m3r$engine$Job$SimpleSortingParameters$$init$S(final long place, final x10.io.File dir) {
        final File placeDir = new File((java.lang.System[]) null);
        placeDir.x10$io$File$$init$S(dir, java.lang.Long.toString(place));
        this.tmpDir = placeDir;
return this;
    }

public final java.lang.String typeName() {
    try {
        // Any throwable from the type-name lookup is rethrown as an X10 exception.
        return x10.rtt.Types.typeName(this);
    } catch (java.lang.Throwable e) {
        throw ThrowableUtils.ensureX10Exception(e);
    }
}
public final java.lang.String toString() {
    final x10.io.File tmpDir = this.tmpDir;
    return "struct com.ibm.m3r.engine.Job.SimpleSortingParameters" + ": " + "tmpDir=" + tmpDir;
}
public final int hashCode() {
    {
        int result = 1;
        // Seeds with 1 and multiplies by 8191, so the hash is 8191 plus the hash of tmpDir.
        result = 8191 * result + x10.rtt.Types.hashCode(this.tmpDir);
        return result;
        
    }
}
public final boolean equals(java.lang.Object p0) {
    // Anything that is not an instance of this struct's runtime type compares unequal before the
    // cast below.
    if (!$RTT.isInstance(p0)) {
        return false;
    }
    final com.ibm.m3r.engine.Job.SimpleSortingParameters a1 = (com.ibm.m3r.engine.Job.SimpleSortingParameters) Types.asStruct($RTT, p0);
    return Equality.equalsequals(this.tmpDir, a1.tmpDir);
}
public final boolean equals$O(com.ibm.m3r.engine.Job.SimpleSortingParameters p0) {
    return Equality.equalsequals(this.tmpDir, p0.tmpDir);
}
public final boolean _struct_equals$O(java.lang.Object p0) {
    if (!$RTT.isInstance(p0)) {
        return false;
    }
    final com.ibm.m3r.engine.Job.SimpleSortingParameters a1 = (com.ibm.m3r.engine.Job.SimpleSortingParameters) Types.asStruct($RTT, p0);
    return Equality.equalsequals(this.tmpDir, a1.tmpDir);
}
public final boolean _struct_equals$O(com.ibm.m3r.engine.Job.SimpleSortingParameters that) {
    
    return Equality.equalsequals(this.tmpDir, that.tmpDir);
}
public final com.ibm.m3r.engine.Job.SimpleSortingParameters com$ibm$m3r$engine$Job$SimpleSortingParameters$$this$com$ibm$m3r$engine$Job$SimpleSortingParameters() {
    return this;
}


public final void __fieldInitializers_com_ibm_m3r_engine_Job_SimpleSortingParameters() {}
}


/**
 * Both arguments are ignored; each call returns a new X10Converter over the K2 and V2 types.
 */
public com.ibm.m3r.engine.DBConverter getConverter(final boolean isMapperSide, final long place) {
    return new com.ibm.m3r.engine.DBConverter.X10Converter<K2,V2>((java.lang.System[]) null, k2Type, v2Type);
}

public com.ibm.m3r.engine.RunningJob submit() {
    // A null resource manager selects the engine's default one.
    return this.submit(null);
}

public void run() {
    this.run(null);
}

public com.ibm.m3r.engine.RunningJob submit(final com.ibm.m3r.engine.ResourceManager rm) {
    // With a caller-supplied manager, it builds a place-local handle over all places, each entry
    // being the value the closure returns, which is that manager. Null selects the engine's
    // default handle instead.
    final PlaceLocalHandle rm1 = rm == null ? com.ibm.m3r.engine.Engine.get$defaultResourceManager()
        : PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(com.ibm.m3r.engine.ResourceManager.$RTT, x10.lang.Place.places(), new $Closure$0(rm));
    // Passes the six types, the handle and this job to the engine and returns the handle it gives
    // back.
    return com.ibm.m3r.engine.Engine.submit__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, rm1, this);
}

public void run(final com.ibm.m3r.engine.ResourceManager rm) {
    // Chooses the resource handle by the same rule as submit.
    final PlaceLocalHandle rm1 = rm == null ? com.ibm.m3r.engine.Engine.get$defaultResourceManager()
        : PlaceLocalHandle.make__1$1x10$lang$PlaceLocalHandle$$T$2(com.ibm.m3r.engine.ResourceManager.$RTT, x10.lang.Place.places(), new $Closure$0(rm));
    // Same engine arguments as submit, but through run, which returns nothing to the caller.
    com.ibm.m3r.engine.Engine.run__0$1com$ibm$m3r$engine$ResourceManager$2__1$1com$ibm$m3r$engine$Engine$$PK1$3com$ibm$m3r$engine$Engine$$PV1$3com$ibm$m3r$engine$Engine$$PK2$3com$ibm$m3r$engine$Engine$$PV2$3com$ibm$m3r$engine$Engine$$PK3$3com$ibm$m3r$engine$Engine$$PV3$2(k1Type, v1Type, k2Type, v2Type, k3Type, v3Type, rm1, this);
}

// The caller's resource manager, handed to each place.
@x10.runtime.impl.java.X10Generated public static final class $Closure$0 extends x10.core.Ref implements x10.core.fun.Fun_0_0, x10.serialization.X10JavaSerializable
{
public static final x10.rtt.RuntimeType<$Closure$0> $RTT = x10.rtt.StaticFunType.make_4($Closure$0.class,
    new x10.rtt.Type[] {x10.rtt.ParameterizedType.make(x10.core.fun.Fun_0_0.$RTT, com.ibm.m3r.engine.ResourceManager.$RTT)});
public x10.rtt.RuntimeType<?> $getRTT() { return $RTT; }
public x10.rtt.Type<?> $getParam(int i) { return null; }

    private java.lang.Object writeReplace() throws java.io.ObjectStreamException { return new x10.serialization.SerializationProxy(this); }
    public static x10.serialization.X10JavaSerializable $_deserialize_body($Closure$0 $_obj, x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $_obj.rm = (com.ibm.m3r.engine.ResourceManager) $deserializer.readObject();
        return $_obj;
    }
    public static x10.serialization.X10JavaSerializable $_deserializer(x10.serialization.X10JavaDeserializer $deserializer) throws java.io.IOException {
        $Closure$0 $_obj = new $Closure$0((java.lang.System[]) null);
        $deserializer.record_reference($_obj);
        return $_deserialize_body($_obj, $deserializer);
    }
    public void $_serialize(x10.serialization.X10JavaSerializer $serializer) throws java.io.IOException {
        $serializer.write(this.rm);
    }

    public $Closure$0(final java.lang.System[] $dummy) { }

    public $Closure$0(final com.ibm.m3r.engine.ResourceManager rm) { this.rm = rm; }

    public com.ibm.m3r.engine.ResourceManager rm;

    /**
     * Yields the manager captured at construction; it is the per-place initializer for the handle
     * built in submit and run.
     */
    public com.ibm.m3r.engine.ResourceManager $apply$G() { return rm; }
}

/**
 * Get the boolean value of a flag
 */
public boolean getFlag$O(final int flag) {
    // True only when every bit of flag is set. With flags 5 and flag 4 this is true; with flag 6,
    // 5&6 gives 4, so false. A flag of 0 is always true.
    return (this.getFlags$O() & flag) == flag;
}
public static final boolean getFlag$O(final int flags, final int flag) {
    return (flags & flag) == flag;
}


public final com.ibm.m3r.engine.Job com$ibm$m3r$engine$Job$$this$com$ibm$m3r$engine$Job() {
    return this;
}

public final void __fieldInitializers_com_ibm_m3r_engine_Job() {}

public static final java.lang.String _copyright = "Licensed Materials - Property of Example Labs\n(C) Copyright Example Labs 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Labs";
public static java.lang.String get$_copyright() { return _copyright; }

/**
 * Zero, so getFlags, and getFlag for any nonzero flag, report nothing set.
 */
private static final int FORCED_FLAGS = 0;
public static int get$FORCED_FLAGS() { return FORCED_FLAGS; }
}

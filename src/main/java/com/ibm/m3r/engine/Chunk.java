/*
 * Buffers key/value pairs in memory up to an approximate byte budget, storing them in a growing
 * list of fixed-capacity DBPairArray sub-arrays. The write methods estimate the added size from
 * the current and historical stats and refuse the pair once the budget would be exceeded.
 * Otherwise they append to the last sub-array, opening a new one when it is full and sorting the
 * full one first unless sorted input is assumed. pairIterator later sorts the last sub-array and
 * returns one iterator, a concatenation or a key-ordered merge over all of them. clear folds the
 * current stats into the historical ones so later size estimates draw on earlier fills.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.databytes.DBtoBPairIterator;
import com.ibm.m3r.databytes.DataBytes;
import com.ibm.m3r.engine.util.BytesWriter;
import com.ibm.m3r.engine.util.ConcatPairIterator;
import com.ibm.m3r.engine.util.DBPairArray;
import com.ibm.m3r.engine.util.DBStats;
import com.ibm.m3r.engine.util.EmptyPairIterator;
import com.ibm.m3r.engine.util.PairIterable;
import com.ibm.m3r.engine.util.PairIterator;
import com.ibm.m3r.engine.util.PriorityKeyIterator;
import com.ibm.m3r.sort.IOHandler;
import com.ibm.m3r.sort.SortingParameters;
import com.ibm.m3r.sort.StreamMetaInfo;
import com.ibm.m3r.util.Comparator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.io.Writer;
import x10.lang.Iterator;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.rtt.UnresolvedType;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.GrowableRail;
import x10.util.Pair;

/**
 * Keeps the rule that numPairs is zero exactly when subChunks is empty; isEmpty$O asserts it, and
 * getLastSubChunk relies on it.
 */
@X10Generated
public final class Chunk<$K, $V> extends Ref implements PairIterable, X10JavaSerializable {

	/**
	 * Iterates over the sub chunks, yielding a pair iterator for each of them.
	 */
	@X10Generated
	public static class PartIterator<$K, $V> extends Ref implements Iterator, X10JavaSerializable {
		/**
		 * Runtime type descriptor with two type parameters, declaring this as an Iterator of
		 * PairIterator over DataBytes of the key and value types.
		 */
		public static final RuntimeType<PartIterator> $RTT = NamedType.make("com.ibm.m3r.engine.Chunk.PartIterator",
				PartIterator.class, 2,
				new Type[]{ParameterizedType.make(Iterator.$RTT,
				ParameterizedType.make(PairIterator.$RTT,
				ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
				ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1))))});
		/**
		 * Key and value runtime types, reported by $getParam and used to build each sub-array
		 * iterator.
		 */
		private Type $K;
		private Type $V;
		/**
		 * Enclosing chunk whose subChunks list is read afresh on each call, so sub-arrays added
		 * after this iterator was created are still visited.
		 */
		public Chunk<$K, $V> out$;
		public long iterIndex;

		@Override
		public RuntimeType<?> $getRTT() {
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i) {
			if (i == 0) {
				return $K;
			}
			if (i == 1) {
				return $V;
			}
			// Any index other than 0 or 1 yields null.
			return null;
		}

		/**
		 * Java serialization goes through a proxy, which in turn relies on $_serialize and
		 * $_deserializer.
		 */
		private Object writeReplace() throws ObjectStreamException {
			return new SerializationProxy(this);
		}

		public static <$K, $V> X10JavaSerializable $_deserialize_body(PartIterator<$K, $V> iterator,
				X10JavaDeserializer deserializer) throws IOException {
			// Reads fields in exactly the order $_serialize writes them: key type, value type,
			// index, enclosing chunk.
			iterator.$K = (Type) deserializer.readObject();
			iterator.$V = (Type) deserializer.readObject();
			iterator.iterIndex = deserializer.readLong();
			iterator.out$ = (Chunk) deserializer.readObject();
			return iterator;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
			PartIterator iterator = new PartIterator<>(null, null, null);
			// The iterator is registered before its body is read, so later references to it in the
			// stream resolve to this same instance.
			deserializer.record_reference(iterator);
			return $_deserialize_body(iterator, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException {
			serializer.write($K);
			serializer.write($V);
			serializer.write(iterIndex);
			serializer.write(out$);
		}

		/**
		 * Sets only the type parameters; out$ stays null until the init method runs.
		 */
		public PartIterator(System[] $dummy, Type keyType, Type valueType) {
			$initParams(this, keyType, valueType);
		}

		@Override
		public PairIterator next$G() {
			return next();
		}

		public static void $initParams(PartIterator iterator, Type keyType, Type valueType) {
			iterator.$K = keyType;
			iterator.$V = valueType;
		}

		/**
		 * Marker type that only tells constructor overloads apart; callers pass null for it.
		 */
		public static final class __0$1com$ibm$m3r$engine$Chunk$PartIterator$$K$3com$ibm$m3r$engine$Chunk$PartIterator$$V$2 {}

		public PartIterator(Type keyType, Type valueType, Chunk<$K, $V> outer,
				__0$1com$ibm$m3r$engine$Chunk$PartIterator$$K$3com$ibm$m3r$engine$Chunk$PartIterator$$V$2 $dummy) {
			this(null, keyType, valueType);
			// The init step must follow the type setup, because the iterator fields depend on it.
			com$ibm$m3r$engine$Chunk$PartIterator$$init$S(outer, null);
		}

		public final PartIterator<$K, $V> com$ibm$m3r$engine$Chunk$PartIterator$$init$S(Chunk<$K, $V> outer,
				__0$1com$ibm$m3r$engine$Chunk$PartIterator$$K$3com$ibm$m3r$engine$Chunk$PartIterator$$V$2 $dummy) {
			this.out$ = outer;
			this.iterIndex = 0L;
			return this;
		}

		/**
		 * Performs no bounds check, so callers must check hasNext$O first; the post-increment
		 * means the first call returns an iterator over sub-array 0.
		 */
		public PairIterator next() {
			GrowableRail subChunks = out$.subChunks;
			DBPairArray subChunk = (DBPairArray) subChunks.$apply$G(iterIndex++);
			DBPairArray.PairIter tRV = new DBPairArray.PairIter<>(null, $K, $V);
			tRV.com$ibm$m3r$engine$util$DBPairArray$PairIter$$init$S(subChunk, null);
			return tRV;
		}

		@Override
		public boolean hasNext$O() {
			// True while the index is below the current number of sub-arrays, for example 0 and 1
			// for two sub-arrays.
			return iterIndex < out$.subChunks.size;
		}

		public final PartIterator com$ibm$m3r$engine$Chunk$PartIterator$$this$com$ibm$m3r$engine$Chunk$PartIterator() {
			return this;
		}

		public final Chunk com$ibm$m3r$engine$Chunk$PartIterator$$this$com$ibm$m3r$engine$Chunk() {
			return out$;
		}

		public final void __fieldInitializers_com_ibm_m3r_engine_Chunk_PartIterator() {
			iterIndex = 0L;
		}
	}

	/**
	 * Runtime type descriptor declaring Chunk as a PairIterable over DataBytes of its key and
	 * value types.
	 */
	public static final RuntimeType<Chunk> $RTT = NamedType.make("com.ibm.m3r.engine.Chunk", Chunk.class, 2,
			new Type[]{ParameterizedType.make(PairIterable.$RTT,
			ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(0)),
			ParameterizedType.make(DataBytes.$RTT, UnresolvedType.PARAM(1)))});
	private Type $K;
	private Type $V;
	public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2013, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	/**
	 * Orders keys, both for sorting a sub-array and for merging sub-arrays in pairIterator.
	 */
	public Comparator<DataBytes<$K>> comparator;
	public DBConverter<$K, $V> converter;
	/**
	 * Approximate size budget checked by hasSpace$O and scaled in sufficientlyCompacted$O.
	 */
	public long maxSize;
	/**
	 * Capacity handed to every new DBPairArray.
	 */
	public long subChunkSize;
	public long numPairs;
	public GrowableRail<DBPairArray<$K, $V>> subChunks;
	/**
	 * When true, pairs are taken to arrive in key order, so no sorting is done and sub-arrays are
	 * concatenated instead of merged.
	 */
	public boolean assumingSorted;
	/**
	 * Stats from earlier fills, held by reference; clear adds into these shared objects.
	 */
	public DBStats historicalKeyStats;
	public DBStats historicalValueStats;
	/**
	 * Stats for the pairs currently held, passed to each new sub-array.
	 */
	public DBStats keyStats;
	public DBStats valueStats;
	public boolean spillEnabled;

	@Override
	public RuntimeType<?> $getRTT() {
		return $RTT;
	}

	@Override
	public Type<?> $getParam(int i) {
		if (i == 0) {
			return $K;
		}
		if (i == 1) {
			return $V;
		}
		return null;
	}

	private Object writeReplace() throws ObjectStreamException {
		return new SerializationProxy(this);
	}

	/**
	 * Reads in the same order $_serialize writes; changing one side without the other corrupts the
	 * stream.
	 */
	public static <$K, $V> X10JavaSerializable $_deserialize_body(Chunk<$K, $V> chunk, X10JavaDeserializer deserializer)
			throws IOException {
		chunk.$K = (Type) deserializer.readObject();
		chunk.$V = (Type) deserializer.readObject();
		chunk.comparator = (Comparator) deserializer.readObject();
		chunk.converter = (DBConverter) deserializer.readObject();
		chunk.maxSize = deserializer.readLong();
		chunk.subChunkSize = deserializer.readLong();
		chunk.numPairs = deserializer.readLong();
		chunk.subChunks = (GrowableRail) deserializer.readObject();
		chunk.assumingSorted = deserializer.readBoolean();
		chunk.historicalKeyStats = (DBStats) deserializer.readObject();
		chunk.historicalValueStats = (DBStats) deserializer.readObject();
		chunk.keyStats = (DBStats) deserializer.readObject();
		chunk.valueStats = (DBStats) deserializer.readObject();
		chunk.spillEnabled = deserializer.readBoolean();
		return chunk;
	}

	public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException {
		Chunk chunk = new Chunk<>(null, null, null);
		// Registered before the body is read so back-references in the stream, such as from a
		// PartIterator, resolve to this chunk.
		deserializer.record_reference(chunk);
		return $_deserialize_body(chunk, deserializer);
	}

	@Override
	public void $_serialize(X10JavaSerializer serializer) throws IOException {
		serializer.write($K);
		serializer.write($V);
		serializer.write(comparator);
		serializer.write(converter);
		serializer.write(maxSize);
		serializer.write(subChunkSize);
		serializer.write(numPairs);
		serializer.write(subChunks);
		serializer.write(assumingSorted);
		serializer.write(historicalKeyStats);
		serializer.write(historicalValueStats);
		serializer.write(keyStats);
		serializer.write(valueStats);
		serializer.write(spillEnabled);
	}

	public Chunk(System[] $dummy, Type keyType, Type valueType) {
		$initParams(this, keyType, valueType);
	}

	public static void $initParams(Chunk chunk, Type keyType, Type valueType) {
		chunk.$K = keyType;
		chunk.$V = valueType;
	}

	public static final class __0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Chunk$$K$2$2__1$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2 {}

	/**
	 * Sets the type parameters first, then runs the init method that fills every other field.
	 */
	public Chunk(Type keyType, Type valueType, Comparator<DataBytes<$K>> comp, DBConverter<$K, $V> converter, long maxSize,
			long subChunkSize, DBStats historicalKeyStats, DBStats historicalValueStats, boolean spillEnabled,
			__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Chunk$$K$2$2__1$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2 $dummy) {
		this(null, keyType, valueType);
		com$ibm$m3r$engine$Chunk$$init$S(comp, converter, maxSize, subChunkSize, historicalKeyStats, historicalValueStats,
				spillEnabled, null);
	}

	public final Chunk<$K, $V> com$ibm$m3r$engine$Chunk$$init$S(Comparator<DataBytes<$K>> comp,
			DBConverter<$K, $V> converter, long maxSize, long subChunkSize, DBStats historicalKeyStats,
			DBStats historicalValueStats, boolean spillEnabled,
			__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$Chunk$$K$2$2__1$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2 $dummy) {
		this.numPairs = 0L;
		this.assumingSorted = false;
		this.comparator = comp;
		this.converter = converter;
		this.maxSize = maxSize;
		this.subChunkSize = subChunkSize;
		// The sub-array list starts empty with zero initial capacity; the first write creates the
		// first sub-array.
		GrowableRail rail = new GrowableRail<>(null, ParameterizedType.make(DBPairArray.$RTT, $K, $V));
		rail.x10$util$GrowableRail$$init$S(0L);
		this.subChunks = rail;
		this.numPairs = 0L;
		this.assumingSorted = false;
		// Current stats start at zero, while the historical stats passed in are kept as they are.
		DBStats newKeyStats = new DBStats((System[]) null);
		newKeyStats.numAsData = 0L;
		newKeyStats.numAsBytes = 0L;
		newKeyStats.totalBytes = 0L;
		this.keyStats = newKeyStats;
		DBStats newValueStats = new DBStats((System[]) null);
		newValueStats.numAsData = 0L;
		newValueStats.numAsBytes = 0L;
		newValueStats.totalBytes = 0L;
		this.valueStats = newValueStats;
		this.historicalKeyStats = historicalKeyStats;
		this.historicalValueStats = historicalValueStats;
		this.spillEnabled = spillEnabled;
		return this;
	}

	/**
	 * An empty chunk always counts as compacted. Otherwise the estimate must fit the scaled
	 * budget: maxSize 1000 and factor 0.8 require approxSize$O() ≤ 800.
	 */
	public boolean sufficientlyCompacted$O(float factor) {
		boolean toRet = isEmpty$O();
		if (!toRet)
			toRet = approxSize$O() <= maxSize * factor;

		return toRet;
	}

	public long getNumPairs$O() { return numPairs; }

	/**
	 * Sums the key and value byte estimates, each derived from current stats, historical stats and
	 * the pair count.
	 */
	public long approxByteSize$O() {
		return keyStats.approxByteSize$O(historicalKeyStats, numPairs) +
				valueStats.approxByteSize$O(historicalValueStats, numPairs);
	}

	public long approxSize$O() {
		return keyStats.approxSize$O(historicalKeyStats, numPairs) +
				valueStats.approxSize$O(historicalValueStats, numPairs);
	}

	/**
	 * Builds a new object from the historical key stats plus the current ones, leaving both
	 * sources unchanged.
	 */
	public DBStats getKeyStatsCopy() {
		DBStats toRet = new DBStats((System[]) null);
		toRet.com$ibm$m3r$engine$util$DBStats$$init$S(historicalKeyStats);
		toRet.addIn(keyStats);
		return toRet;
	}

	public DBStats getValueStatsCopy() {
		DBStats toRet = new DBStats((System[]) null);
		toRet.com$ibm$m3r$engine$util$DBStats$$init$S(historicalValueStats);
		toRet.addIn(valueStats);
		return toRet;
	}

	/**
	 * Returns the approximate size and the number of keys and values not yet held as bytes.
	 */
	public Pair cost(SortingParameters config) {
		// Counts pairs whose key is not yet held as bytes. With 10 pairs, 4 keys as bytes and 10
		// values as bytes, the second result is 6 + 0 = 6.
		long keyByteCost = numPairs - keyStats.numAsBytes$O();
		long valueByteCost = numPairs - valueStats.numAsBytes$O();
		Pair toRet = new Pair<>(null, Types.LONG, Types.LONG);
		toRet.first = x10.core.Long.$box(approxSize$O());
		toRet.second = x10.core.Long.$box(keyByteCost + valueByteCost);
		return toRet;
	}

	public boolean isEmpty$O() {
		boolean toRet = (numPairs == 0L);
		// Checks that the pair count and the sub-array list agree about emptiness.
		assert toRet == (subChunks.size$O() == 0L) : "Chunk[" + toString() + "].isEmpty()[numPairs=" + getNumPairs$O()
				+ ", #subChunks=" + subChunks.size$O() + "]: inconsistency";

		return toRet;
	}

	/**
	 * An empty chunk accepts any write, even one larger than maxSize, so a single oversized pair
	 * can still be stored.
	 */
	private boolean hasSpace$O(long howMuch) {
		boolean toRet = isEmpty$O();
		if (!toRet)
			toRet = (approxSize$O() + howMuch <= maxSize);
		return toRet;
	}

	/**
	 * Static accessor that forwards to the private method on the given chunk.
	 */
	public static <$K, $V> boolean hasSpace$P__1$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2$O(Type keyType,
			Type valueType, long howMuch, Chunk<$K, $V> me) {
		return me.hasSpace$O(howMuch);
	}

	public boolean writeImmutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O($K key, $V value) {
		// The space needed is an average element size from the stats, not the real size of this
		// key and value.
		long neededSpace = keyStats.approxElementSize$O(historicalKeyStats)
				+ valueStats.approxElementSize$O(historicalValueStats);
		if (!hasSpace$O(neededSpace)) {
			return false;
		}
		DBPairArray thisSubChunk = getSubChunkForWriting();
		thisSubChunk.addImmutable__0com$ibm$m3r$engine$util$DBPairArray$$K__1com$ibm$m3r$engine$util$DBPairArray$$V(key, value);
		// The count is raised before updateInferredSizes, which asserts that at least one pair
		// exists.
		++numPairs;
		updateInferredSizes();
		return true;
	}

	public boolean writeMutable__0com$ibm$m3r$engine$Chunk$$K__1com$ibm$m3r$engine$Chunk$$V$O($K key, $V value) {
		// Serializes key and value with the current converter, then follows the same path as pairs
		// that are already bytes.
		return writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O((Rail) converter.serializeKey(key, $K),
				(Rail) converter.serializeValue(value, $V));
	}

	public boolean writeSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2$O(Rail ksers, Rail vsers) {
		// Estimates the size from the real byte lengths. For 30 key bytes and 20 value bytes the
		// estimate is ceil(50 × FUDGE_FACTOR).
		long approxLength = (long) Math.ceil((ksers.size + vsers.size) * DBStats.FUDGE_FACTOR);
		if (!hasSpace$O(approxLength)) {
			return false;
		}
		DBPairArray thisSubChunk = getSubChunkForWriting();
		thisSubChunk.addSerialized__0$1x10$lang$Byte$2__1$1x10$lang$Byte$2(ksers, vsers);
		++numPairs;
		return true;
	}

	private void updateInferredSizes() {
		assert numPairs > 0L : "Chunk[" + toString() + "].updateInferredSizes(): called with no pairs";
		// If the stats already give an acceptable estimate for both keys and values, nothing
		// further is done.
		boolean keyAcceptable = keyStats.acceptableApproximation$O(historicalKeyStats);
		boolean valueAcceptable = valueStats.acceptableApproximation$O(historicalValueStats);
		if (keyAcceptable && valueAcceptable) {
			return;
		}
		DBPairArray lastChunk = getLastSubChunk();
		boolean needsCheck = !keyAcceptable || !valueAcceptable;
		if (needsCheck) {
			// A DescriptiveConverter is switched to the "I" description while the last key or
			// value is forced, and its earlier state is saved.
			boolean isDescriptive = TrackingJob.DescriptiveConverter.$RTT.isInstance(this.converter);
			String descriptiveConverterOriginalState = null;
			if (isDescriptive) {
				descriptiveConverterOriginalState = ((TrackingJob.DescriptiveConverter) Types.cast(this.converter,
						TrackingJob.DescriptiveConverter.$RTT)).setUseDescription("I");
			}

			if (!keyAcceptable) {
				// Forces only the side whose estimate is not yet acceptable, on the most recently
				// written pair.
				lastChunk.forceLastKey();
			}

			if (!valueAcceptable) {
				lastChunk.forceLastValue();
			}
			// Restores the description state returned by the earlier setUseDescription call.
			if (isDescriptive) {
				((TrackingJob.DescriptiveConverter) Types.cast(this.converter, TrackingJob.DescriptiveConverter.$RTT))
						.setUseDescription(descriptiveConverterOriginalState);
			}
		}
	}

	public static <$K, $V> void updateInferredSizes$P__0$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2(Type keyType,
			Type valueType, Chunk<$K, $V> me) {
		me.updateInferredSizes();
	}

	@Override
	public PairIterator pairIterator() {
		// Returns before any sub-array access, since getLastSubChunk asserts a non-empty chunk.
		if (isEmpty$O()) {
			return new EmptyPairIterator<>(null, ParameterizedType.make(DataBytes.$RTT, $K),
					ParameterizedType.make(DataBytes.$RTT, $V));
		}
		// Only the last sub-array needs sorting here; earlier ones were sorted when they filled in
		// getSubChunkForWriting.
		if (!assumingSorted) {
			getLastSubChunk()
					.quick_sort__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$DBPairArray$$K$2$2(comparator);
		}
		// A single sub-array is already in order after the sort above, so it is iterated directly.
		if (subChunks.size == 1L) {
			DBPairArray onlySubChunk = subChunks.$apply$G(0L);
			DBPairArray.PairIter toRet = new DBPairArray.PairIter<>(null, $K, $V);
			toRet.com$ibm$m3r$engine$util$DBPairArray$PairIter$$init$S(onlySubChunk, null);
			return toRet;
		}
		PartIterator temp = new PartIterator<>(null, $K, $V);
		temp.com$ibm$m3r$engine$Chunk$PartIterator$$init$S(this, null);
		if (assumingSorted) {
			// sub chunks already follow each other in order
			ConcatPairIterator toRet = new ConcatPairIterator<>(null, ParameterizedType.make(DataBytes.$RTT, $K),
					ParameterizedType.make(DataBytes.$RTT, $V));
			// cur starts null so the concatenation pulls its first iterator from iters.
			toRet.cur = null;
			toRet.iters = temp;
			toRet.cur = null;
			return toRet;
		}
		// each sub chunk is sorted on its own, so merge them by key
		PriorityKeyIterator toRet = new PriorityKeyIterator<>(null, ParameterizedType.make(DataBytes.$RTT, $K),
				ParameterizedType.make(DataBytes.$RTT, $V));
		// Merges the per-sub-array iterators by key, given the comparator and the number of
		// sub-arrays.
		toRet.com$ibm$m3r$engine$util$PriorityKeyIterator$$init$S(comparator, subChunks.size, temp, null);
		return toRet;
	}

	public Pair toRailBytes() {
		// Writes all pairs into an in-memory writer and returns the stream metadata together with
		// the collected bytes.
		BytesWriter bos = new BytesWriter(null);
		bos.com$ibm$m3r$engine$util$BytesWriter$$init$S();
		StreamMetaInfo rtres = toWriter(bos);
		Pair toRet = new Pair<>(null, StreamMetaInfo.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE));
		Rail bytes = bos.result();
		toRet.first = rtres;
		toRet.second = bytes;
		return toRet;
	}

	public StreamMetaInfo toWriter(Writer w) {
		// Obtaining the iterator sorts the last sub-array if needed; DBtoBPairIterator then turns
		// each DataBytes pair into byte rails for IOHandler.
		PairIterator pit = pairIterator();
		DBtoBPairIterator bytesIterator = new DBtoBPairIterator<>(null, $K, $V);
		bytesIterator.base = pit;
		return IOHandler.toWriter__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2(bytesIterator, w);
	}

	public void assumeSorted(boolean yes) {
		// When sorted input stops being assumed and the last sub-array holds pairs, a fresh
		// sub-array is opened. This way, later unsorted writes do not mix with the in-order pairs
		// already stored. The numPairs check guards getLastSubChunk's assertion.
		boolean previouslyAssumingSorted = this.assumingSorted;
		// add a new sub chunk if assuming sorted switched from true to false
		if (previouslyAssumingSorted && !yes && numPairs != 0L && getLastSubChunk().numPairs > 0L) {
			DBPairArray newSubChunk = new DBPairArray<>(null, $K, $V);
			newSubChunk.com$ibm$m3r$engine$util$DBPairArray$$init$S(subChunkSize, converter, this.keyStats,
					this.valueStats, null);
			this.subChunks.add__0x10$util$GrowableRail$$T(newSubChunk);
		}
		this.assumingSorted = yes;
	}

	public void clear() {
		GrowableRail subChunks = this.subChunks;
		// Empties the existing list in place instead of replacing it.
		subChunks.data.clear();
		subChunks.size = 0L;
		this.numPairs = 0L;
		// Current stats are added to the historical ones before being cleared, so the next fill
		// estimates sizes from all earlier pairs.
		historicalKeyStats.addIn(keyStats);
		keyStats.clear();
		historicalValueStats.addIn(valueStats);
		valueStats.clear();
	}

	/**
	 * Unlike clear(), this replaces the historical stats with the given ones instead of
	 * accumulating, and discards the current stats.
	 */
	public void clear(DBStats keyStats, DBStats valueStats) {
		GrowableRail subChunks = this.subChunks;
		subChunks.data.clear();
		subChunks.size = 0L;
		this.numPairs = 0L;
		this.keyStats.clear();
		this.historicalKeyStats.clear();
		this.historicalKeyStats.addIn(keyStats);
		this.valueStats.clear();
		this.historicalValueStats.clear();
		this.historicalValueStats.addIn(valueStats);
	}

	@Override
	public String toString() {
		String sub = subChunks.toString();
		return "<Chunk " + sub + ">";
	}

	private DBPairArray getLastSubChunk() {
		// Callers must ensure the chunk is not empty; otherwise the index would be -1.
		assert numPairs != 0L : "Chunk[" + toString() + "].getLastSubChunk(): called with no pairs";
		return subChunks.$apply$G(subChunks.size - 1L);
	}

	public static <$K, $V> DBPairArray getLastSubChunk$P__0$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2(Type keyType,
			Type valueType, Chunk<$K, $V> me) {
		return me.getLastSubChunk();
	}

	private DBPairArray getSubChunkForWriting() {
		// The first write creates the first sub-array.
		if (isEmpty$O()) {
			DBPairArray toRet = new DBPairArray<>(null, $K, $V);
			toRet.com$ibm$m3r$engine$util$DBPairArray$$init$S(subChunkSize, converter, keyStats, valueStats, null);
			subChunks.add__0x10$util$GrowableRail$$T(toRet);
			return toRet;
		}
		DBPairArray lastSubChunk = getLastSubChunk();
		// Writes continue into the last sub-array until it reports no space.
		if (lastSubChunk.hasSpace$O()) {
			return lastSubChunk;
		}
		// the full sub chunk is sorted before a new one is started
		if (!assumingSorted) {
			lastSubChunk.quick_sort__0$1com$ibm$m3r$databytes$DataBytes$1com$ibm$m3r$engine$util$DBPairArray$$K$2$2(comparator);
		}
		// Each new sub-array shares this chunk's converter and current stats objects.
		DBPairArray toRet = new DBPairArray<>(null, $K, $V);
		toRet.com$ibm$m3r$engine$util$DBPairArray$$init$S(subChunkSize, converter, keyStats, valueStats, null);
		subChunks.add__0x10$util$GrowableRail$$T(toRet);
		return toRet;
	}

	public static <$K, $V> DBPairArray getSubChunkForWriting$P__0$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2(Type keyType,
			Type valueType, Chunk<$K, $V> me) {
		return me.getSubChunkForWriting();
	}

	public DBConverter getConverter() {
		return converter;
	}

	/**
	 * Later serializations in writeMutable and the converter check in updateInferredSizes use the
	 * replacement.
	 */
	public void setConverter__0$1com$ibm$m3r$engine$Chunk$$K$3com$ibm$m3r$engine$Chunk$$V$2(DBConverter converter) {
		this.converter = converter;
	}

	public final Chunk com$ibm$m3r$engine$Chunk$$this$com$ibm$m3r$engine$Chunk() {
		return this;
	}

	/**
	 * Resets only the pair count and the sorted flag; the other fields are left as they are.
	 */
	public final void __fieldInitializers_com_ibm_m3r_engine_Chunk() {
		numPairs = 0L;
		assumingSorted = false;
	}

	public static String get$_copyright() {
		return _copyright;
	}
}

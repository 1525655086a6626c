/*
 * Keeps a set of named long counters, each an AtomicLong in a HashMap keyed by name and guarded by
 * one Lock, and merges such sets across tasks. Public methods take the lock and then call a
 * matching Internal method, which assumes the lock is already held; the static $P wrappers expose
 * those Internal methods without locking. Callers update a counter's value with AtomicLong
 * operations after the lock is released, so the lock guards only adding and looking up names.
 * DestructingCountersReducer folds many Counters into one by adding each operand into the first
 * non-null one. Custom serialization writes the map and a check id, and reading gives the object a
 * fresh Lock.
 */
package com.ibm.m3r.engine.util;

import com.ibm.m3r.util.HashMap;
import com.ibm.m3r.util.Map;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Ref;
import x10.core.Struct;
import x10.core.concurrent.AtomicLong;
import x10.core.fun.Fun_0_0;
import x10.core.fun.VoidFun_0_0;
import x10.io.CustomSerialization;
import x10.io.Deserializer;
import x10.io.Serializer;
import x10.lang.Iterator;
import x10.lang.Reducible;
import x10.rtt.NamedStructType;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.EvalUtils;
import x10.runtime.impl.java.ThrowableUtils;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.concurrent.Lock;

/**
 * A wrapper around a map of counters that provides synchronization.
 */
@X10Generated
public class Counters extends Ref implements CustomSerialization,
		PairIterable {
	/**
	 * Counter function
	 */
	@X10Generated
	public static class CounterFun extends Ref implements
			X10JavaSerializable {
		/**
		 * RuntimeType of the class named {@code CounterFun}.
		 */
		public static final RuntimeType<CounterFun> $RTT = NamedType.make(
				"com.ibm.m3r.engine.util.Counters.CounterFun", CounterFun.class);

		@Override
		public RuntimeType<?> $getRTT() {
			/*
			 * Returns the runtime type of this object.
			 */
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i) {
			/*
			 * Returns the runtime type of the i-th generic parameter of this
			 * object.
			 */
			return null;
		}

		private Object writeReplace() throws ObjectStreamException {
			/*
			 * Returns the object to be serialized in place of this object.
			 */
			return new SerializationProxy(this);
		}

		/**
		 * Populate the fields of the object {@code CounterFun} during
		 * deserialization. All superclass fields must already be deserialized.
		 */
		public static X10JavaSerializable $_deserialize_body(CounterFun $_obj,
				X10JavaDeserializer $deserializer) throws IOException {
			return $_obj;
		}

		/**
		 * Deserialize an instance of the class named {@code CounterFun}. A new
		 * object is allocated, the constructor for that object is called, and
		 * the fields are deserialized.
		 */
		public static X10JavaSerializable $_deserializer(
				X10JavaDeserializer $deserializer) throws IOException {
			// The dummy-argument constructor runs no initializer; the object is registered with
			// the deserializer before its body is read, so later back-references in the stream
			// resolve to this same instance.
			CounterFun $_obj = new CounterFun((System[]) null);
			$deserializer.record_reference($_obj);
			return $_deserialize_body($_obj, $deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer $serializer) throws IOException {
			/*
			 * Nothing to do; class currently does not have standard fields.
			 */
		}

		/**
		 * Generated constructor
		 */
		public CounterFun(final System[] $dummy) {
		}

		/**
		 * Increment the counter by one.
		 */
		public static void incr(final AtomicLong con) {
			// The increment is a single atomic step, so concurrent callers never lose an update;
			// EvalUtils.eval only discards the returned new value.
			EvalUtils.eval(con.incrementAndGet());
		}

		/**
		 * Increment the counter by val.
		 */
		public static void incr(final AtomicLong con, final long val) {
			EvalUtils.eval(con.addAndGet(val));
		}

		/**
		 * Increment con by the value in counter.
		 */
		public static void incr(final AtomicLong con, final AtomicLong counter) {
			// counter is read once with get, so only that snapshot is added. For example, con at 4
			// and counter at 3 leaves con at 7, even if counter changes right after the read.
			EvalUtils.eval(con.addAndGet(counter.get()));
		}

		/**
		 * Get the value in this counter.
		 */
		public static long get$O(final AtomicLong con) {
			return con.get();
		}

		/**
		 * Set the value in this counter.
		 */
		public static void set(final AtomicLong con, final long val) {
			// Overwrites the value atomically, but an increment racing with this call may land
			// either before or after it.
			con.set(val);
		}

		public final CounterFun com$ibm$m3r$engine$util$Counters$CounterFun$$this$com$ibm$m3r$engine$util$Counters$CounterFun() {
			return this;
		}

		/**
		 * Constructor
		 */
		public CounterFun() {
			// Runs the bare constructor first and then the initializer, which for this class sets
			// no state.
			this((System[]) null);
			com$ibm$m3r$engine$util$Counters$CounterFun$$init$S();
		}

		/**
		 * Instance Initializer
		 */
		public final CounterFun com$ibm$m3r$engine$util$Counters$CounterFun$$init$S() {
			return this;
		}

		public final void __fieldInitializers_com_ibm_m3r_engine_util_Counters_CounterFun() {
		}
	}

	/**
	 * Reducer that merges counters into its first non-null operand.
	 */
	@X10Generated
	public static class DestructingCountersReducer extends Struct implements
			Reducible, X10JavaSerializable {
		/**
		 * RuntimeType of the struct named {@code DestructingCountersReducer}.
		 */
		public static final RuntimeType<DestructingCountersReducer> $RTT = NamedStructType.make(
				"com.ibm.m3r.engine.util.Counters.DestructingCountersReducer",
				DestructingCountersReducer.class,
				new Type[] { ParameterizedType.make(Reducible.$RTT, Counters.$RTT), Types.STRUCT });

		@Override
		public RuntimeType<?> $getRTT() {
			/*
			 * Returns the runtime type of this struct.
			 */
			return $RTT;
		}

		@Override
		public Type<?> $getParam(final int i) {
			/*
			 * Returns the runtime type of the i-th generic parameter of this
			 * struct.
			 */
			return null;
		}

		private Object writeReplace() throws ObjectStreamException {
			/*
			 * Returns the object to be serialized in place of this object.
			 */
			return new SerializationProxy(this);
		}

		/**
		 * Populate the fields of the struct {@code DestructingCountersReducer}
		 * during deserialization. All superclass fields must already be
		 * deserialized.
		 */
		public static X10JavaSerializable $_deserialize_body(
				DestructingCountersReducer $_obj, X10JavaDeserializer $deserializer)
				throws IOException {
			return $_obj;
		}

		/**
		 * Deserialize an instance of the struct named
		 * {@code DestructingCountersReducer}. A new object is allocated, the
		 * constructor for that object is called, and the fields are
		 * deserialized.
		 */
		public static X10JavaSerializable $_deserializer(
				X10JavaDeserializer $deserializer) throws IOException {
			// The struct has no fields, so the new instance is returned as it is.
			DestructingCountersReducer $_obj = new DestructingCountersReducer(
					(System[]) null);
			return $_deserialize_body($_obj, $deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer $serializer) throws IOException {
			/*
			 * Nothing to do; struct currently does not have standard fields.
			 */
		}

		public DestructingCountersReducer(final System $dummy) {
		}

		/**
		 * Generated constructor
		 */
		public DestructingCountersReducer(final System[] $dummy) {
		}

		@Override
		public Object $apply(final Object a, final Type aType, final Object b, final Type bType) {
			// Generic entry point used through Reducible: it casts both operands to Counters, so
			// any other operand type throws ClassCastException.
			return $apply((Counters) a, (Counters) b);
		}

		@Override
		public final Counters zero$G() {
			return zero();
		}

		public final Counters zero() {
			// null is the identity element: $apply(null, x) returns x, so a reduction that starts
			// from zero() returns the first real operand itself.
			return null;
		}

		/*
		 * Merge b into a and return a. If either counter is null, the other
		 * one is returned.
		 */
		public final Counters $apply(final Counters a, final Counters b) {
			// Cases in order: a null gives b; b null gives a; both null gives null; otherwise b's
			// values are added into a. With a={x:2} and b={x:3,y:1}, a becomes {x:5,y:1} and b is
			// unchanged.
			if ((a == null)) {
				return b;
			} else if ((b == null)) {
				return a;
			} else {
				// a is changed in place, so a caller must not count on a first operand keeping its
				// values once it has been passed in.
				a.incrAllCounters(b);
				return a;
			}
		}

		public final String typeName() {
			try {
				return Types.typeName(this);
			} catch (Throwable $e) {
				throw ThrowableUtils.ensureX10Exception($e);
			}
		}

		@Override
		public final String toString() {
			return "struct com.ibm.m3r.engine.util.Counters.DestructingCountersReducer";
		}

		@Override
		public final int hashCode() {
			/*
			 * The struct has no fields, so all instances are equal.
			 */
			return 1;
		}

		@Override
		public final boolean equals(final Object THAT) {
			// Any other value of this struct type is equal, since the struct carries no state to
			// compare.
			if (!$RTT.isInstance(THAT)) {
				return false;
			}
			return true;
		}

		public final boolean equals$O(final DestructingCountersReducer THAT) {
			return true;
		}

		@Override
		public final boolean _struct_equals$O(final Object THAT) {
			if (!$RTT.isInstance(THAT)) {
				return false;
			}
			return true;
		}

		public final boolean _struct_equals$O(final DestructingCountersReducer THAT) {
			return true;
		}

		public final DestructingCountersReducer com$ibm$m3r$engine$util$Counters$DestructingCountersReducer$$this$com$ibm$m3r$engine$util$Counters$DestructingCountersReducer() {
			return this;
		}

		/**
		 * Constructor
		 */
		public DestructingCountersReducer() {
			this((System[]) null);
			com$ibm$m3r$engine$util$Counters$DestructingCountersReducer$$init$S();
		}

		/**
		 * Instance Initializer
		 */
		public final DestructingCountersReducer com$ibm$m3r$engine$util$Counters$DestructingCountersReducer$$init$S() {
			return this;
		}

		public final void __fieldInitializers_com_ibm_m3r_engine_util_Counters_DestructingCountersReducer() {
		}
	}

	/**
	 * RuntimeType of the class named {@code Counters}.
	 */
	public static final RuntimeType<Counters> $RTT = NamedType.make(
			"com.ibm.m3r.engine.util.Counters",
			Counters.class,
			new Type[] { CustomSerialization.$RTT,
					ParameterizedType.make(PairIterable.$RTT, Types.STRING, Types.LONG) });

	@Override
	public RuntimeType<?> $getRTT() {
		/*
		 * Returns the runtime type of this object.
		 */
		return $RTT;
	}

	@Override
	public Type<?> $getParam(int i) {
		/*
		 * Returns the runtime type of the i-th generic parameter of this
		 * object.
		 */
		return null;
	}

	private Object writeReplace() throws ObjectStreamException {
		/*
		 * Returns the object to be serialized in place of this object.
		 */
		return new SerializationProxy(this);
	}

	/**
	 * Populate the fields of the object {@code Counters} during
	 * deserialization. All superclass fields must already be deserialized.
	 */
	public static X10JavaSerializable $_deserialize_body(Counters $_obj,
			X10JavaDeserializer $deserializer) throws IOException {
		// Reads the counter map first, in the same order that $_serialize writes it, and only then
		// checks the trailing id.
		$_obj.com$ibm$m3r$engine$util$Counters$$init$S(new Deserializer($deserializer));
		// The id must match the one written by $_serialize; a mismatch means the stream is out of
		// step, and a protocol error is raised.
		if ($deserializer.readSerializationId() != 32764)
			X10JavaDeserializer.raiseSerializationProtocolError();
		return $_obj;
	}

	/**
	 * Deserialize an instance of the class named {@code Counters}. A new object
	 * is allocated, the constructor for that object is called, and the fields
	 * are deserialized.
	 */
	public static X10JavaSerializable $_deserializer(
			X10JavaDeserializer $deserializer) throws IOException {
		// A reference slot is reserved before the object exists and filled in right after
		// construction, so references to this object met while its map is read resolve to it.
		int reference = $deserializer.record_reference(null);
		Counters $_obj = new Counters((System[]) null);
		$deserializer.update_reference(reference, $_obj);
		return $_deserialize_body($_obj, $deserializer);
	}

	@Override
	public void $_serialize(X10JavaSerializer $serializer) throws IOException {
		serialize(new Serializer($serializer));
		// The id goes after the map; reading depends on this exact order.
		$serializer.writeSerializationId((short)32764);
	}

	/**
	 * Generated constructor
	 */
	public Counters(final System[] $dummy) {
	}

	/**
	 * Legal notice text, returned unchanged by get$_copyright.
	 */
	public static final String _copyright = "Licensed Materials - Property of Example Corp\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Counter names used as keys in the counters map; the static get$ methods further down return
	 * them unchanged.
	 */
	public static final String MAP_INPUT_RECORDS = "M3R/map input records";

	public static final String MAP_OUTPUT_RECORDS_MUTABLE = "M3R/map output records (mutable)";

	public static final String MAP_OUTPUT_RECORDS_IMMUTABLE = "M3R/map output records (immutable)";

	public static final String MAP_OUTPUT_REMOTE_BYTES = "M3R/map output bytes (remote)";

	public static final String MAP_OUTPUT_LOCAL_BYTES = "M3R/map output bytes (local)";

	public static final String COMBINE_INPUT_GROUPS = "M3R/combine input groups";

	public static final String COMBINE_INPUT_RECORDS = "M3R/combine input records";

	public static final String COMBINE_OUTPUT_RECORDS_MUTABLE = "M3R/combine output records (mutable)";

	public static final String COMBINE_OUTPUT_RECORDS_IMMUTABLE = "M3R/combine output records (immutable)";

	public static final String REDUCE_INPUT_GROUPS = "M3R/reduce input groups";

	public static final String REDUCE_INPUT_RECORDS = "M3R/reduce input records";

	public static final String REDUCE_OUTPUT_RECORDS_MUTABLE = "M3R/reduce output records (mutable)";

	public static final String REDUCE_OUTPUT_RECORDS_IMMUTABLE = "M3R/reduce output records (immutable)";

	public static final String REDUCE_INPUT_REMOTE_BYTES = "M3R/reduce input bytes (remote)";

	public static final String REDUCE_INPUT_LOCAL_BYTES = "M3R/reduce input bytes (local)";

	public static final String SHUFFLE_CHUNKS_LOCAL = "M3R/shuffle chunks (local)";

	public static final String SHUFFLE_RECORDS_LOCAL = "M3R/shuffle records (local)";

	public static final String SHUFFLE_CHUNKS_REMOTE = "M3R/shuffle chunks (remote)";

	public static final String SHUFFLE_RECORDS_REMOTE = "M3R/shuffle records (remote)";

	public static final String SHUFFLE_SPILL_RECORDS = "M3R/shuffle spilled records";

	public static final String SHUFFLE_SPILL_CHUNKS = "M3R/shuffle spilled chunks";

	public static final String SHUFFLE_SPILL_USER_BYTES = "M3R/shuffle spilled user bytes";

	public static final String SHUFFLE_SPILL_OVERHEAD_BYTES = "M3R/shuffle spilled overhead bytes";

	public static final String SHUFFLE_RECLAIMED_BYTES = "M3R/shuffle reclaimed by spilling bytes";

	public static final String SHUFFLE_SPILL_LARGE_CHUNKS = "M3R/shuffle spilled (large) chunks";

	public static final String SHUFFLE_SPILL_LARGE_USER_BYTES = "M3R/shuffle spilled (large) user bytes";

	public static final String SHUFFLE_SPILL_LARGE_OVERHEAD_BYTES = "M3R/shuffle spilled (large) overhead bytes";

	public static final String DEAD_PLACES = "M3R dead places";

	/**
	 * Maps each counter name to its AtomicLong. Adding and finding keys is done under lock, while
	 * the values themselves change through atomic operations, with or without the lock held.
	 */
	public HashMap<String, AtomicLong> counters;

	/**
	 * Guards the structure of counters; serialize, pairIterator and the merge methods hold it
	 * while they walk the map.
	 */
	public Lock lock;

	/**
	 * Returns the counter for cname, creating it at zero if absent. The lock makes the check and
	 * the insert one step, so two threads asking for a new name get the same AtomicLong.
	 */
	public AtomicLong createCounter(final String cname) {
		this.lock.lock();
		try {
			return this.createCounterInternal(cname);
		} finally {
			this.lock.unlock();
		}
	}

	private AtomicLong createCounterInternal(final String cname) {
		// The null default marks an absent name; this class never stores null as a value, so null
		// here always means the name is missing.
		AtomicLong con = this.counters.getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(
				cname, null);
		if ((((con) != null))) {
		} else {
			con = new AtomicLong(0L);
			this.counters.put__0com$ibm$m3r$util$HashMap$$K__1com$ibm$m3r$util$HashMap$$V$G(cname, con);
		}
		return con;
	}

	/**
	 * Returns the named counter, creating it if it does not exist yet. Does
	 * not lock.
	 */
	public static AtomicLong createCounterInternal$P(final String cname,
			final Counters LOCAL) {
		return LOCAL.createCounterInternal(cname);
	}

	/**
	 * Looks up without creating, so an unknown name yields null and the map is left unchanged.
	 */
	public AtomicLong getCounter(final String cname) {
		this.lock.lock();
		try {
			return counters.getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(
					cname, null);
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Reads the map without locking; only the $P wrapper calls it, and that caller has to hold the
	 * lock or have no other threads using this object.
	 */
	private AtomicLong getCounterInternal(final String cname) {
		return counters.getOrElse__0com$ibm$m3r$util$AbstractMap$$K__1com$ibm$m3r$util$AbstractMap$$V$G(cname,
				null);
	}

	/**
	 * Returns the named counter or null if there is none. Does not lock.
	 */
	public static AtomicLong getCounterInternal$P(final String cname,
			final Counters LOCAL) {
		return LOCAL.getCounterInternal(cname);
	}

	/**
	 * True only if the name has been created, even if its value is 0.
	 */
	public boolean containsCounter$O(final String cname) {
		this.lock.lock();
		try {
			return counters.containsKey__0com$ibm$m3r$util$HashMap$$K$O(cname);
		} finally {
			this.lock.unlock();
		}
	}

	/**
	 * Missing names read as 0 and are not created. For example, after incrCounter("a", 5),
	 * getCounterValue("a") is 5, and getCounterValue("b") is 0 while containsCounter$O("b") stays
	 * false.
	 */
	public long getCounterValue$O(final String cname) {
		final AtomicLong con = this.getCounter(cname);
		return (((con) == null)) ? (0L) : con.get();
	}

	public void setCounter(final String cname, final long value) {
		// The lock is held only while the counter is found or created; the set itself happens
		// after release and relies on AtomicLong.
		final AtomicLong con = this.createCounter(cname);
		CounterFun.set(con, value);
	}

	public void incrCounter(final String cname) {
		final AtomicLong con = this.createCounter(cname);
		CounterFun.incr(con);
	}

	public void incrCounter(final String cname, final long delta) {
		// delta may be negative, which lowers the counter; the addition wraps on long overflow, as
		// AtomicLong.addAndGet does.
		final AtomicLong con = this.createCounter(cname);
		CounterFun.incr(con, delta);
	}

	public void incrCounter(final String cname, final AtomicLong con2) {
		// Adds the current value of con2 into this set's counter cname, creating it at zero first
		// if needed.
		final AtomicLong counter = this.createCounter(cname);
		CounterFun.incr(counter, con2);
	}

	private void incrCounterInternal(final String cname, final AtomicLong con2) {
		// Same as the public overload but without locking, for use from the merge loop, which
		// already holds both locks.
		final AtomicLong counter = this.createCounterInternal(cname);
		CounterFun.incr(counter, con2);
	}

	public static void incrCounterInternal$P(final String cname,
			final AtomicLong con2, final Counters LOCAL) {
		LOCAL.incrCounterInternal(cname, con2);
	}

	/**
	 * Adds every counter of that into this set, holding both objects' locks so that neither map
	 * gains or loses names during the merge.
	 */
	public void incrAllCounters(final Counters that) {
		// Acquire both locks in a consistent order to avoid deadlock.
		final boolean haveFirst = System.identityHashCode(lock) < System
				.identityHashCode(that.lock);
		// Locks are released in the reverse order from which they were taken, in both branches.
		if (haveFirst) {
			this.lock.lock();
			try {
				that.lock.lock();
				try {
					this.incrAllCountersInternal(that);
				} finally {
					that.lock.unlock();
				}
			} finally {
				this.lock.unlock();
			}
		} else {
			{
				that.lock.lock();
				try {
					this.lock.lock();
					try {
						this.incrAllCountersInternal(that);
					} finally {
						this.lock.unlock();
					}
				} finally {
					that.lock.unlock();
				}
			}
		}
	}

	/**
	 * Walks that's entries and adds each value into the counter of the same name here, creating
	 * names this set lacks. For example, this={a:2} merged with that={a:3,b:1} gives
	 * this={a:5,b:1}; that is never changed.
	 */
	private void incrAllCountersInternal(final Counters that) {
		{
			final Iterator iterator = that.counters.entrySet().iterator();
			for (;;) {
				final boolean hasNext = iterator.hasNext$O();
				if (!hasNext) {
					break;
				}
				final Map.Entry entry = (Map.Entry) iterator.next$G();
				{
					final String key = (String) entry.getKey$G();
					final AtomicLong val = (AtomicLong) entry.getValue$G();
					// The value is read with get at this moment, so increments made to that's
					// counters later are not carried over.
					this.incrCounterInternal(key, val);
				}
			}
		}
	}

	/**
	 * Note that these are not locked!
	 */
	public static void incrAllCountersInternal$P(final Counters that,
			final Counters LOCAL) {
		LOCAL.incrAllCountersInternal(that);
	}

	/**
	 * Takes a sorted snapshot of names and values: the copy is filled under lock, and sorting and
	 * iteration then work on the copy, so later counter updates do not show up in it.
	 */
	@Override
	public PairIterator pairIterator() {
		PairArray pa = null;
		this.lock.lock();
		try {
			// Counter count at the start; it fixes the array's initial size and the check below.
			final long nExpected = this.counters.size$O();
			PairArray result = new PairArray<>((System[]) null, Types.STRING, Types.LONG);
			result.com$ibm$m3r$engine$util$PairArray$$init$S(nExpected);
			{
				final Iterator iterator = counters.entrySet().iterator();
				for (;;) {
					final boolean hasNext = iterator.hasNext$O();
					if (!hasNext) {
						break;
					}
					final Map.Entry e = (Map.Entry) iterator.next$G();
					{
						final String key = (String) e.getKey$G();
						final AtomicLong con = (AtomicLong) e.getValue$G();
						// Each value is read once and boxed, so a counter changed later keeps the
						// value seen here.
						final long val = con.get();
						result.add__0com$ibm$m3r$engine$util$PairArray$$K__1com$ibm$m3r$engine$util$PairArray$$V(
								key, x10.core.Long.$box(val));
					}
				}
			}
			// Runs only when Java assertions are enabled; it checks that the walk visited every
			// entry exactly once.
			assert ((result.size$O()) == (nExpected)) : ("Counters.pairIterator() : size of result ("
					+ (result.size$O())
					+ ") is not equal to the number of counter("
					+ (nExpected) + ")");
			pa = result;
		} finally {
			this.lock.unlock();
		}
		// Sorting happens after the lock is released, since pa is a private copy no other thread
		// can reach.
		pa.sort();
		PairArray.PairIter iter = new PairArray.PairIter<>((System[]) null, Types.STRING, Types.LONG);
		iter.out$ = pa;
		iter.cur = 0L;
		// The iterator is left with cur at -1; toString calls advance$O before reading each pair.
		iter.cur = -1L;
		return iter;
	}

	/**
	 * Builds one line per counter in the sorted order of pairIterator, for example "M3R/map input
	 * records: 5" followed by a newline; an empty set gives an empty string.
	 */
	@Override
	public String toString() {
		final x10.util.StringBuilder sb = new x10.util.StringBuilder((System[]) null);
		sb.x10$util$StringBuilder$$init$S();
		{
			final PairIterator it = this.pairIterator();
			for (;;) {
				final boolean hasNext = it.advance$O();
				if (!hasNext) {
					break;
				}
				final String key = (String) it.getKey$G();
				// Values come out of the iterator boxed as x10.core.Long and are unboxed before
				// being appended.
				final long value = x10.core.Long.$unbox((x10.core.Long) it.getValue$G());
				sb.add(key);
				sb.add(": ");
				sb.add(value);
				sb.add("\n");
			}
		}
		return sb.toString();
	}

	/**
	 * Constructor
	 */
	public Counters() {
		// The bare constructor leaves lock and counters null; the initializer call that follows
		// must run before any other method is used.
		this((System[]) null);
		this.com$ibm$m3r$engine$util$Counters$$init$S();
	}

	/**
	 * Instance Initializer
	 */
	public final Counters com$ibm$m3r$engine$util$Counters$$init$S() {
		this.lock = new Lock();
		HashMap map = new HashMap<>((System[]) null, Types.STRING, AtomicLong.$RTT);
		// Starts with capacity 16 and load factor 0.75, so the map grows as names are added.
		map.com$ibm$m3r$util$HashMap$$init$S(16L, 0.75F);
		this.counters = map;
		return this;
	}

	/**
	 * Deserialization constructor
	 */
	public Counters(final Deserializer $deserializer) {
		this((System[]) null);
		this.com$ibm$m3r$engine$util$Counters$$init$S($deserializer);
	}

	public final Counters com$ibm$m3r$engine$util$Counters$$init$S(
			final Deserializer $deserializer) {
		this.com$ibm$m3r$engine$util$Counters$$initForReflection($deserializer);
		return this;
	}

	/**
	 * The lock is not part of the stream, so each deserialized object gets a new one; the map is
	 * read as a whole with readAny and cast to HashMap[String, AtomicLong].
	 */
	public void com$ibm$m3r$engine$util$Counters$$initForReflection(final Deserializer $deserializer) {
		lock = new Lock();
		counters = (HashMap) Types.cast(
				$deserializer.readAny(),
				ParameterizedType.make(HashMap.$RTT, Types.STRING, AtomicLong.$RTT));
	}

	/**
	 * Custom Serialization Method
	 */
	@Override
	public void serialize(final Serializer $serializer) {
		// Held while the map is written, so no name is added halfway through; values may still
		// change during the write, since they are atomic and not guarded by the lock.
		this.lock.lock();
		try {
			$serializer.writeAny(this.counters);
		} finally {
			this.lock.unlock();
		}
	}

	/** Run a statement sequentially with this lock. */
	private void synchronizedV(final VoidFun_0_0 body) {
		// Runs body while holding this object's lock; a body that throws still releases the lock
		// through finally.
		this.lock.lock();
		try {
			{
				body.$apply();
			}
		} finally {
			this.lock.unlock();
		}
	}

	public static void synchronizedV$P(final VoidFun_0_0 body,
			final Counters LOCAL) {
		LOCAL.synchronizedV(body);
	}

	/** Run an expression sequentially with this lock. */
	private <T> T kwd_synchronized__0$1com$ibm$m3r$engine$util$Counters$$T$2$G(final Type type, final Fun_0_0<T> body) {
		// Like synchronizedV but returns body's result; the type argument is passed through and
		// not used here.
		this.lock.lock();
		try {
			return (T) body.$apply$G();
		} finally {
			this.lock.unlock();
		}
	}

	public static <T> T _kwd_synchronized$P__0$1com$ibm$m3r$engine$util$Counters$$T$2$G(final Type type,
			final Fun_0_0<T> body, final Counters LOCAL) {
		return LOCAL.kwd_synchronized__0$1com$ibm$m3r$engine$util$Counters$$T$2$G(type, body);
	}

	public final Counters com$ibm$m3r$engine$util$Counters$$this$com$ibm$m3r$engine$util$Counters() {
		return this;
	}

	public final void __fieldInitializers_com_ibm_m3r_engine_util_Counters() {
		// Sets only the lock, not the counters map.
		this.lock = new Lock();
	}

	public static String get$_copyright() {
		return _copyright;
	}

	/**
	 * Static accessors return the matching name constants unchanged.
	 */
	public static String get$MAP_INPUT_RECORDS() {
		return MAP_INPUT_RECORDS;
	}

	public static String get$MAP_OUTPUT_RECORDS_MUTABLE() {
		return MAP_OUTPUT_RECORDS_MUTABLE;
	}

	public static String get$MAP_OUTPUT_RECORDS_IMMUTABLE() {
		return MAP_OUTPUT_RECORDS_IMMUTABLE;
	}

	public static String get$MAP_OUTPUT_REMOTE_BYTES() {
		return MAP_OUTPUT_REMOTE_BYTES;
	}

	public static String get$MAP_OUTPUT_LOCAL_BYTES() {
		return MAP_OUTPUT_LOCAL_BYTES;
	}

	public static String get$COMBINE_INPUT_GROUPS() {
		return COMBINE_INPUT_GROUPS;
	}

	public static String get$COMBINE_INPUT_RECORDS() {
		return COMBINE_INPUT_RECORDS;
	}

	public static String get$COMBINE_OUTPUT_RECORDS_MUTABLE() {
		return COMBINE_OUTPUT_RECORDS_MUTABLE;
	}

	public static String get$COMBINE_OUTPUT_RECORDS_IMMUTABLE() {
		return COMBINE_OUTPUT_RECORDS_IMMUTABLE;
	}

	public static String get$REDUCE_INPUT_GROUPS() {
		return REDUCE_INPUT_GROUPS;
	}

	public static String get$REDUCE_INPUT_RECORDS() {
		return REDUCE_INPUT_RECORDS;
	}

	public static String get$REDUCE_OUTPUT_RECORDS_MUTABLE() {
		return REDUCE_OUTPUT_RECORDS_MUTABLE;
	}

	public static String get$REDUCE_OUTPUT_RECORDS_IMMUTABLE() {
		return REDUCE_OUTPUT_RECORDS_IMMUTABLE;
	}

	public static String get$REDUCE_INPUT_REMOTE_BYTES() {
		return REDUCE_INPUT_REMOTE_BYTES;
	}

	public static String get$REDUCE_INPUT_LOCAL_BYTES() {
		return REDUCE_INPUT_LOCAL_BYTES;
	}

	public static String get$SHUFFLE_CHUNKS_LOCAL() {
		return SHUFFLE_CHUNKS_LOCAL;
	}

	public static String get$SHUFFLE_RECORDS_LOCAL() {
		return SHUFFLE_RECORDS_LOCAL;
	}

	public static String get$SHUFFLE_CHUNKS_REMOTE() {
		return SHUFFLE_CHUNKS_REMOTE;
	}

	public static String get$SHUFFLE_RECORDS_REMOTE() {
		return SHUFFLE_RECORDS_REMOTE;
	}

	public static String get$SHUFFLE_SPILL_RECORDS() {
		return SHUFFLE_SPILL_RECORDS;
	}

	public static String get$SHUFFLE_SPILL_CHUNKS() {
		return SHUFFLE_SPILL_CHUNKS;
	}

	public static String get$SHUFFLE_SPILL_USER_BYTES() {
		return SHUFFLE_SPILL_USER_BYTES;
	}

	public static String get$SHUFFLE_SPILL_OVERHEAD_BYTES() {
		return SHUFFLE_SPILL_OVERHEAD_BYTES;
	}

	public static String get$SHUFFLE_RECLAIMED_BYTES() {
		return SHUFFLE_RECLAIMED_BYTES;
	}

	public static String get$SHUFFLE_SPILL_LARGE_CHUNKS() {
		return SHUFFLE_SPILL_LARGE_CHUNKS;
	}

	public static String get$SHUFFLE_SPILL_LARGE_USER_BYTES() {
		return SHUFFLE_SPILL_LARGE_USER_BYTES;
	}

	public static String get$SHUFFLE_SPILL_LARGE_OVERHEAD_BYTES() {
		return SHUFFLE_SPILL_LARGE_OVERHEAD_BYTES;
	}

	/**
	 * Returns the name of the counter for dead places.
	 */
	public static String get$DEAD_PLACES() {
		return DEAD_PLACES;
	}
}

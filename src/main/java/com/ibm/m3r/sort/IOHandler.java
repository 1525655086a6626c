/*
 * Moves key-value pairs between iterators and storage. writePairIterator serializes arbitrary keys
 * and values to a file with an X10 Serializer, while toWriter writes byte-rail pairs in a
 * length-prefixed layout and returns StreamMetaInfo counts for them. RBPairIterator, handed out by
 * fromReader, reads that same layout back from a Reader and loads each value only when needed.
 * getFileBackedPairIterator only prepares a FilePairIterator for a file, and the close helpers
 * close Closeable objects.
 */
package com.ibm.m3r.sort;

import com.ibm.m3r.engine.util.Closeable;
import com.ibm.m3r.engine.util.Logger;
import com.ibm.m3r.engine.util.PairIterator;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Rail;
import x10.core.Ref;
import x10.io.File;
import x10.io.FileWriter;
import x10.io.Reader;
import x10.io.Serializer;
import x10.io.Writer;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;

/**
 * IOHandler carries no fields, so $_serialize writes nothing and $_deserializer returns a fresh
 * empty instance.
 */
@X10Generated public class IOHandler extends Ref implements X10JavaSerializable {
public static final RuntimeType<IOHandler> $RTT =
    NamedType.<IOHandler> make("com.ibm.m3r.sort.IOHandler", IOHandler.class);
public static final String _copyright = "Licensed Materials - Property of Example Corp.\n(C) Copyright Example Corp. 2010, 2015 All Rights Reserved\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
@Override
public RuntimeType<?> $getRTT() { return $RTT; }
@Override
public Type<?> $getParam(int i) { return null; }
private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }
public static X10JavaSerializable $_deserialize_body(IOHandler $_obj, X10JavaDeserializer $deserializer) throws IOException {
    return $_obj;
}
public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
    IOHandler $_obj = new IOHandler((java.lang.System[]) null);
    // The instance is registered before its body is read, so references to it later in the same
    // stream resolve to this object.
    $deserializer.record_reference($_obj);
    return $_deserialize_body($_obj, $deserializer);
}
@Override
public void $_serialize(X10JavaSerializer $serializer) throws IOException {}

public IOHandler(final java.lang.System[] $dummy) { }
public IOHandler() {
    this((java.lang.System[]) null);
    com$ibm$m3r$sort$IOHandler$$init$S();
}

// constructor for non-virtual call
final public com.ibm.m3r.sort.IOHandler com$ibm$m3r$sort$IOHandler$$init$S() {
    return this;
}

final public IOHandler com$ibm$m3r$sort$IOHandler$$this$com$ibm$m3r$sort$IOHandler() {
    return this;
}

final public void __fieldInitializers_com_ibm_m3r_sort_IOHandler() {}

public static String get$_copyright() {
    return _copyright;
}

// =======================
// write from key-value iterator
// =======================
    public static  <K, V> long writePairIterator__1$1com$ibm$m3r$sort$IOHandler$$K$3com$ibm$m3r$sort$IOHandler$$V$2$O(final Type<K> keyType, final Type<V> valueType,
                                                 final File f,
                                                 final PairIterator<K, V> r) {
        // Writes each pair of r to f, key then value through writeAny, and returns the number of
        // pairs written; an empty iterator writes no records and returns 0.
        FileWriter fw = new FileWriter((java.lang.System[]) null);
        fw.x10$io$FileWriter$$init$S(f, false);
        Serializer ser = new Serializer(fw);
        long numRecord = 0;
        long counter = 0;
        try {
            while (r.advance$O()) {
            	// A null key is only logged with the running counts; the pair is still passed to
            	// writeAny.
            	if (r.getKey$G() == null) {
            		Logger.out("ERROR: writePairIterator(" + f + ", ...: numRecord=" + numRecord + ", counter=" + counter);
            	}
            	ser.writeAny(r.getKey$G());
            	ser.writeAny(r.getValue$G());
            	// start a new object graph after every hundred or so records
            	if (counter++ > 100) {
            		ser.newObjectGraph();
            		counter = 0;
            	}
            	numRecord++;
            }
        } finally {
            // The writer is closed even when the iterator or the serializer throws, and the
            // exception still propagates.
            fw.close();
        }
        return numRecord;
    }

// =======================
// Read from Reader
// =======================
    public static PairIterator fromReader(Reader reader) {
        return new RBPairIterator(reader);
    }

// =======================
// read from a temporary file exists on the local disk
// =======================
    public static  <K, V> FilePairIterator getFileBackedPairIterator(final Type<K> keyType,
    		final Type<V> valueType,
    		final File f, final SortingParameters params) {
        // No stream is opened here: the stream fields and current pair are left null, isValidV
        // starts true, and f and params are only stored.
        FilePairIterator iterator = new FilePairIterator<>((java.lang.System[]) null, keyType, valueType);
        iterator.is = null;
        iterator.ds = null;
        iterator.curK = null;
        iterator.curV = null;
        iterator.isValidV = true;
        iterator.file = f;
        iterator.params = params;
        return iterator;
    }

// =======================
// write from byte-oriented iterator ...iterate on bytes
// =======================

    public static StreamMetaInfo toWriter__0$1x10$lang$Rail$1x10$lang$Byte$2$3x10$lang$Rail$1x10$lang$Byte$2$2(
            PairIterator<Rail<x10.core.Byte>, Rail<x10.core.Byte>> r,
            Writer w ) {

        // Each record is written as a long key length, the key bytes, a long value length and the
        // value bytes, which is the layout RBPairIterator reads back.
        long numRecord = 0;
        long numBytes = 0;
        long numHeaderBytes = 0;
        long maxKeySize = 0;
        long maxValueSize = 0;
        while (r.advance$O()) {
            Rail<x10.core.Byte> k = r.getKey$G();
            Rail<x10.core.Byte> v = r.getValue$G();
            numRecord++;
            // numBytes counts payload only, while the two length longs of each record add 16 to
            // numHeaderBytes; a 3-byte key with a 5-byte value adds 8 and 16.
            numBytes += k.size + v.size;
            numHeaderBytes += 16;
            maxKeySize = Math.max(maxKeySize, k.size);
            maxValueSize = Math.max(maxValueSize, v.size);
            w.writeLong(k.size); w.write__0$1x10$lang$Byte$2(k);
            w.writeLong(v.size); w.write__0$1x10$lang$Byte$2(v);
        }
        // w is closed here even when r had no pairs, so the caller cannot write to it afterwards;
        // if r or w throws, this close is skipped.
        w.close();
        StreamMetaInfo info = new StreamMetaInfo((java.lang.System[]) null);
        // The init arguments are, in order, record count, payload bytes, header bytes, largest key
        // and largest value; all are 0 for an empty iterator.
        info.com$ibm$m3r$sort$StreamMetaInfo$$init$S(numRecord, numBytes, numHeaderBytes, maxKeySize, maxValueSize);
        return info;
    }

    /**
     * PairIterator<Rail<Byte>, Rail<Byte>> wrapping a Reader.
     * Keys and values are read as length-prefixed byte rails; a value is read lazily.
     */
    @X10Generated public static class RBPairIterator extends Ref implements PairIterator, Closeable, X10JavaSerializable {
    	public static final RuntimeType<RBPairIterator> $RTT = NamedType.make("com.ibm.m3r.sort.IOHandler.RBPairIterator",
    			RBPairIterator.class,
    			new Type[] { ParameterizedType.make(PairIterator.$RTT, ParameterizedType.make(Rail.$RTT, Types.BYTE),
    					ParameterizedType.make(Rail.$RTT, Types.BYTE)), Closeable.$RTT });

    	public Reader reader;
    	public Rail<x10.core.Byte> curK;
    	public long curKeySize;
    	public Rail<x10.core.Byte> curV;
    	public long curValueSize;
    	/**
    	 * False only while the value of the current key is still unread in the stream; advance
    	 * clears it after reading a key and forceValue sets it again.
    	 */
    	public boolean isValidV;

    	@Override
    	public RuntimeType<?> $getRTT() { return $RTT; }
    	@Override
    	public Type<?> $getParam(int i) { return null; }
    	private Object writeReplace() throws ObjectStreamException { return new SerializationProxy(this); }

    	/**
    	 * Fields are read in exactly the order $_serialize writes them, so both methods must
    	 * change together.
    	 */
    	public static X10JavaSerializable $_deserialize_body(RBPairIterator $_obj, X10JavaDeserializer $deserializer) throws IOException {
    		$_obj.reader = (Reader) $deserializer.readObject();
    		$_obj.curK = (Rail) $deserializer.readObject();
    		$_obj.curKeySize = $deserializer.readLong();
    		$_obj.curV = (Rail) $deserializer.readObject();
    		$_obj.curValueSize = $deserializer.readLong();
    		$_obj.isValidV = $deserializer.readBoolean();
    		return $_obj;
    	}
    	public static X10JavaSerializable $_deserializer(X10JavaDeserializer $deserializer) throws IOException {
    		RBPairIterator $_obj = new RBPairIterator((java.lang.System[]) null);
    		$deserializer.record_reference($_obj);
    		return $_deserialize_body($_obj, $deserializer);
    	}
    	@Override
    	public void $_serialize(X10JavaSerializer $serializer) throws IOException {
    		$serializer.write(reader);
    		$serializer.write(curK);
    		$serializer.write(curKeySize);
    		$serializer.write(curV);
    		$serializer.write(curValueSize);
    		$serializer.write(isValidV);
    	}

    	/**
    	 * Leaves the fields at Java defaults (null, 0, false) rather than the -1 and true set by
    	 * init; deserialization overwrites them.
    	 */
    	public RBPairIterator(final java.lang.System[] $dummy) { }

    	public RBPairIterator(Reader reader) {
    		this((java.lang.System[]) null);
    		com$ibm$m3r$sort$IOHandler$RBPairIterator$$init$S(reader);
    	}

		public final RBPairIterator com$ibm$m3r$sort$IOHandler$RBPairIterator$$init$S(Reader reader) {
	        this.reader = null;
	        curK = null;
	        curKeySize = -1;
	        curV = null;
	        curValueSize = -1;
	        isValidV = true;

			// Checked only with Java assertions enabled; otherwise a null reader is stored and the
			// first advance returns false.
			assert (reader != null) : "IOHandler.reader(...): reader is null";
			this.reader = reader;
			return this;
		}

		@Override
		public Rail getValue$G() {
			return getValue();
		}

		@Override
		public Rail getKey$G() {
			return getKey();
		}

		/**
		 * Reads the next key; the value of the previous pair is consumed first
		 * if it was not read, and the new value is read on demand.
		 */
		@Override
		public boolean advance$O() {
			if (reader == null) return false;
			// The previous value must be read before the next key because both sit in one
			// sequential stream; on the first call isValidV is true and nothing is read.
			forceValue();
			// Only the key read is guarded; an exception from reading the pending value in
			// forceValue reaches the caller.
			try {
				curKeySize = reader.readLong$O();
				// Each key gets a fresh rail sized by its length prefix, so a key returned earlier
				// is not overwritten.
				Rail<x10.core.Byte> curK1 = new Rail<x10.core.Byte>(Types.BYTE, curKeySize);
				reader.read__0$1x10$lang$Byte$2(curK1, 0L, curKeySize);
				this.curK = curK1;
				isValidV = false;
				return true;
			} catch (RuntimeException e) {
				// a failed read is treated as the end of the stream
				close();
				return false;
			}
		}

		@Override
		public void close() {
			// A second close does nothing, because reader is already null.
			if (reader != null) {
				reader.close();
			}
			reader = null;
		}

		private void forceValue() {
			// Returns immediately when the value is already read, so repeated getValue calls
			// consume the stream only once per pair.
			if (isValidV) return;
			isValidV = true;
			curValueSize = reader.readLong$O();
			Rail<x10.core.Byte> curV1 = new Rail<x10.core.Byte>(Types.BYTE, curValueSize);
			reader.read__0$1x10$lang$Byte$2(curV1, 0L, curValueSize);
			curV = curV1;
		}

		public static void forceValue$P(RBPairIterator iterator) {
			iterator.forceValue();
		}

		public Rail<x10.core.Byte> getValue() {
			forceValue();
			return curV;
		}

		public Rail<x10.core.Byte> getKey() {
			return curK;
		}

		public final RBPairIterator com$ibm$m3r$sort$IOHandler$RBPairIterator$$this$com$ibm$m3r$sort$IOHandler$RBPairIterator() {
			return this;
		}

		public final void __fieldInitializers_com_ibm_m3r_sort_IOHandler_RBPairIterator() {
			reader = null;
			curK = null;
			curKeySize = -1;
			curV = null;
			curValueSize = -1;
			isValidV = true;
		}
    }

    public static void close(Closeable cl) {
    	cl.close();
    }
    /**
     * Closes o only when its runtime type is Closeable; any other object is left untouched.
     */
    public static void close(Object o) {
    	if (Closeable.$RTT.isInstance(o)) {
    		((Closeable) o).close();
    	}
    }
}

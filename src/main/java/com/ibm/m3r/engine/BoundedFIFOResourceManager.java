/*
 * Grants a fixed budget of resources to registered consumers by offering them in list order from
 * one background watcher task. Callers never change state directly: addConsumer, removeConsumer,
 * release, requestResources and setBound each wrap their change in a small closure and queue it
 * under submissionMonitor. The watcher drains that queue while holding the monitor, applying each
 * closure in arrival order. It then unlocks and offers the remaining budget to each consumer in
 * turn, and waits on the monitor until more requests arrive or shutdown is set. The watcher must
 * be started once, which make does and the int constructor does not.
 */
package com.ibm.m3r.engine;

import com.ibm.m3r.engine.util.MutablePair;

import java.io.IOException;
import java.io.ObjectStreamException;

import x10.core.Int;
import x10.core.Ref;
import x10.core.fun.VoidFun_0_0;
import x10.rtt.Equality;
import x10.rtt.NamedType;
import x10.rtt.ParameterizedType;
import x10.rtt.RuntimeType;
import x10.rtt.StaticVoidFunType;
import x10.rtt.Type;
import x10.rtt.Types;
import x10.runtime.impl.java.X10Generated;
import x10.serialization.SerializationProxy;
import x10.serialization.X10JavaDeserializer;
import x10.serialization.X10JavaSerializable;
import x10.serialization.X10JavaSerializer;
import x10.util.ArrayList;
import x10.util.ListIterator;
import x10.util.concurrent.Monitor;

/**
 * Consumers are kept in insertion order and every offering pass starts at index 0, so
 * earlier-added consumers get first claim on the budget.
 */
@X10Generated
public class BoundedFIFOResourceManager extends Ref implements BoundedResourceManager, X10JavaSerializable
{
	/**
	 * Runtime type descriptor used by the X10 runtime; it records BoundedResourceManager as the
	 * supertype.
	 */
	public static final RuntimeType<BoundedFIFOResourceManager> $RTT = NamedType.make("com.ibm.m3r.engine.BoundedFIFOResourceManager",
			BoundedFIFOResourceManager.class, new Type[]{BoundedResourceManager.$RTT});

	/**
	 * Guards pendingRequests and shutdown, and is the monitor the watcher awaits on.
	 */
	public Monitor submissionMonitor;
	
	/**
	 * Queue of state changes waiting for the watcher to apply them; emptied after each drain.
	 */
	public ArrayList<VoidFun_0_0> pendingRequests;
	
	/**
	 * Set only by shutdown(); the watcher tests it at the top of its loop and before waiting.
	 */
	public boolean shutdown;
	/**
	 * Sum of the counts held by all consumer entries; raised by accepted offers and lowered by
	 * release and removal.
	 */
	public int resourcesAllocated;
	/**
	 * Upper limit on resourcesAllocated that offers are sized against; changed only through a
	 * queued setBound request.
	 */
	public int bound;
	/**
	 * One entry per addConsumer call, pairing the consumer with the number of resources it
	 * currently holds.
	 */
	public ArrayList<MutablePair<ResourceConsumer,Int>> consumers;

	@Override
	public RuntimeType<?> $getRTT()
	{
		return $RTT;
	}

	@Override
	public Type<?> $getParam(int i)
	{
		return null;
	}

	/**
	 * Java serialization is redirected to an X10 proxy, so X10 serialization handles the object
	 * instead of default field-by-field writing.
	 */
	private Object writeReplace() throws ObjectStreamException
	{
		return new SerializationProxy(this);
	}

	/**
	 * Reads fields in exactly the order $_serialize writes them; changing one side without the
	 * other corrupts every later field.
	 */
	public static X10JavaSerializable $_deserialize_body(BoundedFIFOResourceManager manager,
			X10JavaDeserializer deserializer) throws IOException
	{
		manager.submissionMonitor = (Monitor) deserializer.readObject();
		manager.pendingRequests = (ArrayList) deserializer.readObject();
		manager.shutdown = deserializer.readBoolean();
		manager.resourcesAllocated = deserializer.readInt();
		manager.bound = deserializer.readInt();
		manager.consumers = (ArrayList) deserializer.readObject();
		return manager;
	}

	/**
	 * The instance is recorded before its body is read, so references back to it met while reading
	 * fields resolve to this same object.
	 */
	public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
	{
		BoundedFIFOResourceManager manager = new BoundedFIFOResourceManager(null);
		deserializer.record_reference(manager);
		return $_deserialize_body(manager, deserializer);
	}

	/**
	 * Field order here must match $_deserialize_body.
	 */
	@Override
	public void $_serialize(X10JavaSerializer serializer) throws IOException
	{
		serializer.write(submissionMonitor);
		serializer.write(pendingRequests);
		serializer.write(shutdown);
		serializer.write(resourcesAllocated);
		serializer.write(bound);
		serializer.write(consumers);
	}

	/**
	 * Bare constructor for deserialization and the other constructors; it leaves every field unset
	 * until the init method runs.
	 */
	public BoundedFIFOResourceManager(final java.lang.System[] $dummy)
	{
	}
	
	/**
	 * Initializes the fields and then launches the watcher, so an instance built here starts
	 * processing queued requests at once.
	 */
	public static BoundedFIFOResourceManager make(int maxWorkers)
	{
		BoundedFIFOResourceManager manager = new BoundedFIFOResourceManager(null);
		manager.com$ibm$m3r$engine$BoundedFIFOResourceManager$$init$S(maxWorkers);
		manager.startResourceChangeWatcher();
		return manager;
	}

	/**
	 * The consumer is appended only when the watcher drains the queue, so it is not in consumers
	 * when this returns. Adding the same consumer twice yields two entries.
	 */
	@Override
	public void addConsumer(final ResourceConsumer rc)
	{
		if (rc == null)
		{
			throw new IllegalArgumentException("BoundedResourceManager.consumer(ResourceConsumer) was called with a null consumer");
		}
		submitRequest(new $Closure$3(this, this.consumers, rc, null));
	}

	/**
	 * Queued like the others, so a removal submitted after an add for the same consumer is applied
	 * after it.
	 */
	@Override
	public void removeConsumer(final ResourceConsumer rc) 
	{
		if (rc == null)
		{
			throw new IllegalArgumentException("BoundedResourceManager.consumer(ResourceConsumer) was called with a null consumer");
		}
		submitRequest(new $Closure$4(this, rc, this.consumers, null));
	}

	/**
	 * Null is rejected here, before queueing, so the watcher never sees a null consumer in a
	 * release.
	 */
	@Override
	public void release(final ResourceConsumer rc, final int count)
	{
		if (rc == null)
		{
			throw new IllegalArgumentException("BoundedResourceManager.consumer(ResourceConsumer) was called with a null consumer");
		}
		submitRequest(new $Closure$5(this, rc, this.consumers, count, null));
	}

	/**
	 * Enqueues a request whose body does nothing. Its effect is that the queue is non-empty, so
	 * the watcher runs another drain-and-offer pass instead of waiting.
	 */
	@Override
	public void requestResources(final ResourceConsumer rc, final int count) 
	{	
		submitRequest(new $Closure$6());
	}
	
	/**
	 * Zero and negative bounds are rejected here, because the watcher computes bound minus
	 * resourcesAllocated and offers only when the result is positive.
	 */
	@Override
	public void setBound(final int newMax) 
	{
		if (newMax <= 0)
		{
			throw new IllegalArgumentException("BoundedResourceManager.consumer("+newMax+") called with a value <= 0");
		}
		this.submitRequest(new $Closure$7(this, newMax));
	}
	
	///// Internal methods	
	private long findConsumerIndex(final ResourceConsumer rc)
	{
		// Linear scan that returns the index of the first entry whose consumer is equal under X10
		// equality, or -1 when none matches. With duplicate entries only the first is found.
		for(long idx = 0; idx < consumers.size$O(); idx++)
		{
			if (Equality.equalsequals(rc, this.consumers.$apply$G(idx).first))
			{
				return idx;
			}
		}
		return -1;
	}

	/**
	 * Static bridge that lets the closures reach the private method.
	 */
	public static long findConsumerIndex$P$O(final ResourceConsumer rc, final BoundedFIFOResourceManager manager)
	{
		return manager.findConsumerIndex(rc);
	}
	
	/**
	 * Appends under the monitor and never applies the request itself; requests run only on the
	 * watcher thread, in submission order.
	 */
	private void submitRequest(final VoidFun_0_0 request)
	{
		this.submissionMonitor.lock();
		try
		{
			this.pendingRequests.add__0x10$util$ArrayList$$T$O(request);
		}
		finally
		{
			// releasing the monitor also wakes the watcher
			this.submissionMonitor.release();
		}
	}

	public static void submitRequest$P(final VoidFun_0_0 request, final BoundedFIFOResourceManager manager)
	{
		manager.submitRequest(request);
	}

	/**
	 * Unlike make, this does not start the watcher; the caller must call init or
	 * startResourceChangeWatcher or queued requests are never applied.
	 */
	public BoundedFIFOResourceManager(final int maxWorkers) 
	{
		this((java.lang.System[]) null);
		this.com$ibm$m3r$engine$BoundedFIFOResourceManager$$init$S(maxWorkers);
	}

	/**
	 * Creates the monitor and both empty lists, and sets the bound to maxWorkers with nothing
	 * allocated. It must run before any request is submitted, because submitRequest locks the
	 * monitor.
	 */
	public final BoundedFIFOResourceManager com$ibm$m3r$engine$BoundedFIFOResourceManager$$init$S(final int maxWorkers) 
	{
		this.__fieldInitializers_com_ibm_m3r_engine_BoundedFIFOResourceManager();
		this.submissionMonitor = new Monitor();
		final ArrayList<VoidFun_0_0> requests = new ArrayList<VoidFun_0_0>(null, VoidFun_0_0.$RTT);
		requests.x10$util$ArrayList$$init$S();
		this.pendingRequests = requests;
		this.shutdown = false;
		this.resourcesAllocated = 0;
		this.bound = maxWorkers;
		final ArrayList<MutablePair<ResourceConsumer,Int>> arr 
			= new ArrayList<MutablePair<ResourceConsumer,Int>>(null,
					ParameterizedType.make(MutablePair.$RTT, ResourceConsumer.$RTT, Types.INT));
		arr.x10$util$ArrayList$$init$S();
		this.consumers = arr;
		return this;
	}

	/**
	 * Starting the watcher twice on one instance would put two tasks into the drain-and-offer
	 * loop.
	 */
	private void init()
	{
		startResourceChangeWatcher();
	}

	public static void init$P(final BoundedFIFOResourceManager manager)
	{
		manager.init();
	}
	
	/**
	 * The flag is written under the monitor so the watcher sees it at its next loop check; pending
	 * requests not yet drained are not applied.
	 */
	public void shutdown()
	{
		this.submissionMonitor.lock();
		this.shutdown = true;
		this.submissionMonitor.release();
	}
	
	/**
	 * The watcher runs as an uncounted async, so an enclosing finish does not wait for it to end.
	 */
	private void startResourceChangeWatcher()
	{
		x10.lang.Runtime.submitUncounted(new $Closure$8(this));
	}

	public static void startResourceChangeWatcher$P(final BoundedFIFOResourceManager manager)
	{
		manager.startResourceChangeWatcher();
	}
	
	/**
	 * Runs until shutdown on a single thread. In this class every change to consumers, bound and
	 * resourcesAllocated happens inside closures applied here, which is why the offer phase can
	 * iterate consumers with the monitor released.
	 */
	private void resourceChangeWatcher()
	{
		this.submissionMonitor.lock();
		try
		{
			while(!this.shutdown)
			{
				//1. drain the queue
				if (pendingRequests != null)
				{
					// Requests run in queue order while the lock is held, so submitters block
					// until the whole drain finishes.
					final ListIterator<VoidFun_0_0> it = this.pendingRequests.iterator();
					while (it.hasNext$O())
					{
						it.next$G().$apply();
					}
					// Cleared only after every request has run; a request that throws leaves the
					// queue uncleared and ends the watcher through the finally.
					this.pendingRequests.clear();
					
					// For example, bound 8 with 3 allocated gives 5. After setBound(4) with 6
					// allocated it gives -2, and no offers are made until releases bring it above
					// zero.
					int resourcesRemainingToGrant = this.bound - this.resourcesAllocated;
					final long numConsumers = this.consumers.size$O();
					
					// Skips the unlock and relock when there is nothing to offer or no one to
					// offer it to.
					if (resourcesRemainingToGrant > 0 && numConsumers > 0)
					{
						//2. iterate over the consumers and offer the resources
						this.submissionMonitor.unlock(); // unlock for request addition
						// numConsumers was captured while locked, so the loop covers only the
						// entries present at drain time.
						long curIdx = 0;
						// Stops early once the budget reaches zero, so later consumers in the list
						// get nothing this pass.
						while(resourcesRemainingToGrant > 0 && curIdx < numConsumers)
						{
							final MutablePair<ResourceConsumer,Int> curConsEntry = this.consumers.$apply$G(curIdx);
							//send the offer
							try
							{
								// Called without the lock held, so a consumer may submit new
								// requests from inside the offer without blocking.
								final int available = curConsEntry.first.offerResources$O(this, resourcesRemainingToGrant);
								// Only answers between 0 and the offered amount are counted. For
								// example, with 5 remaining, an answer of 2 is counted and leaves
								// 3. An answer of 7 or -1 leaves the entry and totals unchanged.
								if (available >= 0 && available <= resourcesRemainingToGrant)
								{
									// The per-entry count and the global total rise by the same
									// amount, which keeps resourcesAllocated equal to the sum of
									// entry counts.
									curConsEntry.second = Int.$box(Int.$unbox(curConsEntry.second) + available);
									this.resourcesAllocated += available;
									resourcesRemainingToGrant -= available;
								}
							}
							catch(final RuntimeException re)
							{
								// a consumer that throws is skipped
							}
							++curIdx; // move to next
						}
						// Relocked before the loop tests shutdown and the queue size, both of
						// which submitters change under the lock.
						this.submissionMonitor.lock(); //relock
					}
				}
				// Requests that arrived during the unlocked offer phase are processed on the next
				// iteration without waiting; waiting then would leave them unapplied until another
				// submission arrived.
				if (this.pendingRequests.size$O() == 0L && !this.shutdown)
				{
					this.submissionMonitor.await(); //wait for state changes
				}
			}
		}
		finally
		{
			// Releases the lock on every exit, including an exception thrown by a queued request.
			this.submissionMonitor.unlock();
		}
	}

	public static void resourceChangeWatcher$P(final BoundedFIFOResourceManager manager)
	{
		manager.resourceChangeWatcher();
	}

	@Override
	public String toString()
	{
		return "<BoundedResourceManager>";
	}

	public final BoundedFIFOResourceManager com$ibm$m3r$engine$BoundedFIFOResourceManager$$this$com$ibm$m3r$engine$BoundedFIFOResourceManager()
	{
		return this;
	}

	/**
	 * Sets defaults that the init method then overwrites, including bound, which it replaces with
	 * maxWorkers.
	 */
	public final void __fieldInitializers_com_ibm_m3r_engine_BoundedFIFOResourceManager()
	{
		this.shutdown = false;
		this.resourcesAllocated = 0;
		this.bound = 0;
	}

	/**
	 * Queued by addConsumer; when applied it appends the consumer with a held count of zero.
	 */
	@X10Generated
	public static final class $Closure$3 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$3> $RTT = StaticVoidFunType.make_4($Closure$3.class,
				new Type[]{VoidFun_0_0.$RTT});
		public BoundedFIFOResourceManager out$$;
		public ArrayList<MutablePair<ResourceConsumer,Int>> consumers;
		public ResourceConsumer consumer;

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		/**
		 * Restores the outer manager, the list and the consumer in the order $_serialize writes
		 * them.
		 */
		public static X10JavaSerializable $_deserialize_body($Closure$3 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			fun.out$$ = (BoundedFIFOResourceManager) deserializer.readObject();
			fun.consumers = (ArrayList) deserializer.readObject();
			fun.consumer = (ResourceConsumer) deserializer.readObject();
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$3 fun = new $Closure$3(null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
			serializer.write(out$$);
			serializer.write(consumers);
			serializer.write(consumer);
		}

		public $Closure$3(final java.lang.System[] $dummy)
		{
		}

		public static final class __1$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2
		{
		}

		@Override
		public void $apply() 
		{
			// The new entry goes to the end of the list, so it is offered resources after every
			// consumer already registered.
			final MutablePair<ResourceConsumer,Int> entry = new MutablePair<ResourceConsumer,Int>(null, ResourceConsumer.$RTT, Types.INT);
			entry.first = consumer;
			entry.second = Int.$box(0);
			consumers.add__0x10$util$ArrayList$$T$O(entry);
		}

		public $Closure$3(final BoundedFIFOResourceManager manager, final ArrayList<MutablePair<ResourceConsumer,Int>> consumers,
				final ResourceConsumer consumer,
				final __1$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2 $dummy)
		{
			this.out$$ = manager;
			this.consumers = consumers;
			this.consumer = consumer;
		}
	}

	/**
	 * Queued by removeConsumer; it returns the consumer's holdings to the pool and drops its
	 * entry.
	 */
	@X10Generated
	public static final class $Closure$4 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$4> $RTT = StaticVoidFunType.make_4($Closure$4.class,
				new Type[]{VoidFun_0_0.$RTT});
		public BoundedFIFOResourceManager out$$;
		public ResourceConsumer consumer;
		public ArrayList<MutablePair<ResourceConsumer,Int>> consumers;

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		public static X10JavaSerializable $_deserialize_body($Closure$4 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			fun.out$$ = (BoundedFIFOResourceManager) deserializer.readObject();
			fun.consumer = (ResourceConsumer) deserializer.readObject();
			fun.consumers = (ArrayList) deserializer.readObject();
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$4 fun = new $Closure$4(null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
			serializer.write(out$$);
			serializer.write(consumer);
			serializer.write(consumers);
		}

		public $Closure$4(final java.lang.System[] $dummy)
		{
		}

		public static final class __2$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2
		{
		}

		@Override
		public void $apply() 
		{
			// A consumer that is not registered makes this a no-op; with duplicates only the first
			// entry is removed.
			final long index = out$$.findConsumerIndex(this.consumer);
			if (index != -1)
			{
				// For example, an entry holding 3 while 7 are allocated leaves 4 allocated after
				// removal.
				final int offeredResources = Int.$unbox(consumers.$apply$G(index).second);
				out$$.resourcesAllocated = out$$.resourcesAllocated - offeredResources;
				consumers.removeAt$G(index);		
			}
		}

		public $Closure$4(final BoundedFIFOResourceManager manager, final ResourceConsumer consumer,
				final ArrayList<MutablePair<ResourceConsumer,Int>> consumers,
				final __2$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2 $dummy)
		{
			this.out$$ = manager;
			this.consumer = consumer;
			this.consumers = consumers;
		}
	}

	/**
	 * Queued by release; it lowers the consumer's held count and the global total by the same
	 * amount.
	 */
	@X10Generated
	public static final class $Closure$5 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$5> $RTT = StaticVoidFunType.make_4($Closure$5.class,
				new Type[]{VoidFun_0_0.$RTT});
		public BoundedFIFOResourceManager out$$;
		public ResourceConsumer consumer;
		public ArrayList<MutablePair<ResourceConsumer,Int>> consumers;
		public int n;

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		public static X10JavaSerializable $_deserialize_body($Closure$5 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			fun.out$$ = (BoundedFIFOResourceManager) deserializer.readObject();
			fun.consumer = (ResourceConsumer) deserializer.readObject();
			fun.consumers = (ArrayList) deserializer.readObject();
			fun.n = deserializer.readInt();
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$5 fun = new $Closure$5(null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
			serializer.write(out$$);
			serializer.write(consumer);
			serializer.write(consumers);
			serializer.write(n);
		}

		public $Closure$5(final java.lang.System[] $dummy)
		{
		}

		public static final class __2$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2
		{
		}

		@Override
		public void $apply() 
		{
			final long index = this.out$$.findConsumerIndex(this.consumer);
			if (index == -1)
				return; //we do nothing
				
			final MutablePair<ResourceConsumer,Int> curConsEntry = this.consumers.$apply$G(index);
			final int numToClear = Int.$unbox(curConsEntry.second);
			// Releases are capped at what the consumer holds. For example, holding 3 and releasing
			// 5 frees 3 and leaves the entry at 0.
			final int released = Math.min(this.n, numToClear);
			curConsEntry.second = Int.$box(Int.$unbox(curConsEntry.second) - released);
			this.out$$.resourcesAllocated = this.out$$.resourcesAllocated - released;
		}

		public $Closure$5(final BoundedFIFOResourceManager manager, final ResourceConsumer consumer,
				final ArrayList<MutablePair<ResourceConsumer,Int>> consumers, final int count,
				final __2$1com$ibm$m3r$engine$util$MutablePair$1com$ibm$m3r$engine$ResourceConsumer$3x10$lang$Int$2$2 $dummy)
		{
			this.out$$ = manager;
			this.consumer = consumer;
			this.consumers = consumers;
			this.n = count;
		}
	}

	/**
	 * Queued by requestResources; it carries no state, so serialization writes and reads nothing.
	 */
	@X10Generated
	public static final class $Closure$6 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$6> $RTT = StaticVoidFunType.make_4($Closure$6.class,
				new Type[]{VoidFun_0_0.$RTT});

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		public static X10JavaSerializable $_deserialize_body($Closure$6 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$6 fun = new $Closure$6(null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
		}

		public $Closure$6(final java.lang.System[] $dummy)
		{
		}

		@Override
		public void $apply() 
		{
			//nothing
		}

		public $Closure$6()
		{
		}
	}

	/**
	 * Queued by setBound; it carries the new limit to the watcher thread.
	 */
	@X10Generated
	public static final class $Closure$7 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$7> $RTT = StaticVoidFunType.make_4($Closure$7.class,
				new Type[]{VoidFun_0_0.$RTT});
		public BoundedFIFOResourceManager out$$;
		public int newBound;

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		public static X10JavaSerializable $_deserialize_body($Closure$7 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			fun.out$$ = (BoundedFIFOResourceManager) deserializer.readObject();
			fun.newBound = deserializer.readInt();
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$7 fun = new $Closure$7(null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
			serializer.write(out$$);
			serializer.write(newBound);
		}

		public $Closure$7(final java.lang.System[] $dummy)
		{
		}

		@Override
		public void $apply() 
		{
			// Takes effect at the budget calculation right after the drain, in the same watcher
			// pass.
			this.out$$.bound = this.newBound;
		}

		public $Closure$7(final BoundedFIFOResourceManager manager, final int bound)
		{
			this.out$$ = manager;
			this.newBound = bound;
		}
	}

	/**
	 * Wraps the watcher loop so it can be handed to the runtime as an async task.
	 */
	@X10Generated
	public static final class $Closure$8 extends Ref implements VoidFun_0_0, X10JavaSerializable
	{
		public static final RuntimeType<$Closure$8> $RTT = StaticVoidFunType.make_4($Closure$8.class,
				new Type[]{VoidFun_0_0.$RTT});
		public BoundedFIFOResourceManager out$$;

		@Override
		public RuntimeType<?> $getRTT()
		{
			return $RTT;
		}

		@Override
		public Type<?> $getParam(int i)
		{
			return null;
		}

		private Object writeReplace() throws ObjectStreamException
		{
			return new SerializationProxy(this);
		}

		public static X10JavaSerializable $_deserialize_body($Closure$8 fun, X10JavaDeserializer deserializer)
				throws IOException
		{
			fun.out$$ = (BoundedFIFOResourceManager) deserializer.readObject();
			return fun;
		}

		public static X10JavaSerializable $_deserializer(X10JavaDeserializer deserializer) throws IOException
		{
			$Closure$8 fun = new $Closure$8((java.lang.System[]) null);
			deserializer.record_reference(fun);
			return $_deserialize_body(fun, deserializer);
		}

		@Override
		public void $_serialize(X10JavaSerializer serializer) throws IOException
		{
			serializer.write(out$$);
		}

		public $Closure$8(final java.lang.System[] $dummy)
		{
		}

		@Override
		public void $apply() 
		{
			// Does not return until shutdown is observed, so the task occupies its worker for the
			// manager's whole lifetime.
			this.out$$.resourceChangeWatcher();
		}

		public $Closure$8(final BoundedFIFOResourceManager manager)
		{
			this.out$$ = manager;
		}
	}
}

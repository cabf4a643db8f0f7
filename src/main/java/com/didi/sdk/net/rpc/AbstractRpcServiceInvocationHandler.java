/*
 * Supplies a base for invocation handlers that keeps the Context and schemes given at
 * construction, ignores proxy events and reports a null description, leaving invokeTarget,
 * getUserAgent and cancel to subclasses. It also builds one thread pool shared by every subclass,
 * sized from the processor count.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * invocation handler
 */
public abstract class AbstractRpcServiceInvocationHandler implements
		RpcServiceInvocationHandler {
	protected static final int MIN_POOL_SIZE = 1;

	protected static final int CPU_COUNT = Runtime.getRuntime()
			.availableProcessors();

	protected static final int CORE_POOL_SIZE = CPU_COUNT + MIN_POOL_SIZE;

	/**
	 * With 4 processors the pool keeps 5 core threads and may grow to 9. Threads beyond the core
	 * size are added only once the 128-slot queue is full, and they end after one idle second. A
	 * task that arrives while 9 threads are busy and the queue is full is rejected by the
	 * executor.
	 */
	protected static final int MAX_POOL_SIZE = CPU_COUNT * MIN_POOL_SIZE * 2
			+ MIN_POOL_SIZE;

	protected static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
		private final AtomicLong threadNumber = new AtomicLong();

		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r);
			thread.setName("TheOneNetRPC #" + threadNumber.incrementAndGet());
			// Daemon threads do not keep the process alive, and the shared counter gives each pool
			// thread a distinct numbered name.
			thread.setDaemon(true);
			return thread;
		}
	};

	protected static final ExecutorService EXECUTOR = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS,
			new LinkedBlockingQueue<Runnable>(128), THREAD_FACTORY);

	private final Context context;
	private final String[] schemes;

	public AbstractRpcServiceInvocationHandler(Context context,
			String... schemes) {
		this.context = context;
		this.schemes = schemes;
	}

	public Context getContext() {
		return context;
	}

	@Override
	public String[] getSchemes() {
		return schemes;
	}

	@Override
	public void onProxyEvent(RpcServiceProxyEvent event) {
	}

	@Deprecated
	@Override
	public String getDescription() {
		return null;
	}
}

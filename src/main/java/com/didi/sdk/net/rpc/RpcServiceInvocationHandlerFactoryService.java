package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.net.UnsupportedSchemeException;
import com.didi.sdk.net.rpc.spi.RpcServiceInvocationHandlerFactory;

import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * service of invocation handler factory
 */
class RpcServiceInvocationHandlerFactoryService {
	private static final Logger LOGGER = LoggerFactory
			.getLogger("TheOneNetRPC");

	/**
	 * Keyed by scheme; a scheme claimed by two handlers keeps whichever loaded last.
	 */
	private static final Map<String, RpcServiceInvocationHandler> HANDLERS = Collections
			.synchronizedMap(new HashMap<String, RpcServiceInvocationHandler>());

	private static RpcServiceInvocationHandlerFactoryService INSTANCE = null;

	private final ServiceLoader<RpcServiceInvocationHandlerFactory> factories;

	/**
	 * Singleton built on first use; later calls ignore their context.
	 */
	public static synchronized RpcServiceInvocationHandlerFactoryService getInstance(
			Context context) {
		if (INSTANCE == null) {
			INSTANCE = new RpcServiceInvocationHandlerFactoryService(context);
		}

		return INSTANCE;
	}

	private RpcServiceInvocationHandlerFactoryService(Context context) {
		ClassLoader loader = context.getClassLoader();

		LOGGER.debug("Loading service %s",
				RpcServiceInvocationHandlerFactory.class.getName());

		try {
			// Only lists the service files for logging; the actual loading happens below.
			Enumeration<URL> services = loader.getResources("META-INF/services/"
					+ RpcServiceInvocationHandlerFactory.class.getName());
			LOGGER.debug(String.valueOf(Collections.list(services)));
		} catch (IOException ex) {
			LOGGER.warn("Service %s not found",
					RpcServiceInvocationHandlerFactory.class.getName());
		}

		factories = ServiceLoader.load(RpcServiceInvocationHandlerFactory.class,
				loader);

		for (RpcServiceInvocationHandlerFactory factory : factories) {
			// Every factory found creates its handler once, in the first caller's context.
			RpcServiceInvocationHandler handler = factory.createHandler(context);

			String[] schemes = handler.getSchemes();

			// A handler with no schemes is never registered and can't be reached.
			if (schemes == null) {
				continue;
			}

			for (String scheme : schemes) {
				HANDLERS.put(scheme, handler);
			}
		}
	}

	/**
	 * factory is able to dispatch an invocation target to a correct invocation handler to run codes
	 *
	 * @param uri url
	 * @return an invocation handler found for this url
	 * @throws UnsupportedSchemeException if the scheme is not supported.
	 */
	public synchronized RpcServiceInvocationHandler getHandler(Uri uri)
			throws UnsupportedSchemeException {
		String scheme = uri.getScheme();

		// Null or unknown scheme throws instead of returning null.
		if (!HANDLERS.containsKey(scheme)) {
			throw new UnsupportedSchemeException(scheme);
		}

		return HANDLERS.get(scheme);
	}

	/**
	 * factory is able to dispatch an invocation target to a correct invocation handler to run codes
	 *
	 * @param uri url
	 * @return an invocation handler found for this url
	 * @throws UnsupportedSchemeException if the scheme is not supported.
	 */
	public synchronized RpcServiceInvocationHandler getHandler(String uri)
			throws UnsupportedSchemeException {
		Uri u = Uri.parse(uri);

		return getHandler(u);
	}

}

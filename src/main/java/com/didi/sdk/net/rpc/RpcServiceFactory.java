/*
 * Builds dynamic proxies for service interfaces bound to a URI, and finds the user agent of a
 * scheme's handler. createService maps each public interface method to a dispatcher and wraps that
 * map in an RpcServiceProxy. It then creates the proxy and tells the handler registered for the
 * URI's scheme about it through onProxyEvent. Every handler lookup goes through the process-wide
 * handler factory service.
 */
package com.didi.sdk.net.rpc;

import android.content.Context;
import android.net.Uri;

import com.didi.sdk.net.UserAgent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * service factory
 */
public class RpcServiceFactory {
	public static final String KEY_CERTIFICATE_VERIFICATION = "rpc.certificate.verification";

	public static final String VALUE_DISABLE = "disable";

	private final Context context;

	public RpcServiceFactory(Context context) {
		// Storing the application context means the factory does not hold on to the context object
		// it was given.
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public UserAgent getUserAgent(String scheme) {
		Uri uri = Uri.parse(scheme + "://");

		RpcServiceInvocationHandlerFactoryService service = RpcServiceInvocationHandlerFactoryService
				.getInstance(context);

		RpcServiceInvocationHandler handler = service.getHandler(uri);

		return handler.getUserAgent();
	}

	public <T extends RpcService> T createService(Class<T> clazz, String uri) {
		return createService(clazz, uri, Collections.<String, String>emptyMap());
	}

	public <T extends RpcService> T createService(Class<T> clazz, String uri,
			Map<String, String> headers) {
		return createService(clazz, Uri.parse(uri), headers);
	}

	public <T extends RpcService> T createService(Class<T> clazz, Uri uri) {
		return createService(clazz, uri,
				Collections.<String, String>emptyMap());
	}

	@SuppressWarnings("unchecked")
	public <T extends RpcService> T createService(Class<T> clazz, Uri uri,
			Map<String, String> headers) {

		Map<Method, InvocationHandler> map = new HashMap<Method, InvocationHandler>();

		// getMethods includes inherited interface methods, such as cancel when the service extends
		// Cancelable. Each method gets its own dispatcher instance with the same settings.
		for (Method method : clazz.getMethods()) {
			InvocationHandler handler = new RpcServiceInvocationDispatcher(
					this, clazz, uri, headers);

			map.put(method, handler);
		}

		InvocationHandler handler = new RpcServiceProxy(clazz, map);
		T service = (T) Proxy.newProxyInstance(clazz.getClassLoader(),
				new Class<?>[] { clazz }, handler);

		RpcServiceProxyEvent event = new RpcServiceProxyEvent(service, uri);

		RpcServiceInvocationHandlerFactoryService service2 = RpcServiceInvocationHandlerFactoryService
				.getInstance(context);
		// The proxy is already built when this lookup runs, so an unsupported scheme throws here
		// after the work above.
		RpcServiceInvocationHandler handler2 = service2.getHandler(uri);

		handler2.onProxyEvent(event);

		return service;
	}
}

/*
 * Bridges script calls to an HMKopManager. It names the component, creates a new manager for each
 * instance request, and maps a method name to the Java call. It matches on the name's hash first
 * and then confirms with equals, so an unknown name or a hash collision returns null without
 * calling anything.
 */
package com.didi.ride.hummer.bridge;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class HMKopManager$$Invoker extends BaseInvoker {

	@Override
	public String a() {
		return "HMKopManager";
	}

	@Override
	protected Object b(JSValue element, Object[] nativeArgs) {
		return createInstance(element, nativeArgs);
	}

	@Override
	protected Object a(Object instance, String method, Object[] nativeArgs) {
		return invokeMethod((HMKopManager) instance, method, nativeArgs);
	}

	protected HMKopManager createInstance(JSValue element, Object[] nativeArgs) {
		return new HMKopManager();
	}

	protected Object invokeMethod(HMKopManager $this, String method, Object[] nativeArgs) {
		switch (method.hashCode()) {
			case -1457314374: { // pickImage
				if (method.equals("pickImage")) {
					// This dispatcher matches the name pickImage. The first argument goes to the
					// Java method as text and the next two as optional callbacks, and any that are
					// absent become null.
					$this.pickImage(
						(nativeArgs.length > 0 ? (nativeArgs[0] == null ? null : String.valueOf(nativeArgs[0])) : null),
						(nativeArgs.length > 1 ? (nativeArgs[1] == null ? null : (JSCallback) nativeArgs[1]) : null),
						(nativeArgs.length > 2 ? (nativeArgs[2] == null ? null : (JSCallback) nativeArgs[2]) : null)
					);
					return null;
				}
				break;
			}
		}
		return null;
	}
}

/*
 * Bridges script calls to an HMOmega. It names the component, creates a new HMOmega for each
 * instance request, and routes calls by method name. A hash switch narrows the name and equals
 * confirms it, so an unmatched name returns null and nothing is called.
 */
package com.didi.ride.hummer.bridge;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class HMOmega$$Invoker extends BaseInvoker {

	@Override
	public String a() {
		return "HMOmega";
	}

	@Override
	protected Object b(JSValue element, Object[] nativeArgs) {
		return createInstance(element, nativeArgs);
	}

	@Override
	protected Object a(Object instance, String method, Object[] nativeArgs) {
		return invokeMethod((HMOmega) instance, method, nativeArgs);
	}

	protected HMOmega createInstance(JSValue element, Object[] nativeArgs) {
		return new HMOmega();
	}

	protected Object invokeMethod(HMOmega $this, String method, Object[] nativeArgs) {
		switch (method.hashCode()) {
			case 110620997: { // trace
				if (method.equals("trace")) {
					// trace takes two text arguments, the event type and a JSON message, followed
					// by two optional callbacks. Any argument the script omits is passed as null,
					// and any non-null value in the first two slots is converted with
					// String.valueOf.
					$this.trace(
						(nativeArgs.length > 0 ? (nativeArgs[0] == null ? null : String.valueOf(nativeArgs[0])) : null),
						(nativeArgs.length > 1 ? (nativeArgs[1] == null ? null : String.valueOf(nativeArgs[1])) : null),
						(nativeArgs.length > 2 ? (nativeArgs[2] == null ? null : (JSCallback) nativeArgs[2]) : null),
						(nativeArgs.length > 3 ? (nativeArgs[3] == null ? null : (JSCallback) nativeArgs[3]) : null)
					);
					return null;
				}
				break;
			}
		}
		return null;
	}
}

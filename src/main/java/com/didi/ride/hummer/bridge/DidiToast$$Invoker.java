/*
 * Bridges script calls to a DidiToast component. It reports the component name, creates a new
 * DidiToast for each instance request, and routes method calls to the Java method by name.
 * Dispatch switches on the name's hash and then confirms the name with equals, so a different
 * string with the same hash falls through and returns null.
 */
package com.didi.ride.hummer.bridge;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.component.view.BaseInvoker;

@SuppressWarnings("all")
public class DidiToast$$Invoker extends BaseInvoker {

	@Override
	public String a() {
		return "DidiToast";
	}

	@Override
	protected Object b(JSValue element, Object[] nativeArgs) {
		return createInstance(element, nativeArgs);
	}

	@Override
	protected Object a(Object instance, String method, Object[] nativeArgs) {
		return invokeMethod((DidiToast) instance, method, nativeArgs);
	}

	protected DidiToast createInstance(JSValue element, Object[] nativeArgs) {
		return new DidiToast();
	}

	protected Object invokeMethod(DidiToast $this, String method, Object[] nativeArgs) {
		switch (method.hashCode()) {
			case 3529469: { // show
				if (method.equals("show")) {
					// An argument slot is read only if the script passed that many arguments, and
					// a missing or null argument becomes null. The first argument is converted to
					// text and the next two are cast to callbacks.
					$this.show(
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

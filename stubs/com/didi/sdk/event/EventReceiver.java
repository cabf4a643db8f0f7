// Replacement for the maker's event library (no file of it is in this program): marks the
// one-argument methods of a receiver that a store calls with each event it dispatches whose class
// fits the argument.
package com.didi.sdk.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventReceiver {
}

/*
 * Declares no methods; AbstractComponent implements it, so every subclass of that base is a
 * Component2.
 */
package com.didi.bike.components.base;

public interface Component2 {
}

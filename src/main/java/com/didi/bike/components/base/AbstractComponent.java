/*
 * Empty abstract base through which subclasses such as EbikeComponent become Component2
 * implementations.
 */
package com.didi.bike.components.base;

public abstract class AbstractComponent implements Component2 {
}

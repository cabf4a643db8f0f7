/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.didi.payment.base.view;

public class Placeholder {
}

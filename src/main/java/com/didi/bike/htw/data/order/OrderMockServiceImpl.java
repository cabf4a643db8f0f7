/*
 * Empty class with no members; it defines no behavior.
 */
package com.didi.bike.htw.data.order;

public class OrderMockServiceImpl {
}

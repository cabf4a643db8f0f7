package com.didichuxing.foundation.util;

/**
 * The type under which the SPI registry lists the foundation's HTTP RPC setup classes
 * ({@code HttpRpcDefaults}, {@code HttpRpcExtras}); nothing in this program looks them up.
 */
public interface FoundationFactory {
}

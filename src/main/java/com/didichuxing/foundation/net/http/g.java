package com.didichuxing.foundation.net.http;

/**
 * Obfuscated twin of {@link HttpHeader}: {@code a()} is the name, {@code b()} the value.
 */
public interface g {
    String a();

    String b();
}

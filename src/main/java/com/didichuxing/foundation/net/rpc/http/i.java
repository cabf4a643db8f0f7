package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.net.http.HttpEntity;
import com.didichuxing.foundation.net.http.g;

import java.util.List;

/**
 * Obfuscated twin of {@link HttpRpcResponse}: {@code f()} is the status, {@code h()} the reason,
 * {@code d()} the entity and {@code c()} the headers.
 */
public interface i {
    int f();

    String h();

    HttpEntity d();

    List<g> c();
}

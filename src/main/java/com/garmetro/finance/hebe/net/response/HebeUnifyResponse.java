package com.garmetro.finance.hebe.net.response;

/**
 * A Hebe reply that carries data.
 */
public class HebeUnifyResponse<T> extends HebeBaseResponse {
    public T data;
}

package com.garmetro.finance.hebe.net;

/**
 * The result of a contract request: the reply on success or failure, the raw reply as soon as it
 * arrives (onResponseSuccess, onResponseFailure), and no reply at all (onError: the request
 * failed; by default it hands on to onFinish, the name the user-info page reports that case under).
 */
public abstract class ContractCallback<T> {

    public abstract void onSuccess(T response);

    public abstract void onFailure(T response);

    public void onResponseSuccess(T response) {
    }

    public void onResponseFailure(T response) {
    }

    public void onError() {
        onFinish();
    }

    public void onFinish() {
    }
}

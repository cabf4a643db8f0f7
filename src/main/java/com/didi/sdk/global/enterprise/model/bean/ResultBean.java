package com.didi.sdk.global.enterprise.model.bean;

import java.io.Serializable;

/**
 * The enterprise service's envelope: status 0 is success with data, otherwise msg says why.
 */
public class ResultBean<T> implements Serializable {
    public int status;
    public String msg;
    public T data;
}

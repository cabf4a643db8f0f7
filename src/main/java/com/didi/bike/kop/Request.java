package com.didi.bike.kop;

import java.io.Serializable;

/**
 * 
 * 1、基类，用于保证KopManager有能力进行泛型推断
 *
 */
public interface Request<Response> extends Serializable {
}

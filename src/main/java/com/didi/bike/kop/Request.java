package com.didi.bike.kop;

/**
 * 
 * 1、基类，用于保证KopManager有能力进行泛型推断
 * (the same base as com.didi.bike.ammox.biz.kop.Request, so these requests go through KopClient and
 * KopService too)
 *
 */
public interface Request<Response> extends com.didi.bike.ammox.biz.kop.Request<Response> {
}

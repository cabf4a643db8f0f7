package com.didi.bike.ammox.biz.kop;

import java.io.Serializable;

/**
 * Base type of every KOP request: the type parameter names the response, so that
 * {@link KopClient#request} and {@link HttpManager#performRequest} can infer the callback's type.
 */
public interface Request<Response> extends Serializable {
}

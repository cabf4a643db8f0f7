package com.didi.map.google;

/**
 * 请求不同路线Model;
 */
public interface IOrderRouteReqModel {
}

package com.didi.bike.ammox.tech.router;

/**
 * 代表实际可执行的一条路由
 */
public interface ReflectCallable extends RouteCallable {

}

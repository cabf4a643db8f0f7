package com.didi.bike.ammox.tech.router.a;

/**
 * 可将某些service暴露给其他模块外部使用
 */
public interface RouteService {
}

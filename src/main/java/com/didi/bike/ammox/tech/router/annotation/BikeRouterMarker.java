package com.didi.bike.ammox.tech.router.annotation;

/**
 * 路由方法容器接口
 * <p>
 * 所有实现类中拥有@BikeRouteMethod注解的静态方法会被解析到
 *
 */
public interface BikeRouterMarker {

}

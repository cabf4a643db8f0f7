/*
 * Pairs a URL with a Class object of type T that describes a service.
 */
package com.didi.bike.services.http;

public interface RequestService<T> {

    String getUrl();

    Class<T> getService();

}

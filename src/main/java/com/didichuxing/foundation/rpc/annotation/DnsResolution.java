package com.didichuxing.foundation.rpc.annotation;

import com.didichuxing.foundation.net.DnsResolver;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The DNS resolver a service's calls (on the interface) or one method's calls use; the class is
 * made with its no-argument constructor.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
public @interface DnsResolution {
    Class<? extends DnsResolver> value();
}

/*
 * Abstract UrlInterceptor subtype; when one is given, FusionSettingSupervisor asks it instead of
 * the global interceptor.
 */
package com.didi.onehybrid.business.supervisor

import com.didi.onehybrid.UrlInterceptor

abstract class SupervisorUrlFilter : UrlInterceptor()

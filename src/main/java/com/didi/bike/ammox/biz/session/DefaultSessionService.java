package com.didi.bike.ammox.biz.session;

/**
 * The fallback SessionService, registered before SessionServiceImpl.
 */
public class DefaultSessionService implements SessionService {
}

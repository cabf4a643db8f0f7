package com.didi.bike.ammox.biz.session;

/**
 * The registered SessionService.
 */
public class SessionServiceImpl implements SessionService {
}

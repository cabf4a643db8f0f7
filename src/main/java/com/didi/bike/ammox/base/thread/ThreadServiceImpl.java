package com.didi.bike.ammox.base.thread;

/**
 * The registered ThreadService.
 */
public class ThreadServiceImpl implements ThreadService {
}

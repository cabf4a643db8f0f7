package com.didi.onecar.base;

/**
 * A page of the onecar framework: a container that the routers open pages from and go back from.
 */
public interface Page extends PageContainer {
}

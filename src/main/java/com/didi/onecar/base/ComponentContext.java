package com.didi.onecar.base;

/**
 * The page a component lives on, as its presenter's host: a page that opens others and goes back.
 */
public interface ComponentContext extends PageHost {
}

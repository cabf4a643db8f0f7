package com.quavinex.blackhorse.baseservice.base;

/**
 * An empty class with no fields or methods.
 */
public class Info {

}

/*
 * Declares a public class in the utils package with no members.
 */
package com.didi.flp.utils;

public class XGBUtils {

}

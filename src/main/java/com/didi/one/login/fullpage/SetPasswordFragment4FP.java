/*
 * Declares an empty class in this package, with no members at all.
 */
package com.didi.one.login.fullpage;

public class SetPasswordFragment4FP {
}

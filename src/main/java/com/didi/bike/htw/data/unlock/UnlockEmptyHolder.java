/*
 * Declares a class with no fields or methods, so its instances carry no data.
 */
package com.didi.bike.htw.data.unlock;

public class UnlockEmptyHolder {

}

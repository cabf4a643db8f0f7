/*
 * Integer error codes; each constant's name only repeats its own value, so the name adds nothing
 * beyond the number.
 */
package com.didi.openble.request.constant;

public interface ErrorCode {

    int ERROR_999601 = 999601;
    int ERROR_701002 = 701002;
    int ERROR_701003 = 701003;
    int ERROR_701046 = 701046;
    int ERROR_101002 = 101002;
    int ERROR_101001 = 101001;
    int ERROR_702001 = 702001;
    int ERROR_703001 = 703001;
    int ERROR_703002 = 703002;
    int ERROR_703003 = 703003;
    int ERROR_703004 = 703004;
    int ERROR_703005 = 703005;
    int ERROR_703006 = 703006;
    int ERROR_703007 = 703007;
    int ERROR_703008 = 703008;

}

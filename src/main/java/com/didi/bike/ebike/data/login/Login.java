/*
 * Holds only LOGIN_CODE and serves as LoginReq's result type.
 */
package com.didi.bike.ebike.data.login;

public class Login {
    public static final int LOGIN_CODE = 1000301;
}

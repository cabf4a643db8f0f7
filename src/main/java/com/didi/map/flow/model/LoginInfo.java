/*
 * Plain holder for a signed-in user's id, token, phone and icon strings.
 */
package com.didi.map.flow.model;

/**
 * @description 登录信息
 */
public class LoginInfo {
    public String uid;
    public String token;
    public String phone;
    public String icon;
}

package com.quavinex.blackhorse.data.login;

/**
 * @description 登录响应
 */

public class LoginData {
}

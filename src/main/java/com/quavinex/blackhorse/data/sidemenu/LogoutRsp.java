/*
 * Empty reply type, so no content from the logout reply is kept.
 */
package com.quavinex.blackhorse.data.sidemenu;

public class LogoutRsp {
}

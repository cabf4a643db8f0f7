/*
 * Empty reply type paired with LogoutReq, so a logout reply fills no fields.
 */
package com.didi.bike.ebike.data.sidemenu;

public class LogoutResult {
}

/*
 * Empty type with no fields, so it carries no data.
 */
package com.didi.bike.ebike.data.sidemenu;

public class Logout {
}

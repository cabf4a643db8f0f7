/*
 * Declares no fields, so it carries no data from a reply.
 */
package com.quavinex.blackhorse.data.sidemenu;

public class Logout {
}

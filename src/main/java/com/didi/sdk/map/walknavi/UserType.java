package com.didi.sdk.map.walknavi;

/**
 * The page a walking line is drawn for: the default pages, the order confirmation, waiting for
 * a driver to answer or to pick the user up.
 */
public enum UserType {
    USER_TYPE_DEFAULT, USER_TYPE_ORDER_CONFIRM, USER_TYPE_WAIT_DRIVER_RESPONSE, USER_TYPE_WAIT_PICK
}

package com.didi.security.wireless;

/**
 * Where the security library's results are read from: the token, the info and the code that
 * requests carry.
 */
public interface ISecurityDispatcher {

    String getSecurityToken();

    String getSecurityInfo();

    String getSecurityCode();
}

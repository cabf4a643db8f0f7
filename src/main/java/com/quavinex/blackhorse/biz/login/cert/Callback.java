/*
 * Two no-argument hooks that report only success or failure, carrying no data.
 */
package com.quavinex.blackhorse.biz.login.cert;

public interface Callback {

     void success();

     void fail();

}

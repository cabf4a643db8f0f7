/*
 * A source-retained annotation holding model-origin constants; an UPDATED source makes
 * BankOcrInterceptor load models from files.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Source {

    String UPDATED   = "updated";
    String INSTALLED = "installed";

}

/*
 * Abstract base that joins AppInfo2, TextInfo, UrlInfo and DisplayNameProvider, and requires
 * subclasses to return a names array.
 */
package com.didi.sdk.module2;

import com.didi.sdk.module.AppInfo2;
import com.didi.sdk.module.DisplayNameProvider;
import com.didi.sdk.module.TextInfo;
import com.didi.sdk.module.UrlInfo;

public abstract class EnvModule implements AppInfo2, TextInfo, UrlInfo, DisplayNameProvider {

    /**
     * 返回这个环境的别名
     */
    public abstract String[] getNames();
}

/*
 * Interface that derives a name string from an Android context.
 */
package com.didi.sdk.module;

import android.content.Context;

/**
 * 命名解析器
 */
public interface NameResolver {

    String resolveName(Context context);
}

/*
 * Package-private, single-method contract for receiving a Bundle.
 */
package com.didi.sdk.app;

import android.os.Bundle;

/**
 * 标注实现该接口的类能处理来自外部的参数。
 */
interface BundleHandler {

    void handleBundle(Bundle bundle);
}

/*
 * Rule that matches every advertisement and hands back the ScanDevice unchanged. It stays in the
 * list after matches, is never cached, and has no key, so the scanner skips the address
 * notification. matches still calls the parent first, so devices are recorded when caching is on.
 */
package com.didi.bike.bluetooth.easyble.scan.filter;

import com.didi.bike.bluetooth.easyble.scan.result.ScanDevice;

public class AcceptAllFilter extends CachingFilter {

    @Override
    public Object transform(ScanDevice mScanDevice) {
        return toResult(mScanDevice);
    }

    @Override
    public boolean matches(ScanDevice scanDevice) {
        super.matches(scanDevice);
        return true;
    }

    @Override
    public String getKey() {
        return null;
    }

    @Override
    public Object toLock(ScanDevice scanDevice) {
        return toResult(scanDevice);
    }

    public ScanDevice toResult(ScanDevice scanDevice) {
        return scanDevice;
    }

    //返回true代表扫描到结果后立即移除该条规则
    @Override
    public boolean isSingleShot() {
        return false;
    }

    @Override
    public boolean isCacheable() {
        return false;
    }


}

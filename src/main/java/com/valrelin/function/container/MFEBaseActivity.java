package com.valrelin.function.container;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * mfe中的页面基类: like MFEBaseView, it reports its page's lifetime under the subclass's raven id
 * (no report for an empty id), with the time it was shown on destroy.
 */
public abstract class MFEBaseActivity extends AppCompatActivity {
    private long mCreateTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCreateTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(getRavenId())) {
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenOnCreate", getAttrs());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        long pd = System.currentTimeMillis() - mCreateTime;
        // over two hours or negative (clock changes) is reported as 0, as MFEBaseView does
        pd = (pd > 2 * 60 * 60 * 1000 || pd < 0) ? 0 : pd;
        if (!TextUtils.isEmpty(getRavenId())) {
            Map<String, Object> attr = getAttrs();
            attr.put("pd", pd);
            RavenSdk.getInstance().trackEvent(getRavenId(), "RavenOnDestroy", attr);
        }
    }

    private Map<String, Object> getAttrs() {
        Map<String, Object> map = new HashMap<>();
        map.put("pn", getClass().getName());
        return map;
    }

    /**
     * 获取出该页面存在统计日志的id
     */
    public abstract String getRavenId();
}

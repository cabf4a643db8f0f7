/*
 * Declares the page ids that routers resolve to fragments, together with the four showPage
 * overloads that open a page from a page switcher or a business context.
 */
package com.didi.bike.base.router;

import android.os.Bundle;

import com.didi.onecar.base.IPageSwitcher;
import com.didi.sdk.app.BusinessContext;

public interface IRouter {
    /**
     * Each id is only the page part of a lookup alias; BaseRouter prefixes it with the router's
     * SID before searching.
     */
    String REDIRECT = "redirect";

    String SEARCH = "search"; // 搜车
    String SCAN = "scan";// 扫码页面
    String PREVIEW = "preview"; // 预览
    String INFO_CONFIRM = "info_confirm";// 确认信息页
    String ZERO_START_CONFIRM = "zero_start_confirm";// 免押金确认信息页
    String UNLOCKING = "unlocking";// 开锁页面
    String RIDING = "riding"; // 骑行页
    String PREUNLOCK_REDIRECT = "preunlock_redirect"; // 预开锁跳转页
    String LOCK_FAIL_REPORT = "lock_fail_report"; // 自定义开锁失败弹窗
    String END_SERVICE = "endservice";
    String SEARCH_GUIDE = "search_guide"; // 搜索引导
    String OUT_OF_AREA_GUIDE = "out_of_area_guide"; // 围栏外用车引导
    String HK_AUTH = "hk_auth"; // 香港认证
    String MAINLAND_AUTH = "mainland_auth";// 内地认证
    String OPERATE_AREA_DISPLAY = "show_operate"; // 显示运营区域页
    String DISPATCH_FEE = "dispatch_fee";// 调度费信息页

    void showPage(IPageSwitcher pageSwitcher, String pageId);

    /**
     * A null bundle is allowed; BaseRouter replaces it with an empty one.
     */
    void showPage(IPageSwitcher pageSwitcher, String pageId, Bundle bundle);

    void showPage(BusinessContext context, String pageId);

    void showPage(BusinessContext context, String pageId, Bundle bundle);
}

/*
 * Sets the contract for unlock interrupt views: action codes a view reports to its presenter,
 * Bundle keys that setupView reads its content from, and window ids that name each interrupt. A
 * view holds a window id, is given a RideAbsInterruptPresenter through bindPresenter, and reports
 * user actions as a window id plus an action code. setupView fills the view from a Bundle keyed by
 * the KEY constants below.
 */
package com.didi.ride.component.unlock.subcomp.view;

import android.os.Bundle;

import com.didi.onecar.base.IView;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;

public interface IInterruptView extends IView {

    /**
     * 弹窗点击event事件类型值定义
     */
    int ACTION_CANCEL = 0;
    /**
     * Action codes go to the presenter's notifyComponent together with the window id; for example
     * CommonErrorView sends ACTION_INTERCEPT_CONFIRM when its confirm button is tapped.
     */
    int ACTION_INTERCEPT_CONFIRM = 1;
    int ACTION_INTERCEPT_NAGATIVE = 2;
    int ACTION_NOTIFY_CONFIRM = 3;
    int ACTION_EDUCATION_CONTINUE = 4; // 学习引导继续开锁事件

    /**
     * 弹窗点击event事件value值转换
     */
    String KEY_WINDOW_ID = "interrupt_window_id";
    /**
     * These keys name Bundle entries read in setupView; CommonErrorView, for example, reads
     * KEY_ICON, KEY_TITLE, KEY_CONTENT_1, KEY_CONTENT_2, KEY_CONFIRM and KEY_WINDOW_ID.
     */
    String KEY_ICON = "interrupt_icon";// 展示Icon
    String KEY_IMAGE = "interrupt_image";
    String KEY_TITLE = "interrupt_title";// 文案title
    String KEY_CONTENT = "interrupt_content";
    String KEY_CONTENT_1 = "interrupt_content_1";
    String KEY_CONTENT_2 = "interrupt_content_2";// 文案内容
    String KEY_CANCEL = "interrupt_cancel";
    String KEY_CONFIRM = "interrupt_confirm";// 主按钮标题
    String KEY_HKAUTH_FAIL_REASON = "interrupt_hkauth_reason";
    String KEY_HKAUTH_STATUS = "interrupt_hkauth_status"; // 身份认证status
    String KEY_INTERRUPT_TYPE = "key_interrupt_type"; // Interrupt的类型
    String KEY_PARK_LOCK_TYPE = "interrupt_park_lock_type";
    String KEY_UNPAY_ORDER_NUM = "key_unpay_order_num";

    /**
     * 盖帽弹窗视图值定义
     */
    int WINDOW_ID_QUALIFY = 1;// 资格校验
    /**
     * The ids are not listed in numeric order and leave gaps, but every value is distinct;
     * RideAbsInterruptView reports the window id as its type, so two views sharing an id could not
     * be told apart.
     */
    int WINDOW_ID_DEPOSIT = 2;// 用户押金
    int WINDOW_ID_LOADING = 3;// 正在开锁
    int WINDOW_ID_UNFINISH = 5;// 未完成骑行订单
    int WINDOW_ID_BT_LOCK = 6; // 蓝牙开锁视图
    int WINDOW_ID_REPAIR = 7; // 车辆异常指引
    int WINDOW_ID_CONFIRM = 8; // 引导用户确认开锁
    int WINDOW_ID_USER_AGREEMENT = 9;
    int WINDOW_ID_USER_CONFIRMATION = 22; // 用户开锁确认页
    int WINDOW_ID_PARK = 23; // 停车教育界面
    int WINDOW_ID_OUT_REGION = 24; // 不可用区域
    int WINDOW_ID_INSURANCE = 25; // 保险弹窗
    int WINDOW_ID_LOCATION = 16; // 获取定位信息
    int WINDOW_ID_HKAUTH = 17;// 身份认证失败 webview
    int WINDOW_ID_REGION = 18;// 用户在骑行区域外
    int WINDOW_ID_NEW_LOCK = 34;// 新锁弹窗

    int WINDOW_ID_COMMON_INTERCEPT = 38; // 通用开锁Interrupt
    int WINDOW_ID_COMMON_NOTIFY = 39; // 通用开锁Notification
    int WINDOW_ID_COMMON_EDUCATION = 40; // 通用开锁教育

    int WINDOW_ID_BOOK = 41;// 预约用车
    int WINDOW_ID_LOCATION_PERMISSION = 35; // 定位权限
    int WINDOW_ID_RECOGNITION_INTERCEPT = 37; // 实名认证拦截视图

    int WINDOW_ID_WARNING_CONFIRM = 33; // 锁车时车子停在围栏外警告对话框
    int WINDOW_ID_ACCOUNT_BAN = 21; //封喜安用户 -数据变化场景
    int WINDOW_ID_STOP_SERVICE = 36; //封喜安用户 - 站点类提醒
    int WINDOW_ID_AUTH_SUCCESS = 32; //解封喜安用户提醒
    int WINDOW_ID_OFO_BALANCE = 20; //OFO余额过期
    int WINDOW_ID_OFO_QUALIFY = 19; //OFO资格过期

    int WINDOW_ID_APP_UPDATE = 48; //升级弹窗
    int WINDOW_ID_FACE_RECOGNITION = 49; //支付宝人脸识别
    int WINDOW_ID_AUTO_PAY = 50; // 刷脸付款代扣
    int WINDOW_ID_REALBODY_SDK = 51; //实体流程开锁后拉起支付宝实体sdk
    int WINDOW_ID_BT_PERMISSION = 54; //蓝牙权限；
    int WINDOW_ID_HELMET_EXCEPTION_EXEMPTION = 52; // 头盔异常免罚窗
    int WINDOW_ID_GUARDIAN_RECOGNIZE = 53; // 监护人被识别需求扩展

    /**
     * 绑定presenter
     *
     * @param presenter 接受action事件
     */
    void bindPresenter(RideAbsInterruptPresenter presenter);

    /**
     * Views get their id either fixed in the constructor, as HTWNewLockView does, or from
     * KEY_WINDOW_ID in the Bundle, as CommonErrorView does.
     */
    int getWindowId();

    void setWindowId(int windowId);

    /**
     * Fills the view from the given Bundle; CommonErrorView and BikeInterruptWebView both check
     * for a null Bundle.
     */
    void setupView(Bundle bundle);

}

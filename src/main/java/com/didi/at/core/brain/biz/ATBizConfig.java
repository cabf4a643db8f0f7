/*
 * Groups string constants that name host classes and their members into Store, Dialog, Component
 * and Page sets, next to a master switch. Each set splits into class entries, which hold fully
 * qualified class names, and field entries, which hold bare member names. Nothing in this file
 * loads or checks these names, so a renamed class or field elsewhere only shows up where the
 * strings are used.
 */
package com.didi.at.core.brain.biz;

/**
 * description：大脑用于执行具体Action所需要的配置，包含：
 *  Store
 *  Component
 *  以及etc.
 */
public class ATBizConfig {

    /**
     * A compile-time constant: callers inline its value, so changing it needs them recompiled, and
     * branches it guards can be compiled out.
     */
    public static final boolean SWITCH_ON = true;

    /**
     * The nested classes are non-static and only group names; their static final String fields are
     * allowed because each is a compile-time constant.
     */
    public final class Store {

        public static final String STORE_FORM_CLASS = "com.didi.onecar.data.home.FormStore";
        public static final String STORE_FORM_ESTIMATE_FIELD = "KEY_ESTIMATE_MODEL";

        /**
         * These three are bare field names with no class entry of their own in Store.
         */
        public static final String STORE_FORM_ESTIMATE_ITEM_FIELD = "KEY_ESTIMATE";
        public static final String STORE_ESTIMATE_PAYWAY_FIELD = "payWayModel";
        public static final String STORE_ESTIMATE_CARSEAT_FIELD = "seatList";

    }

    public final class Dialog {
        // Class
        public static final String DIALOG_ID_WAITRSP_COMMON_CLASS = "com.didi.onecar.business.car.response.WaitRspDialogID";

        public static final String DIALOG_BASE_CLASS = "com.didi.onecar.base.dialog.IDialog";

        // Field
        public static final String DIALOG_ID_WAITRSP_COMMON_FIELD = "DIALOG_ID_NORMAL";

        public static final String DIALOG_BASE_ACTION_POSITIVE_FIELD = "ACTION_POSITIVE";
        public static final String DIALOG_BASE_ACTION_NEGATIVE_FIELD = "ACTION_NEGATIVE";

    }

    public final class Component {

        // Class
        public static final String COMPONENT_OPERATION_CLASS = "com.didi.onecar.component.operation.model.Operation";

        /**
         * Binary-name form: the $ separates IPresenter from its nested BackType type.
         */
        public static final String COMPONENT_BACKTYPE_CLASS = "com.didi.onecar.base.IPresenter$BackType";

        // Field
        public static final String COMPONENT_OPERATION_FIELD_CANCEL = "ID_CANCEL";
        public static final String COMPONENT_OPERATION_FIELD_CANCEL_ORDER = "ID_CANCEL_ORDER";

    }

    public final class Page {

        // Class
        public static final String PAGE_CLASS = "com.didi.onecar.base.PageIds";

        /**
         * Screens appear as full Activity class names, while the Field entries below are bare
         * names.
         */
        public static final String PAGE_ESTIMATE_DETAIL_CLASS = "com.didi.onecar.business.car.ui.activity.CarEstimatePriceActivity";

        public static final String PAGE_SET_ENTERPRISE_CLASS = "com.didi.onecar.business.car.ui.activity.ExpensiveSetWebActivity";

        public static final String PAGE_CANCEL_TRIP_CLASS = "com.didi.onecar.business.car.ui.activity.CancelTripConfirmWebActivity";//取消行程页面
        public static final String PAGE_SELECT_CANCEL_TRIP_REASON_CLASS = "com.didi.onecar.business.car.ui.activity.CancelTripSelectReasonActivity";

        public static final String PAGE_SELECT_ADDRESS_CLASS = "com.sdk.address.address.view.AddressActivity";
        public static final String PAGE_MAIN_ACTIVITY_CLASS= "com.didi.sdk.app.MainActivity";

        // Field
        public static final String PAGE_WAITRSP_FIELD = "PAGE_WAITRSP";

        public static final String PAGE_ONSERVICE_FIELD = "PAGE_ONSERVICE";

    }

}

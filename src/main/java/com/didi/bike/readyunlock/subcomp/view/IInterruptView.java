/*
 * Declares the contract for interrupt popup views. It holds the Bundle key names and integer codes
 * that presenters and views share, a link to the presenter, an int state, and bindData for filling
 * the view from a Bundle.
 */
package com.didi.bike.readyunlock.subcomp.view;

import android.os.Bundle;

import com.didi.bike.readyunlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.onecar.base.IView;

public interface IInterruptView extends IView {
    // 弹窗 Bundle 中使用的字段名
    String iconKey = "interrupt_icon";
    String imageKey = "interrupt_image";
    // 弹窗title
    String titleKey = "interrupt_title";
    String contentKey = "interrupt_content";
    String content1Key = "interrupt_content_1";
    String content2Key = "interrupt_content_2";
    String confirmKey = "interrupt_confirm";
    String cancelKey = "interrupt_cancel";
    int maxDuration = 40;

    /**
     * Every key is a plain Bundle string key, so the code that writes a value and the code that
     * reads it must use the same constant.
     */
    String windowIdKey = "interrupt_window_id";

    String hkauthStatusKey = "interrupt_hkauth_status";
    String hkauthReasonKey = "interrupt_hkauth_reason";

    String parkLockTypeKey = "interrupt_park_lock_type";

    String interruptTypeKey = "key_interrupt_type";

    /**
     * Here 0 is codeNone and the numbering skips 2. Only the values are fixed here; what they mean
     * depends on the code that uses them.
     */
    int codeNone = 0;
    int codeFirst = 1;
    int codeThird = 3;
    int codeFourth = 4;

    // 弹窗类型
    int interruptCode1 = 1;
    int interruptCode2 = 2;
    int interruptCode3Alt = 3;
    int interruptCode5 = 5;
    int interruptCode6 = 6;
    int interruptCode7 = 7;
    int interruptCode8 = 8;
    int interruptCode9 = 9;
    int interruptCode16 = 16;
    int interruptCode17 = 17;
    int interruptCode18 = 18;
    int interruptCode19 = 19;
    int interruptCode20 = 20;
    int interruptCode21 = 21;
    int interruptCode22 = 22;
    int interruptCode23 = 23;
    int interruptCode24 = 24;
    int interruptCode25 = 25;
    int interruptCode32 = 32;
    int interruptCode33 = 33;
    int interruptCode34 = 34;
    int interruptCode35 = 35;
    int interruptCode36 = 36;
    int interruptCode37 = 37;
    int interruptCode38 = 38;
    int interruptCode39 = 39;

    void setPresenter(RideAbsInterruptPresenter presenter);

    /**
     * The state is stored by the implementer, and RideAbsInterruptView passes it back to the
     * presenter's handleResult when the confirm button is clicked.
     */
    int getState();

    void setState(int state);

    /**
     * Receives the Bundle keyed by the constants above. RideAbsInterruptView passes it, with the
     * root view made at construction, to bindView.
     */
    void bindData(Bundle bundle);

}

package com.didi.bike.cms;

import com.didi.bike.cms.kop.LayoutVariant;

public interface ILegoWidget {
    /**
     * 在外界widget container上添加返回的view即可
     *
     * @return {@link LegoView}
     */
    LegoView getView();

    /**
     * 弹框 可通过 {@link LegoMaskLayer#show()} 和{@link LegoMaskLayer#dismiss()}
     *
     * @return {@link LegoMaskLayer}
     */
    LegoMaskLayer getDialog();

    /**
     * 具体的数据结构
     *
     * @return {@link LayoutVariant}
     */
    LayoutVariant getData();
}

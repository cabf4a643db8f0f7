/*
 * View contract on top of BaseView through which a caller supplies the common-address list to
 * display.
 */
package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.fastframe.view.BaseView;

import java.util.ArrayList;

public interface CommonAddressListView extends BaseView {

    /**
     * 显示常用地址列表
     *
     * @param commonAddressList
     */
    void showCommonAddressList(ArrayList<CommonAddress> commonAddressList);
}

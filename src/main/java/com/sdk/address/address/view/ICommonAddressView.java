/*
 * Defines the view call that shows a new list of the user's common addresses.
 */
package com.sdk.address.address.view;

import com.sdk.address.fastframe.IView;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

public interface ICommonAddressView extends IView {
    /**
     * 更新常用地址
     */
    void updateCommonAddress(ArrayList<RpcCommonPoi> list);
}

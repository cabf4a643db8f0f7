/*
 * View callback that receives the list of saved common addresses to show.
 */
package com.didi.sdk.address.address.view;

import com.didi.sdk.address.address.entity.CommonAddress;
import com.didi.sdk.fastframe.view.IView;

import java.util.ArrayList;

public interface ICommonAddressView extends IView {

    void updateCommonAddress(ArrayList<CommonAddress> addresses);
}

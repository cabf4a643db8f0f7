/*
 * Holds observable state for a code-input screen as live-data fields, each created through the
 * base view model's newLiveData factory: a validation result, a loading flag, the data payload and
 * a finish flag that observers can react to.
 */
package com.didi.bike.components.codeinput.model;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;

public class CodeInputViewModel extends BaseViewModel {

    private BHLiveData<Object> pendingValue = newLiveData();

    /**
     * 校验是否通过
     */
    public BHLiveData<Boolean> validState = newLiveData();

    /**
     * loading状态
     */
    public BHLiveData<Boolean> loadingState = newLiveData();

    /**
     * 数据状态
     */
    public BHLiveData<Object> codeData = newLiveData();

    /**
     * 结束标志
     */
    public BHLiveData<Boolean> finishedState = newLiveData();
}

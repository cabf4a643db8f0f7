/*
 * Holds three live values for a code-input screen: view info, an input-visible flag and a code
 * result. The show, hide and message methods each post a new RideInputViewInfo, so observers
 * receive it later on the main thread. isViewVisible reads the last value delivered.
 */
package com.didi.bike.readyunlock.data;

import android.arch.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;

public class RideCodeInputViewModel extends BaseViewModel {
    private MutableLiveData<RideInputViewInfo> viewInfo;
    private MutableLiveData<Boolean> inputVisible;
    private MutableLiveData<RideInputCodeResult> codeResult;

    public RideCodeInputViewModel() {
        viewInfo = createLiveData();
        inputVisible = createLiveData();
        codeResult = createLiveData();
    }

    public MutableLiveData<RideInputViewInfo> getViewInfo() {
        return viewInfo;
    }

    public MutableLiveData<Boolean> getInputVisible() {
        return inputVisible;
    }

    public MutableLiveData<RideInputCodeResult> getCodeResult() {
        return codeResult;
    }

    public void hideInput(){
        viewInfo.postValue(new RideInputViewInfo(false));
    }

    public void showInput(){
        viewInfo.postValue(new RideInputViewInfo(true));
    }

    public void showMessage(CharSequence text){
        // A message post always marks the view visible.
        viewInfo.postValue(new RideInputViewInfo(text, true));
    }

    public boolean isViewVisible() {
        // False until a first value is delivered; just after a post it can still see the old
        // value.
        return viewInfo.getValue() != null && viewInfo.getValue().visible;
    }
}

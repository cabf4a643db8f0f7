/*
 * Holds three LiveData channels for an image flow: a request, the selected result and an upload
 * result, all made by the base class factory. The getters return the mutable holders themselves,
 * so callers both post values to and observe the same instance.
 */
package com.quavinex.blackhorse.biz.imageselect;

import android.arch.lifecycle.MutableLiveData;

import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.data.imageselect.ImageRequestInfo;
import com.quavinex.blackhorse.data.imageselect.ImageSelectedInfo;
import com.quavinex.blackhorse.data.imageselect.ImageUploadInfo;

public class ImageSelectViewModel extends BaseViewModel {

	private MutableLiveData<ImageRequestInfo> requestLiveData = createLiveData();
	private MutableLiveData<ImageSelectedInfo> selectedLiveData = createLiveData();
	private MutableLiveData<ImageUploadInfo> uploadLiveData = createLiveData();

    public MutableLiveData<ImageRequestInfo> getRequestLiveData() {
        return requestLiveData;
    }

    public MutableLiveData<ImageSelectedInfo> getSelectedLiveData() {
        return selectedLiveData;
    }

    public MutableLiveData<ImageUploadInfo> getUploadLiveData() {
        return uploadLiveData;
    }
}

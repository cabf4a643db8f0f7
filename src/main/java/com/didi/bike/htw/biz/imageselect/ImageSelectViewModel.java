/*
 * Holds three live values for image selection: the album item state, the chosen picture and the
 * upload label. Each is built with the BHLiveData constructor directly, not with the base class's
 * newLiveData factory. Callers post to and observe them through the getters.
 */
package com.didi.bike.htw.biz.imageselect;

import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.info.ItemState;
import com.didi.bike.htw.data.info.LabelInfo;
import com.didi.bike.htw.data.info.PictureInfo;

public class ImageSelectViewModel extends BaseViewModel {

    private BHLiveData<ItemState> albumLiveData = new BHLiveData<>();
    private BHLiveData<PictureInfo> imageLiveData = new BHLiveData<>();
    private BHLiveData<LabelInfo> uploadLiveData = new BHLiveData<>();

    public BHLiveData<ItemState> getAlbumLiveData() {
        return albumLiveData;
    }

    public BHLiveData<PictureInfo> getImageLiveData() {
        return imageLiveData;
    }

    public BHLiveData<LabelInfo> getUploadLiveData() {
        return uploadLiveData;
    }
}

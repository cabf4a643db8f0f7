/*
 * Abstract base for one-key phone login that keeps the cached phone model and two status flags,
 * and leaves fetching and listener registration to subclasses. It also implements OneKeyPrefetcher
 * by forwarding each prefetcher call to the matching abstract or inherited method. Listeners
 * passed in through that interface are wrapped in an OnGetPhoneListener adapter before they reach
 * the subclass.
 */
package com.didi.thirdpartylogin.base.onekey;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.OneKey;

public abstract class AbsOneKeyLogin extends AbsThirdPartyLoginBase implements OneKeyPrefetcher {

    /**
     * Cached phone info returned by getPrePhone and getPhoneModel; it stays null until code
     * outside this class assigns it, and getProviderName treats null as having no vendor.
     */
    protected OneKeyPhoneModel mOneKeyPhoneModel;
    /**
     * This class never writes this flag; it is only read back through isGettingPhone and
     * isPrefetching.
     */
    protected boolean isGettingPhone;
    protected boolean isAutoToOneKey;

    /*****************************************************
     *
     *这里将phoneModel单独提取出来，由各个外部去调用
     *
     *
     ***************************************************/

    /**
     * 获取缓存的手机信息
     *
     * @return
     */
    public OneKeyPhoneModel getPrePhone() {
        return mOneKeyPhoneModel;
    }

    /**
     * 是否正在获取手机信息
     *
     * @return
     */
    public boolean isGettingPhone() {
        return isGettingPhone;
    }


    /**
     * 是否自动跳转
     *
     * @return
     */
    public boolean isAutoToOneKey() {
        return isAutoToOneKey;
    }

    /**
     * 一键登录获取phone
     *
     * @param onGetPhoneListener
     */
    public abstract void getPhoneInfo(OnGetPhoneListener onGetPhoneListener);


    /**
     * 注册一个监听
     *
     * @param l
     */
    public abstract void registerGetPhoneListener(OnGetPhoneListener l);

    /**
     * 解除注册
     */
    public abstract void unregisterGetPhoneListener();

    /**
     * 预先获取手机信息
     *
     * @param onGetPhoneListener
     */
    public abstract void preGetPhoneInfo(OnGetPhoneListener onGetPhoneListener);


    /**
     * 是否支持预加载手机信息
     *
     * @return
     */
    public abstract boolean isPreGetPhone();


    public abstract OneKey getOneKeySupplier();

    @Override
    public boolean isOneKeyLogin() {
        return true;
    }

    // OneKeyPrefetcher: the same requests under the names the login pages use.

    @Override
    public void requestPhone(OneKeyPrefetchListener listener) {
        // A fresh adapter is built on every call, so the subclass never sees the caller's listener
        // object itself.
        getPhoneInfo(toGetPhoneListener(listener));
    }

    @Override
    public void addListener(OneKeyPrefetchListener listener) {
        registerGetPhoneListener(toGetPhoneListener(listener));
    }

    @Override
    public OneKeyPhoneModel getPhoneModel() {
        return getPrePhone();
    }

    @Override
    public boolean isPrefetching() {
        return isGettingPhone();
    }

    /**
     * isPrefetchCompleted and isPrefetchSuccess both return isPreGetPhone, so they always give the
     * same answer.
     */
    @Override
    public boolean isPrefetchCompleted() {
        return isPreGetPhone();
    }

    @Override
    public boolean isPrefetchSuccess() {
        return isPreGetPhone();
    }

    /**
     * isSupported and isAvailable both delegate to the inherited isSupport, so they always agree.
     */
    @Override
    public boolean isSupported() {
        return isSupport();
    }

    @Override
    public boolean isAvailable() {
        return isSupport();
    }

    @Override
    public String getProviderName() {
        OneKeyPhoneModel model = getPrePhone();
        // With no cached model or a null vendor this returns an empty string, so callers never
        // receive null.
        return model == null || model.getVendor() == null ? "" : model.getVendor();
    }

    /**
     * Forwards the three result callbacks unchanged and maps onGetScene to the listener's
     * getScene. A null listener is only dereferenced when a callback fires, not when the wrapper
     * is built.
     */
    private static OnGetPhoneListener toGetPhoneListener(final OneKeyPrefetchListener listener) {
        return new OnGetPhoneListener() {
            @Override
            public void onGetPhoneFinish() {
                listener.onGetPhoneFinish();
            }

            @Override
            public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {
                listener.onGetPhoneSuccess(oneKeyPhoneModel);
            }

            @Override
            public void onGetPhoneFail(String error) {
                listener.onGetPhoneFail(error);
            }

            @Override
            public RequestOneKeyScene onGetScene() {
                return listener.getScene();
            }
        };
    }

    /**
     * The client id is passed straight to the base class; this class keeps no copy.
     */
    public AbsOneKeyLogin(String clientId) {
        super(clientId);
    }

}

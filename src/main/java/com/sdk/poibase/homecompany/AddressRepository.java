/*
 * Keeps each user's home and company addresses in a local store, keyed by user id, along with
 * their last update time in seconds and a loaded flag, and syncs them with a remote service when
 * the shared home/company switch is open. Two lazily created singletons differ only in which
 * remote API their batch updates go through. Edits write the local store first, tell the listener
 * at once, and then, if the switch is open, push the whole local state in a batch update. When a
 * server response arrives, local and remote update times are compared: the newer side wins and is
 * copied to the other.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.R;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddressRepository {
    public static final String TAG = "HomeCompanyRepository";

    public static final int HOME_COMPANY_SWITCH_CLOSE = 0; // 关闭
    public static final int HOME_COMPANY_SWITCH_OPEN = 1; // 开启

    /**
     * Static, so both singletons and every caller share one value. It starts closed, so edits stay
     * local until a server response or a sync callback sets it. Any response handled here
     * overwrites it for everyone.
     */
    public static int homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;

    private static AddressRepository instance;
    private static AddressRepository dolphinInstance;

    private Context context;
    /**
     * Used only by doBatchUpdateRequest. Each getter sets it once, right after construction, so
     * the two singletons push batch updates through different APIs.
     */
    private IAddressCommonApi mRpcPoiService;

    private void setRpcPoiService(IAddressCommonApi rpcPoiService) {
        mRpcPoiService = rpcPoiService;
    }

    private AddressRepository(Context context) {
        // Only the application context is kept, so this long-lived singleton does not hold on to
        // the caller's shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * The context from the first call builds the instance and its API; contexts passed on later
     * calls are ignored.
     */
    public static AddressRepository getInstance(Context context) {
        if (instance == null) {
            synchronized(AddressRepository.class) {
                if (instance == null) {
                    instance = new AddressRepository(context);
                    instance.setRpcPoiService(PoiBaseApiFactory.createDidiApi(context));
                }
            }
        }
        return instance;
    }

    /**
     * Same pattern as getInstance and the same class lock, but this instance is wired to the
     * dolphin API, so it holds its own separate state.
     */
    public static AddressRepository getDolphinInstance(Context context) {
        if (dolphinInstance == null) {
            synchronized(AddressRepository.class) {
                if (dolphinInstance == null) {
                    dolphinInstance = new AddressRepository(context);
                    dolphinInstance.setRpcPoiService(PoiBaseApiFactory.createDidiDolphinApi(context));
                }
            }
        }
        return dolphinInstance;
    }

    /**
     * 用于初始化场景调用
     * @param param 请求参数
     */
    public void getHomeAndCompanyRequest(final PoiSelectParam param) {
        if (param == null) {
            return;
        }
        String userId = param.userId;
        // Once a successful response has set this per-user flag, no more requests are made. This
        // runs at most once per user until release clears the flag.
        if (getIsLoadedData(userId)) {
            L.i(TAG, "getHomeAndCompanyRequest not firstLoad...");
            return;
        }
        // These fixed values are written into the caller's param object, so the caller sees them
        // changed after the call.
        param.requestScene = "first_upload_safe_check";
        param.mapType = "dmap";
        param.coordinateType = "gcj02";
        param.requesterType = "1";
        param.callerId = "map_default";
        param.addressType = 1;
        // A fresh default API is made here instead of using mRpcPoiService, so even the dolphin
        // instance fetches through the default API.
        IAddressCommonApi rpcPoiService = PoiBaseApiFactory.createDidiApi(this.context);
        rpcPoiService.getCommonAddressNetwork(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                L.i(TAG, "getHomeAndCompany onSuccess result: " + result);
                // On a null or error response nothing is saved and the loaded flag stays false, so
                // the next call tries again. The same is true after onFail.
                if (result == null || result.errno != 0) return;
                String userId = param.userId;
                if (TextUtils.isEmpty(userId)) return;
                // The server's home and company are stored exactly as returned, so a null from the
                // server replaces whatever was stored locally.
                homeCompanySwitch = result.homeCompanySwitch;
                saveIsLoadedData(userId, true);
                saveLocalHome(userId, result.home_poi);
                saveLocalCompany(userId, result.company_poi);
                saveLocalUpdateTime(userId, result.updateTime);
            }

            @Override
            public void onFail(IOException e) {
                L.i(TAG, "getHomeAndCompany onFail e: " + e.getMessage());
            }
        });
    }

    /**
     * 将RpcRecSug结果进行判断，是否需要将本地的数据保存到RpcRecSug中，以及是否需要将RpcRecSug中的数据保存到本地
     * @param rpcRecSug RpcRecSug
     * @param batchUpdateParam 批量更新参数
     */
    public void insertHomeAndCompanyData(RpcRecSug rpcRecSug, BatchUpdateParam batchUpdateParam) {
        // 3：家，4：公司
        if (context == null || rpcRecSug == null || batchUpdateParam == null
                || rpcRecSug.errno != 0
                || batchUpdateParam.addressType == 3
                || batchUpdateParam.addressType == 4) {
            // Requests whose address type is 3 (home) or 4 (company) skip reconciliation, and so
            // do error responses. Those edits go through the batchUpdateHcInfo methods instead.
            return;
        }
        L.i(TAG, "CheckUpdateHomeCompanyData rpcRecSug: " + rpcRecSug
                + " batchUpdateParam: " + batchUpdateParam);
        // The response's switch replaces the shared switch before either branch runs, so the
        // branch below follows the server's setting.
        homeCompanySwitch = rpcRecSug.homeCompanySwitch;
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            int localTime = getLocalUpdateTime(batchUpdateParam.userId);
            int remoteTime = rpcRecSug.updateTime;
            L.i(TAG, "checkSaveHomeCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);
            // Example: local 1700 against remote 1600 means the local data is newer, so it
            // replaces the response fields and is pushed to the server. With equal times, the
            // remote side wins and is saved locally with no push.
            if (localTime > remoteTime) {
                insertRpcRecSugHomeCompanyData(rpcRecSug, batchUpdateParam.userId);
                L.i(TAG, "checkSaveHomeCompanyData open local homePoi: "
                        + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
                // The param is filled in place and then returned. The push has no listener, so its
                // outcome is never seen.
                batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
                doBatchUpdateRequest(batchUpdateParam, null);
            } else {
                saveHomeCompanyData(batchUpdateParam.userId,
                        rpcRecSug.updateTime, rpcRecSug.home_poi, rpcRecSug.company_poi);
                L.i(TAG, "checkSaveHomeCompanyData open remote homePoi: "
                        + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
            }
        } else {
            // With the switch closed, the response always shows the local data. Nothing is saved
            // locally and nothing is pushed.
            insertRpcRecSugHomeCompanyData(rpcRecSug, batchUpdateParam.userId);
            L.i(TAG, "checkSaveHomeCompanyData close local homePoi: "
                    + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
        }
    }

    /**
     * 将SceneDataInfo结果里面的家和公司信息进行判断，是否需要将本地的数据保存到SceneDataInfo中，以及是否需要将SceneDataInfo中的数据保存到本地
     * @param sceneDataInfo SceneDataInfo
     * @param batchUpdateParam 批量更新参数列表
     */
    public void insertHomeAndCompanyData(SceneDataInfo sceneDataInfo, BatchUpdateParam batchUpdateParam) {
        // 3：家，4：公司
        if (context == null || sceneDataInfo == null || batchUpdateParam == null
                || sceneDataInfo.errno != 0
                || batchUpdateParam.addressType == 3
                || batchUpdateParam.addressType == 4) {
            // Same guards as the RpcRecSug overload: error responses and type 3/4 requests are
            // left untouched.
            return;
        }
        L.i(TAG, "insertHomeAndCompanyData sceneDataInfo: " + sceneDataInfo
                + " batchUpdateParam: " + batchUpdateParam);
        // Mirrors the RpcRecSug overload. Only the source of the time and the POIs differs, since
        // here they are read through getters and setters.
        homeCompanySwitch = sceneDataInfo.homeCompanySwitch;
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            int localTime = getLocalUpdateTime(batchUpdateParam.userId);
            int remoteTime = sceneDataInfo.updateTime;
            L.i(TAG, "insertHomeAndCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);
            // When local is strictly newer, the scene info is overwritten and a push follows.
            // Otherwise the scene's values overwrite the local store, including any nulls.
            if (localTime > remoteTime) {
                insertRpcRecSugHomeCompanyData(sceneDataInfo, batchUpdateParam.userId);
                L.i(TAG, "insertHomeAndCompanyData open local homePoi: "
                        + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
                batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
                doBatchUpdateRequest(batchUpdateParam, null);
            } else {
                saveHomeCompanyData(batchUpdateParam.userId,
                        sceneDataInfo.updateTime, sceneDataInfo.getHomePoi(), sceneDataInfo.getCompanyPoi());
                L.i(TAG, "insertHomeAndCompanyData open remote homePoi: "
                        + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
            }
        } else {
            insertRpcRecSugHomeCompanyData(sceneDataInfo, batchUpdateParam.userId);
            L.i(TAG, "insertHomeAndCompanyData close local homePoi: "
                    + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
        }
    }

    /**
     * All three fields are overwritten, even when the store has no entry for this user. The
     * server's values are then replaced by whatever the store returns.
     */
    private void insertRpcRecSugHomeCompanyData(RpcRecSug rpcRecSug, String userId) {
        rpcRecSug.updateTime = getLocalUpdateTime(userId);
        rpcRecSug.home_poi = getLocalHome(userId);
        rpcRecSug.company_poi = getLocalCompany(userId);
    }

    private void insertRpcRecSugHomeCompanyData(SceneDataInfo sceneDataInfo, String userId) {
        sceneDataInfo.updateTime = getLocalUpdateTime(userId);
        sceneDataInfo.setHomePoi(getLocalHome(userId));
        sceneDataInfo.setCompanyPoi(getLocalCompany(userId));
    }

    /**
     * Writes the time first, then home, then company. Callers pass the remote time, so the local
     * time matches the server again afterwards.
     */
    private void saveHomeCompanyData(String userId, int updateTime, RpcPoi home, RpcPoi company) {
        saveLocalUpdateTime(userId, updateTime);
        saveLocalHome(userId, home);
        saveLocalCompany(userId, company);
    }

    /**
     * 地址信息更新包括新增、设置搜藏地址
     * @param param 请求参数
     * @param address RpcPoi
     * @param onBatchAddressListener 批量更新回调
     * @return 执行结果
     */
    public boolean batchUpdateHcInfoUpdate(final PoiSelectParam param, RpcPoi address, final OnBatchAddressListener onBatchAddressListener) {
        // A null address is refused here. Deletion goes through batchUpdateHcInfoDelete, which
        // saves a null instead.
        if (param == null || address == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " address: " + address);

        // 1、保存本地store
        saveLocalHomeOrCompany(param, address);
        // The listener hears success before any network call. It is told even when the local save
        // was skipped, for example when getUserInfoCallback is null.
        if (onBatchAddressListener != null) {
            onBatchAddressListener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 2、当homeCompanySwitch == 1，则调用doBatchUpdateRequest
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            L.i(TAG, "batchUpdateHcInfoUpdate open doBatchUpdateRequest...");
            // The request is built from the select param, then filled with all the local state. So
            // it carries both addresses and the stored time, not just the one that changed.
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }

    /**
     * 地址信息更新包括新增、设置搜藏地址
     * @param param 请求参数
     * @param home RpcPoi
     * @param company RpcPoi
     * @param onBatchAddressListener 批量更新回调
     * @return 执行结果
     */
    public boolean batchUpdateHcInfoUpdateAll(final PoiSelectParam param, RpcPoi home, RpcPoi company, final OnBatchAddressListener onBatchAddressListener) {
        if (param == null) {
            return false;
        }
        // Either address may be null; both are written as given, and a null clears that slot.
        L.i(TAG, "batchUpdateHcInfoUpdate param: " + param + " home: " + home + " company: " + company);

        // 1、保存本地store
        saveLocalHomeAndCompany(param, home, company);
        // As in the single update, success is reported at once and the server's answer is never
        // returned to the caller.
        if (onBatchAddressListener != null) {
            onBatchAddressListener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 2、当homeCompanySwitch == 1，则调用doBatchUpdateRequest
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            // The local save just set the update time to the current second, so the push carries
            // that time.
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }

    /**
     * 地址信息删除
     * @param param 请求参数
     * @param onBatchAddressListener 批量更新回调
     * @return 执行结果
     */
    public boolean batchUpdateHcInfoDelete(final PoiSelectParam param, final OnBatchAddressListener onBatchAddressListener) {
        // Deletion saves a null for the param's address type. For types other than 3 or 4 nothing
        // changes, yet the listener still gets success.
        if (param == null) {
            return false;
        }
        L.i(TAG, "batchUpdateHcInfoDelete param: " + param);

        // 1、保存本地store
        saveLocalHomeOrCompany(param, null);
        if (onBatchAddressListener != null) {
            onBatchAddressListener.onBatchAddressSuccess(new BatchAddressResult());
        }

        // 2、当homeCompanySwitch == 1，则调用doBatchUpdateRequest
        if (homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN) {
            BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
            batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
            doBatchUpdateRequest(batchUpdateParam, null);
        }
        return true;
    }

    /**
     * 同步乘客家和公司开关信息
     * @param param 请求参数
     * @param switchOn true表示开启， false表示关闭
     * @param onBatchAddressListener 批量更新回调
     */
    public void batchUpdateHcInfoSync(PoiSelectParam param, final boolean switchOn, final OnBatchAddressListener onBatchAddressListener) {
        // A null param returns without a request or any callback.
        if (param == null) {
            return;
        }
        L.i(TAG, "batchUpdateHcInfoSync param: " + param + " switchOn: " + switchOn);
        BatchUpdateParam batchUpdateParam = ParamUtil.getBatchUpdateParamFromPoiSelectParam(param);
        // Current time in seconds, cast to int to match the stored update times.
        int updateTime = (int)(System.currentTimeMillis() / 1000);
        if (switchOn) { // 设置开启时，需要获取本地的收藏家、公司地址，并且把收藏本地的当前本地时间
            // The fill step sets switchStatus from the current shared switch and updateTime from
            // the store. Both are then overwritten: switchStatus becomes open and updateTime
            // becomes now. The local stored time is not changed.
            batchUpdateParam = insertParamFromLocalStore(batchUpdateParam);
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = HOME_COMPANY_SWITCH_OPEN;
            batchUpdateParam.updateTime = updateTime;
        } else { // 关闭时，设置设置收藏家、公司地址字段为null
            // When turning the switch off, no addresses are sent.
            batchUpdateParam.homeInfo = null;
            batchUpdateParam.companyInfo = null;
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = HOME_COMPANY_SWITCH_CLOSE;
            batchUpdateParam.updateTime = updateTime;
        }

        // The shared switch keeps its old value until the server answers.
        doBatchUpdateRequest(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // A null result leaves the switch unchanged and the listener is never called.
                if (result == null) return;
                L.i(TAG, "batchUpdateHcInfoSync onSuccess result: " + result);
                // On an error code the switch is set opposite to what was asked. The listener
                // still gets onBatchAddressSuccess with that errno and errmsg, so callers must
                // check errno.
                if (result.errno != 0) { // 当开启失败时，需要将homeCompanySwitch置为0，关闭失败时，需要将homeCompanySwitch置为1
                    if (switchOn) {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                    } else {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                    }
                } else {
                    if (switchOn) {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                    } else {
                        homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                    }
                }
                if (onBatchAddressListener != null) {
                    onBatchAddressListener.onBatchAddressSuccess(new BatchAddressResult(result.errno, result.errmsg));
                }
            }

            @Override
            public void onFail(IOException exception) {
                /** 当开启时，该回调为开启失败的逻辑，需要将homeCompanySwitch置为0，
                 *         关闭时，该回调为关闭失败的逻辑，需要将homeCompanySwitch置为1
                 */
                L.i(TAG, "batchUpdateHcInfoSync onFail exception: " + (exception != null ? exception.getMessage() : ""));
                // A transport failure is handled like a server error: the switch is set opposite
                // to what was asked, and the listener gets the exception.
                if (switchOn) {
                    homeCompanySwitch = HOME_COMPANY_SWITCH_CLOSE;
                } else {
                    homeCompanySwitch = HOME_COMPANY_SWITCH_OPEN;
                }
                if (onBatchAddressListener != null) {
                    onBatchAddressListener.onBatchAddressFail(exception);
                }
            }
        });
    }

    /**
     * Reads the stored addresses together with the shared switch, so the flag in the model can
     * reflect another instance's last response.
     */
    public AddressModel getHomeAndCompany(String userId) {
        if (context == null) {
            return new AddressModel();
        }
        RpcPoi homePoi = getLocalHome(userId);
        RpcPoi companyPoi = getLocalCompany(userId);
        return new AddressModel(homePoi, companyPoi, homeCompanySwitch == HOME_COMPANY_SWITCH_OPEN);
    }

    /**
     * poiKeyList must not be null, since the for-each loop would throw. The loaded flag is
     * cleared, so the next getHomeAndCompanyRequest fetches again. The shared switch is not reset.
     */
    public void release(String userId, List<String> poiKeyList) {
        AddressStore.removeHome(this.context, userId);
        AddressStore.removeCompany(this.context, userId);
        AddressStore.removeIsLoadedData(this.context, userId);
        AddressStore.removeUpdateTime(this.context, userId);
        for (String poiKey : poiKeyList) {
            AddressStore.removeRpcPoi(this.context, poiKey);
        }
    }

    /**
     * The getters and savers below just pass through to AddressStore, using this instance's
     * application context.
     */
    public RpcPoi getLocalCompany(String userId) {
        return AddressStore.getCompany(this.context, userId);
    }

    public void saveLocalCompany(String userId, RpcPoi rpcPoi) {
        AddressStore.saveCompany(this.context, userId, rpcPoi);
    }

    public RpcPoi getLocalHome(String userId) {
        return AddressStore.getHome(this.context, userId);
    }

    public void saveLocalHome(String userId, RpcPoi rpcPoi) {
        AddressStore.saveHome(this.context, userId, rpcPoi);
    }

    public int getLocalUpdateTime(String userId) {
        return AddressStore.getUpdateTime(context, userId);
    }

    public void saveLocalUpdateTime(String userId, int updateTime) {
        AddressStore.saveUpdateTime(context, userId, updateTime);
    }

    public void saveIsLoadedData(String userId, boolean firstLoad) {
        AddressStore.saveIsLoadedData(context, userId, firstLoad);
    }

    public boolean getIsLoadedData(String userId) {
        return AddressStore.getIsLoadedData(context, userId);
    }

    /**
     * Returns the store key for the saved POI, which getRpcPoi, removeRpcPoi and release's key
     * list use later.
     */
    public String saveRpcPoi(RpcPoi rpcPoi) {
        return AddressStore.saveRpcPoi(this.context, rpcPoi);
    }

    public RpcPoi getRpcPoi(String keyStore) {
        return AddressStore.getRpcPoi(this.context, keyStore);
    }

    public boolean removeRpcPoi(String keyStore) {
        return AddressStore.removeRpcPoi(this.context, keyStore);
    }

    /**
     * Types 3 and 4 match the home and company address codes used elsewhere in this class. Entries
     * that are missing or lack base_info are left out, so the list holds zero to two items, each
     * with a localized label as its name.
     */
    public RpcCommon getRpcCommon(String userId) {
        RpcCommon rpcCommon = new RpcCommon();
        if (context == null) return rpcCommon;
        rpcCommon.commonAddresses = new ArrayList<>();
        // 家
        RpcCommonPoi homePoi = rpcToCommon(getLocalHome(userId));
        if (homePoi != null) {
            homePoi.name = context.getString(R.string.poi_one_address_home);
            homePoi.type = 3;
            rpcCommon.commonAddresses.add(homePoi);
        }
        // 公司
        RpcCommonPoi companyPoi = rpcToCommon(getLocalCompany(userId));
        if (companyPoi != null) {
            companyPoi.name = context.getString(R.string.poi_one_address_company);
            companyPoi.type = 4;
            rpcCommon.commonAddresses.add(companyPoi);
        }
        rpcCommon.homeCompanySwitch = homeCompanySwitch;
        return rpcCommon;
    }

    /**
     * The listener may be null; every edit path passes null and ignores the result.
     */
    private void doBatchUpdateRequest(BatchUpdateParam param, IHttpListener<HttpResultBase> listener) {
        mRpcPoiService.batchUpdateHcInfo(param, listener);
    }

    /**
     * A null param comes back as null. Otherwise the same object is filled in place and returned.
     */
    private BatchUpdateParam insertParamFromLocalStore(BatchUpdateParam batchUpdateParam) {
        if (context == null || batchUpdateParam == null) {
            return batchUpdateParam;
        }
        batchUpdateParam.homeInfo = getLocalHome(batchUpdateParam.userId);
        batchUpdateParam.companyInfo = getLocalCompany(batchUpdateParam.userId);
        batchUpdateParam.updateTime = getLocalUpdateTime(batchUpdateParam.userId);
        batchUpdateParam.requesterType = "home_company";
        // Carries the current shared switch, so a push sent while closed would report closed.
        batchUpdateParam.switchStatus = homeCompanySwitch;
        return batchUpdateParam;
    }

    private void saveLocalHomeOrCompany(PoiSelectParam param, RpcPoi address) {
        if (context == null || param == null || param.getUserInfoCallback == null)
            return;
        // The user id comes only from the callback. Unlike saveLocalHomeAndCompany, param.userId
        // is not used as a fallback.
        String userId = param.getUserInfoCallback.getUid();
        // 秒级时间戳
        int curTime = (int)(System.currentTimeMillis() / 1000);
        if (address != null) {
            // Stamps the caller's address object in place, in seconds despite the field name.
            address.curTimeMills = curTime;
        }
        // 3：家，4：公司
        if (param.addressType == 3) {
            // The time is updated only when the type is 3 or 4. Any other type saves nothing.
            saveLocalUpdateTime(userId, curTime);
            saveLocalHome(userId, address);
        } else if (param.addressType == 4) {
            saveLocalUpdateTime(userId, curTime);
            saveLocalCompany(userId, address);
        }
    }

    private void saveLocalHomeAndCompany(PoiSelectParam param, RpcPoi homePoi, RpcPoi companyPoi) {
        if (context == null || param == null || param.getUserInfoCallback == null)
            return;
        String userId = param.getUserInfoCallback.getUid();
        if (TextUtils.isEmpty(userId)) {
            // Falls back to param.userId when the callback gives an empty id.
            userId = param.userId;
        }
        // 秒级时间戳
        int curTime = (int)(System.currentTimeMillis() / 1000);
        if (homePoi != null) {
            homePoi.curTimeMills = curTime;
        }
        if (companyPoi != null) {
            companyPoi.curTimeMills = curTime;
        }

        // All three are written even when both POIs are null, so this call can clear both slots
        // and still move the time forward.
        saveLocalHome(userId, homePoi);
        saveLocalCompany(userId, companyPoi);
        saveLocalUpdateTime(userId, curTime);
    }

    public static RpcCommonPoi rpcToCommon(RpcPoi result)
    {
        // Returns null when there is no base_info, which getRpcCommon uses to leave the entry out.
        if (result == null || result.base_info == null) return null;

        RpcCommonPoi info = new RpcCommonPoi();
        info.displayName = result.base_info.displayname;
        info.address = result.base_info.address;
        info.addressDetail = result.base_info.addressAll;
        info.latitude = result.base_info.lat;
        info.longitude = result.base_info.lng;
        info.cityId = result.base_info.city_id;
        info.cityName = result.base_info.city_name;
        info.poi_id = result.base_info.poi_id;
        info.countryID = result.base_info.countryId;
        info.countryCode = result.base_info.countryCode;

        // searchId comes from the top-level POI, while the other fields come from base_info.
        info.searchId = result.searchId;
        info.srcTag = result.base_info.srctag;
        info.specialPoiTag = result.base_info.specialPoiTag;

        return info;
    }
}

/*
 * Stands in for the wallet query with a fixed, offline result. query ignores payParams and builds
 * an RpcWallet with errno 0. It fills in three item groups and an ad image, then calls onSuccess
 * directly. The callback therefore runs on the calling thread before query returns.
 */
package com.didi.sdk.payment.wallet.model.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.payment.wallet.entity.WalletAdInfo;
import com.didi.sdk.payment.wallet.entity.WalletInfo;
import com.didi.sdk.payment.wallet.entity.WalletItemInfo;
import com.didi.sdk.payment.wallet.model.IWalletModel;
import com.didi.sdk.payment.wallet.net.entity.RpcWallet;

import java.util.ArrayList;
import java.util.HashMap;

@Deprecated
public class MockWalletModel extends BaseModel implements IWalletModel {

    private Handler handler = new Handler(Looper.getMainLooper());

    public MockWalletModel(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> payParams, final ResultCallback<RpcWallet> callback) {
        // errno is set to 0 and data is populated, so the result looks like a filled response
        // rather than an empty one.
        RpcWallet wallet = new RpcWallet();
        wallet.errno = 0;
        wallet.data = new WalletInfo();
        // infos is a list of lists: each inner ArrayList is one group, added here with sizes 2, 1
        // and 1 in that order.
        wallet.data.infos = new ArrayList<>();

        ArrayList<WalletItemInfo> model1 = new ArrayList<>();
        // Both entries in this group pass 1 and true; the first carries a long font-tagged string
        // and the second a short one, giving contrasting inputs.
        model1.add(new WalletItemInfo(
                1,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq",
                true,
                "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>",
                "http://www.baidu.com",
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        model1.add(new WalletItemInfo(
                1,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq",
                true,
                "haha",
                "http://www.baidu.com",
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(model1);

        ArrayList<WalletItemInfo> model2 = new ArrayList<>();
        // The second group holds one entry that passes 2 and false.
        model2.add(new WalletItemInfo(
                2,
                "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg",
                "qq2",
                false,
                "fsfsdfsdfsdf",
                "http://www.baidu.com",
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(model2);

        ArrayList<WalletItemInfo> model3 = new ArrayList<>();
        // The third group's single entry passes 5 and false.
        model3.add(new WalletItemInfo(
                5,
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg",
                "qq6",
                false,
                "剩下就是19dp",
                "http://www.baidu.com",
                "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        wallet.data.infos.add(model3);

        // Only the ad image is set; any other WalletAdInfo fields keep their defaults.
        wallet.data.adInfo = new WalletAdInfo();
        wallet.data.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";

        // This mock never reaches a failure path.
        callback.onSuccess(wallet);
    }
}

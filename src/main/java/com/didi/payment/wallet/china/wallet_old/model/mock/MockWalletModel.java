/*
 * Stands in for the wallet model by building a fixed RpcWallet in memory instead of calling the
 * network. The result has errno 0, three groups of entries and an ad image. It is passed straight
 * to the callback, so onSuccess runs on the thread that called query, before query returns. The
 * caller's parameters are ignored.
 */
package com.didi.payment.wallet.china.wallet_old.model.mock;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.payment.wallet.china.wallet_old.entity.WalletAdInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet_old.entity.WalletItemInfo;
import com.didi.payment.wallet.china.wallet_old.model.IWalletModel;
import com.didi.payment.wallet.china.wallet_old.net.entity.RpcWallet;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;

public class MockWalletModel extends BaseModel implements IWalletModel{

    private Handler handler = new Handler(Looper.getMainLooper());

    public MockWalletModel(Context context) {
        super(context);
    }

    @Override
    public void query(HashMap<String, Object> walletParam, ResultCallback<RpcWallet> callback) {

        // Errno 0 matches the OK code in the network constants.
        RpcWallet rpcWallet = new RpcWallet();
        rpcWallet.errno = 0;
        rpcWallet.data = new WalletInfo();
        // Infos is a list of lists, and each inner list is one group of entries.
        rpcWallet.data.infos = new ArrayList<>();
        ArrayList<WalletItemInfo> itemInfos = new ArrayList<>();
        // The first group holds two entries of type 1 with the hot point on. The first has an HTML
        // colored, very long value, which tests wrapping in the HTML text view.
        itemInfos.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq", true,
                "<font color='#ff0000'>this is me汉字特别长常常长常常长常常长常常长常常长常常</font>", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        itemInfos.add(new WalletItemInfo(1, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq", true, "haha", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(itemInfos);

        // Reassigning itemInfos, instead of clearing it, keeps the list already added to infos
        // intact.
        itemInfos = new ArrayList<>();
        itemInfos.add(new WalletItemInfo(2, "http://img2.imgtn.bdimg.com/it/u=3406809894,3161426658&fm=21&gp=0.jpg", "qq2", false, "fsfsdfsdfsdf", "http://www.baidu.com", "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(itemInfos);

        // The third group holds a single entry of type 5.
        itemInfos = new ArrayList<>();
        itemInfos.add(new WalletItemInfo(5, "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg", "qq6", false, "剩下就是19dp", "http://www.baidu.com","http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg"));
        rpcWallet.data.infos.add(itemInfos);

        rpcWallet.data.adInfo = new WalletAdInfo();
        // ad image
        rpcWallet.data.adInfo.image = "http://img4.imgtn.bdimg.com/it/u=2743961163,2617155041&fm=21&gp=0.jpg";

        // Called synchronously, with no onFailure path, so it only exercises the success case.
        callback.onSuccess(rpcWallet);

    }
}

/*
 * Gives hosts one entry point that creates pages or dialogs under a fixed page id and loads a card
 * for a CmsRequest. load() builds a CmsPage for the request's id, passes the request's extra JSON
 * as order data and renders it. The outcome becomes a RenderResult: a successful dialog-template
 * card is wrapped in a CmsDialog, other successes stay as a page, and failures carry only whatever
 * card data arrived.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.common.RenderCallBackWithData;
import com.didi.bike.cms.kop.CardData;

/**
 * 运营位加载器，对外主打接口。
 * <p>
 * 负责创建运营位CmsView，以及加载运营位卡片。
 */
public class CmsLoader {
    private final Context context;
    private final String scene;
    private final String sceneSuffix;

    public CmsLoader(Context context, String scene) {
        this.context = context;
        this.scene = scene;
        this.sceneSuffix = "";
    }

    /**
     * The argument becomes the page's business id, while the loader's own scene is set as the page
     * url, which also creates the page's tracker.
     */
    public CmsPage createPage(String scene) {
        CmsPage cmsPage = CmsSdk.createPage(context, scene);
        cmsPage.setPageUrl(this.scene);
        return cmsPage;
    }

    public CmsDialog createDialog(String scene) {
        CmsDialog cmsDialog = CmsSdk.createDialog(context, scene);
        cmsDialog.setPageId(this.scene);
        return cmsDialog;
    }

    /**
     * 加载运营位卡片
     *
     * @param request          运营位身份标识等信息
     * @param callback         加载结果
     * @param eventListener    运营位事件监听
     */
    public void load(CmsRequest request, RenderResultCallback callback, CmsEventListener eventListener) {
        // An empty page id returns an empty result, with no dialog and no data, without fetching
        // anything, so the callback still hears back.
        if (TextUtils.isEmpty(request.pageId)) {
            callback.onResult(new RenderResultImpl());
            return;
        }
        final CmsPage cmsPage = createPage(request.pageId);
        cmsPage.setOrderJson(request.getExtra());
        cmsPage.render(new RenderCallBackWithData() {
            @Override
            public void onCallback(RenderCallBack.State state, RenderCallBack.Code code, CardData data) {
                RenderResultImpl result = new RenderResultImpl();
                result.data = data;
                if (state == RenderCallBack.State.SUCC) {
                    // isDialogCard reads the card id stored during rendering, so this check only
                    // means something after a successful render.
                    if (cmsPage.isDialogCard()) {
                        // This constructor moves the page's event host to the new dialog.
                        result.dialog = new CmsDialog(context, cmsPage);
                    } else {
                        result.pageView = cmsPage;
                    }
                }
                callback.onResult(result);
            }

            @Override
            public void onCallback(RenderCallBack.State state, RenderCallBack.Code code) {
                // The data-less variant forwards with null data so both paths build the result the
                // same way.
                onCallback(state, code, null);
            }
        }, eventListener);
    }

    /**
     * getView returns null unless the card was a dialog template that rendered successfully.
     */
    private static class RenderResultImpl implements RenderResult {
        private CmsPage pageView;
        private CmsDialog dialog;
        private CardData data;

        @Override
        public CmsDialog getView() {
            return dialog;
        }

        @Override
        public CardData getData() {
            return data;
        }
    }

    /**
     * 加载时依赖的参数。
     */
    public static class LoadRequest {
        /**
         * Every field is final and set once by the constructor; the class only carries values.
         */
        public final String templateUrl;
        public final String templateDigest;
        public final String templateName;
        public final int templateVersion;
        public final String extraData;
        public final String actions;
        public final String cardId;
        public final String themeId;
        public final String scheme;
        public final CmsExtension extension;

        public LoadRequest(String templateUrl, String templateDigest, String templateName, int templateVersion,
                           String extraData, String actions, String cardId, String themeId, String scheme,
                           CmsExtension extension) {
            this.templateUrl = templateUrl;
            this.templateDigest = templateDigest;
            this.templateName = templateName;
            this.templateVersion = templateVersion;
            this.extraData = extraData;
            this.actions = actions;
            this.cardId = cardId;
            this.themeId = themeId;
            this.scheme = scheme;
            this.extension = extension;
        }
    }
}

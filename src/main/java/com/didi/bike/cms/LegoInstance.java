/*
 * Entry point for one bizId. setConfig registers a per-business Config in BizConfigHolder under
 * that id. The generate methods create views and dialogs tagged with it. requestRender builds a
 * LegoView for the request's spot id, renders it, and hands the render listener a widget holding
 * the layout data plus either the view or a dialog that wraps it.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.text.TextUtils;

import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.common.RenderCallBack2;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.util.BizConfigHolder;

public class LegoInstance {

    private final String bizId;
    private final Context context;

    private final String seqId;

    public LegoInstance(Context context, String bizId) {
        this.context = context;
        this.bizId = bizId;
        this.seqId = "";
    }

    public void setConfig(Config config) {
        BizConfigHolder.addConfig(bizId, config);
    }

    public LegoView generateViewWithSpotId(String spotId) {
        final LegoView legoView = Lego.generateView(context, spotId);
        legoView.setBizId(bizId);
        return legoView;
    }

    public LegoMaskLayer generateDialogWithSpotId(String spotId) {
        final LegoMaskLayer legoDialog = Lego.generateMarkLayer(context, spotId);
        legoDialog.setBizId(bizId);
        return legoDialog;
    }

    public void requestRender(LegoRenderRequest request,
                              ILegoRenderListener renderListener,
                              ILegoActionListener actionListener) {

        // request and renderListener must be non-null. An empty spot id returns at once with a
        // widget whose view, dialog and data are all null, and nothing is rendered.
        if (TextUtils.isEmpty(request.spotId)) {
            renderListener.onRenderDone(new LegoWidgetImpl());
            return;
        }

        final LegoView legoView = generateViewWithSpotId(request.spotId);
        legoView.setRequestExtra(request.getExtra());
        legoView.requestRender(new RenderCallBack2() {
            @Override
            public void onStateChanged(RenderCallBack.State state, RenderCallBack.Code code,
                                       final LayoutVariant data) {
                // A new widget is built on every state callback, and the data is attached whatever
                // the state.
                final LegoWidgetImpl widget = new LegoWidgetImpl();
                widget.layoutVariant = data;

                // Only the SUCC state attaches a view or dialog, and never both; other states
                // yield a widget whose getView and getDialog return null.
                if (state == RenderCallBack.State.SUCC) {
                    if (legoView.preferShowAsDialog()) {
                        // This constructor retargets the LegoView's render owner to the new dialog
                        // through changeLegoRender, so show and dismiss then act on the dialog.
                        widget.dialog = new LegoMaskLayer(context, legoView);
                    } else {
                        widget.legoView = legoView;
                    }
                }
                renderListener.onRenderDone(widget);
            }

            @Override
            public void onStateChanged(RenderCallBack.State state, RenderCallBack.Code code) {
                // The two-argument form carries no layout data and passes null through the
                // three-argument path.
                onStateChanged(state, code, null);
            }
        }, actionListener);
    }

    /**
     * Immutable endpoint, API and credential settings for one business, stored by setConfig under
     * the instance's bizId.
     */
    public static class Config {

        public Config(String scheme, String host, String path, int port, String apiName, String apiVersion,
                      String appKey, String appSecret, String ttid, IURLHandler urlHandler) {

            this.scheme = scheme;
            this.host = host;
            this.path = path;
            this.port = port;
            this.apiName = apiName;
            this.apiVersion = apiVersion;
            this.appKey = appKey;
            this.appSecret = appSecret;
            this.ttid = ttid;
            this.urlHandler = urlHandler;
        }

        public final String scheme;

        public final String host;

        public final String path;

        public final int port;

        public final String apiName;

        public final String apiVersion;

        public final String appKey;

        public final String appSecret;

        public final String ttid;

        public final IURLHandler urlHandler;
    }

    /**
     * Holder filled by requestRender; each field stays null unless that path sets it.
     */
    private static class LegoWidgetImpl implements ILegoWidget {
        private LegoView legoView;
        private LegoMaskLayer dialog;
        private LayoutVariant layoutVariant;

        @Override
        public LegoView getView() {
            return legoView;
        }

        @Override
        public LegoMaskLayer getDialog() {
            return dialog;
        }

        @Override
        public LayoutVariant getData() {
            return layoutVariant;
        }
    }
}

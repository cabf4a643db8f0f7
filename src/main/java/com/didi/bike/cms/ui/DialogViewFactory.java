/*
 * Builds a dialog view from the layout variant's JSON. It parses variantInfo into a
 * DialogLayoutResp and inflates one layout. Then it either makes the whole image a double-height
 * click target, or fills the title, content and button from the response. Clicks are logged
 * through the reporter and then passed to the action listener as a SourceObj carrying the spot,
 * layout id, element id and both links. Returns null when the JSON does not parse.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.cms.ILegoActionListener;
import com.didi.bike.cms.R;
import com.didi.bike.cms.SourceObj;
import com.didi.bike.cms.kop.LayoutVariant;
import com.didi.bike.cms.kop.data.DialogLayoutResp;
import com.didi.bike.cms.util.LogReporter;
import com.didi.bike.utils.JsonUtil;

/**
 * 全屏弹窗视图
 */
class DialogViewFactory extends AbsFactory {
    public DialogViewFactory(Context context, String spotId, LayoutVariant layoutVariant, LogReporter reporter) {
        super(context, spotId, layoutVariant, reporter);
    }

    @Override
    public View createView(final ILegoActionListener actionListener) {
        View rv = null;
        // A null parse result skips all inflation and leaves rv null, which is what the method
        // returns, so callers must accept a null view.
        final DialogLayoutResp layoutResp = JsonUtil.objectFromJson(layoutVariant.variantInfo, DialogLayoutResp.class);

        if (layoutResp != null) {
            rv = LayoutInflater.from(context).inflate(R.layout.lego_fullscreen_dialog_layout, null);
            final ImageView adIv = (ImageView) rv.findViewById(R.id.dialog_ad_iv);
            if (layoutResp.onlyImgView()) {
                //只显示图片，整张图作为一个按钮
                ViewGroup.LayoutParams params = adIv.getLayoutParams();
                // Doubles the height given by the layout, e.g. 150 px becomes 300 px;
                // setLayoutParams is called again because editing the params object alone does not
                // request a new layout.
                params.height *= 2;
                adIv.setLayoutParams(params);

                AmmoxTechService.getImageLoaderService().loadInto(layoutResp.img, 0, adIv);
                adIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // idx 0 marks a click on the image-only variant, while the button click
                        // below reports idx 1, so the two modes stay apart in the logs.
                        logReporter.report("phpub_cms_view_ck", "idx", 0);
                        if (actionListener != null) {
                            // Element id 201 here and 101 for the button let the listener tell the
                            // two click sources apart; the deep link is read from the variant at
                            // click time, not when the view is built.
                            SourceObj so = new SourceObj(spotId, layoutVariant.layoutId, 201);
                            so.jumpLink = layoutResp.jumpLink;
                            so.deepLink = layoutVariant.optDeepLink();
                            actionListener.onClick(so);
                        }
                    }
                });
            } else {
                // The image is loaded in both modes, but only the image-only mode makes it
                // clickable.
                AmmoxTechService.getImageLoaderService().loadInto(layoutResp.img, 0, adIv);

                // Title, content and button are each filled only when their text is non-empty; an
                // empty field leaves that view at the visibility the layout gives it.
                if (!TextUtils.isEmpty(layoutResp.title)) {
                    TextView titleTv = (TextView) rv.findViewById(R.id.dialog_title);
                    titleTv.setText(layoutResp.title);
                    titleTv.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(layoutResp.content)) {
                    TextView contentTv = (TextView) rv.findViewById(R.id.dialog_content);
                    contentTv.setText(layoutResp.content);
                    contentTv.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(layoutResp.btnTitle)) {
                    Button actionBtn = (Button) rv.findViewById(R.id.dialog_btn);
                    actionBtn.setText(layoutResp.btnTitle);
                    actionBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            logReporter.report("phpub_cms_view_ck", "idx", 1);
                            if (actionListener != null) {
                                SourceObj so = new SourceObj(spotId, layoutVariant.layoutId, 101);
                                so.jumpLink = layoutResp.jumpLink;
                                so.deepLink = layoutVariant.optDeepLink();
                                actionListener.onClick(so);
                            }
                        }
                    });
                    actionBtn.setVisibility(View.VISIBLE);
                }
                // The close icon is hidden only in this text mode; in image-only mode it keeps its
                // layout visibility.
                rv.findViewById(R.id.dialog_close_iv).setVisibility(View.GONE);
            }
        }
        return rv;
    }
}

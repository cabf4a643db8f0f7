/*
 * A panel cell on the unlock page with a label, value, unit, sub value, arrow and battery icon,
 * plus a promote strip for a card tip. Text and sizes come from the UnlockInfoView XML attributes,
 * read once in initView, and the setters change them at runtime. loadCardTip builds a card
 * availability request from the unlock request and the current city, then sends it through
 * BizServices.getKop(). The reply either fills the promote strip or calls the callback's
 * onDismiss. A tip with a jump URL opens it in a web view on click, and trace events record both
 * the show and the click.
 */
package com.didi.bike.components.unlock;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.image.DrawableCallback;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.req.RideQueryLockCardAvailable;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideCardTip;
import com.didi.ride.util.ImageUtils;
import com.didi.ride.util.UrlParamUtil;

/**
 * 解锁页组件面板View
 */
public class UnlockInfoView extends LinearLayout {

    private TextView labelView;
    private TextView valueView;
    private TextView unitView;
    private TextView subValueView;
    private ImageView arrowView;
    private ImageView batteryImage; // 电池Icon图片

    private LinearLayout promoteArea;
    private ImageView promoteImage;
    private TextView promoteText;
    private ImageView promoteArrow;

    /**
     * Replaced on each loadCardTip call. Replies read this field when they arrive, so a late reply
     * to an earlier request reports to the latest callback.
     */
    private UnlockInfoCallback callback;

    public UnlockInfoView(Context context) {
        this(context, null);
    }

    public UnlockInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlockInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.ride_unlock_info_view, UnlockInfoView.this, true);
        setGravity(Gravity.CENTER);

        labelView = (TextView) findViewById(R.id.label);
        valueView = (TextView) findViewById(R.id.value);
        unitView = (TextView) findViewById(R.id.unit);
        arrowView = (ImageView) findViewById(R.id.arrow);
        subValueView = (TextView) findViewById(R.id.sub_value);
        batteryImage = (ImageView) findViewById(R.id.img_battery);

        promoteArea = (LinearLayout) findViewById(R.id.promote_area);
        promoteImage = (ImageView) findViewById(R.id.promote_image);
        promoteText = (TextView) findViewById(R.id.promote_text);
        promoteArrow = (ImageView) findViewById(R.id.promote_arrow);

        // The styled attributes must be recycled once read, which the last step of this method
        // does.
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UnlockInfoView);

        String label = array.getString(R.styleable.UnlockInfoView_label);
        String unitText = array.getString(R.styleable.UnlockInfoView_unitText);
        String value = array.getString(R.styleable.UnlockInfoView_value);

        // Sizes fall back to the ride_code_dp_36 and ride_code_dp_12 dimensions when the XML omits
        // them. Both come back in pixels, hence COMPLEX_UNIT_PX below.
        int attrValueSize = array.getDimensionPixelSize(R.styleable.UnlockInfoView_valueSize,
                getResources().getDimensionPixelSize(R.dimen.ride_code_dp_36));
        int attrUnitSize = array.getDimensionPixelSize(R.styleable.UnlockInfoView_unitSize,
                getResources().getDimensionPixelSize(R.dimen.ride_code_dp_12));
        boolean showArrow = array.getBoolean(R.styleable.UnlockInfoView_showArrow, false);

        // A missing label hides the label view; setLabel can show it again later.
        if (TextUtils.isEmpty(label)) {
            labelView.setVisibility(GONE);
        } else {
            labelView.setText(label);
        }
        unitView.setText(unitText);

        // The arrow is hidden unless showArrow is true in XML, and none of the setters here change
        // its visibility.
        if (!showArrow) arrowView.setVisibility(View.GONE);

        unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrUnitSize);

        valueView.setText(value);
        valueView.setTextSize(TypedValue.COMPLEX_UNIT_PX, attrValueSize);

        array.recycle();
    }

    /**
     * A non-empty label makes the view visible. An empty one only clears the text and leaves the
     * visibility as it was, so a label hidden in initView stays hidden.
     */
    public void setLabel(String label) {
        labelView.setText(label);
        if (!TextUtils.isEmpty(label)) {
            labelView.setVisibility(VISIBLE);
        }
    }

    public void setValue(CharSequence value) {
        valueView.setText(value);
    }

    public void setValueColor(int color) {
        valueView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the size in sp, unlike the pixel sizes applied in
     * initView.
     */
    public void setValueSize(float size) {
        valueView.setTextSize(size);
    }

    public void setUnitVisible(boolean visible) {
        unitView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * For a null request it returns at once, and the callback is neither stored nor called.
     */
    public void loadCardTip(final RideReadyUnlockReq request, final UnlockInfoCallback callback) {
        if (request == null) {
            return;
        }
        this.callback = callback;
        final RideQueryLockCardAvailable light = new RideQueryLockCardAvailable();
        // The city comes from the location service at call time. The product id is fixed, and the
        // remaining fields are copied from the unlock request.
        light.cityId = BizServices.getLocation().getCity().cityId;
        light.payMisProductId = 251;
        light.lockId = request.lockId;
        light.bikeSupplier = request.bikeSupplier;
        light.scanCodeType = request.scanCodeType;

        BizServices.getKop().request(light, new KopCallback<RideCardTip>() {
            @Override
            public void onSuccess(final RideCardTip cardTip) {
                // Without a context it returns without touching views or notifying the callback.
                if (getContext() == null) {
                    return;
                }
                // The strip is hidden and onDismiss called when there is no tip, the tip is a
                // discount type, or it has neither icon nor text. For example, a tip with only a
                // jump URL is dismissed, while one with text but no icon shows the text alone.
                if (cardTip == null || cardTip.isDiscountType() || (TextUtils.isEmpty(cardTip.iconURL) && TextUtils.isEmpty(cardTip.content))) {
                    if (UnlockInfoView.this.callback != null) {
                        UnlockInfoView.this.callback.onDismiss();
                    }

                    promoteArea.setVisibility(GONE);
                } else {
                    promoteArea.setVisibility(VISIBLE);
                    // The image appears only when the load delivers a drawable; a null result
                    // hides it.
                    if (!TextUtils.isEmpty(cardTip.iconURL)) {
                        TechServices.getImageService().load(cardTip.iconURL, new DrawableCallback() {
                            @Override
                            public void onResult(Drawable drawable) {
                                if (drawable != null) {
                                    promoteImage.setVisibility(VISIBLE);
                                    promoteImage.setImageDrawable(drawable);
                                } else {
                                    promoteImage.setVisibility(GONE);
                                }
                            }
                        });
                    } else {
                        promoteImage.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(cardTip.content)) {
                        promoteText.setVisibility(VISIBLE);
                        promoteText.setText(cardTip.content);
                    } else {
                        promoteText.setVisibility(GONE);
                    }
                    if (!TextUtils.isEmpty(cardTip.jumpURL)) {
                        promoteArrow.setVisibility(VISIBLE);
                        promoteArea.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The click event carries page 1 and the tip type, the same
                                // parameters as the show event below.
                                RideTrace.createEvent("qj_didi_riding_discount_ck").addParam("page", 1).addParam("type", cardTip.type).send();
                                //打开h5
                                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                                // UrlParamUtil adds parameters to the jump URL before the page
                                // opens.
                                params.url = UrlParamUtil.appendEBikeBizCard(cardTip.jumpURL);
                                // In the independent app environment the page is launched;
                                // otherwise it is opened through the same web view service.
                                if (AmmoxServiceManager.getInstance().getService(AppEnvService.class).getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP) {
                                    BizServices.getWebView().launch(getContext(), params);
                                } else {
                                    BizServices.getWebView().open(getContext(), params);
                                }
                            }
                        });

                    } else {
                        promoteArrow.setVisibility(GONE);
                    }

                    // Sent only for a tip that passes the check above, once per successful reply.
                    RideTrace.createEvent("qj_didi_riding_discount_sw").addParam("page", 1).addParam("type", cardTip.type).send();
                }


            }

            @Override
            public void onFailure(int code, String msg) {
                if (getContext() == null) {
                    return;
                }
                // A failed request only dismisses and leaves the promote strip's visibility
                // unchanged.
                if (UnlockInfoView.this.callback != null) {
                    UnlockInfoView.this.callback.onDismiss();
                }
            }
        });
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    public void setUnitRes(int unitRes) {
        // Only positive resource ids are applied; 0 or a negative value keeps the current unit
        // text.
        if (unitRes > 0) unitView.setText(unitRes);
    }

    public void setArrow(Drawable drawable) {
        arrowView.setImageDrawable(drawable);
    }

    public void setArrowClickListener(View.OnClickListener listener) {
        arrowView.setOnClickListener(listener);
    }

    public void setSubValue(CharSequence txt) {
        if (!TextUtils.isEmpty(txt)) {
            subValueView.setText(txt);
            subValueView.setVisibility(VISIBLE);
        } else {
            subValueView.setVisibility(GONE);
        }
    }

    /**
     * One listener covers the value, sub value and arrow, and it replaces any listener set through
     * setArrowClickListener.
     */
    public void setValueAreaClickListener(View.OnClickListener mListener) {
        subValueView.setOnClickListener(mListener);
        valueView.setOnClickListener(mListener);
        arrowView.setOnClickListener(mListener);
    }

    /**
     * An empty URL leaves the battery icon as it was. Otherwise the icon is made visible before
     * ImageUtils loads the image into it.
     */
    public void setBatteryImage(String img) {
        if (TextUtils.isEmpty(img)) {
            return;
        }
        batteryImage.setVisibility(VISIBLE);
        ImageUtils.loadImage(batteryImage, img);
    }

}

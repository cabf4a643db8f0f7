/*
 * Vertical card that shows unlock details, built by inflating bh_education_bottom_view into itself
 * and looking up its child views in initView, which every constructor runs before any setter can
 * use those views. Callers either set text and images by resource id or hand a ReadyUnlockModel to
 * setData. setData fills the description, ride time, starting price and promotion, wires the
 * confirm button and the price value area to the registered OnViewClickListener, and loads the
 * hint picture through ImageLoaderService. The click lambdas read the listener field when clicked,
 * so setOnViewClickListener may be called before or after setData.
 */
package com.quavinex.blackhorse.ui.widgets.unlock;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.bike.services.ServiceManager;
import com.quavinex.blackhorse.baseservice.imageloader.FinishListener;
import com.quavinex.blackhorse.baseservice.imageloader.ImageLoaderService;
import com.didi.bike.ebike.biz.unlock.model.ReadyUnlockModel;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.widgets.search.InfoView;
import com.quavinex.blackhorse.utils.FontStyleUtil;
import com.didi.bike.utils.SpanUtil;

public class EducationBottomView extends LinearLayout {

    private TextView descText;
    private TextView subDescText;
    private ImageView hintImage;
    private InfoView enduranceLayout;
    private InfoView moneyLayout;
    private TextView promotionText;
    private TextView confirmButton;
    private ViewGroup descContainer;
    private View bhDivider;

    /**
     * Null until setOnViewClickListener is called; clicks do nothing while it is null.
     */
    private EducationBottomView.OnViewClickListener viewClickListener;

    public EducationBottomView(Context context) {
        super(context);
        initView(context);
    }

    public EducationBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EducationBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates with this view as parent so the layout's children attach directly to it; the
     * findViewById lookups must come after the inflate or they return null.
     */
    private void initView(Context context) {

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.drawable.bh_return_bike_layout_background);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LayoutInflater.from(context).inflate(R.layout.bh_education_bottom_view, this);

        descText = findViewById(R.id.desc);
        subDescText = findViewById(R.id.sub_desc);
        hintImage = findViewById(R.id.hint_image);
        enduranceLayout = findViewById(R.id.endurance_layout);
        moneyLayout = findViewById(R.id.money_layout);
        promotionText = findViewById(R.id.promotion_text);
        confirmButton = findViewById(R.id.confirm_button);
        descContainer = findViewById(R.id.desc_container);
        bhDivider = findViewById(R.id.divider);
    }

    /**
     * GONE instead of INVISIBLE so the hidden container takes no space in the vertical layout.
     */
    public void setDescContainerVisible(boolean isVisible) {
        descContainer.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setDividerVisible(boolean isVisible) {
        bhDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setConfirmText(@StringRes int confirmText) {
        confirmButton.setText(confirmText);
    }

    /**
     * Resolves the string resource and reuses the private String overload so both paths get the
     * same highlighting.
     */
    public void setSubDesc(@StringRes int subDesc) {
        setSubDesc(getResources().getString(subDesc));
    }

    private void setSubDesc(String subDesc) {
        subDescText.setText(SpanUtil.highlight(subDesc, getResources().getColor(R.color.bh_color_E2391B)));
    }

    public void setDesc(@StringRes int desc) {
        setDesc(getResources().getString(desc));
    }

    private void setDesc(String desc) {
        descText.setText(SpanUtil.highlight(desc, getResources().getColor(R.color.bh_color_E2391B)));
    }

    public void setHintImage(@DrawableRes int res) {
        hintImage.setImageResource(res);
    }

    /**
     * A null model returns before any view changes, so earlier content and listeners stay as they
     * were.
     */
    public void setData(ReadyUnlockModel confirmUnlockModel) {
        if (confirmUnlockModel == null) {
            return;
        }

        // Empty title or content leaves whatever setDesc or setSubDesc showed before, so resource
        // text set earlier acts as the fallback.
        if (!TextUtils.isEmpty(confirmUnlockModel.popupWindowTitle)) {
            setDesc(confirmUnlockModel.popupWindowTitle);
        }

        if (!TextUtils.isEmpty(confirmUnlockModel.popupWindowContent)) {
            setSubDesc(confirmUnlockModel.popupWindowContent);
        }

        // 可骑时长
        enduranceLayout.setValueTypeFace(FontStyleUtil.getDINCondensed(getContext()));
        // 预估金额（补贴）
        moneyLayout.setValueTypeFace(FontStyleUtil.getDINCondensed(getContext()));
        // 预估金额
        moneyLayout.setSubValueTypeFace(FontStyleUtil.getDINCondensed(getContext()));

        // 可骑时长
        enduranceLayout.setValue(String.valueOf(confirmUnlockModel.endurance));
        // 起步计价
        moneyLayout.setLabel(getResources().getString(R.string.bh_starting_price, Long.valueOf(confirmUnlockModel.startTime)));

        // With a discount fee, the discount becomes the main price in color 333333 and the regular
        // fee moves to the sub value, prefixed by the bh_unit_china string and wrapped in braces
        // for SpanUtil.buildSpan; e.g. discount "1.5" and fee "2" give value "1.5" and span input
        // "{" + unit + "2}". Without a discount, the fee is the main value and no colors are
        // changed.
        if (!TextUtils.isEmpty(confirmUnlockModel.startDiscountFee)) {
            // 有补贴的情况
            // 预估金额（补贴）
            moneyLayout.setValue(confirmUnlockModel.startDiscountFee);
            moneyLayout.setValueColor(getResources().getColor(R.color.bh_color_333333));
            if (!TextUtils.isEmpty(confirmUnlockModel.startFee)) {
                // 预估金额
                moneyLayout.setSubValue(SpanUtil.buildSpan("{" + getResources().getString(R.string.bh_unit_china) + confirmUnlockModel.startFee + "}"));
            }
            moneyLayout.setUnitColor(getResources().getColor(R.color.bh_color_333333));
        } else {
            if (!TextUtils.isEmpty(confirmUnlockModel.startFee)) {
                // 没有补贴的情况
                // 预估金额
                moneyLayout.setValue(confirmUnlockModel.startFee);
            }
        }

        // Promotion text is shown only when non-empty; otherwise it is set GONE so a previous
        // promotion does not linger.
        if (!TextUtils.isEmpty(confirmUnlockModel.promotionText)) {
            promotionText.setText(SpanUtil.highlight(confirmUnlockModel.promotionText, getResources().getColor(R.color.bh_color_FF7D41)));
            promotionText.setVisibility(VISIBLE);
        } else {
            promotionText.setVisibility(GONE);
        }

        // Each setData call replaces the click handler instead of adding another one.
        confirmButton.setOnClickListener(v -> {
            if (viewClickListener != null) {
                viewClickListener.onConfirmClick();
            }
        });

        moneyLayout.setImage(getResources().getDrawable(R.drawable.bh_unlock_discount_info_icon));

        moneyLayout.setValueAreaClickListener(view -> {
            if (viewClickListener != null) {
                viewClickListener.onValueAreaClick();
            }
        });


        // The callback keeps the current image, such as one set by setHintImage, when the drawable
        // comes back null.
        ServiceManager.getInstance().getService(getContext(), ImageLoaderService.class)
                .load(confirmUnlockModel.popupWindowHintPicUrl, new FinishListener() {
            @Override
            public void onDrawableFinish(Drawable drawable) {
                if (null != drawable) {
                    hintImage.setImageDrawable(drawable);
                }
            }
        });

    }

    /**
     * Stored for later; the click handlers look it up at click time.
     */
    public void setOnViewClickListener(OnViewClickListener onViewClickListener) {
        this.viewClickListener = onViewClickListener;
    }

    public interface OnViewClickListener {
        void onConfirmClick();

        void onValueAreaClick();
    }

}

/*
 * Drives a wallet head card that shows a total asset with its label, an optional bubble button
 * with a reminder, an optional protection entry, and a two-column grid of asset detail items that
 * slides in and out by changing its top margin. bindData copies an asset into the views and
 * recomputes the grid's height and its hidden and shown top margins. The arrow click animates the
 * margin between those two values and flips isAssetCardHide only when the run ends. The eye
 * checkbox and bindData both apply the stored hide preference to the total through
 * bindHideableTextView and to the grid through the adapter's mask flag. Analytics events go
 * through WalletOmegaUtils, and the detail exposure events are sent at most once per bind.
 */
package com.didi.payment.wallet.china.wallet.view.viewholder;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.DividerItemDecoration;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.payment.wallet.china.wallet.entity.AssetOmegaBaseItem;
import com.didi.payment.wallet.china.wallet.entity.AssetOmegaItem;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.util.DensityUtil;
import com.didi.payment.wallet.china.wallet.util.WalletAmountUtil;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletOnClickSetter;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletAssetDetailItemAdapter;
import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.unifylogin.api.OneLoginFacade;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WalletHeadCardViewHolder implements IWalletHeadCardViewHolder {
    private static final Logger logger = LoggerFactory.getLogger("WalletHeadCardViewHolder");
    /**
     * Pixel sizes read from dimension resources in the constructor. They are static, so each new
     * holder overwrites them, and caculateHidenCardTotalHeight reads them.
     */
    private static float ASSET_DETAIL_ITEM_HEIGHT = 0;
    private static float ASSET_DETAIL_CARD_HEAD = 0;
    private static float ASSET_DETAIL_CARD_FOOT = 0;
    private static float ASSET_DETAIL_CARD_LINE_HEIGHT = 0;

    private View headView;
    /**
     * Set once the exposure events for the expanded grid have been sent. bindData clears it, so a
     * newly bound asset reports again on its first expand.
     */
    public boolean isAssetDetailOmegaReport = false;

    private CheckBox cbEyeIcon;

    private TextView tvTotalAsset;
    private TextView tvTotalAssetLabel;
    private TextView protectionView;
    private TextView btnBubble;
    private TextView bubbleDesc;
    private ImageView ivProtectionIcon;

    private ImageView ivTriangle;
    private ImageView ivArrow;

    private View headCardLayout;
    private RecyclerView mAssetDetailItemRecycleView;
    private WalletAssetDetailItemAdapter walletAssetDetailItemAdapter;
    /**
     * 是否是隐藏状态
     */
    private boolean isAssetCardHide = true;
    private WalletMain.Asset mAsset;
    /**
     * Top margins of the grid in its collapsed and expanded positions, both computed in bindData.
     * The collapsed value is the negative grid height, which shifts the grid up by its full
     * height.
     */
    private int assetDetailCardHidenTop;
    private int assetDetailCardShowTop;
    /**
     * Grid height in pixels, applied as the layout height on every reposition.
     */
    private double assetDetailCardTotalHeight;
    /**
     * True from the start of a slide until it ends or is cancelled.
     */
    private boolean isAnimating = false;
    private int currentArrow;

    public WalletHeadCardViewHolder(View headView, final IWalletMainView view) {
        this.headView = headView;

        ASSET_DETAIL_ITEM_HEIGHT = headView.getResources().getDimension(R.dimen.wallet_main_fragment_head_card_hidden_view_item_height);
        ASSET_DETAIL_CARD_HEAD = headView.getResources().getDimension(R.dimen.wallet_main_fragment_head_card_hidden_view_head);
        ASSET_DETAIL_CARD_FOOT = headView.getResources().getDimension(R.dimen.wallet_main_fragment_head_card_hidden_view_foot);
        ASSET_DETAIL_CARD_LINE_HEIGHT = headView.getResources().getDimension(R.dimen.wallet_main_fragment_head_card_hidden_view_line_height);

        // Two decorations, one per orientation, draw divider drawables between the cells of the
        // two-column grid.
        final DividerItemDecoration itemDecoration = new DividerItemDecoration(headView.getContext(), LinearLayoutManager.HORIZONTAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(headView.getContext(), R.drawable.wallet_main_fragment_asset_detail_item_divider_horizontal));
        final DividerItemDecoration itemDecorationVertical = new DividerItemDecoration(headView.getContext(), LinearLayoutManager.VERTICAL);
        itemDecorationVertical.setDrawable(ContextCompat.getDrawable(headView.getContext(), R.drawable.wallet_main_fragment_asset_detail_item_divider_vertical));

        headCardLayout = headView.findViewById(R.id.headCardLayout);
        mAssetDetailItemRecycleView = (RecyclerView) headView.findViewById(R.id.assetDetailItemRecycleView);
        walletAssetDetailItemAdapter = new WalletAssetDetailItemAdapter();
        mAssetDetailItemRecycleView.setAdapter(walletAssetDetailItemAdapter);
        GridLayoutManager layoutManager = new GridLayoutManager(headView.getContext(), 2);
        mAssetDetailItemRecycleView.setLayoutManager(layoutManager);
        mAssetDetailItemRecycleView.addItemDecoration(itemDecoration);
        mAssetDetailItemRecycleView.addItemDecoration(itemDecorationVertical);

        ivProtectionIcon = headView.findViewById(R.id.ivProtectionIcon);
        protectionView = (TextView) WalletOnClickSetter.findAndSetOnClickListener(headView, R.id.protectionView);
        tvTotalAssetLabel = (TextView) WalletOnClickSetter.findAndSetOnClickListener(headView, R.id.tvTotalAssetLabel);
        cbEyeIcon = (CheckBox) headView.findViewById(R.id.cbEyeIcon);
        tvTotalAsset = (TextView) WalletOnClickSetter.findAndSetOnClickListener(headView, R.id.tvTotalAsset);
        btnBubble = (TextView) WalletOnClickSetter.findAndSetOnClickListener(headView, R.id.btnBubble);
        bubbleDesc = (TextView) headView.findViewById(R.id.bubbleDesc);
        ivTriangle = (ImageView) headView.findViewById(R.id.ivTriangle);
        ivArrow = (ImageView) headView.findViewById(R.id.ivArrow);

        // The checkbox is checked when amounts are shown, which is the inverse of the stored hide
        // preference.
        cbEyeIcon.setChecked(!WalletSPHelper.getInstance().isHideSensitiveInfo(WalletHeadCardViewHolder.this.headView.getContext()));
        cbEyeIcon.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking means hiding. The preference is stored first, then the total and the
                // grid are re-masked, and the main view, when present, reloads its sensitive data.
                boolean hidablePart = !isChecked;
                WalletSPHelper.getInstance().setHideSensitiveInfo(WalletHeadCardViewHolder.this.headView.getContext(), !isChecked);

                bindHideableTextView(hidablePart);
                WalletHeadCardViewHolder.this.walletAssetDetailItemAdapter.setMasked(hidablePart);

                if (view != null) {
                    view.reloadFinanceServiceSensitiveInfo();
                }
                HashMap<String, Object> map = new HashMap<>(1);
                // Event type 2 when the user reveals amounts, 1 when the user hides them.
                map.put("type", isChecked ? 2 : 1);
                WalletOmegaUtils.event("finance_wallet_assets_hide_ck", map);
            }
        });
        // isAssetCardHide still holds its initial true here, so the down arrow is chosen.
        if (isAssetCardHide) {
            ivArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_down);
        } else {
            ivArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_up);
        }
        ivArrow.setOnClickListener(new WalletOnClickListenerDecorator() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                HashMap<String, Object> map = new HashMap<>(2);
                map.put("user_id", OneLoginFacade.getStore().getUid());
                // Type 1 records an expand request and 2 a collapse. The flag is read before the
                // animation flips it.
                map.put("type", isAssetCardHide ? 1 : 2);
                WalletOmegaUtils.event("finance_wallet_assets_more_ck", map);

                int startTop = 0;
                int endTop = 0;
                // Expanding animates the top margin from the hidden value to the shown one, and
                // collapsing runs the reverse.
                if (isAssetCardHide) {
                    startTop = assetDetailCardHidenTop;
                    endTop = assetDetailCardShowTop;
                } else {
                    startTop = assetDetailCardShowTop;
                    endTop = assetDetailCardHidenTop;
                }
                assetDetailViewAnimate(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        isAnimating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The state flips only when the run ends, so the flag and the arrow icon
                        // change together after the grid has settled.
                        isAssetCardHide = !isAssetCardHide;
                        // Exposure is reported only on the first completed expand since the last
                        // bindData.
                        if (!isAssetCardHide && !isAssetDetailOmegaReport) {
                            if (mAsset != null) {
                                List<BaseItem> children = mAsset.getAssetItemList();
                                if (children != null && !children.isEmpty()) {
                                    HashMap<String, Object> map = new HashMap<>();
                                    Gson gson = new Gson();
                                    List<AssetOmegaBaseItem> items = new ArrayList<>();

                                    for (BaseItem child : children) {
                                        AssetOmegaBaseItem temp;
                                        // Items whose type equals change, ignoring case, carry
                                        // their open-account status in the serialized entry. A
                                        // missing value is serialized as an empty string.
                                        if ("change".equalsIgnoreCase(child.getItemType())) {
                                            temp = new AssetOmegaItem();
                                            ((AssetOmegaItem) temp).setChange_status(child.getIsOpenAccount());

                                        } else {
                                            temp = new AssetOmegaBaseItem();
                                        }
                                        temp.setItem_name(child.getName());
                                        temp.setItem_value(TextUtils.isEmpty(child.getValue()) ? "" : child.getValue());

                                        // Items with an event id also get their own exposure
                                        // event. The keys go into the item's own map when it has
                                        // one, or else into a new map. text_type is 2 when the
                                        // value passes isValidAmount and 1 otherwise.
                                        if (!TextUtils.isEmpty(child.getEventId())) {
                                            HashMap<String, Object> omegaMap = child.getOmgMap();
                                            if (omegaMap == null) {
                                                omegaMap = new HashMap<>(2);
                                            }
                                            omegaMap.put("assets_balance", child.getName());
                                            if (WalletAmountUtil.isValidAmount(child.getValue())) {
                                                omegaMap.put("text_type", "2");
                                            } else {
                                                omegaMap.put("text_type", "1");
                                            }
                                            WalletOmegaUtils.event(child.getEventId() + "_sw", omegaMap);
                                        }
                                        items.add(temp);
                                    }

                                    map.put("assets_balance", mAsset == null ? "" : mAsset.getName());
                                    // All collected entries go out as one JSON string under items,
                                    // together with the asset name.
                                    map.put("items", gson.toJson(items));
                                    WalletOmegaUtils.event("finance_wallet_assets_balance_sw", map);
                                }
                                // Set whenever an asset is bound, even one with an empty item
                                // list, so later expands skip the report.
                                isAssetDetailOmegaReport = true;
                            }
                        }

                        if (isAssetCardHide) {
                            ivArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_down);
                        } else {
                            ivArrow.setImageResource(R.drawable.wallet_main_fragment_head_card_arrow_up);
                        }
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        isAnimating = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                }, startTop, endTop);
            }
        });
    }

    /**
     * Refreshes every view from the asset and recomputes the grid geometry. A null asset leaves
     * the views as they are and only reapplies the current grid position.
     */
    @Override
    public void bindData(WalletMain.Asset asset) {
        if (asset != null) {
            boolean hidablePart = WalletSPHelper.getInstance().isHideSensitiveInfo(headView.getContext());
            isAssetDetailOmegaReport = false;
            mAsset = asset;
            tvTotalAssetLabel.setText(asset.getName());
            // The asset is stored as the tag of the label and the total. bindHideableTextView
            // reads it back from the total, so the tag must be set before that call below.
            tvTotalAssetLabel.setTag(asset);
            tvTotalAsset.setTag(asset);
            BaseItem btn = asset.getBubble();
            if (btn != null) {
                btnBubble.setVisibility(View.VISIBLE);
                btnBubble.setText(btn.getName());
                btnBubble.setTag(btn);
                // The reminder text and its triangle appear only for a non-empty reminder.
                // Otherwise the text is cleared and both are hidden.
                if (!TextUtils.isEmpty(btn.getReminder())) {
                    bubbleDesc.setVisibility(View.VISIBLE);
                    ivTriangle.setVisibility(View.VISIBLE);
                    bubbleDesc.setText(btn.getReminder());
                } else {
                    bubbleDesc.setText("");
                    bubbleDesc.setVisibility(View.GONE);
                    ivTriangle.setVisibility(View.GONE);
                }
            } else {
                // Clearing the tag keeps a hidden bubble from carrying the previous asset's item.
                btnBubble.setTag(null);
                btnBubble.setVisibility(View.GONE);
                bubbleDesc.setVisibility(View.GONE);
                ivTriangle.setVisibility(View.GONE);
            }

            BaseItem insuranceItem = asset.getInsuranceItem();
            // The protection entry is shown only when the insurance item has a non-empty name.
            if (insuranceItem != null && !TextUtils.isEmpty(insuranceItem.getName())) {
                ivProtectionIcon.setVisibility(View.VISIBLE);
                protectionView.setVisibility(View.VISIBLE);
                protectionView.setText(insuranceItem.getName());
                protectionView.setTag(insuranceItem);
            } else {
                protectionView.setTag(null);
                ivProtectionIcon.setVisibility(View.GONE);
                protectionView.setVisibility(View.GONE);
            }

            bindHideableTextView(hidablePart);

            List<BaseItem> childrenData = asset.getAssetItemList();
            // Geometry is recomputed only when there are items. With none, the arrow and the grid
            // are hidden, and the earlier height and tops stay as they were.
            if (childrenData != null && childrenData.size() > 0) {
                ivArrow.setVisibility(View.VISIBLE);
                mAssetDetailItemRecycleView.setVisibility(View.VISIBLE);
                assetDetailCardTotalHeight = caculateHidenCardTotalHeight(childrenData.size());
                // Order matters here: the hidden top is derived from assetDetailCardTotalHeight,
                // which is set on the line above.
                assetDetailCardHidenTop = (int) caculateAssetDetailCardHiddenMarginTop();
                assetDetailCardShowTop = (int) caculateAssetDetailCardShowMarginTop();
                // The grid follows the same stored preference as the total, and the flag is
                // applied before the items are handed over.
                walletAssetDetailItemAdapter.setMasked(hidablePart);
                walletAssetDetailItemAdapter.setItems(childrenData);
            } else {
                ivArrow.setVisibility(View.GONE);
                mAssetDetailItemRecycleView.setVisibility(View.GONE);
            }
        }
        // Puts the grid at the position matching the current state, so a rebind never leaves it at
        // a stale margin.
        if (isAssetCardHide) {
            resetAssetDetailItemRecycleView(assetDetailCardHidenTop);
        } else {
            resetAssetDetailItemRecycleView(assetDetailCardShowTop);
        }
    }

    /**
     * Applies both the grid height and the given top margin. It runs on every animation frame as
     * well as on bind. The cast requires the grid's layout params to be RelativeLayout params.
     */
    private void resetAssetDetailItemRecycleView(int top) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mAssetDetailItemRecycleView.getLayoutParams();
        lp.height = (int) assetDetailCardTotalHeight;
        lp.setMargins(0, top, 0, 0);
        mAssetDetailItemRecycleView.setLayoutParams(lp);
    }

    private double caculateHidenCardTotalHeight(int size) {
        // With two columns, 5 items give ceil(2.5) = 3 rows, so the height is 3 × (line + item
        // height) + head + foot.
        double rows = Math.ceil(size / 2d);
        return (ASSET_DETAIL_CARD_LINE_HEIGHT + ASSET_DETAIL_ITEM_HEIGHT) * rows + ASSET_DETAIL_CARD_HEAD + ASSET_DETAIL_CARD_FOOT;
    }

    private double caculateAssetDetailCardHiddenMarginTop() {
        // The negative full height shifts the grid up by its own height.
        return -assetDetailCardTotalHeight;
    }

    private double caculateAssetDetailCardShowMarginTop() {
        // The shown position still keeps the grid shifted up by its head height plus 6 dp
        // converted to pixels.
        return -ASSET_DETAIL_CARD_HEAD - DensityUtil.dip2px(headView.getContext(), 6f);
    }

    private void bindHideableTextView(boolean hideSensitiveInfo) {
        // Reads the asset from the total's tag rather than from a field. Without a tag, nothing
        // changes.
        try {
            WalletMain.Asset assetTag = (WalletMain.Asset) tvTotalAsset.getTag();
            if (assetTag != null) {
                String rawText = assetTag.getValue();

                // A value starting with a digit gets the 36 sp size, and any other text gets 25
                // sp. An empty or null value throws here, and the catch swallows it, leaving the
                // text untouched.
                if (Character.isDigit(assetTag.getValue().charAt(0))) {
                    tvTotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36f);
                } else {
                    tvTotalAsset.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                }

                tvTotalAsset.setText(hideFilter(rawText, hideSensitiveInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Masks only amounts. With hiding on, "1234.56" becomes "****". Text not starting with a
     * digit, and empty or null input, are returned as they are.
     */
    private String hideFilter(String rawText, boolean hideSensitiveInfo) {
        if (TextUtils.isEmpty(rawText)) {
            return rawText;
        }
        if (!hideSensitiveInfo) {
            return rawText;
        }
        if (Character.isDigit(rawText.charAt(0))) {
            return "****";
        }
        return rawText;
    }

    private void assetDetailViewAnimate(Animator.AnimatorListener listener, int startTop, int endTop) {
        // Animates integer top margins over 250 ms, and each frame repositions the grid through
        // resetAssetDetailItemRecycleView.
        ValueAnimator anim = ValueAnimator.ofInt(startTop, endTop);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int curValue = (int) animation.getAnimatedValue();
                resetAssetDetailItemRecycleView(curValue);
            }
        });
        anim.setDuration(250);
        anim.addListener(listener);
        // Added after the caller's listener. When the run ends, it clears all listeners from this
        // local animator, which is never restarted.
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.start();
    }
}

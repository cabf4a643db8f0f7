/*
 * Backs a wallet RecyclerView that lists signed payment channels first, then auto-pay switches,
 * then an optional insurance footer row. update() drops unsupported channels, copies both lists
 * into the adapter's own lists and redraws. getItemViewType splits positions by the two list
 * sizes, and onBindViewHolder turns a flat position into an index into the matching list. The
 * three holders are inner classes that read the adapter's lists, insurance, Glide RequestManager
 * and listener directly. Taps go out through SignActionListener, except the footer, which opens
 * the insurance page itself and logs a tracking event.
 */
package com.didi.payment.wallet.china.signlist.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.base.web.PayRequest;
import com.didi.payment.base.util.PayParamUtils;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.Insurance;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.tracking.SignTracker;
import com.didi.payment.wallet.china.signlist.view.widget.SpanTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SignListAdapter extends RecyclerView.Adapter {

    private Context context;
    private RequestManager requestManager;
    /**
     * Filled by update() with clear-and-addAll, so the rows are drawn from the adapter's own lists
     * rather than the caller's.
     */
    private List<SignInfo> signList = new ArrayList<>();
    private List<AutoPayInfo> autoPayList = new ArrayList<>();
    /**
     * A null value, or an isShow other than 1, means no footer row (see hasInsurance()).
     */
    private Insurance insurance;
    private SignActionListener listener;

    public SignListAdapter(Context context) {
        this.context = context;
        // The Glide manager is tied to this context, so image loads follow that context's
        // lifecycle.
        this.requestManager = Glide.with(context);
    }

    public void setListener(SignActionListener listener) {
        this.listener = listener;
    }

    /**
     * A null signList leaves the current rows and insurance as they are and skips the redraw.
     * Otherwise unsupported channels are removed from the caller's signList in place before it is
     * copied. A null autoPayList just gives no auto-pay rows.
     */
    public void update(List<SignInfo> signList, List<AutoPayInfo> autoPayList, Insurance insurance) {
        if (filterSupported(signList) == null) {
            return;
        }
        this.insurance = insurance;
        this.signList.clear();
        this.signList.addAll(signList);
        this.autoPayList.clear();
        if (autoPayList != null) {
            this.autoPayList.addAll(autoPayList);
        }
        notifyDataSetChanged();
    }

    /**
     * Removes through the iterator each entry whose channel ChannelUtil does not support. Returns
     * null only for null input, which update() treats as "ignore this update".
     */
    private List<SignInfo> filterSupported(List<SignInfo> signList) {
        if (signList == null) {
            return null;
        }
        Iterator<SignInfo> iterator = signList.iterator();
        while (iterator.hasNext()) {
            SignInfo info = iterator.next();
            if (!isSupported(info)) {
                iterator.remove();
            }
        }
        return signList;
    }

    private boolean isSupported(SignInfo info) {
        // 是否支持该产品线的签约类型
        return com.didi.payment.paymethod.open.util.ChannelUtil.isSupported(info.channelId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Types come from getItemViewType: 3 is the insurance footer, 2 an auto-pay row, and
        // anything else a signed channel row.
        if (viewType == 3) {
            View insuranceView = inflater.inflate(R.layout.wallet_adapter_insurance_entry, parent, false);
            return new FooterViewHolder(insuranceView);
        } else if (viewType == 2) {
            // 创建自动签约项
            View autoPayView = inflater.inflate(R.layout.wallet_adapter_sign_list_auto_pay_item, parent, false);
            return new AutoPayViewHolder(autoPayView);
        } else {
            View signView = inflater.inflate(R.layout.wallet_adapter_sign_list_item, parent, false);
            return new SignViewHolder(signView);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Auto-pay rows follow the sign rows, so their index is the position minus
        // signList.size(). With 3 sign rows, position 4 binds autoPayList.get(1).
        if (holder instanceof SignViewHolder) {
            ((SignViewHolder) holder).bind(position);
        } else if (holder instanceof AutoPayViewHolder) {
            ((AutoPayViewHolder) holder).bind(position - signList.size());
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions fall into three bands. With 3 sign rows, 2 auto-pay rows and a shown footer,
        // positions 0-2 give 1, 3-4 give 2 and 5 gives 3. Any position past both lists returns the
        // footer type, so getItemCount adds that row only when hasInsurance() holds.
        if (position < signList.size()) {
            return 1;
        } else if (position < signList.size() + autoPayList.size()) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public int getItemCount() {
        return hasInsurance() ? signList.size() + autoPayList.size() + 1 : signList.size() + autoPayList.size();
    }

    private boolean hasInsurance() {
        return insurance != null && insurance.isShow == 1;
    }

    /**
     * Row for one signed channel: icon, title and an optional upgrade block. A clickable item also
     * gets a detail line, an arrow and status text. Whole-row taps go to onSignClicked.
     */
    public class SignViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView content;
        private TextView statusInfo;
        private TextView detailInfo;
        private ImageView arrowIcon;
        private View divider;
        //升级
        private LinearLayout upgradeLayout;
        private TextView upgradeDesc;
        private TextView upgradeButton;

        private SignInfo info;

        public SignViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.sign_card_icon);
            content = itemView.findViewById(R.id.sign_card_content);
            statusInfo = itemView.findViewById(R.id.sign_card_status_info);
            detailInfo = itemView.findViewById(R.id.sign_card_detail_info);
            arrowIcon = itemView.findViewById(R.id.sign_card_arrow_icon);
            divider = itemView.findViewById(R.id.recycler_divider);
            //支付方式升级
            upgradeLayout = itemView.findViewById(R.id.sign_card_upgrade_ll);
            upgradeDesc = itemView.findViewById(R.id.sign_card_upgrade_desc);
            upgradeButton = itemView.findViewById(R.id.sign_card_upgrade_btn);

            itemView.setOnClickListener(this);
        }

        public void bind(int position) {
            // The divider is hidden only when this row is the last of both lists, which needs no
            // auto-pay rows and this being the final sign entry.
            if (position == signList.size() + autoPayList.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            info = signList.get(position);

            requestManager.load(info.iconUrl).into(icon);
            content.setText(info.title);

            boolean isUpgrade = !TextUtils.isEmpty(info.upgradeButtonMsg);//是否升级
            //channelId为134，signStatus为1，且signScene为huazhi
            boolean isHz = info.channelId == 134 && info.signStatus == 1 && info.signScene.equals("huazhi");

            // The upgrade block shows whenever upgradeButtonMsg is non-empty, with subNoticeDesc
            // as its text. Otherwise it is hidden, so a recycled row does not keep an earlier
            // item's block.
            if (isUpgrade) {
                upgradeLayout.setVisibility(View.VISIBLE);
                upgradeDesc.setText(info.subNoticeDesc);
                upgradeButton.setText(info.upgradeButtonMsg);
            } else {
                upgradeLayout.setVisibility(View.GONE);
            }

            // The handler reads the holder's info field at tap time, so it reports the item bound
            // most recently.
            upgradeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onUpgradeClicked(info);
                    }
                }
            });

            // 不可点击的条目隐藏箭头
            if (!info.itemClickable || info.channelId == 153) {
                itemView.setEnabled(false);
                arrowIcon.setVisibility(View.GONE);
            } else {
                itemView.setEnabled(true);
                arrowIcon.setVisibility(View.VISIBLE);
                // Later rules override earlier ones: channelDesc, then subNoticeDesc for the
                // 134/huazhi case, then cardNo for a card channel whose signStatus is not 0, or a
                // fixed string for channel 162. A card channel with signStatus 1 shows cardNo even
                // when channelDesc is set; with signStatus 0 it keeps channelDesc.
                String cardInfo = null;
                if (!TextUtils.isEmpty(info.channelDesc)) {
                    cardInfo = info.channelDesc;
                }
                if (isHz) {
                    cardInfo = info.subNoticeDesc; //升级文案
                }
                // 已签约时展示卡号
                if (com.didi.payment.paymethod.open.util.ChannelUtil.isCardChannel(info.channelId)) {
                    if (info.signStatus != 0) {
                        cardInfo = info.cardNo;
                    }
                } else if (info.channelId == 162) {
                    cardInfo = context.getString(R.string.wallet_zft_sign_detail);
                }
                // A null or empty result hides the detail line instead of leaving a blank one.
                if (TextUtils.isEmpty(cardInfo)) {
                    detailInfo.setVisibility(View.GONE);
                } else {
                    detailInfo.setVisibility(View.VISIBLE);
                    detailInfo.setText(cardInfo);
                }
                // Default or signed (status 1) rows get the orange arrow; every other row gets the
                // plain one.
                if (info.defaultFlag == 1 || info.signStatus == 1) {
                    arrowIcon.setImageResource(R.drawable.wallet_common_icon_right_orange);
                } else {
                    arrowIcon.setImageResource(R.drawable.wallet_common_icon_right);
                }
                statusInfo.setText(getStatusText(info.signStatus, info.defaultFlag == 1));
                statusInfo.setTextColor(getStatusColor(info.signStatus));
            }
        }

        /**
         * Priority is fixed: the default flag wins, then signStatus 1 gives "opened". signStatus 4
         * gives "bound but not opened" only when the language from PayParamUtils equals zh-CN,
         * ignoring case. All other cases fall back to "not opened", so status 4 in another
         * language reads "not opened".
         */
        private int getStatusText(int signStatus, boolean isDefault) {
            int statusId = R.string.wallet_pay_not_opened_text;
            if (isDefault) {
                statusId = R.string.wallet_pay_opened_default_text;
            } else if (signStatus == 1) {
                statusId = R.string.wallet_pay_opened_text;
            } else {
                String language = PayParamUtils.getCurrentLang(context, "lang");
                if (signStatus == 4 && "zh-CN".equalsIgnoreCase(language)) {
                    statusId = R.string.wallet_pay_bind_but_not_open;
                }
            }
            return statusId;
        }

        /**
         * Only signStatus 1 is highlighted; any other status, including a default item that is not
         * signed, uses the gray color.
         */
        private int getStatusColor(int signStatus) {
            int color;
            if (signStatus == 1) {
                color = context.getResources().getColor(R.color.wallet_orgin_hight_light_color);
            } else {
                color = context.getResources().getColor(R.color.pay_base_gray_99);
            }
            return color;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onSignClicked(info);
            }
        }
    }

    /**
     * Row for one auto-pay entry whose only interactive part is the switch image; the switch's
     * selected state means "on".
     */
    public class AutoPayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private ImageView switchView;

        private AutoPayInfo info;

        public AutoPayViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.auto_pay_card_icon);
            title = itemView.findViewById(R.id.auto_pay_card_content);
            switchView = itemView.findViewById(R.id.auto_pay_card_switch);
        }

        public void bind(int position) {
            this.info = autoPayList.get(position);

            requestManager.load(info.iconUrl).into(icon);
            title.setText(info.title);
            // The row itself is disabled; taps are handled only through the switch listener set
            // below.
            itemView.setEnabled(false);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            lp.topMargin = dpToPx(itemView.getContext(), 0F);
            itemView.setLayoutParams(lp);
            // 开关
            switchView.setSelected(!info.closed);
            // The switch is selected when closed is false, and this holder handles its tap.
            switchView.setOnClickListener(this);
        }

        /**
         * Multiplies by density and adds 0.5 before the int cast, which rounds to nearest: at
         * density 3, 16 dp gives 48 px and 0 dp gives 0. Without a context the value is cast
         * unchanged.
         */
        public int dpToPx(Context context, float val) {
            if (context == null) {
                return (int) val;
            }

            return (int) (context.getResources().getDisplayMetrics().density * val + 0.5F);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // The switch flips its own selected state before the callback, so isOpen is the
                // new state. With no listener the tap changes nothing.
                v.setSelected(!v.isSelected());
                listener.onAutoPayToggled(info, v.isSelected());
            }
        }
    }

    /**
     * Insurance entry at the end of the list; it reads the adapter's insurance field at bind and
     * tap time instead of keeping its own copy.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private ImageView arrow;
        private SpanTextView text;

        public FooterViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.iv_insurance_icon);
            arrow = itemView.findViewById(R.id.iv_insurance_arrow);
            text = itemView.findViewById(R.id.tv_insurance_text);
            itemView.setOnClickListener(this);
        }

        public void bind() {
            if (insurance != null) {
                requestManager.load(insurance.iconUrl).into(icon);
                requestManager.load(insurance.arrowUrl).into(arrow);
                text.setSpanColorText(insurance.richText);
            }
        }

        @Override
        public void onClick(View v) {
            if (insurance != null) {
                openUrl(insurance.textUrl);
                // Logs one of two event ids depending on whether insurance.check is 1, after the
                // page has been requested.
                SignTracker.trackEvent(context, insurance.check == 1
                        ? "tone_p_x_wallet_payment_payment_insured_ck"
                        : "tone_p_x_wallet_payment_payment_guide_ck");
            }
        }

        /**
         * Sends an H5Launcher request with request code 102. The Activity is attached only when
         * the adapter's context is one; otherwise activity stays unset.
         */
        private void openUrl(final String url) {
            PayRequest request = new PayRequest();
            if (context instanceof Activity) {
                request.activity = (Activity) context;
            }
            request.url = url;
            request.requestCode = 102;
            H5Launcher.openPage(request);
        }
    }

    /**
     * Each callback is called only when a listener is set, so without one, taps on rows, switches
     * and upgrade buttons have no effect.
     */
    public interface SignActionListener {
        void onSignClicked(SignInfo info);
        void onAutoPayToggled(AutoPayInfo info, boolean isOpen);
        void onUpgradeClicked(SignInfo info);
    }
}

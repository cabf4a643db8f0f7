/*
 * Wires a credit-card entry form (card number, expiry, security code, protocol checkbox image and
 * commit button) to validation in CheckViewHelper. watch() picks the views out by resource id,
 * then attaches text watchers and one shared focus listener to the three inputs and a click
 * listener to the protocol image. Each edit re-evaluates the commit button, and the number, date
 * and code are validated once complete or on losing focus. A valid number or date moves focus to
 * the next field. channelId, set from outside, decides whether the protocol image takes part in
 * the commit check.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.CardBinRuleFactory;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.china.omega.OmegaUtils;

public class WatchViewHelper {

    /**
     * Used to read string resources and to report focus events through OmegaUtils.
     */
    private Context mContext;

    // 通道
    private int channelId;

    // 校验工具类
    private CheckViewHelper mCheckViewHelper;

    // UI 控件
    private CardEditText et_card;     // 卡号输入框
    private CardEditText et_date;     // 有效期输入框
    private CardEditText et_cvv;      // 安全码输入框
    private Button btn_commit;

    private ImageView iv_card_icon;  // 卡类型标志

    private TextView tv_card_no_title;
    private TextView tv_date_title;
    private TextView tv_cvv_title;

    private ImageView iv_protocol;

    // 构造函数
    public WatchViewHelper(Context context, String bankName) {
        this.mContext = context;
        // 卡校验规则
        ICardBinRule cardBinRule = CardBinRuleFactory.createCardBinRule(context, bankName);
        // The helper is created with the card rule chosen for the bank name, so every later check
        // in this class uses that bank's rule.
        mCheckViewHelper = new CheckViewHelper(context, cardBinRule);
    }

    /**
     * The pay channel the card is added for; 192 (master) also asks for the protocol to be read.
     */
    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    /**
     * 监听
     *
     * @param views 监听的所有控件数组
     */
    public void watch(View... views) {

        // With no views nothing is registered. Otherwise et_card, et_date, et_cvv and iv_protocol
        // must all be among the views, because the watch methods below call methods on them
        // unguarded.
        if (views == null || views.length == 0) {
            return;
        } else {
            // Views with an unmatched id are ignored; if two views share an id, the later one
            // wins.
            for (View view : views) {
                int id = view.getId();
                if (id == R.id.et_card) {
                    et_card = (CardEditText) view;
                } else if (id == R.id.et_date) {
                    et_date = (CardEditText) view;
                } else if (id == R.id.et_cvv) {
                    et_cvv = (CardEditText) view;
                } else if (id == R.id.btn_commit) {
                    btn_commit = (Button) view;
                } else if (id == R.id.iv_card_icon) {
                    iv_card_icon = (ImageView) view;
                } else if (id == R.id.tv_card_no_title) {
                    tv_card_no_title = (TextView) view;
                } else if (id == R.id.tv_date_title) {
                    tv_date_title = (TextView) view;
                } else if (id == R.id.tv_cvv_title) {
                    tv_cvv_title = (TextView) view;
                } else if (id == R.id.iv_protocol) {
                    iv_protocol = (ImageView) view;
                }
            }

            // 监听卡输入框
            watchEditCard();
            // 监听时间输入框
            watchEditDate();
            // 监听安全码输入框
            watchEditCvv();
            // 是否阅读
            watchIvProtocol();
        }
    }

    /*
       *****************************************************************
       ************************** 各控件对象的监听 **************************
       *****************************************************************
       */

    private void watchIvProtocol() {

        iv_protocol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For any other channel the click is ignored, so the selected state never changes.
                if (channelId == 192) {
                    // Selection is toggled first so that the commit check right after it sees the
                    // new state.
                    v.setSelected(!v.isSelected());
                    mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, iv_protocol, btn_commit);
                }
            }
        });

    }

    /*
     * ****************************************************************
     * ********************** 注册卡输入变化事件监听 **********************
     * ****************************************************************
     */
    private void watchEditCard() {
        // 卡号变化监听
        CardNoWatcher bankCardNumWatcher = new CardNoWatcher(et_card);
        // CardNoWatcher hands the card number to mCardBinCheckListener, which drives number
        // validation, the icon and the code hint and title.
        bankCardNumWatcher.setCheckListener(mCardBinCheckListener);
        et_card.addTextChangedListener(bankCardNumWatcher);
        // 所有EditText都需要监听的事件，如改变内容收显示按钮、点击按钮
        et_card.addTextChangedListener(mAllEditTextWatcher);
        // 获取焦点变化，焦点在外按规则校验输入
        et_card.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /*
     * ***********************************************************
     * ********************** 注册有效期输入变化事件监听 **********************
     * **********************************************************
     */
    private void watchEditDate() {
        // 所有EditText都需要监听的事件，如改变内容收显示按钮、点击按钮
        et_date.addTextChangedListener(mAllEditTextWatcher);
        // 日期规则监听，如自动显示分隔符、滑动到合法日期下一步框等
        et_date.addTextChangedListener(mDateEditTextWatcher);
        // 获取焦点变化，焦点在外按规则校验输入
        et_date.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /*
     * **********************************************************
     * *********************** 注册安全码输入变化事件监听 **********************
     * **********************************************************
     */
    private void watchEditCvv() {
        // 所有EditText都需要监听的事件，如改变内容收显示按钮、点击按钮
        et_cvv.addTextChangedListener(mAllEditTextWatcher);
        // 编辑框规则监听
        et_cvv.addTextChangedListener(mSafeCodeEditTextWatcher);
        // 获取焦点变化，焦点在外按规则校验输入
        et_cvv.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    /*
     * **********************************************************
     ************************** 变化本处理 **************************
     ************************************************************
     */
    /**
     * 所有编辑框都关注的EditText变化事件
     */
    private TextWatcher mAllEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // 修改提交按钮状态
            if (channelId == 192) {
                // Channel 192 also requires the protocol image to be passed to the commit check;
                // other channels check only the three inputs.
                mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, iv_protocol, btn_commit);
            } else {
                mCheckViewHelper.checkCommitButton(et_card, et_date, et_cvv, btn_commit);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * 针对日期编辑框的编辑事件
     */
    private TextWatcher mDateEditTextWatcher = new TextWatcher() {

        // Snapshot of the text before each edit, compared in afterTextChanged to tell typing (text
        // grew) from deleting.
        private String mPreContent = "";

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            mPreContent = s.toString();

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // 日期中间分隔符
            // 在输入时才自动显示中间分隔符
            if (s.length() >= 2 && mPreContent.length() < s.length()) {
                String dateStr = s.toString();
                if (!dateStr.contains("/")) {
                    StringBuilder sb = new StringBuilder(dateStr);
                    sb.insert(2, "/");
                    // setText fires this watcher again; in that nested call the text already
                    // contains "/", so no second slash is inserted.
                    et_date.setText(sb);
                    // Keeps the caret at the end after the inserted slash.
                    et_date.setSelection(et_date.getText().length());
                }
            }
            // 默认修改基础提示状态
            mCheckViewHelper.resetDate(tv_date_title);

            // Only text of exactly five characters after trimming (two characters, the slash, two
            // characters) is validated here; shorter input is left to the focus-loss check.
            if (s == null || s.toString().trim().length() != 5)
                return;

            boolean isValidate = mCheckViewHelper.checkDate(et_date, tv_date_title);

            if (isValidate) {
                // A valid date jumps straight to the code field.
                et_cvv.requestFocus();
            }
        }
    };

    /**
     * 填写安全码变化监听
     */
    private TextWatcher mSafeCodeEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The title is reset on every edit, so an old error disappears as soon as the user
            // types.
            mCheckViewHelper.resetSafeCode(tv_cvv_title);
            // Only a four-character code is validated while typing; a three-character code is
            // checked only when the field loses focus.
            if (s == null || s.toString().trim().length() != 4)
                return;
            mCheckViewHelper.checkSafeCode(et_card, et_cvv, tv_cvv_title);
        }
    };

    /**
     * 输入框焦点变化事件
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // One listener serves all three inputs, dispatching on the view id.
            int id = v.getId();
            if (id == R.id.et_card) {
                // 卡号输入框焦点变化事件
                if (!hasFocus) {//失去焦点
                    // 焦点在外，校验卡号
                    if (et_card.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkNumber(et_card, tv_card_no_title);
                    }
                } else {//获取焦点
                    // Gaining focus only reports an event; no validation runs.
                    OmegaUtils.event(mContext, "pas_creditcard_cardnumber_ck");
                }
            } else if (id == R.id.et_date) {
                // 有效日期输入框焦点变化事件
                if (!hasFocus) {//失去焦点
                    if (et_date.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkDate(et_date, tv_date_title);
                    }
                } else {//获取焦点
                    OmegaUtils.event(mContext, "pas_creditcard_validity_ck");
                }
            } else if (id == R.id.et_cvv) {
                // 安全码输入框点击
                if (!hasFocus) {
                    if (et_cvv.getTextWithoutSpace().length() != 0) {
                        mCheckViewHelper.checkSafeCode(et_card, et_cvv, tv_cvv_title);
                    }
                } else {//获取焦点
                    OmegaUtils.event(mContext, "pas_creditcard_vcode_ck");
                }
                // Runs on both gaining and losing focus, so the hint switches between the short
                // sample digits and the full hint text.
                updateEditSafeCodeHint(et_card.getTextWithoutSpace(), hasFocus);
            }
        }
    };

    /**
     * 卡号发生变化
     */
    private CardNoWatcher.CardBinCheckListener mCardBinCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void check(String cardNumber) {
            // The number title is cleared on every change before any new check can set an error.
            mCheckViewHelper.resetNumber(tv_card_no_title);
            // Full validation runs only when the reported number has exactly 19 characters; a
            // valid one moves focus to the date field.
            if (cardNumber != null && cardNumber.length() == 19) {
                boolean cardLegal = mCheckViewHelper.checkNumber(et_card, tv_card_no_title);
                if (cardLegal) {
                    et_date.requestFocus();
                }
            }
            // The icon, code hint and code title are refreshed on every change, including partial
            // numbers.
            mCheckViewHelper.updateNumberIcon(iv_card_icon, cardNumber);
            updateEditSafeCodeHint(cardNumber, false);
            updateEditSafeCodeTitle(cardNumber);
        }
    };

    /**
     * Numbers starting with "34" or "37" get the four-digit sample "1234" while focused and the
     * cid hint otherwise; all others, including an empty or null number, get "123" or the cvv
     * hint.
     */
    private void updateEditSafeCodeHint(String accountNumber, boolean isFocus) {
        // 安全码输入框点击，得到焦点，需要更改提示语
        String cvvHint = mContext.getResources().getString(R.string.one_payment_creditcard_code_hint_cvv);
        String cidHint = mContext.getResources().getString(R.string.one_payment_creditcard_code_hint_cid);
        if (!TextUtils.isEmpty(accountNumber) && (
                accountNumber.startsWith("34") || accountNumber.startsWith("37")
        )) {
            if (isFocus) {
                et_cvv.setHint("1234");
            } else {
                et_cvv.setHint(cidHint);
            }
        } else {
            if (isFocus) {
                et_cvv.setHint("123");
            } else {
                et_cvv.setHint(cvvHint);
            }
        }
    }

    private void updateEditSafeCodeTitle(String cardNum){
        // The title is compared with the two error strings, so it is swapped only while it shows
        // the other error; a neutral title is left alone. Example: showing the cvv error and the
        // number changes to "37…", it becomes the cid error.
        String title=tv_cvv_title.getText().toString().trim();
        String cvvTitle=mContext.getResources().getString(R.string.one_payment_creditcard_error_cvv);
        String cidTitle=mContext.getResources().getString(R.string.one_payment_creditcard_error_cid);
        if(!TextUtils.isEmpty(cardNum)&&(
                cardNum.startsWith("34")||cardNum.startsWith("37")
        )){
            if(title.equals(cvvTitle)){
                tv_cvv_title.setText(cidTitle);
            }
        }else{
            if(title.equals(cidTitle)){
                tv_cvv_title.setText(cvvTitle);
            }
        }
    }

    /**
     * 外界做赋值
     * @param channelId
     */
    public void setChannel(int channelId) {
        // Writes the same field as setChannelId.
        this.channelId = channelId;
    }
}

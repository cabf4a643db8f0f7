/*
 * Keeps an add-card form's card number, expiry date and CVV fields and its credit/debit selector
 * in step with the user's input. It updates the commit button's enabled state, field error marks
 * and the selector's visibility, and logs tracking events on focus and type choice. The view
 * fields are shared by every listener, so callers must call initView before watch or resetView.
 * The card field also gets a CardNoWatcher whose BIN callbacks decide whether the selector is
 * shown.
 */
package com.didi.payment.creditcard.global.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.didi.payment.creditcard.R;
import com.didi.payment.creditcard.base.binrule.ICardBinRule;
import com.didi.payment.creditcard.global.omega.GlobalOmegaUtils;
import com.didi.payment.creditcard.china.view.widget.CardEditText;
import com.didi.payment.creditcard.global.widget.CardNoWatcher;
import com.didi.payment.creditcard.global.widget.CardTypeSelectView;
import com.didi.sdk.util.ToastHelper;

public class WatchViewHelper {

    private ICardBinRule mCardBinRule;
    private CheckViewHelper mCheckViewHelper;
    private CardEditText etCard;
    private CardEditText etDate;
    private CardEditText etCvv;
    private CardTypeSelectView svCardTypeSelect;
    private View lineCardTypeSelect;
    private TextView btnCommit;

    /**
     * Shared by all three text fields: after an edit in any of them it recomputes the commit
     * button from all four inputs, then resets the date field through mCheckViewHelper.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean enabled = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(enabled);
            mCheckViewHelper.resetDateEditText(etDate);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Shared focus listener: losing focus validates the field and gaining focus clears its error
     * mark. It then logs an event only when the view id is the card, date or CVV field.
     */
    private View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                mCheckViewHelper.checkEditText(v);
            } else {
                mCheckViewHelper.resetEditText(v);
            }
            int id = v.getId();
            if (id == R.id.et_card) {
                GlobalOmegaUtils.trackAddCardPageCardNumberCK(v.getContext());
            } else if (id == R.id.et_date) {
                GlobalOmegaUtils.trackAddCardPageExpirationCK(v.getContext());
            } else if (id == R.id.et_cvv) {
                GlobalOmegaUtils.trackAddCardPageCvvCK(v.getContext());
            }
        }
    };

    private CardTypeSelectView.OnCardTypeSelectChangeListener mCardTypeSelectChangeListener
            = new CardTypeSelectView.OnCardTypeSelectChangeListener() {
        // Runs when the user picks a card type. It re-checks the card number, shows an error when
        // the check returns false, refreshes the commit button, and logs an event only for type 0
        // or 1.
        @Override
        public void onCardTypeSelect(int cardType) {
            boolean error = GlobalCheckUtil.checkCreditDebitCardNo(etCard.getContext(), etCard.getTextString());
            if (!error) {
                etCard.showError();
            }
            boolean enabled = mCheckViewHelper.isCommitEnabled(etCard, etDate, etCvv, svCardTypeSelect);
            btnCommit.setEnabled(enabled);
            if (cardType == 0) {
                GlobalOmegaUtils.trackAddCardPageCreditCK(etCard.getContext());
            } else if (cardType == 1) {
                GlobalOmegaUtils.trackAddCardPageDebitCK(etCard.getContext());
            }
        }
    };

    /**
     * Called by CardNoWatcher with the space-free number: check once it has six or more
     * characters, reset when it is shorter.
     */
    private CardNoWatcher.CardBinCheckListener mCardBinCheckListener = new CardNoWatcher.CardBinCheckListener() {
        @Override
        public void check(String tempText) {
            int cardType = mCardBinRule.getCardType(tempText);
            // type 1 lets the user choose between credit and debit
            if (cardType == 1) {
                etCard.resetError();
                mCardTypeViewAnimator.showCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
            } else {
                // Any other type hides the selector and clears both error marks, just as when the
                // input is under six characters.
                reset();
            }
            // The blocked-card check runs after either branch, so its error mark can follow a
            // reset that has just cleared errors.
            boolean showBlackError = mCheckViewHelper.checkBlackCard(tempText);
            if (showBlackError) {
                etCard.showError();
                // The toast shows only at exactly six characters, so typing further digits keeps
                // the error mark without repeating the message.
                if (tempText.length() == 6){
                    ToastHelper.showShortInfo(etCard.getContext(), etCard.getContext().getString(R.string.one_payment_creditcard_global_error_not_support));
                }
            }
        }

        @Override
        public void reset() {
            etCard.resetError();
            svCardTypeSelect.resetError();
            mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
        }
    };

    /**
     * Declared after the listeners, but they only read it when called, by which time it is set.
     */
    private CardTypeViewAnimator mCardTypeViewAnimator = new CardTypeViewAnimator();

    public WatchViewHelper(ICardBinRule iCardBinRule, CheckViewHelper mCheckViewHelper) {
        this.mCardBinRule = iCardBinRule;
        this.mCheckViewHelper = mCheckViewHelper;
    }

    /**
     * Stores the views that the listeners, watch and resetView all use; nothing here checks them
     * for null.
     */
    public void initView(CardEditText et_card, CardEditText et_date, CardEditText et_cvv, CardTypeSelectView sv_cardTypeSelect, View line_cardTypeSelect, TextView btn_commit) {
        this.etCard = et_card;
        this.etDate = et_date;
        this.etCvv = et_cvv;
        this.svCardTypeSelect = sv_cardTypeSelect;
        this.lineCardTypeSelect = line_cardTypeSelect;
        this.btnCommit = btn_commit;
    }

    /**
     * If watch has run, each setText fires the text listeners. The button is disabled last so that
     * result overrides anything they computed.
     */
    public void resetView() {
        etCard.setText("");
        etCard.resetError();
        etDate.setText("");
        etDate.resetError();
        etCvv.setText("");
        etCvv.resetError();
        mCardTypeViewAnimator.hideCardTypeSelectView(svCardTypeSelect, lineCardTypeSelect);
        btnCommit.setEnabled(false);
    }

    public void watch() {
        watchEditCard();
        watchEditDate();
        watchEditCvv();
        watchCardTypeSelect();
    }

    private void watchEditCard() {
        // Added before the shared watcher, so on each edit its callbacks run first on the card
        // field.
        CardNoWatcher bankCardNumWatcher = new CardNoWatcher(etCard);
        bankCardNumWatcher.setCheckListener(mCardBinCheckListener);
        etCard.addTextChangedListener(bankCardNumWatcher);
        etCard.addTextChangedListener(mEditTextWatcher);
        // setOnFocusChangeListener replaces any focus listener already on the view.
        etCard.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditDate() {
        etDate.addTextChangedListener(mEditTextWatcher);
        etDate.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchEditCvv() {
        etCvv.addTextChangedListener(mEditTextWatcher);
        etCvv.setOnFocusChangeListener(mOnFocusChangeListener);
    }

    private void watchCardTypeSelect() {
        svCardTypeSelect.setOnCardTypeSelectChangeListener(mCardTypeSelectChangeListener);
    }
}

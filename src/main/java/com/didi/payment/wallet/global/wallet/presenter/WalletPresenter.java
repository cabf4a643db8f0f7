/*
 * Drives the wallet page. loadWallet queries the server, maps a code-0 response with WalletMapper,
 * hands the model to the list view, and keeps it in viewModel for countBoundCards. Click handlers
 * route actions, buttons and cards by their code, channel or type: to web pages, to tip dialogs,
 * to card screens through the credit card API or ActionRegistry's listener, or to the sign API for
 * binding and unbinding channels. Sign and cancel results with code 0 reload the wallet at once.
 * Paths that open a top-up or refill page set needsRefresh instead; isPendingRefresh exposes it
 * and loadWallet clears it.
 */
package com.didi.payment.wallet.global.wallet.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.payment.base.view.ToastUtil;
import com.didi.payment.base.web.H5Launcher;
import com.didi.payment.creditcard.open.CreditCardManager;
import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.DidiGlobalDeleteCardData;
import com.didi.payment.creditcard.open.DidiGlobalVerifyCardData;
import com.didi.payment.paymethod.open.SignApiFactory;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.CancelSignParam;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.listener.ActionRegistry;
import com.didi.payment.wallet.global.tracker.WalletTracker;
import com.didi.payment.wallet.global.wallet.mapper.WalletMapper;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.payment.wallet.global.wallet.request.WalletRequest;
import com.didi.payment.wallet.global.wallet.request.WalletResponse;
import com.didi.payment.wallet.global.wallet.view.view.WalletMainListView;
import com.didi.payment.wallet.global.wallet.view.widget.AddPayMethodDialogFragment;
import com.didi.payment.wallet.global.wallet.view.widget.MobileTopUpTipDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

/**
 * Loads the wallet page and handles its actions.
 */
public class WalletPresenter {
    /**
     * context and activity both hold the activity passed to the constructor. fragmentManager is
     * its support manager, which shows both dialogs.
     */
    private Context context;
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private WalletMainListView listView;
    /**
     * Holds the model from the last code-0 response, and that model is null when the body was
     * missing. Failed or non-zero loads leave it unchanged.
     */
    private WalletModel viewModel;
    /**
     * Set when a path opens a page or tip that may change the wallet, and cleared at the start of
     * every loadWallet.
     */
    private boolean needsRefresh;

    public WalletPresenter(FragmentActivity activity, WalletMainListView listView) {
        this.context = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Clears needsRefresh first, then shows the loading state with onPageShow. Every outcome calls
     * onPageHide. The callback runs on the main thread, as the request interface's TargetThread
     * annotation sets.
     */
    public void loadWallet() {
        needsRefresh = false;
        WalletRequest walletRequest = new WalletRequest(context);
        listView.onPageShow();
        walletRequest.queryWallet(new RpcService.RpcCallback<WalletResponse>() {
            @Override
            public void onSuccess(WalletResponse walletResponse) {
                handleResponse(walletResponse);
            }

            @Override
            public void onFailure(IOException e) {
                // On a network failure the view gets a null model after the toast; this is the
                // same null the mapper returns for a missing body.
                listView.onPageHide();
                ToastUtil.showToast(context, R.string.one_payment_global_net_toast_connectionerror);
                listView.showData((WalletModel) null);
            }

            private void handleResponse(WalletResponse walletResponse) {
                listView.onPageHide();
                // There are three outcomes. A null response shows a server-busy toast and leaves
                // the view as it is. Code 0 maps and shows the model. Any other code shows the
                // server's message as a toast.
                if (walletResponse == null) {
                    ToastUtil.showToast(context, R.string.one_payment_global_net_toast_serverbusy);
                } else if (walletResponse.code == 0) {
                    // The entry-show event is tracked from the raw response, only when it carries
                    // an entry, before mapping.
                    if (walletResponse.body != null && walletResponse.body.entry != null) {
                        WalletTracker.trackEntryShow(context);
                    }
                    viewModel = WalletMapper.convert(walletResponse);
                    listView.showData(viewModel);
                } else {
                    ToastUtil.showToast(context, walletResponse.message);
                }
            }
        });
    }


    /**
     * Ignores a null action or an empty code, and unknown codes do nothing. Each case passes
     * action.url first and action.name second. "refill" goes through the top-up tip and "topup"
     * through showRefillNotice; both end by setting needsRefresh, while "discount" does not.
     */
    public void onActionClick(WalletModel.ActionVO action) {
        if (action == null || TextUtils.isEmpty(action.code)) {
            return;
        }
        String code = action.code;
        switch (code) {
            case "discount":
                showTitledMessage(action.url, action.name);
                break;
            case "refill":
                showTopUpTip(action.url, action.name);
                break;
            case "topup":
                showRefillNotice(action.url, action.name);
                break;
            default:
                break;
        }
    }


    public void onButtonClick(WalletModel.ButtonVO button) {
        if (button == null) {
            return;
        }
        // Passes the button's text as the first page argument and an empty string as the second.
        H5Launcher.open(context, button.text, "");
    }


    public void onCardAction(WalletModel.CardVO card) {
        if (card == null) {
            return;
        }
        // Branches on channelId, then on flag or state. For 150, flag 1 starts verification with
        // request code 5, and any other flag starts deletion with request code 2, passing the
        // card's number, email and tip. 152 opens the verify screen through the registered
        // listener. 153 and 154 open the card's expiryDate value as a page. 182 cancels the sign
        // when state is 1 and signs otherwise, and 183 always cancels. Other channels are ignored.
        switch (card.channelId) {
            case 150:
                if (card.flag == 1) {
                    verifyCard(activity, 5, card.cardNo, card.tip);
                } else {
                    deleteCard(activity, 2, card.cardNo, card.email, card.tip);
                }
                break;
            case 152:
                openVerifyCard();
                break;
            case 153:
            case 154:
                H5Launcher.open(context, card.expiryDate, "");
                break;
            case 182:
                if (card.state == 1) {
                    cancelRefillSign(card.iconUrl);
                } else {
                    signRefill();
                }
                break;
            case 183:
                cancelTopUpSign(card.iconUrl);
                break;
            default:
                break;
        }
    }



    public void showMessage(String title) {
        H5Launcher.open(context, title, "");
    }


    public void showError(String title) {
        H5Launcher.open(context, title, "");
    }


    /**
     * Unlike the other show methods here, this one marks the page for refresh before opening.
     */
    public void showSuccess(String title) {
        needsRefresh = true;
        H5Launcher.open(context, title, "");
    }


    public void showInfo(String title) {
        H5Launcher.open(context, title, "");
    }


    /**
     * When MobileTopUpTipDialogFragment says the tip should show, the page opens only from the
     * confirm button, and needsRefresh is set at that moment rather than when the dialog appears;
     * cancel only tracks. Otherwise it marks the refresh and opens the page straight away with the
     * same two arguments.
     */
    public void showTopUpTip(final String url, final String title) {
        boolean shouldShow = MobileTopUpTipDialogFragment.shouldShowTopUpTip(context);
        if (shouldShow) {
            MobileTopUpTipDialogFragment dialogFragment = new MobileTopUpTipDialogFragment();
            dialogFragment.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletTracker.trackTopUpTipConfirm(context);
                    needsRefresh = true;
                    H5Launcher.open(context, url, title);
                }
            });
            dialogFragment.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    WalletTracker.trackTopUpTipCancel(context);
                }
            });
            dialogFragment.setContext(context);
            dialogFragment.show(fragmentManager, "");
            // The show event is tracked right after show is called, whether or not the user later
            // confirms.
            WalletTracker.trackTopUpTipShow(context);
        } else {
            needsRefresh = true;
            H5Launcher.open(context, url, title);
        }
    }

    /**
     * Marks a refresh and passes its two arguments to H5Launcher in the order received.
     * onActionClick calls it with the action's url first and its name second.
     */
    public void showRefillNotice(String title, String url) {
        needsRefresh = true;
        H5Launcher.open(context, title, url);
    }

    public void showTitledMessage(String title, String url) {
        H5Launcher.open(context, title, url);
    }



    /**
     * Shows the add-pay-method dialog with the given section, and the chosen item's type picks the
     * flow. Each known type first tracks the click with 3 and the current count of channel-150
     * cards, then starts its flow. 150 opens the credit card add screen with request code 1, and
     * 152 calls the registered listener's add screen with request code 3. 182 and 183 start
     * signing. A null item or unknown type does nothing.
     */
    public void showAddPayMethod(WalletModel.PayMethodSection section) {
        AddPayMethodDialogFragment addPayMethodDialogFragment = new AddPayMethodDialogFragment();
        addPayMethodDialogFragment.setData(section);
        addPayMethodDialogFragment.setListener(new AddPayMethodDialogFragment.PayMethodListener() {
            @Override
            public void onPayMethodSelected(WalletModel.PayMethodItem item) {
                if (item == null) {
                    return;
                }
                switch (item.type) {
                    case 150:
                        WalletTracker.trackAddCardClick(context, 3, countBoundCards());
                        addCard(activity, 1);
                        break;
                    case 152:
                        WalletTracker.trackOpenAddCardClick(context, 3, countBoundCards());
                        WalletPresenter.this.openAddCard();
                        break;
                    case 182:
                        WalletTracker.trackSignRefillClick(context, 3, countBoundCards());
                        signRefill();
                        break;
                    case 183:
                        WalletTracker.trackSignTopUpClick(context, 3, countBoundCards());
                        signTopUp();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onShow() {
                WalletTracker.trackAddPayMethodShow(context);
            }

            @Override
            public void onClose() {
                WalletTracker.trackAddPayMethodClose(context);
            }
        });
        addPayMethodDialogFragment.show(fragmentManager, "addpaymethod");
    }


    // Number of cards of channel 150 in the loaded wallet.
    public int countBoundCards() {
        // Before any code-0 load, or when the model has no group or cards, the count is 0. For
        // example, cards with channels 150, 182 and 150 give 2.
        if (viewModel == null || viewModel.group == null || viewModel.group.cards == null) {
            return 0;
        }
        int result = 0;
        for (WalletModel.CardVO card : viewModel.group.cards) {
            if (card.channelId == 150) {
                result++;
            }
        }
        return result;
    }

    /**
     * Reports whether a page or tip that set needsRefresh was opened since the last loadWallet
     * began.
     */
    public boolean isPendingRefresh() {
        return this.needsRefresh;
    }

    /**
     * Does nothing when no listener is registered in ActionRegistry, so the add and verify screens
     * open only once one is set. Request codes 3 and 4 tell their results apart.
     */
    private void openAddCard() {
        if (ActionRegistry.getListener() != null) {
            ActionRegistry.getListener().openAddCard(activity, 3);
        }
    }

    private void openVerifyCard() {
        if (ActionRegistry.getListener() != null) {
            ActionRegistry.getListener().openVerifyCard(activity, 4);
        }
    }



    /**
     * The sign and cancel flows for channels 182 and 183 build their params the same way and
     * reload the wallet on result code 0. Any other code is ignored, and onSuccess does nothing.
     */
    private void signTopUp() {
        SignParam param = new SignParam();
        param.channelId = 183;
        param.bindType = 1;
        SignApiFactory.create().sign(activity, param, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String extra) {
                if (code == 0) {
                    loadWallet();
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    /**
     * The value passed in is the card's iconUrl, from onCardAction, and it is sent as the cancel
     * param's email.
     */
    private void cancelTopUpSign(String email) {
        CancelSignParam param = new CancelSignParam();
        param.channelId = 183;
        param.email = email;
        SignApiFactory.create().cancelSign(activity, param, new SignCallback() {

            @Override
            public void onResult(int code, String msg, String extra) {
                if (code == 0) {
                    loadWallet();
                }
            }
        });
    }

    private void signRefill() {
        SignParam param = new SignParam();
        param.channelId = 182;
        param.bindType = 1;
        SignApiFactory.create().sign(activity, param, new SignCompleteCallback() {
            @Override
            public void onResult(int code, String msg, String extra) {
                if (code == 0) {
                    loadWallet();
                }
            }

            @Override
            public void onSuccess() {
            }
        });
    }


    private void cancelRefillSign(String email) {
        CancelSignParam param = new CancelSignParam();
        param.channelId = 182;
        param.email = email;
        SignApiFactory.create().cancelSign(activity, param, new SignCallback() {

            @Override
            public void onResult(int code, String msg, String extra) {
                if (code == 0) {
                    loadWallet();
                }
            }
        });
    }

    /**
     * Card flows through CreditCardManager neither reload the wallet nor set needsRefresh here.
     * Bind type 1 is the only option set for adding.
     */
    private void addCard(FragmentActivity activity, int requestCode) {
        DidiGlobalAddCardData.AddCardParam param = new DidiGlobalAddCardData.AddCardParam();
        param.bindType = 1;
        CreditCardManager.getGlobalApi().addCard(activity, requestCode, param);
    }


    private void deleteCard(FragmentActivity activity,
                                      int requestCode,
                                      String cardNo,
                                      String expiryDate,
                                      String cardIndex) {
        // Fills the delete param from the three values onCardAction passes: card number, email and
        // tip.
        DidiGlobalDeleteCardData.DeleteCardParam cardParam = new DidiGlobalDeleteCardData.DeleteCardParam();
        cardParam.expiryDate = expiryDate;
        cardParam.cardNo = cardNo;
        cardParam.cardIndex = cardIndex;
        CreditCardManager.getGlobalApi().deleteCard(activity, requestCode, cardParam);

    }

    private void verifyCard(FragmentActivity activity, int requestCode, String cardNo, String cardIndex) {
        // Sends only the number and index. onCardAction supplies the card's tip as the index.
        DidiGlobalVerifyCardData.VerifyCardParam verifyCardParam = new DidiGlobalVerifyCardData.VerifyCardParam();
        verifyCardParam.cardNo = cardNo;
        verifyCardParam.cardIndex = cardIndex;
        CreditCardManager.getGlobalApi().verifyCard(activity, requestCode, verifyCardParam);

    }
}

/*
 * Builds the wallet page from a JSON answer: Gson parses it, WalletMapper.convert maps it and
 * WalletMainListView.showData shows it. The test then taps views and records which
 * WalletMainListEventListener calls arrive. On the balance card, the disabled status leaves the
 * amount shown but disabled, the null action is dropped, and only the action with a tip shows one.
 * Only the help icon and the enabled action forward their taps. Showing an empty answer swaps the
 * content for the empty view, whose retry view reports onClose.
 */
package com.didi.payment.wallet.global.wallet.view.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.global.wallet.mapper.WalletMapper;
import com.didi.payment.wallet.global.wallet.mapper.WalletModel;
import com.didi.payment.wallet.global.wallet.request.WalletResponse;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The wallet page's balance card, from the wallet answer as WalletPresenter maps and shows it. */
@RunWith(RobolectricTestRunner.class)
public class WalletMainListViewTest {

    /**
     * Written by the Recorder inner class; each listener call appends one tagged string, so the
     * list order is the order of the forwarded taps.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void theBalanceCardForwardsOnlyEnabledTapsAndAnEmptyAnswerShowsRetry() {
        WalletMainListView page = new WalletMainListView(RuntimeEnvironment.getApplication());
        page.setWalletMainListEventListener(new Recorder());
        // Gson's fromJson reads leniently, so unquoted names and single-quoted strings parse; the
        // null inside actions checks that an empty entry is skipped.
        WalletResponse answer = new Gson().fromJson("{code:0,body:{title:'Wallet',entry:{"
                + "helpUrl:'h://help',status:{enabled:false,title:'Balance',symbol:'¥',value:'8.80',"
                + "url:'h://detail'},actions:[{code:'top',enabled:true,name:'Top up',tip:'-5%'},"
                + "null,{code:'out',enabled:false,name:'Withdraw'}]}}}", WalletResponse.class);

        page.showData(WalletMapper.convert(answer));

        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_content).getVisibility());
        // the card's own views (each action row repeats their ids)
        ViewGroup card = (ViewGroup) ((ViewGroup) page.findViewById(R.id.v_balance_section)).getChildAt(0);
        assertEquals("8.80", ((TextView) own(card, R.id.tv_balance_value)).getText().toString());
        assertFalse(own(card, R.id.tv_balance_value).isEnabled());
        assertEquals(View.GONE, own(card, R.id.tv_tips).getVisibility());
        // The pay-method section is hidden because the answer carries none.
        assertEquals(View.GONE, page.findViewById(R.id.v_paymethod_section).getVisibility());
        own(card, R.id.ll_balance_value).performClick();
        own(card, R.id.iv_balance_help).performClick();

        ViewGroup actions = (ViewGroup) own(card, R.id.ll_balance_entry_container);
        // Three actions were sent, but the null one leaves no row, so top-up and withdraw remain.
        assertEquals(2, actions.getChildCount());
        View topUp = actions.getChildAt(0);
        assertEquals(View.VISIBLE, topUp.findViewById(R.id.tv_sale_tip).getVisibility());
        assertEquals(View.GONE, actions.getChildAt(1).findViewById(R.id.tv_sale_tip).getVisibility());
        assertFalse(actions.getChildAt(1).findViewById(R.id.ll_balance_entry_text).isEnabled());
        // Withdraw is disabled, so its tap is not forwarded and only the top-up tap adds "card
        // top".
        actions.getChildAt(1).performClick();
        topUp.performClick();
        // a disabled amount and a disabled action forward nothing
        assertEquals(List.of("link h://help", "card top"), events);

        page.showData(WalletMapper.convert(new WalletResponse()));
        assertEquals(View.GONE, page.findViewById(R.id.ll_content).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_empty).getVisibility());
        page.findViewById(R.id.tv_agent_retry).performClick();
        // The two earlier taps fill indexes 0 and 1, so index 2 is the retry tap's event.
        assertEquals("close", events.get(2));
    }

    /**
     * Searches only the card's direct children, because action rows reuse the same ids and
     * findViewById could return a nested row's view instead.
     */
    private static View own(ViewGroup card, int id) {
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i).getId() == id) {
                return card.getChildAt(i);
            }
        }
        throw new AssertionError("no view " + id);
    }

    /**
     * Turns every listener call into a short tagged string, so an unexpected call would show up in
     * events and fail the list comparison.
     */
    private class Recorder implements WalletMainListEventListener {
        @Override public void onBack() { events.add("back"); }
        @Override public void onClose() { events.add("close"); }
        @Override public void onScheme(String url) { events.add("scheme " + url); }
        @Override public void onLinkClick(String url) { events.add("link " + url); }
        @Override public void onAction(String json) { events.add("action " + json); }
        @Override public void onPromotionItemClick(WalletModel.ButtonVO item) { events.add("promo"); }
        @Override public void onBannerClick(WalletModel.CardVO banner) { events.add("banner"); }
        @Override public void onUrlClick(String url) { events.add("url " + url); }
        @Override public void onCardItemClick(WalletModel.ActionVO actionVO) { events.add("card " + actionVO.type); }
        @Override public void onPayMethodSectionClick(WalletModel.PayMethodSection item) { events.add("section"); }
    }
}

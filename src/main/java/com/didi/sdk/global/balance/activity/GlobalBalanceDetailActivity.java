/*
 * Shows the user's balance accounts as a horizontally paged row of cards with a top-up panel
 * below. onCreate builds the presenter and the card adapter before the views, because initViews
 * hands both to widgets. Each onResume shows a progress dialog and asks the presenter to load. The
 * View2 callback showBalance then dismisses the dialog and shows either the content or an empty
 * layout that retries on tap. Swiping between cards is forwarded to the top-up view as a page
 * index.
 */
package com.didi.sdk.global.balance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.didi.sdk.global.balance.adapter.GlobalBalanceCardAdapter;
import com.didi.sdk.global.balance.adapter.SnapPageScrollListener;
import com.didi.sdk.global.balance.contract.BalanceContract;
import com.didi.sdk.global.balance.model.bean.BalanceDetail;
import com.didi.sdk.global.balance.model.bean.BalancePageResponse;
import com.didi.sdk.global.balance.presenter.BalancePresenter;
import com.didi.sdk.global.balance.widget.BalanceTopUpView;
import com.didi.sdk.global.event.GlobalEventHelper;
import com.didi.sdk.global.paypal.activity.GlobalBaseActivity;
import com.didi.sdk.payment.R;

@Deprecated
public class GlobalBalanceDetailActivity extends GlobalBaseActivity implements BalanceContract.View2 {

    private TextView titleView;
    private ImageView backIcon;
    private LinearLayout contentLayout;
    private LinearLayout emptyLayout;
    private RecyclerView cardRecycler;
    private GlobalBalanceCardAdapter cardAdapter;
    private BalanceTopUpView topUpView;

    private BalanceContract.Presenter presenter;

    /**
     * Launches the page for a result, so the caller receives it in onActivityResult under the
     * given requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, GlobalBalanceDetailActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_global_balance_main);
        // Must run before initViews, which passes presenter and cardAdapter to the top-up view and
        // the recycler; the other order would hand them null.
        initPresenterAndAdapter();
        initViews();
        GlobalEventHelper.onBalancePageCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.i("Balance", "onResume called, will load balance info");
        // Loading here rather than in onCreate reloads the balance every time the activity returns
        // to the foreground, not only on first show.
        loadBalance();
    }

    private void initPresenterAndAdapter() {
        presenter = new BalancePresenter(this);
        cardAdapter = new GlobalBalanceCardAdapter(this);
        cardAdapter.setOnDetailClickListener(new GlobalBalanceCardAdapter.OnDetailClickListener() {
            @Override
            public void onDetailClick(BalanceDetail detail, int position) {
                // The presenter is forwarded the detail's URL and currency; the analytics event
                // below fires even without a presenter.
                if (presenter != null) {
                    presenter.onDetailClicked(detail.transDetailUrl, detail.currency);
                }
                GlobalEventHelper.onBalanceDetailClicked(getContext());
            }
        });
    }

    private void initViews() {
        titleView = findViewById(R.id.tv_title);
        backIcon = findViewById(R.id.iv_left);
        titleView.setText(getString(R.string.one_payment_balance_account__title));
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalBalanceDetailActivity.this.onBackPressed();
                GlobalEventHelper.onBackClicked(GlobalBalanceDetailActivity.this);
            }
        });
        contentLayout = findViewById(R.id.ll_content);
        emptyLayout = findViewById(R.id.ll_empty);
        // Both layouts stay hidden until the first showBalance picks one, so only the progress
        // dialog is visible while loading.
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        topUpView = findViewById(R.id.ll_topup_view);
        topUpView.setPresenter(presenter);
        cardRecycler = findViewById(R.id.recycler_view);
        cardRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        // The pager snap helper makes each swipe settle on exactly one card, so a scroll position
        // maps to one account index.
        SnapHelper helper = new PagerSnapHelper();
        helper.attachToRecyclerView(cardRecycler);
        cardRecycler.setAdapter(cardAdapter);
        cardRecycler.addOnScrollListener(new SnapPageScrollListener() {
            @Override
            public void onPageSelected(int newPosition) {
                // The top-up view is told which card index is now centred so it can follow the
                // selected account.
                topUpView.onPageSelected(newPosition);
            }
        });
    }

    private void loadBalance() {
        showLoading();
        presenter.loadBalance();
    }

    private void showLoading() {
        showProgressDialog(getResources().getString(R.string.one_payment_waiting));
    }

    /**
     * True only for a non-null response with errno 0 and a non-empty allEntries list; for example,
     * errno 0 with an empty list still counts as no data.
     */
    private boolean hasBalanceData(BalancePageResponse data) {
        return data != null
                && data.errno == 0
                && data.data != null
                && data.data.allEntries != null
                && !data.data.allEntries.isEmpty();
    }

    @Override
    public void showBalance(BalancePageResponse data) {
        // Dismissed before branching so the dialog closes on both the empty and the content path.
        dismissProgressDialog();
        if (!hasBalanceData(data)) {
            contentLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            // Tapping the empty layout retries the same way onResume does; each empty result
            // replaces the previous listener.
            emptyLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showLoading();
                    presenter.loadBalance();
                }
            });
            return;
        }
        emptyLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // The server title replaces the default title set from resources in initViews.
        titleView.setText(data.data.title);
        // The adapter reads data.data.allEntries without a null check, which is safe here because
        // hasBalanceData has already passed.
        cardAdapter.setData(data);
        topUpView.setData(data);
    }

}

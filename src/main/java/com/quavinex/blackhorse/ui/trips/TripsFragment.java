/*
 * Shows the user's ride records in a paged list and opens the order the user taps. onCreate builds
 * the view model and observes three results from it: the record list, the current order and the
 * delete result. Each observer first hides whatever loading dialog was last put up. onViewCreated
 * sets up the list, the title bar and the entries gated by experiments, then loads the first page
 * and reloads whenever the drawer-open broadcast arrives. When an order arrives, it is marked in
 * TripSelection and broadcast with its id or order object. onDestroy clears those marks.
 * Subclasses can change behaviour through the protected hooks at the end.
 */
package com.quavinex.blackhorse.ui.trips;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.PageSourceTracker;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.RideLog;
import com.quavinex.blackhorse.baseservice.dialog.AlertCallback;
import com.quavinex.blackhorse.baseservice.dialog.DialogConfig;
import com.quavinex.blackhorse.baseservice.dialog.DialogHandle;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.config.ConfigLoader;
import com.quavinex.blackhorse.biz.config.item.TabTextConfig;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.biz.util.UrlBuilder;
import com.quavinex.blackhorse.biz.trips.TripsViewModel;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.sidemenu.TripOrder;
import com.quavinex.blackhorse.ui.R;
import com.quavinex.blackhorse.ui.base.BaseFragment;
import com.quavinex.blackhorse.ui.base.FragmentRequest;
import com.quavinex.blackhorse.ui.unlock.dialog.DeleteConfirmDialog;
import com.quavinex.blackhorse.ui.widgets.common.ErrorView;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsRecyclerAdapter;
import com.quavinex.blackhorse.ui.widgets.recyclerview.AbsViewBinder;
import com.quavinex.blackhorse.ui.widgets.recyclerview.DividerItemDecoration;
import com.quavinex.blackhorse.ui.widgets.titlebar.TitleBar;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.List;

/**
 * 骑行记录
 */
public class TripsFragment<VM extends TripsViewModel> extends BaseFragment {
    /**
     * Tag for the Logger calls in the drawer receiver and in the row binder.
     */
    private String logTag = "TripsFragment";

    protected RecyclerView tripList;
    protected TripsViewModel viewModel;
    private ErrorView errorView;
    private TripAdapter adapter;
    private DialogHandle loadingDialog;

    /**
     * Read from the "no_back" argument and passed unchanged with each order broadcast.
     */
    private boolean noBack;
    /**
     * Read from the "key_show_ride_trace" argument. It is sent with every page load and saved as
     * the selection flag when an order arrives.
     */
    private boolean showRideTrace; //是否查询行程轨迹

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model must exist before the observers below are attached. getViewModelClass
        // lets a subclass choose its type.
        viewModel = createViewModel(getViewModelClass());
        // Without arguments, both flags keep their default of false.
        if (getArguments() != null) {
            noBack = getArguments().getBoolean("no_back");
            showRideTrace = getArguments().getBoolean("key_show_ride_trace");
            RideLog.debug("morning", "showRideTrace is ====" + showRideTrace);
        }
        // These callbacks use tripList, errorView and adapter, which initTripList assigns during
        // onViewCreated.
        viewModel.getRidingRecords().observe(this, new Observer<List<TripOrder>>() {
            @Override
            public void onChanged(List<TripOrder> orders) {
                hideLoading();
                // Null counts as a failed load: the network error is shown with a reload button,
                // and that button calls loadTrips(false).
                if (orders == null) {
                    tripList.setVisibility(View.GONE);
                    errorView.setIcon(R.drawable.bh_network_error);
                    errorView.setText(getRetryTextRes());
                    errorView.setButtonText(R.string.bh_reload);
                    errorView.show();
                } else if (orders.size() == 0) {
                    tripList.setVisibility(View.GONE);
                    errorView.setIcon(R.drawable.bh_no_trip);
                    errorView.setText(getEmptyTextRes());
                    errorView.setButtonVisible(false);
                    errorView.show();
                } else {
                    tripList.setVisibility(View.VISIBLE);
                    errorView.hide();
                    // Only a non-empty list reaches the adapter. In the null and empty cases the
                    // adapter keeps its previous rows, which are hidden.
                    adapter.setData(orders);
                }
            }
        });

        viewModel.getCurrentOrder().observe(this, new Observer<RideBaseOrder>() {
            @Override
            public void onChanged(RideBaseOrder order) {
                hideLoading();
                // A null order only dismisses the loading dialog.
                if (order != null) {
                    //关闭非 BlackHorseActivity 的宿主页面
                    Activity activity = getActivity();
                    // The check compares the simple class name, so a host activity with any other
                    // name is finished once an order arrives.
                    if (activity != null && !"BlackHorseActivity".equals(activity.getClass().getSimpleName())) {
                        activity.finish();
                    }
                    //设置订单为选中状态
                    long orderId = order.orderId;
                    // The stored flag is the fragment-wide showRideTrace, not a value for each
                    // order. onDestroy empties the whole map.
                    TripSelection.getInstance().setSelected(orderId, showRideTrace);

                    // For a BH order, the broadcast carries RideOrderManager's current BH order,
                    // not the received object. For an HT order, only the id is sent. Any other
                    // order type gets no broadcast.
                    if (order instanceof BHOrder) {
                        viewModel.sendOrderBroadcast(getContext(), RideOrderManager.getInstance().getCurrentBhOrder(), noBack);
                    } else if (order instanceof HTOrder) {
                        viewModel.sendOrderIdBroadcast(getContext(), order.orderId, noBack);
                    }
                }
            }
        });
        viewModel.getDeleteResult().observe(this, new Observer<ApiResult>() {
            @Override
            public void onChanged(ApiResult apiResult) {
                hideLoading();
                // Any result other than SUCCESS, including null, shows the failure alert.
                if (apiResult == ApiResult.SUCCESS) {
                    showAlert(R.string.delete_order_success);
                } else {
                    showAlert(R.string.delete_order_fail);
                }
            }
        });
        // Fires once each time the fragment is created, through an overridable hook.
        trackPageShow();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bh_fragment_trips;
    }

    @Override
    protected boolean shouldBlockTouch() {
        return true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initTripList must run before loadTrips, because the observers and the retry button use
        // the views and adapter it assigns.
        initTripList();
        initSubTitleRight();

        // true marks a first-page load. The retry button passes false instead.
        loadTrips(true);
        initTitleBar();
        //注册本地广播
        registerLocalReceiver(drawerOpenReceiver, new String[]{"action_drawer_open"});
    }


    private void initTripList() {

        tripList = (RecyclerView) findView(R.id.trip_list);
        tripList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        tripList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Asks for the next page only when scrolling stops with the last item visible.
                // With 10 items, a last visible position of 9 gives 9 + 1 == 10, which calls
                // loadMore. Position 8 gives 9 != 10, so nothing loads.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (lastVisibleItemPosition + 1 == recyclerView.getAdapter().getItemCount())) {
                    viewModel.loadMore(showRideTrace);
                }
            }
        });
        // A subclass may return null to draw no divider.
        RecyclerView.ItemDecoration itemDecoration = getItemDecoration();
        if (itemDecoration != null) {
            tripList.addItemDecoration(itemDecoration);
        }

        adapter = new TripAdapter(getContext());
        tripList.setAdapter(adapter);

        errorView = (ErrorView) findView(R.id.error_view);
        errorView.setOnButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads as a non-first load and hides the error view right away; the records
                // observer shows it again if this load fails too.
                loadTrips(false);
                errorView.hide();
            }
        });
    }


    private void initTitleBar() {
        TitleBar id = (TitleBar) findView(R.id.title_bar);
        // Left finishes the page. The right button has no action.
        id.setOnTitleBarClickListener(new TitleBar.TitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
    }

    protected void initSubTitleRight() {
        // Each entry appears only when its experiment is on. The split line between them appears
        // only when both are on.
        boolean isShowInvoice = BizServices.getExperiment().isEnabled("hm_show_invoice_entrance");
        boolean isShowRepair = false;
        if (isShowInvoice) {
            TextView view = findView(R.id.sub_title_right_invoice);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startWebView(UrlBuilder.getInvoiceUrl());
                }
            });
        }
        if (BizServices.getExperiment().isEnabled("app_hm_show_repair_records_entrance")) {
            isShowRepair = true;
            TextView view = findView(R.id.sub_title_right_repair);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the repair records list in the double style and sends a click trace
                    // event.
                    FragmentRequest request = new FragmentRequest();
                    request.withDoubleStyle = true;
                    request.targetClass = RepairListFragment.class;
                    startFragment(request);
                    RideTrace.createEvent("qj_bicy_order_repair_ck").send();
                }
            });
        }
        if (isShowInvoice && isShowRepair) {
            findView(R.id.sub_title_right_split_line).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records this page as the current page source on every resume.
        PageSourceTracker.setCurrentPage("行程列表");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Orders marked by this screen do not stay marked after it is destroyed. The id list in
        // TripSelection is not touched.
        TripSelection.getInstance().clearSelections();
        //注销本地广播
        unregisterLocalReceiver(drawerOpenReceiver);
    }

    private void hideLoading() {
        // loadingDialog holds only the last dialog created. Each loadTrips, item click and delete
        // confirm overwrites it, and this hides that latest one.
        hideDialog(loadingDialog);
    }

    /**
     * 加载订单列表
     */
    private void loadTrips(boolean isFirst) {
        // The handle is kept so the next observer callback can dismiss it.
        loadingDialog = createDialog(getLoadingTextRes());
        viewModel.loadRecords(isFirst, showRideTrace);
    }


    /**
     * Builds the delete prompt. A click on the confirm dialog opens a second, non-cancelable
     * alert. Only that alert's onConfirm shows the deleting dialog and asks the view model to
     * delete. The result comes back through the delete observer.
     */
    private void createDialogWithListener(final TripOrder order) {
        DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(order, null,
                new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        DialogConfig.DialogConfigBuilder builder = new DialogConfig.DialogConfigBuilder(getContext());
                        builder.setMessageRes(R.string.bh_order_delete_title);
                        // The positive button shows the cancel text and the negative button shows
                        // the confirm text.
                        builder.setPositiveRes(R.string.bh_cancel);
                        builder.setNegativeRes(R.string.bh_confirm);
                        builder.setListener(new AlertCallback() {
                            @Override
                            public boolean onConfirm() {
                                loadingDialog = createDialog(R.string.delete_order_ing);
                                viewModel.deleteOrder(order);
                                return super.onConfirm();
                            }
                        });
                        builder.setCancelable(false);
                        buildDialog(builder.build());
                    }
                });
        confirmDialog.setEnabled(true);
        // Passes the dialog to the createDialogWithListener overload that takes a
        // DeleteConfirmDialog.
        createDialogWithListener(confirmDialog);
    }

    /**
     * Reloads from the first page whenever the drawer-open broadcast arrives. It is registered in
     * onViewCreated and unregistered in onDestroy.
     */
    private BroadcastReceiver drawerOpenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.info(logTag, "mDrawerOpenReceiver");
            loadTrips(true);
        }
    };

    /**
     * Fills one trip row and handles taps and long presses on it. Selected orders use the no-more
     * layout (see getItemViewType) and are skipped by bind and by both click handlers.
     */
    public class TripViewBinder extends AbsViewBinder<TripOrder> {
        private TextView orderTypeView;
        private TextView startTimeView;
        private TextView statusView;

        private TextView startAddressView;
        private LinearLayout startLayout;

        private TextView endAddressView;
        private LinearLayout endLayout;


        public TripViewBinder(View itemView) {
            super(itemView);
        }

        @Override
        protected void init() {
            startTimeView = findView(R.id.start_time);
            orderTypeView = findView(R.id.order_type);
            statusView = findView(R.id.order_status);

            startAddressView = findView(R.id.start_address);
            startLayout = findView(R.id.start_layout);

            endAddressView = findView(R.id.end_address);
            endLayout = findView(R.id.end_layout);
        }

        @Override
        public void bind(TripOrder order) {
            // Selected orders use the no-more layout, so none of the row views are filled.
            if (order.selected) {
                return;
            }

            //时间
            startTimeView.setText(FormatUtils.formatRelativeTime(getContext(), order.createTime));

            //起点地址
            if (!TextUtils.isEmpty(order.fromAddress)) {
                startLayout.setVisibility(View.VISIBLE);
                startAddressView.setText(order.fromAddress);
            } else {
                startLayout.setVisibility(View.GONE);
            }
            //终点地址
            if (!TextUtils.isEmpty(order.toAddress)) {
                endLayout.setVisibility(View.VISIBLE);
                endAddressView.setText(order.toAddress);
            } else {
                endLayout.setVisibility(View.GONE);
            }

            //车型及状态
            if (order.bizType == 1) {
                orderTypeView.setText(R.string.bh_bike);

                // The list entry's start time and statuses are copied into the HTOrder from
                // RideOrderManager before its state is read, so the state matches this row. That
                // order object is changed as a side effect.
                HTOrder htOrder = RideOrderManager.getInstance().fetchHtOrder(order.orderId);
                htOrder.startTime = order.startTime;
                htOrder.orderStatus = order.orderStatus;
                htOrder.payStatus = order.payStatus;
                State htState = htOrder.getRideState();

                // Pay shows unpaid in orange, PayClose, Paid and Timeout show finished in grey,
                // and every other state shows ongoing in orange.
                if (htState == State.Pay) {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_unpay), getContext().getResources().getColor(R.color.bh_color_FF7D41)));
                } else if (htState == State.PayClose
                        || htState == State.Paid
                        || htState == State.Timeout) {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_finish), getContext().getResources().getColor(R.color.bh_color_999999)));
                } else {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_ongoing), getContext().getResources().getColor(R.color.bh_color_FF7D41)));
                }
            } else {
                TabTextConfig textConfig = ConfigLoader.create(TabTextConfig.class);
                orderTypeView.setText(textConfig.getEbikeText());

                BHState bhState = order.toBHOrder().toBhState();
                // Same mapping as the HT branch, except that Closed takes the place of PayClose
                // among the finished states and Booking gets its own orange label.
                if (bhState == BHState.Pay) {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_unpay), getContext().getResources().getColor(R.color.bh_color_FF7D41)));
                } else if (bhState == BHState.Paid
                        || bhState == BHState.Closed
                        || bhState == BHState.Timeout) {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_finish), getContext().getResources().getColor(R.color.bh_color_999999)));
                } else if (bhState == BHState.Booking) {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_booking), getContext().getResources().getColor(R.color.bh_color_FF7D41)));
                } else {
                    statusView.setText(TextHighlightUtils.highlightColor(getString(R.string.bh_trip_ongoing), getContext().getResources().getColor(R.color.bh_color_FF7D41)));
                }
            }
        }

        @Override
        protected void onItemClick(View view, TripOrder order) {
            // Selected rows ignore taps.
            if (order.selected) {
                return;
            }
            Logger.info(logTag, "tips item onViewClick");
            //按业务类型加载订单详情
            if (order.bizType == 1) {
                loadingDialog = createDialog(R.string.bike_get_order_detail_from_history);
                viewModel.loadOrder(1, order.orderId);
            } else {
                loadingDialog = createDialog(R.string.bike_get_order_detail_from_history);
                viewModel.loadOrder(2, order.orderId);

                //骑行中
                BHState state = order.toBHOrder().toBhState();
                if (state == BHState.Unlocking
                        || state == BHState.Riding
                        || state == BHState.Locking
                        || state == BHState.TempLock) {
                    Analytics.newEvent("bicy_p_trip_tripcarding_ck")
                            .addParam("orderStatus", order.orderStatus)
                            .addParam("payStatus", order.payStatus)
                            .send(getContext());
                }
            }

        }

        @Override
        protected void onItemLongClick(View view, final TripOrder order) {
            // Deletion needs three things: the experiment on, an unselected row and
            // isLongClickDeletable() true. Even then, only finished orders get the prompt.
            if(!BizServices.getExperiment().isEnabled("app_hm_delete_trip")){
                return;
            }
            if (order.selected) {
                return;
            }
            if (!isLongClickDeletable()) {
                return;
            }

            Logger.info(logTag, "tips item onViewLongClick");

            if (order.bizType == 1) {
                //TripOrder 实体转换为 HTOrder, 并更新到内存里
                HTOrder htOrder = RideOrderManager.getInstance().fetchHtOrder(order.orderId);
                htOrder.startTime = order.startTime;
                htOrder.orderStatus = order.orderStatus;
                htOrder.payStatus = order.payStatus;
                State htState = htOrder.getRideState();

                //只在骑行已关闭的时候可以删除
                if (htState == State.PayClose || htState == State.Paid || htState == State.Timeout) {
                    createDialogWithListener(order);
                }
            } else {
                //只在骑行已关闭的时候可以删除
                BHState bhState = order.toBHOrder().toBhState();
                // Same rule as the HT branch, using the BH finished states: Paid, Closed and
                // Timeout.
                if (bhState == BHState.Paid || bhState == BHState.Closed || bhState == BHState.Timeout) {
                    createDialogWithListener(order);
                }
            }
        }
    }

    /**
     * Uses two view types: 0 for normal rows and 1 for selected orders, which use the no-more
     * layout. Both types get their binder from the fragment's createViewBinder hook.
     */
    private class TripAdapter extends AbsRecyclerAdapter {


        @Override
        protected AbsViewBinder createBinder(View itemView, int viewType) {
            return createTripBinder(itemView, viewType);
        }

        public TripAdapter(Context context) {
            super(context);
        }

        protected TripViewBinder createTripBinder(View itemView, int viewType) {
            // Goes through the outer fragment, so a subclass that overrides createViewBinder
            // changes the binder for both view types.
            return TripsFragment.this.createViewBinder(itemView, viewType);
        }

        @Override
        protected View inflateItemView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, int viewType) {
            if (viewType == 0) {
                return layoutInflater.inflate(R.layout.bh_trip_history_item_view, viewGroup, false);
            } else {
                return layoutInflater.inflate(R.layout.bh_trip_history_item_nomore, viewGroup, false);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // A selected item gets type 1 at any position.
            TripOrder order = (TripOrder) getItem(position);
            if (!order.selected) {
                return 0;
            } else {
                return 1;
            }

        }
    }


    /**
     * 无数据显示的文字
     */
    protected int getEmptyTextRes() {
        // Shown with the no-trip icon when the records list is empty.
        return R.string.bh_no_trip;
    }

    //列表分割线，无分割线图片时返回 null
    protected RecyclerView.ItemDecoration getItemDecoration() {
        // Returns null when the divider drawable cannot be loaded. initTripList then adds no
        // decoration.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(1);
        Drawable drawable = ContextCompat
                .getDrawable(getContext(), R.drawable.bh_divider);
        if (drawable != null) {
            dividerItemDecoration.setDividerDrawable(drawable);
            dividerItemDecoration.setEnabled(true);
        } else {
            return null;
        }
        return dividerItemDecoration;
    }

    protected void trackPageShow() {
        // Page-show trace event sent from onCreate. Subclasses may replace it.
        RideTrace.createEvent("qj_bicy_order_list_sw").send();
    }

    protected <T extends TripsViewModel> Class<? extends TripsViewModel> getViewModelClass() {
        // Subclasses override this to return their own view model class, which onCreate passes to
        // createViewModel.
        return TripsViewModel.class;
    }

    protected int getLoadingTextRes() {
        // Text of the loading dialog shown by loadTrips for first, retry and drawer-triggered
        // loads.
        return R.string.bh_loading_trips;
    }

    protected TripViewBinder createViewBinder(View itemView, int viewType) {
        return new TripViewBinder(itemView);
    }

    /**
     * A subclass returns false to turn off long-press deletion completely.
     */
    protected boolean isLongClickDeletable() {
        return true;
    }

    protected int getRetryTextRes() {
        // Text of the network error state shown when the records come back null.
        return R.string.bh_network_error;
    }
}

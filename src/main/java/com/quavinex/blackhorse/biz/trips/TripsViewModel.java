/*
 * Loads a paged list of trip orders into ridingRecords and merges later pages into the list
 * already held; it also fetches single order details and deletes orders. Paging uses lastOrderTime
 * as a cursor: the first call sends the current time, and each success stores the response's
 * cursor and hasMore. loadMore sends the next page only when hasMore is true and no page is in
 * flight. When no pages remain, an extra TripOrder with selected set is appended as an end-of-list
 * marker.
 */
package com.quavinex.blackhorse.biz.trips;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.kop.Request;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.order.RideOrderManager;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.didi.bike.utils.TimeUtils;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.sidemenu.DeleteOrderReq;
import com.quavinex.blackhorse.data.sidemenu.DeleteOrderRsp;
import com.quavinex.blackhorse.data.sidemenu.TripOrder;
import com.quavinex.blackhorse.data.sidemenu.TripsRepairReq;
import com.quavinex.blackhorse.data.sidemenu.TripsReq;
import com.quavinex.blackhorse.data.sidemenu.TripsRsp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TripsViewModel extends BaseViewModel {
    private MutableLiveData<List<TripOrder>> ridingRecords = createLiveData();
    private MutableLiveData<RideBaseOrder> currentOrder = createLiveData();
    private MutableLiveData<ApiResult> deleteResult = createLiveData();
    private long lastOrderTime;
    /**
     * False until a response reports more pages, so loadMore does nothing before a first
     * successful load.
     */
    private boolean hasMore = false;
    /**
     * Set only by loadMore and cleared in both callbacks; a direct loadRecords call does not mark
     * a page as in flight.
     */
    private boolean loading = false;

    public LiveData<List<TripOrder>> getRidingRecords() {
        return ridingRecords;
    }

    public LiveData<RideBaseOrder> getCurrentOrder() {
        return currentOrder;
    }

    public LiveData<ApiResult> getDeleteResult() {
        return deleteResult;
    }

    public void loadRecords(boolean isFirst, final boolean isRepairPurpose) {
        Request<TripsRsp> req = createRequest();

        // Only TripsRepairReq and TripsReq carry a cursor; a request of any other type from
        // createRequest is sent as built.
        if (req instanceof TripsRepairReq) {
            if (!isFirst) {
                ((TripsRepairReq) req).lastOrderTime = lastOrderTime;
            } else {
                ((TripsRepairReq) req).lastOrderTime = System.currentTimeMillis();
            }
        } else if (req instanceof TripsReq) {
            if (!isFirst) {
                ((TripsReq) req).lastOrderTime = lastOrderTime;
            } else {
                ((TripsReq) req).lastOrderTime = System.currentTimeMillis();
            }
        }
        KopClient.getInstance().send(req, new KopCallback<TripsRsp>() {
            @Override
            public void onSuccess(TripsRsp result) {
                loading = false;
                lastOrderTime = result.lastOrderTime;
                hasMore = result.hasMore();
                List<TripOrder> records = new ArrayList<>();
                // In repair mode the response is copied through an age filter; otherwise records
                // is the response list itself, so the end marker below is added to that list.
                if (isRepairPurpose) {
                    List<TripOrder> repairOrders = result.ridingRecords;
                    if (repairOrders != null) {
                        // Only orders created within the last 180 days are kept.
                        long now = TimeUtils.currentServerTime();
                        for (TripOrder order : repairOrders) {
                            // 180 days is 15,552,000,000 ms: an order created 10 days before
                            // server time is kept, and one created 200 days before is dropped.
                            if (now - order.createTime < TimeUnit.DAYS.toMillis(180)) {
                                records.add(order);
                            }
                        }
                    }
                } else {
                    if (result.ridingRecords != null) {
                        records = result.ridingRecords;
                    }
                }

                // A null value means no list is held yet, either before the first page or after a
                // failure posted null, so this page is published as a fresh list.
                List<TripOrder> orders = ridingRecords.getValue();
                if (orders == null) {
                    // An end-of-list item is appended once there are no more pages.
                    if (!hasMore && records.size() > 0) {
                        TripOrder edge = new TripOrder();
                        edge.selected = true;
                        records.add(edge);
                    }
                    ridingRecords.postValue(records);
                } else {
                    // Merging by orderId: an incoming order that matches an existing one is copied
                    // into it in place, so positions stay the same; unmatched orders are appended
                    // in response order.
                    List<TripOrder> addedOrders = new ArrayList<>();
                    for (TripOrder newOrder : records) {
                        boolean existed = false;
                        for (TripOrder oldOrder : orders) {
                            if (oldOrder.orderId == newOrder.orderId) {
                                oldOrder.copyFrom(newOrder);
                                existed = true;
                                break;
                            }
                        }
                        if (!existed) {
                            addedOrders.add(newOrder);
                        }
                    }
                    orders.addAll(addedOrders);
                    if (!hasMore) {
                        boolean has = true;
                        // Checking the last item's selected flag keeps a second marker from being
                        // added when a later page also reports no more; an empty list gets the
                        // marker anyway.
                        if (orders.size() > 0) {
                            has = !orders.get(orders.size() - 1).selected;
                        }
                        if (has) {
                            TripOrder edge = new TripOrder();
                            edge.selected = true;
                            orders.add(edge);
                        }
                    }
                    ridingRecords.postValue(orders);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                loading = false;
                // Dropping the cursor and posting null makes the next success start a new list
                // instead of merging.
                lastOrderTime = 0;
                ridingRecords.postValue(null);
            }
        });
    }

    public void loadMore(boolean isRepairPurpose) {
        if (hasMore && !loading) {
            loading = true;
            loadRecords(false, isRepairPurpose);
        }
    }

    /**
     * Both broadcasts go through LocalBroadcastManager, so only receivers registered in this app
     * process get the intents built by IntentFactory.
     */
    public void sendOrderBroadcast(Context context, BHOrder order, boolean isRepair) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.getRecoveryBhIntent(order, isRepair));
    }

    public void sendOrderIdBroadcast(Context context, long orderId, boolean isRepair) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.getRecoveryHtwIntent(orderId, isRepair));
    }

    public void loadOrder(int bizType, long orderId) {
        RideOrderManager.getInstance().fetchOrderDetail(bizType, orderId, new RideOrderManager.OrderDetailListener() {
            @Override
            public void onDetailLoaded(RideBaseOrder order) {
                currentOrder.postValue(order);
            }

            @Override
            public void onDetailFailed(int errno, String errmsg) {
                currentOrder.postValue(null);
            }
        });
    }

    public void deleteOrder(final TripOrder order) {
        DeleteOrderReq req = new DeleteOrderReq();
        req.orderId = order.orderId;
        req.bizType = order.bizType;
        KopClient.getInstance().send(req, new KopCallback<DeleteOrderRsp>() {
            @Override
            public void onSuccess(DeleteOrderRsp result) {
                // Only result 1 counts as deleted; any other value, or a failed request, posts
                // FAILURE and leaves the list alone.
                if (result.result == 1) {
                    List<TripOrder> allOrders = ridingRecords.getValue();
                    // With no list in memory the result is FAILURE, even though the server call
                    // reported success.
                    if (allOrders == null || allOrders.size() == 0) {
                        deleteResult.postValue(ApiResult.FAILURE);
                        return;
                    }
                    Iterator<TripOrder> iterator = allOrders.iterator();
                    while (iterator.hasNext()) {
                        TripOrder each = iterator.next();
                        // Removes only the first entry with the matching orderId from the held
                        // list in place, then posts the list again.
                        if (order.orderId == each.orderId) {
                            iterator.remove();
                            break;
                        }
                    }
                    ridingRecords.postValue(allOrders);
                    deleteResult.postValue(ApiResult.SUCCESS);
                } else {
                    deleteResult.postValue(ApiResult.FAILURE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                deleteResult.postValue(ApiResult.FAILURE);
            }
        });
    }

    protected Request<TripsRsp> createRequest() {
        return new TripsReq();
    }
}

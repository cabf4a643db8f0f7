/*
 * Picks the end-of-trip status that the park screen shows for the current order and publishes it,
 * together with the raw repair-status response, through two live data holders. checkState2 reads
 * the order from OrderManager. A PayClose state or a paid order posts a status directly. Otherwise
 * queryRepairStatus2 sends a KOP request, and both its success and its failure end in
 * postRepairStatus. That method turns the response, or null on failure, into a repair-verifying,
 * dispatch-fee or other unpaid status. The paid flag and the query counter persist across calls on
 * the same instance.
 */
package com.didi.bike.htw.biz.endservice;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.ride.biz.order.RideOrderRepairStatusReq;
import com.didi.ride.biz.order.RideOrderRepairStatusResp;
import com.didi.ride.util.RideLog;

public class HTWParkActivitiesViewModel extends BaseViewModel {

    private BHLiveData<EndServiceStatus> endServiceStatus = newLiveData();

    private BHLiveData<RideOrderRepairStatusResp> repairStatus = newLiveData();

    /**
     * Null until the first checkState2 call that gets past the PayClose check. After that it stays
     * fixed for this instance, so later order states never change it.
     */
    private Boolean payed;

    /**
     * Counts the repair queries this instance has sent. postRepairStatus reads it to hold back the
     * repair-verifying status after the first query.
     */
    private int repairCount;

    public BHLiveData<EndServiceStatus> getEndServiceStatus() {
        return endServiceStatus;
    }

    public BHLiveData<RideOrderRepairStatusResp> getRepairStatus() {
        return repairStatus;
    }

    /**
     * Returns 4 when no response has been posted yet or the last query failed, because a failure
     * posts null.
     */
    public int getVerifyResult() {
        RideOrderRepairStatusResp signal = repairStatus.getValue();
        return signal != null ? signal.verifyResult : 4;
    }


    /**
     * Returns an empty string when no response is held; otherwise the response picks the URL by
     * the area flag.
     */
    public String getRepairUrl(boolean isArea) {
        RideOrderRepairStatusResp signal = repairStatus.getValue();
        return signal != null ? signal.getFinalRepairUrl(isArea) : "";
    }

    /**
     * Returns without posting anything when there is no current order. Statuses go out through
     * postValue, so observers receive them asynchronously.
     */
    public void checkState2() {
        HTOrder currentOrder = OrderManager.getInstance().getCurrentOrder();
        if (currentOrder == null) {
            return;
        }

        State state = currentOrder.getRideState();
        RideLog.log("checkState() called, state===" + state);

        if (state == State.PayClose) {
            endServiceStatus.postValue(EndServiceStatus.PAY_CLOSE);
            return;
        }

        // Captured only once: any state other than Pay counts as paid. For example, a first call
        // in Pay sets false, and a later call in a different state still queries repair status.
        if (payed == null) {
            payed = state != State.Pay;
        }

        if (payed) {
            endServiceStatus.postValue(EndServiceStatus.PAYED);
        } else {
            // The repair query result decides between the repair and the fee-based
            // statuses.
            queryRepairStatus2(currentOrder);
        }
    }

    /**
     * The response is posted even when it is null, so observers of repairStatus also see failed
     * queries.
     */
    private void postRepairStatus(RideOrderRepairStatusResp resp) {
        repairStatus.postValue(resp);
        if (resp != null && resp.repairIngOrOk()) {
            //车辆维修审核中
            if (repairCount > 1) {
                endServiceStatus.postValue(EndServiceStatus.REPAIR_VERIFYING_UNPAY);
            }
        } else {
            //车辆不需要维修或车辆维修审核失败
            if (OrderManager.getInstance().isDispatchFeeCharged() && !OrderManager.getInstance().isPoorExpReduce()) {
                if (OrderManager.getInstance().hasReductionDispatchFee()) {
                    endServiceStatus.postValue(EndServiceStatus.DISPATCH_FEE_REDUCTION_UNPAY);
                } else {
                    endServiceStatus.postValue(EndServiceStatus.DISPATCH_FEE_UNPAY);
                }
            } else {
                endServiceStatus.postValue(EndServiceStatus.OTHER_UNPAY);
            }
        }
    }

    /**
     * The counter rises before the request is sent, so failed requests also count toward the
     * threshold in postRepairStatus. The city comes from the location service's current city info.
     */
    public void queryRepairStatus2(HTOrder currentOrder) {
        repairCount++;
        RideLog.log("queryRepairStatus() called, count===" + repairCount);
        RideOrderRepairStatusReq reqParams = new RideOrderRepairStatusReq();
        reqParams.bizType = 1;
        reqParams.orderId = currentOrder.orderId;
        reqParams.cityId = BizServices.getLocation().getCityInfo().cityId;

        BizServices.getKop().request(reqParams, new KopCallback<RideOrderRepairStatusResp>() {
            @Override
            public void onSuccess(RideOrderRepairStatusResp resp) {
                postRepairStatus(resp);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure is treated as having no response, which sends postRepairStatus into
                // its fee-based branch.
                postRepairStatus(null);
            }
        });
    }

    public enum EndServiceStatus {
        PAY_CLOSE,

        DISPATCH_FEE_REDUCTION_UNPAY,
        DISPATCH_FEE_UNPAY,

        REPAIR_VERIFYING_UNPAY,

        OTHER_UNPAY,

        PAYED,
        OTHER,
    }
}

/*
 * Shows card task information while a ride is in progress. On load it gets
 * RideOnServiceCardInfoViewModel for the hosting fragment, observes its cardInfo, and then asks it
 * to load for cardType. Each response is bound into the card view, and the view model's last
 * request is copied into cardTaskReq. The card view also gets an 18dp top padding and no bottom
 * padding. More-click tracing and the task dialog are left empty here.
 */
package com.didi.ride.component.cardinfo.presenter.onservice

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.Observer
import com.didi.bike.base.ViewModelHelper
import com.didi.bike.utils.DensityUtils
import com.didi.ride.biz.data.card.RideGetCardTaskResp
import com.didi.ride.biz.data.card.RideGetRideCardsResult
import com.didi.ride.biz.data.card.RideReceiveTaskResp
import com.didi.ride.component.cardinfo.presenter.AbsRideCardInfoPresenter
import com.didi.ride.component.cardinfo.view.CardInfoView2

/**
 * 行程进行中的卡片信息
 */
class RideOnServiceCardInfoPresenter(context: Context, private val cardType: Int) : AbsRideCardInfoPresenter(context) {

    override fun getSourceType(): Int = 2

    override fun onLoad(bundle: Bundle?) {
        super.onLoad(bundle)

        val viewModel: RideOnServiceCardInfoViewModel = ViewModelHelper.getViewModel(fragment, RideOnServiceCardInfoViewModel::class.java)
        viewModel.cardInfo.bindObserver(lifecycleOwner, Observer<RideGetCardTaskResp> {
            // Skips updates that arrive after the fragment is gone, and skips null values.
            if (fragment == null || it == null) {
                return@Observer
            }

            // lastRequest is assigned in loadCardInfo before sending, so this holds the most
            // recently sent request.
            cardTaskReq = viewModel.lastRequest
            val comingUpgradeDisplayContext = it.comingUpgradeDisplayContext
            // When upcoming-upgrade text is present, the first tasks are dropped and only the
            // upgrade context is bound. Otherwise the first tasks are bound along with whatever
            // upgrade context exists, which may be null.
            if (comingUpgradeDisplayContext == null || TextUtils.isEmpty(comingUpgradeDisplayContext.comingUpgradeDisplayContext)) {
                bindCardInfo(null, it.firstTasksResp, comingUpgradeDisplayContext)
            } else {
                bindCardInfo(null, null, comingUpgradeDisplayContext)
            }
        })
        viewModel.loadCardInfo(cardType)

        (mView as CardInfoView2).view.apply {
            // Converts 18dp to pixels for the current density. The existing left and right padding
            // are kept.
            val topPadding = DensityUtils.dp2px(mContext, 18f)
            setPadding(paddingLeft, topPadding, paddingRight, 0)
        }
    }

    override fun traceMoreClick(result: RideGetRideCardsResult?) {

    }

    override fun showTaskDialog(taskRequest: CardInfoView2.TaskRequest?, resp: RideReceiveTaskResp?) {
        // do nothing
    }

}

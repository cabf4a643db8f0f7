/*
 * Builds an in-ride vehicle info card from one inflated layout and fills it from caller data:
 * title, subtitle, description, an optional progress bar, a vehicle picture, a helmet button, a
 * ring button and a breakdown-report link. Callers fill the text and picture through setBHInfoView
 * or setHTWInfoView, and change the helmet and ring controls separately. Taps go back through the
 * single listener stored by setOnButtonClickListener. Each click handler reads that field when the
 * tap happens, so the listener can be set before or after the update methods run.
 */
package com.didi.ride.component.deviceinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.didi.bike.ammox.tech.AmmoxTechService
import com.didi.bike.ui.widget.HighlightTextView
import com.didi.ride.R
import com.didi.ride.biz.data.lock.RideReadyLockButton
import com.didi.sdk.util.TextUtil

class RideRidingVehicleInfoView(val context: Context) : IRideRidingVehicleInfoView {

    /**
     * Inflated with no parent, so the caller must add the view returned by getView to a container.
     * The fill methods and a named helmet button make this root visible, and nothing in this class
     * hides it again.
     */
    private val mRootView:View = LayoutInflater.from(context).inflate(R.layout.ride_vehicle_info_layout,null)
    private val mTitleTv = mRootView.findViewById<TextView>(R.id.title)
    private val mSubTitle = mRootView.findViewById<HighlightTextView>(R.id.sub_title)
    private val mProgressView = mRootView.findViewById<ProgressBar>(R.id.progress)
    private val mDeviceDesc = mRootView.findViewById<TextView>(R.id.device_desc)
    private val mOpenHelmet = mRootView.findViewById<TextView>(R.id.open_helmet)
    private val mReportBreakdown = mRootView.findViewById<TextView>(R.id.report_breakdown)
    private val mBicyclePic = mRootView.findViewById<ImageView>(R.id.bicycle_pic)
    private val mRingView = mRootView.findViewById<ImageView>(R.id.img_ring)

    /**
     * Every click handler reads this through a safe call, so taps made while it is null are
     * ignored.
     */
    private var mListener: IRideRidingVehicleInfoView.IButtonClickListener ?= null
    init {
        mReportBreakdown.setOnClickListener {
            mListener?.onReportViewClick()
        }
    }

    override fun getView(): View {
        return mRootView
    }

    /**
     * A null button or an empty name hides only the helmet label and leaves the rest of the card
     * as it was. A named button shows the card and the label, and its click handler passes this
     * button's action to the listener.
     */
    override fun updateHelmetView(button: RideReadyLockButton?) {
        if (button == null || TextUtil.isEmpty(button.name)) {
            mOpenHelmet.visibility = View.GONE
        } else {
            mRootView.visibility = View.VISIBLE
            mOpenHelmet.visibility = View.VISIBLE
            mOpenHelmet.text = button.name
            mOpenHelmet.setOnClickListener {
                mListener?.onHelmetViewClick(button.action)
            }
        }
    }

    /**
     * The two flags work separately. Visibility only shows or hides the button. Ringing disables
     * it and loads the animated drawable. When not ringing, the button is enabled and shows the
     * static icon, which is also used as its placeholder.
     */
    override fun setRingView(ringing: Boolean , visible: Boolean) {

        if(visible){
            mRingView.visibility = View.VISIBLE
        } else {
            mRingView.visibility = View.GONE
        }
        mRingView.isEnabled = !ringing
        // The click handler is set again on every call, and it reads the current listener.
        mRingView.setOnClickListener { mListener?.onRingViewClick() }
        if(ringing){
            AmmoxTechService.getImageLoaderService().loadGif(R.drawable.ride_ring_animation,mRingView)
        }else {
            AmmoxTechService.getImageLoaderService().loadInto(R.drawable.ride_ring_enable_icon,R.drawable.ride_ring_enable_icon,mRingView)
        }
    }

    override fun setBHInfoView(title:String? ,subTitle:String?, description:String?, bikePic:String ?, progress:Int) {
        mRootView.visibility = View.VISIBLE
        mTitleTv.text = title
        mSubTitle.text = subTitle
        // This line always shows the bar, but the check below then sets it for the given progress.
        mProgressView.visibility = View.VISIBLE
        mDeviceDesc.text = description
        // A negative value hides the bar, so -1 hides it and 40 shows the bar at 40.
        if (progress >= 0) {
            mProgressView.progress = progress
            mProgressView.visibility = View.VISIBLE
        } else {
            mProgressView.visibility = View.GONE
        }

        // A null or empty picture URL falls back to the bundled default image. Otherwise the
        // picture is loaded by URL with 0 passed as the placeholder.
        if (!TextUtil.isEmpty(bikePic)) {
            AmmoxTechService.getImageLoaderService().loadInto(bikePic, 0, mBicyclePic)
        } else {
            mBicyclePic.setImageResource(R.drawable.ride_onservice_bh_default)
        }
    }

    /**
     * Unlike setBHInfoView, this method leaves the progress bar alone, so whatever visibility an
     * earlier call gave it stays in place.
     */
    override fun setHTWInfoView(title: String?, subTitle: String?, description: String?, bikePic: String?) {
        mRootView.visibility = View.VISIBLE
        mTitleTv.text = title
        mSubTitle.text = subTitle
        mDeviceDesc.text = description
        if (!TextUtil.isEmpty(bikePic)) {
            AmmoxTechService.getImageLoaderService().loadInto(bikePic, 0, mBicyclePic)
        } else {
            mBicyclePic.setImageResource(R.drawable.ride_onservice_htw_default)
        }
    }

    override fun setOnButtonClickListener(listener: IRideRidingVehicleInfoView.IButtonClickListener?) {
        mListener = listener
    }

}

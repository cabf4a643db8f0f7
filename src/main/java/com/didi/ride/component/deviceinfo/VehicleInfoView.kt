/*
 * Inflates the vehicle info card and fills it with title, subtitle, description, battery and
 * picture, plus helmet and ring buttons. Clicks on the breakdown, helmet and ring views are
 * forwarded to the listener given to setVehicleInfoListener, and until one is set, clicks do
 * nothing. Presenters call the show methods to make the card visible. They call setButtonsState to
 * switch the ring button between hidden, idle and animating.
 */
package com.didi.ride.component.deviceinfo

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.didi.bike.ammox.tech.TechServices
import com.didi.bike.ui.widget.HighlightTextView
import com.didi.ride.R
import com.didi.ride.biz.data.lock.RideReadyLockButton
import com.didi.sdk.util.StringUtils

class VehicleInfoView(val context: Context) : DeviceInfoView {

    /**
     * Inflated with no parent, so the layout's root layout params are not applied here; the host
     * attaches the view it gets from getView.
     */
    private val rootView: View = LayoutInflater.from(context).inflate(R.layout.ride_vehicle_info_layout, null)

    /**
     * Nullable; every click handler reads it with ?. so clicks before it is set are dropped.
     */
    private var listener: DeviceInfoView.VehicleInfoListener? = null
    private val titleView: TextView = rootView.findViewById(R.id.title)
    private val subTitleView: HighlightTextView = rootView.findViewById(R.id.sub_title)

    private val progressBar: ProgressBar = rootView.findViewById(R.id.progress)
    private val descView: TextView = rootView.findViewById(R.id.device_desc)
    private val helmetView: TextView = rootView.findViewById(R.id.open_helmet)
    private val breakdownView: TextView = rootView.findViewById(R.id.report_breakdown)
    private val bicyclePicView: ImageView = rootView.findViewById(R.id.bicycle_pic)
    private val ringView: ImageView = rootView.findViewById(R.id.img_ring)

    init {
        breakdownView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onBrokenReport()
            }
        })
    }

    override fun getView(): View {
        return rootView
    }

    override fun showLockButton(b: RideReadyLockButton?) {
        // A null button or blank name hides only the helmet view; the card's own visibility is
        // left unchanged.
        if (b == null || StringUtils.isEmpty(b.name)) {
            helmetView.visibility = View.GONE
        } else {
            rootView.visibility = View.VISIBLE
            helmetView.visibility = View.VISIBLE
            helmetView.text = b.name
            // The click listener is replaced on each call so a click sends the action of the
            // latest button.
            helmetView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    listener?.onHelmetStatusChanged(b.action)
                }
            })
        }
    }

    override fun setButtonsState(b: Boolean, isPlayingAnim: Boolean) {
        // Pairs used by the ring presenter: (false, true) shows an enabled still icon, (true,
        // true) a disabled animated one, (false, false) hides it.
        ringView.visibility = if (isPlayingAnim) View.VISIBLE else View.GONE
        ringView.setEnabled(!b)
        // Re-attached on every call; the listener field itself is read only at click time.
        ringView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                listener?.onRecoverRequested()
            }
        })

        if (b) {
            TechServices.getImageService().load(R.drawable.ride_ring_animation, ringView)
        } else {
            TechServices.getImageService().load(R.drawable.ride_ring_enable_icon, R.drawable.ride_ring_enable_icon, ringView)
        }

    }


    override fun showVehicleInfoWithBattery(title: String?, subTitle: String?,
                                            description: String?, picUrl: String?, battery: Int) {
        rootView.visibility = View.VISIBLE
        titleView.text = title
        subTitleView.text = subTitle
        // Shown here first, then the battery check below decides whether it stays.
        progressBar.visibility = View.VISIBLE
        descView.text = description
        // A negative battery hides the bar; e.g. 60 sets progress to 60, while -1 hides it.
        if (battery >= 0) {
            progressBar.progress = battery
            progressBar.visibility = View.VISIBLE
        } else {
            progressBar.visibility = View.GONE
        }
        if (!StringUtils.isEmpty(picUrl)) {
            TechServices.getImageService().load(picUrl, 0, bicyclePicView)
        } else {
            bicyclePicView.setImageResource(R.drawable.ride_onservice_bh_default)
        }
    }

    /**
     * Leaves the progress bar as an earlier call set it, and falls back to a different placeholder
     * picture than showVehicleInfoWithBattery.
     */
    override fun showVehicleInfo(title: String?, subTitle: String?, description: String?, picUrl: String?) {
        rootView.visibility = View.VISIBLE
        titleView.text = title
        subTitleView.text = subTitle
        descView.text = description
        if (!StringUtils.isEmpty(picUrl)) {
            TechServices.getImageService().load(picUrl, 0, bicyclePicView)
        } else {
            bicyclePicView.setImageResource(R.drawable.ride_onservice_htw_default)
        }
    }

    override fun setVehicleInfoListener(listener: DeviceInfoView.VehicleInfoListener) {
        this.listener = listener
    }

}

/*
 * Inflates its own layout and exposes setters for a title, a subtitle, and click listeners on the
 * close, return-bike and start-education buttons. Each view is looked up by id when a setter runs,
 * and a setter does nothing when its id is absent from the layout.
 */
package com.didi.ride.component.endservice.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import com.didi.ride.R

/**
 * 免费教育弹窗View
 */
class RideEndFreeFeeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * No reference is cached; findViewById searches the inflated children on every access.
     */
    private val tvTitle: TextView? get() = findViewById(R.id.tv_title)

    private val tvSubTitle: TextView? get() = findViewById(R.id.tv_sub_title)

    private val btnClose: ImageButton? get() = findViewById(R.id.btn_close)

    private val btnReturnBike: Button? get() = findViewById(R.id.btn_return_bike)

    private val btnStartEdu: Button? get() = findViewById(R.id.btn_edu)

    init {
        // Passing this as the root attaches the inflated children directly to this FrameLayout,
        // which is what the getters search.
        LayoutInflater.from(context).inflate(
            R.layout.ride_end_service_edu_free_fee_view, this
        )
    }

    fun setTitle(title: CharSequence?) {
        tvTitle?.text = title
    }

    fun setSubTitle(subTitle: CharSequence?) {
        tvSubTitle?.text = subTitle
    }

    fun setOnCloseClickListener(listener: OnClickListener) {
        btnClose?.setOnClickListener(listener)
    }

    fun setOnReturnBikeClickListener(listener: OnClickListener) {
        btnReturnBike?.setOnClickListener(listener)
    }

    fun setOnStartEduClickListener(listener: OnClickListener) {
        btnStartEdu?.setOnClickListener(listener)
    }
}

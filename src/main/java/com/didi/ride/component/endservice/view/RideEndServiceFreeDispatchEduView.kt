/*
 * Inflates a dialog-style layout straight into this FrameLayout and offers setters for its title,
 * its subtitle and the click listeners of its close, return-bike and start-education buttons. Each
 * child is looked up again on every access and typed as nullable. A setter whose id is not in the
 * layout therefore does nothing instead of throwing.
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

class RideEndServiceFreeDispatchEduView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    
    init {
        LayoutInflater.from(context).inflate(R.layout.ride_end_service_edu_free_fee_view, this)
    }
    
    /**
     * This is a getter with no backing field, so its place after the init block does not matter.
     * It calls findViewById every time it is read and does not cache the view.
     */
    private val tvTitle get() = findViewById<TextView?>(R.id.tv_title)
    
    private val tvSubTitle get() = findViewById<TextView?>(R.id.tv_sub_title)
    
    private val btnClose get() = findViewById<ImageButton?>(R.id.btn_close)
    
    private val btnReturnBike get() = findViewById<Button?>(R.id.btn_return_bike)
    
    private val btnStartEdu get() = findViewById<Button?>(R.id.btn_edu)
    
    fun setTitle(title: CharSequence?) {
        tvTitle?.text = title
    }

    fun setSubTitle(subTitle: CharSequence?) {
        tvSubTitle?.text = subTitle
    }

    fun setOnCloseClickListener(onClickListener: OnClickListener) {
        btnClose?.setOnClickListener(onClickListener)
    }

    fun setOnReturnBikeClickListener(onClickListener: OnClickListener) {
        btnReturnBike?.setOnClickListener(onClickListener)
    }

    fun setOnStartEduClickListener(onClickListener: OnClickListener) {
        btnStartEdu?.setOnClickListener(onClickListener)
    }
}

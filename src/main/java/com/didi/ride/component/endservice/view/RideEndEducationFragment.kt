/*
 * Runs a bottom-sheet tutorial that pages through instruction images passed in its arguments,
 * locking the action button behind a countdown on each page. The action button advances
 * currentIndex and loads the next image; on the last page it asks ReturnEducationViewModel to save
 * the study record instead, and stateObserver turns that result into a dismissal or a toast.
 * CountDownViewModel owns the timer and publishes the remaining seconds, which countObserver
 * renders on the action button. The close button opens a confirmation dialog whose exit choice
 * dismisses the sheet, and page views and clicks are reported through RideTrace.
 */
package com.didi.ride.component.endservice.view

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.didi.bike.ammox.tech.TechServices
import com.didi.bike.ammox.tech.image.DrawableCallback
import com.quavinex.blackhorse.baseservice.toast.ToastType
import com.didi.ride.R
import com.didi.ride.biz.RideTrace
import com.didi.ride.biz.data.result.Resource
import com.didi.ride.biz.viewmodel.ReturnEducationViewModel
import com.didi.bike.utils.ResourceUtils
import com.didi.sdk.view.dialog.FreeDialog
import com.didi.sdk.view.dialog.FreeDialogParam
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class RideEndEducationFragment : BottomSheetDialogFragment() {

    /**
     * Both view models are scoped to this fragment, so the timer and the save request belong to
     * the fragment rather than to its current view.
     */
    private val countDownViewModel by lazy {
        ViewModelProviders.of(this).get(CountDownViewModel::class.java)
    }

    private val eduViewModel by lazy {
        ViewModelProviders.of(this).get(ReturnEducationViewModel::class.java)
    }

    /**
     * Looked up on every access and null while no view exists, so every use goes through a safe
     * call.
     */
    private val actionButton: Button? get() = view?.findViewById(R.id.btn_action)

    private val instructionImage: ImageView? get() = view?.findViewById(R.id.iv_instruction)

    private val closeButton: ImageButton? get() = view?.findViewById(R.id.btn_close)

    /**
     * Zero-based index of the page on screen; -1 before the first page, so the first
     * showNextInstruction moves it to 0.
     */
    private var currentIndex = -1

    /**
     * Invoked only after a successful save, just before the sheet dismisses; the exit path in
     * showExitDialog does not call it.
     */
    var dismissCallback: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ride_end_service_edu_view, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Advancing restarts the countdown, which disables this button again until it reaches 0.
        actionButton?.setOnClickListener {
            trackButtonClick(1)
            showNextInstruction()
        }
        closeButton?.setOnClickListener {
            trackButtonClick(2)
            showExitDialog()
        }
        eduViewModel.getSaveStudyResult().observe(viewLifecycleOwner, stateObserver)
        countDownViewModel.count.observe(viewLifecycleOwner, countObserver)
        // Moves from index -1 to page 0; with an empty list isLastInstruction is already true, so
        // this call saves the study record at once.
        showNextInstruction()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after super so the dialog already holds this fragment's view inside its
        // design_bottom_sheet container.
        applyBottomSheetState()
    }

    override fun onResume() {
        super.onResume()
        // Back presses and outside taps no longer dismiss the sheet; only the exit dialog or a
        // successful save closes it.
        setCancelable(false)
        // Reported with page 1 on every resume, regardless of currentIndex.
        RideTrace.createEvent("qj_didi_lock_learnexemption_sw").add("page", 1).report()
    }

    /**
     * Opens fully expanded, skips the collapsed state and cannot be dragged away, so the sheet
     * stays until dismissed in code.
     */
    private fun applyBottomSheetState() {
        dialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.let {
            val bsb = BottomSheetBehavior.from(it)
            bsb.setSkipCollapsed(true)
            bsb.state = BottomSheetBehavior.STATE_EXPANDED
            bsb.isHideable = false
        }
    }

    /**
     * The exit button reports btn 2 and dismisses both the dialog and this sheet without invoking
     * dismissCallback; the keep button only closes the dialog.
     */
    private fun showExitDialog() {
        val context = requireContext()
        FreeDialog.Builder(context)
            .setTitle(ResourceUtils.getString(context, R.string.ride_end_service_exit_edu_title))
            .setMessage(ResourceUtils.getString(context, R.string.ride_end_service_exit_edu_content))
            .setCloseVisible(true)
            .setCancelable(false)
            .addButton(
                ResourceUtils.getString(context, R.string.ride_end_service_exit_edu),
                object : FreeDialogParam.OnClickListener {
                    override fun onClick(freeDialog: FreeDialog, view: View) {
                        RideTrace.createEvent("qj_didi_lock_learnclose_ck").add("btn", 2).report()
                        freeDialog.dismissAllowingStateLoss()
                        dismissAllowingStateLoss()
                    }
                }
            )
            .addButton(
                FreeDialogParam.Button.Builder(ResourceUtils.getString(context, R.string.ride_end_service_keep_edu))
                    .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                    .setOnClickListener(KeepEducationClickListener.instance)
                    .build()
            )
            .build()
            .show(childFragmentManager, null)
        // Reported once each time the confirmation dialog is opened.
        RideTrace.createEvent("qj_didi_lock_learnclose_sw").report()
    }

    /**
     * Each call either finishes the tutorial or advances one page. Example: with three images,
     * calls show indexes 0, 1 and 2, and the fourth call, made from the button showing the
     * completion text, saves the record.
     */
    private fun showNextInstruction() {
        if (isLastInstruction) {
            eduViewModel.saveStudyRecord(orderId, bizType)
        } else {
            val nextIndex = currentIndex + 1
            val itemUri = instructionList[nextIndex]
            // The drawable arrives later through imageCallback; the index and the countdown change
            // without waiting for it.
            TechServices.getImageService().loadDrawable(itemUri, imageCallback)
            currentIndex = nextIndex
            countDownViewModel.startCountDown(countDownSeconds)
            RideTrace.createEvent("qj_didi_lock_learnexemption_sw").add("page", currentIndex + 1).report()
        }
    }

    /**
     * button is 1 for the action button and 2 for the close button; page is currentIndex plus one,
     * so index 0 is page 1.
     */
    private fun trackButtonClick(button: Int) {
        RideTrace.createEvent("qj_didi_lock_learnexemption_ck")
            .add("page", currentIndex + 1)
            .add("btn", button)
            .report()
    }

    /**
     * True on the final page, and also before the first page when the list is empty, because -1
     * equals size - 1.
     */
    private val isLastInstruction: Boolean get() = currentIndex == instructionList.size - 1

    private val instructionList: List<String>
        get() {
            return arguments?.getStringArrayList(ARG_INS_LIST) ?: emptyList()
        }

    /**
     * COUNT_DOWN_DURATION applies only when there are no arguments at all; buildArguments already
     * stores a value of at least 3.
     */
    private val countDownSeconds: Int
        get() {
            return arguments?.getInt(ARG_COUNTDOWN_SECOND)
                ?: COUNT_DOWN_DURATION
        }

    /**
     * The defaults here and in bizType apply only when arguments are null.
     */
    private val orderId: Long
        get() {
            return arguments?.getLong(ARG_ORDER_ID) ?: -1
        }

    private val bizType: Int
        get() {
            return arguments?.getInt(ARG_BIZ_TYPE) ?: 1
        }

    /**
     * Example with 3 seconds on a middle page: the button shows the confirm text with (3S), (2S)
     * and (1S) while disabled, then the plain text, enabled, once 0 arrives. On the last page the
     * completion text is used instead.
     */
    private val countObserver = Observer<Int> { count ->
        val title = if (!isLastInstruction) {
            resources.getString(R.string.ride_new_lock_confirm)
        } else {
            resources.getString(R.string.ride_complete_education)
        }
        if (count > 0) {
            actionButton?.text = title.plus("(${count}S)")
            actionButton?.isEnabled = false
        } else {
            actionButton?.text = title
            actionButton?.isEnabled = true
        }
    }

    /**
     * An equal consecutive Resource is dropped, so a repeated value does not toast or dismiss
     * twice; this field outlives each view.
     */
    private val stateObserver = DistinctObserver<Resource<Any>> {
        when (it) {
            is Resource.Loading -> actionButton?.isEnabled = false
            is Resource.Success -> {
                // Runs before dismissal, while the fragment is still attached.
                dismissCallback?.invoke()
                dismissAllowingStateLoss()
            }
            is Resource.Error -> {
                TechServices.getToastService().show(ToastType.Notice, it.message)
                // Re-enabled so the user can retry the save.
                actionButton?.isEnabled = true
            }
            else -> {
            }
        }
    }

    private val imageCallback = object : DrawableCallback {
        override fun onResult(drawable: Drawable?) {
            instructionImage?.let {
                val lp = it.layoutParams
                val width = drawable?.intrinsicWidth ?: 0
                val height = drawable?.intrinsicHeight ?: 0
                // Keeps the image's aspect ratio at the view's current width. Example: a view 1000
                // px wide and a 500x250 drawable give 1000 * 250 / 500 = 500 px of height.
                lp.height = (it.width * height / width.toFloat()).toInt()
                it.layoutParams = lp
                it.setImageDrawable(drawable)
            }
        }
    }

    /**
     * Forwards a value only when it differs from the previously delivered one.
     */
    private class DistinctObserver<T>(private val wrapped: Observer<T>) : Observer<T> {
        /**
         * Last value forwarded; it starts null, so the first non-null value passes.
         */
        private var latest: T? = null
        override fun onChanged(t: T) {
            if (latest != t) {
                wrapped.onChanged(t)
                latest = t
            }
        }
    }

    /**
     * Publishes the remaining seconds of a single timer; starting a new countdown replaces the old
     * one.
     */
    class CountDownViewModel : ViewModel() {

        private val mutableCount: MutableLiveData<Int>

        val count: LiveData<Int>

        private var countDownTimer: CountDownTimer? = null

        init {
            mutableCount = MutableLiveData()
            count = mutableCount
        }

        fun startCountDown(countDownSeconds: Int) {
            // Cancelled first so that two timers never post into the same LiveData.
            countDownTimer?.cancel()
            // One second is added because onTick truncates. For 3 seconds the timer runs 4000 ms,
            // the first tick at just under 4000 ms posts 3, then 2 and 1 follow, and onFinish
            // posts 0 to unlock the button.
            countDownTimer = object : CountDownTimer(1000L * (countDownSeconds + 1), 1000L) {
                override fun onFinish() {
                    mutableCount.postValue(0)
                }

                override fun onTick(millisUntilFinished: Long) {
                    val second = (millisUntilFinished / 1000).toInt()
                    mutableCount.postValue(second)
                }
            }.apply {
                start()
            }
        }

        override fun onCleared() {
            // Stops ticks from posting once the fragment's view model store is cleared.
            countDownTimer?.cancel()
            super.onCleared()
        }
    }

    /**
     * The arguments are the only source of the instruction list, countdown, order id and biz type,
     * so the fragment is meant to be built through newInstance.
     */
    companion object FragmentFactory {

        private const val ARG_INS_LIST = "com.didi.ride:instructionList"

        private const val ARG_COUNTDOWN_SECOND = "com.didi.ride:countDownSeconds"

        private const val ARG_ORDER_ID = "com.didi.ride:orderId"

        private const val ARG_BIZ_TYPE = "com.didi.ride:bizTipe"

        private const val COUNT_DOWN_DURATION = 3

        @JvmStatic
        fun newInstance(
            instructionList: List<String>,
            orderId: Long,
            bizType: Int,
            countDownSeconds: Int
        ) : RideEndEducationFragment {
            return RideEndEducationFragment().apply {
                arguments = buildArguments(instructionList, orderId, bizType, countDownSeconds)
            }
        }

        fun buildArguments(
            instructionList: List<String>,
            orderId: Long,
            bizType: Int,
            countDownSeconds: Int
        ): Bundle {
            return Bundle().apply {
                // Copied into an ArrayList because the Bundle stores string lists only in that
                // form.
                putStringArrayList(
                    ARG_INS_LIST,
                    ArrayList(instructionList)
                )
                // Clamps the countdown to at least 3 seconds: 1 is stored as 3, and 5 stays 5.
                putInt(ARG_COUNTDOWN_SECOND, if (countDownSeconds < 3) 3 else countDownSeconds)
                putLong(ARG_ORDER_ID, orderId)
                putInt(ARG_BIZ_TYPE, bizType)
            }
        }
    }
}

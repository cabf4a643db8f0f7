/*
 * A custom login keyboard panel that stands in for the system soft input on registered EditText
 * fields. Construction takes or inflates a container view, routes the key view's callbacks into
 * performKey, adds the container at the bottom of the root (or into a given parent) and installs a
 * focus listener on the root's view tree. Touching or focusing a registered field runs viewFocus,
 * which blocks the system keyboard, makes that field currentEditText, resets to the letter layout
 * and slides the panel in. Keys then change layout or case, or edit currentEditText. The shared
 * keyboardType, isCap and isAllCaps values decide the layout and letter case, and each change is
 * pushed to the view through setCap, setAllCaps and setKeyboard.
 */
package com.didi.unifylogin.utils.keyboard

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.InputType
import android.util.Log
import android.util.SparseArray
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener
import android.view.Window
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.didi.one.unifylogin.login.R
import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.utils.KeyboardHelper
import com.didi.unifylogin.utils.keyboard.KeyboardView.OnKeyboardActionListener

/**
 * The primary constructor receives the container view ready-made; the secondary constructors work
 * out the root view and inflate the default container.
 */
open class LoginKeyboard(
    context: Context,
    rootView: ViewGroup,
    keyboardParentView: ViewGroup?,
    keyboardContainer: View
) {

    /**
     * Values held in keyboardType; switchKeyboard maps each to a layout, and the show callbacks
     * report them as "letter", "number" or "symbol".
     */
    object KeyboardType {
        const val LETTER = 1
        const val NUMBER = 2
        const val SYMBOL = 3
    }

    /**
     * onShow receives the layout name when the panel appears and again after each mode or "more"
     * switch.
     */
    interface OnKeyboardListener {
        fun onShow(keyboardType: String)
    }

    /** A key of the login keyboards, as Keyboard reads it from the keyboard's XML. */
    open class Key2(res: Resources, parent: android.inputmethodservice.Keyboard.Row, x: Int, y: Int,
                    parser: XmlResourceParser) : android.inputmethodservice.Keyboard.Key(res, parent, x, y, parser) {
        /** The state (pressed, checked) the key's background is drawn in. */
        val drawableState: IntArray
            get() = currentDrawableState
    }

    private var keyboardView: LoginKeyboardView? = null
    private var keyboardViewGroup: View? = null
    private var keyboardHideIcon: ImageView? = null
    private var keyboardTitle: TextView? = null
    /**
     * Reset to LETTER by viewFocus every time a field takes the keyboard, so a new field always
     * starts on lowercase letters.
     */
    private var keyboardType = KeyboardType.LETTER
    /**
     * With isAllCaps, this gives three case states: both false (lowercase), isCap only (one-shot
     * shift, cleared by keyInput after one character), or both true (caps lock until the next
     * shift).
     */
    private var isCap = false
    private var isAllCaps = false
    private var isBringToFront = false
    internal var context: Context = context
    /**
     * Each layout is parsed from its XML on first use; the initializer of currentKeyboard below
     * reads keyboardLetter, so the letter layout is always built during construction.
     */
    private val keyboardLetter: Keyboard by lazy { Keyboard(context, R.xml.login_unify_keyboard_letter) }
    private val keyboardNumber: Keyboard by lazy { Keyboard(context, R.xml.login_unify_keyboard_number) }
    private val keyboardSymbol: Keyboard by lazy { Keyboard(context, R.xml.login_unify_keyboard_symbol) }
    internal var currentKeyboard: Keyboard = keyboardLetter
    /**
     * Target of inserts and deletes; while it is null, keyInput and keyDown do nothing.
     */
    private var currentEditText: EditText? = null
    private var showAnimation: Animation? = null
    private var hideAnimation: Animation? = null
    /**
     * Keyed by view id, so registered fields sharing an id overwrite each other, and the focus
     * listener recognizes fields only by id.
     */
    private val editTextArray: SparseArray<EditText> by lazy { SparseArray<EditText>() }
    private var globalFocusChangeListener: OnGlobalFocusChangeListener? = null
    /**
     * Receives forwarded key-view callbacks; its onKey runs after performKey's own handling.
     */
    internal var onKeyboardActionListener: OnKeyboardActionListener? = null
    private var onKeyboardShowListener: OnKeyboardListener? = null
    private var onTouchListener: View.OnTouchListener? = null

    companion object {
        /**
         * Negative codes are control keys dispatched by performKey; codes of KEYCODE_SPACE (32)
         * and above are inserted as characters.
         */
        const val KEYCODE_SHIFT = -1
        const val KEYCODE_MODE_CHANGE = -2
        const val KEYCODE_DONE = -3
        const val KEYCODE_DELETE = -4
        const val KEYCODE_MORE = -5
        const val KEYCODE_SPACE = 32

        /**
         * Duration in milliseconds for both the slide-in and slide-out animations.
         */
        private const val ANIM_DURATION_TIME = 200L
        private const val TAG: String = "LoginKeyboard"
    }

    constructor(activity: Activity, keyboardParentView: ViewGroup? = null) : this(activity.window, keyboardParentView)

    /**
     * The content frame's first child serves as the root, so it must exist and be a ViewGroup or
     * the cast fails.
     */
    constructor(window: Window, keyboardParentView: ViewGroup? = null)
            : this(window.context, window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup, keyboardParentView)

    /**
     * The container is inflated without a parent; its layout params come from the addView call in
     * initKeyboardView.
     */
    constructor(
        context: Context,
        rootView: ViewGroup,
        keyboardParentView: ViewGroup?
    ) : this(
        context,
        rootView,
        keyboardParentView,
        LayoutInflater.from(context).inflate(R.layout.login_unify_keyboard_container, null)
    )

    /**
     * Runs after the property initializers above, so currentKeyboard already holds the letter
     * layout when it is handed to the view.
     */
    init {
        initKeyboardView(rootView, keyboardParentView, keyboardContainer)
    }

    private fun initKeyboardView(
        rootView: ViewGroup,
        keyboardParentView: ViewGroup?,
        keyboardContainer: View
    ) {
        keyboardViewGroup = keyboardContainer
        keyboardTitle = keyboardContainer.findViewById(R.id.keyboardTitle)
        keyboardHideIcon = keyboardViewGroup?.findViewById(R.id.keyboardHideIcon)
        keyboardHideIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                hide()
            }
        })
        keyboardView = keyboardViewGroup?.findViewById(R.id.keyboardView)
        // All key-view setup, including hiding the panel at start, happens only when the container
        // contains a keyboardView.
        keyboardView?.let { loginKeyboardView ->
            loginKeyboardView.setKeyboard(currentKeyboard)
            loginKeyboardView.isEnabled = true
            loginKeyboardView.isPreviewEnabled = true
            loginKeyboardView.setOnKeyboardActionListener(object : OnKeyboardActionListener {
                override fun swipeRight() {
                    onKeyboardActionListener?.swipeRight()
                }

                override fun swipeLeft() {
                    onKeyboardActionListener?.swipeLeft()
                }

                override fun swipeUp() {
                    onKeyboardActionListener?.swipeUp()
                }

                override fun swipeDown() {
                    onKeyboardActionListener?.swipeDown()
                }

                override fun onPress(primaryCode: Int) {
                    // Preview is enabled only for character keys other than space; for example,
                    // 'a' (97) shows a preview, while shift (-1) and space (32) do not.
                    loginKeyboardView.isPreviewEnabled = (primaryCode >= 0 && primaryCode != KEYCODE_SPACE)
                    // Every key whose codes include the pressed code sets the preview background,
                    // so when several keys match, the last one wins.
                    currentKeyboard.keys.forEach {
                        if (it.codes.contains(primaryCode)) {
                            // Preview background depends on which edge the pressed key sits on
                            loginKeyboardView.setPreviewTextBackground(
                                when (it.edgeFlags) {
                                    // Edge flag 1 selects the left preview drawable and 2 the
                                    // right one; any other value, including 0 or combined flags,
                                    // selects the middle one.
                                    1 -> {
                                        ContextCompat.getDrawable(context, R.drawable.login_unify_keyboard_key_preview_left)
                                    }
                                    2 -> {
                                        ContextCompat.getDrawable(context, R.drawable.login_unify_keyboard_key_preview_right)
                                    }
                                    else -> {
                                        ContextCompat.getDrawable(context, R.drawable.login_unify_keyboard_key_preview_middle)
                                    }
                                }
                            )
                        }
                    }
                    onKeyboardActionListener?.onPress(primaryCode)
                }

                override fun onRelease(primaryCode: Int) {
                    onKeyboardActionListener?.onRelease(primaryCode)
                }

                override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                    // Key presses go through performKey, so internal handling happens before the
                    // external listener is told.
                    performKey(primaryCode, keyCodes)
                }

                override fun onText(text: CharSequence?) {
                    onKeyboardActionListener?.onText(text)
                }
            })
            // The starting case state is read from the view, so the flags match whatever the view
            // reports.
            isCap = loginKeyboardView.isCap()
            isAllCaps = loginKeyboardView.isAllCaps()
            // The panel starts hidden; show() acts only on a GONE panel.
            keyboardViewGroup?.visibility = View.GONE
        }
        // Slides the panel from one full height of itself below its place up into position.
        showAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f)
                .apply {
                    duration = ANIM_DURATION_TIME
                }
        // Slides the panel down by its own height; the panel stays VISIBLE while it slides and
        // becomes GONE only when the animation ends.
        hideAnimation = TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f)
                .apply {
                    duration = ANIM_DURATION_TIME
                }

        hideAnimation?.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                keyboardViewGroup?.let { keyboar ->
                    if (keyboar.visibility == View.VISIBLE) {
                        keyboar.visibility = View.GONE
                    }
                }
            }

            override fun onAnimationStart(animation: Animation?) {}
        })

        // Acts on ACTION_UP and returns false, so the EditText still handles the touch itself for
        // focus and cursor placement.
        onTouchListener = object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_UP) {
                    // viewFocus shows the panel only if the field already has focus at the up
                    // event; otherwise the focus listener below handles it.
                    viewFocus(v)
                }
                return false
            }
        }

        // Focus moving to a view that is not an EditText leaves the panel as it is.
        globalFocusChangeListener = object : OnGlobalFocusChangeListener {
            override fun onGlobalFocusChanged(oldFocus: View?, newFocus: View?) {
                if (newFocus is EditText) {
                    // Fields not registered with this keyboard close it
                    val index = editTextArray.indexOfKey(newFocus.id)
                    if (index >= 0) {
                        viewFocus(newFocus)
                    } else {
                        hide()
                    }
                }
            }
        }

        if (keyboardParentView != null) {
            keyboardParentView.addView(keyboardViewGroup)
        } else {
            // Full width, content height, at the bottom; the bottom gravity only applies when
            // rootView lays out its children the way a FrameLayout does.
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
                    .apply {
                        gravity = Gravity.BOTTOM
                        rootView.addView(keyboardViewGroup, this)
                    }
        }
        // Registered on the root's tree observer, so it sees focus changes anywhere in that view
        // tree.
        rootView.viewTreeObserver.addOnGlobalFocusChangeListener(globalFocusChangeListener)
    }

    /**
     * Example: 'A' (65) falls in the range from 32 upward and goes to keyInput. Every code,
     * including unknown ones, is then passed to the external onKey.
     */
    internal fun performKey(primaryCode: Int, keyCodes: IntArray?) {
        when (primaryCode) {
            KEYCODE_SHIFT -> keyShift()
            KEYCODE_MODE_CHANGE -> keyModeChange()
            KEYCODE_DONE -> keyDone(primaryCode)
            KEYCODE_DELETE -> keyDelete()
            KEYCODE_MORE -> keyMore()
            in KEYCODE_SPACE..Int.MAX_VALUE -> keyInput(primaryCode)
            else -> {
                // Codes below 32 that are not one of the five control codes, such as 10 or -6, are
                // only logged.
                Log.w(TAG, "primaryCode:$primaryCode")
            }
        }
        onKeyboardActionListener?.onKey(primaryCode, keyCodes)
    }

    /**
     * Calls setShowSoftInputOnFocus(false) by reflection; if any exception is thrown, it sets the
     * input type to TYPE_NULL instead, which also replaces the field's input type.
     */
    private fun disableShowSoftInput(editText: EditText) {
        try {
            val cls = EditText::class.java
            val setSoftInputShownOnFocus = cls.getMethod("setShowSoftInputOnFocus", java.lang.Boolean.TYPE)
            setSoftInputShownOnFocus.isAccessible = true
            setSoftInputShownOnFocus.invoke(editText, false)
        } catch (e: Exception) {
            // Fallback: no input type keeps the system soft keyboard from showing
            editText.inputType = InputType.TYPE_NULL
        }
    }

    /**
     * Hides any open system input method and blocks it for this field before the custom panel is
     * shown.
     */
    private fun viewFocus(v: View) {
        if (v is EditText) {
            KeyboardHelper.hideInputMethod(context, v)
            disableShowSoftInput(v)
            if (v.hasFocus()) {
                currentEditText = v
                keyboardType = KeyboardType.LETTER
                switchKeyboard()
                show()
            }
        }
    }

    /**
     * Does nothing when the safe keyboard is disabled, so the field keeps the system keyboard.
     * Registering also replaces any touch listener already set on the field.
     */
    fun register(editText: EditText) {
        if (LoginPreferredConfig.isEnableSafeKeyboard()) {
            editTextArray.put(editText.id, editText)
            editText.setOnTouchListener(onTouchListener)
        }
    }

    /**
     * Fires onShow only when the panel actually changes from GONE to VISIBLE; calls made while it
     * is visible, including during the hide slide, do nothing.
     */
    private fun show() {
        keyboardViewGroup?.let { keyboard ->
            if (keyboard.visibility == View.GONE) {
                keyboard.visibility = View.VISIBLE
                if (isBringToFront) {
                    keyboard.bringToFront()
                }
                keyboard.clearAnimation()
                keyboard.startAnimation(showAnimation)
                onKeyboardShowListener?.onShow(when (keyboardType) {
                    KeyboardType.LETTER -> "letter"
                    KeyboardType.NUMBER -> "number"
                    KeyboardType.SYMBOL -> "symbol"
                    else -> "other type"
                })
            }
        }
    }

    /**
     * Only starts the slide-out animation; the hideAnimation listener sets GONE when it ends.
     */
    fun hide() {
        keyboardViewGroup?.let { keyboard ->
            if (keyboard.visibility == View.VISIBLE) {
                keyboard.clearAnimation()
                keyboard.startAnimation(hideAnimation)
            }
        }
    }

    /**
     * A null drawable is ignored and leaves the current background in place.
     */
    fun setBackground(drawable: Drawable?) {
        drawable?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                keyboardViewGroup?.background = it
            } else {
                @Suppress("DEPRECATION")
                keyboardViewGroup?.setBackgroundDrawable(it)
            }
        }
    }

    fun setBackgroundResource(drawableId: Int) {
        keyboardViewGroup?.setBackgroundResource(drawableId)
    }

    /**
     * A null title is ignored and leaves the current text in place.
     */
    fun setKeyboardTitle(title: String?) {
        title?.let { keyboardTitle?.text = it }
    }

    fun setOnKeyboardShowListener(listener: OnKeyboardListener) {
        onKeyboardShowListener = listener
    }

    fun setOnKeyboardActionListener(listener: OnKeyboardActionListener) {
        onKeyboardActionListener = listener
    }

    /**
     * Returns the live registry itself, so changes made by the caller affect focus handling.
     */
    fun getEditTextRegistered(): SparseArray<EditText> {
        return editTextArray
    }

    /**
     * Choosing LETTER also forces lowercase and clears both case flags; the number and symbol
     * layouts keep the flags, which are still pushed to the view.
     */
    private fun switchKeyboard() {
        when (keyboardType) {
            KeyboardType.LETTER -> {
                currentKeyboard = keyboardLetter
                toLowerCaseKey(currentKeyboard)
                isCap = false
                isAllCaps = false
            }

            KeyboardType.SYMBOL -> {
                currentKeyboard = keyboardSymbol
            }

            KeyboardType.NUMBER -> {
                currentKeyboard = keyboardNumber
            }
        }

        keyboardView?.let {
            it.setCap(isCap)
            it.setAllCaps(isAllCaps)
            it.setKeyboard(currentKeyboard)
        }
    }

    /**
     * Letters switch to numbers; numbers and symbols both switch back to letters.
     */
    private fun keyModeChange() {
        when (keyboardType) {
            KeyboardType.LETTER -> {
                keyboardType = KeyboardType.NUMBER
            }

            KeyboardType.NUMBER, KeyboardType.SYMBOL -> {
                keyboardType = KeyboardType.LETTER
            }
        }
        switchKeyboard()
        onKeyboardShowListener?.onShow(when (keyboardType) {
            KeyboardType.LETTER -> "letter"
            KeyboardType.NUMBER -> "number"
            KeyboardType.SYMBOL -> "symbol"
            else -> "other type"
        })
    }

    /**
     * Same as tapping the hide icon; the code argument is not used.
     */
    private fun keyDone(primaryCode: Int) {
        hide()
    }

    /**
     * Toggles between numbers and symbols. On the letter layout the type stays the same, but
     * switchKeyboard still runs and resets letters to lowercase.
     */
    private fun keyMore() {
        when (keyboardType) {
            KeyboardType.NUMBER -> {
                keyboardType = KeyboardType.SYMBOL
            }

            KeyboardType.SYMBOL -> {
                keyboardType = KeyboardType.NUMBER
            }
        }

        switchKeyboard()
        onKeyboardShowListener?.onShow(when (keyboardType) {
            KeyboardType.LETTER -> "letter"
            KeyboardType.NUMBER -> "number"
            KeyboardType.SYMBOL -> "symbol"
            else -> "other type"
        })
    }

    /**
     * Replaces the current selection with the key's character. Example: "abcdefg" with selection
     * 2..5 and 'x' gives "abxfg"; with no selected range, the character is inserted at the cursor.
     */
    private fun keyInput(primaryCode: Int) {
        currentEditText?.let { editText ->
            val start = editText.selectionStart
            val end = editText.selectionEnd
            val editable = editText.text
            editable?.replace(start, end, primaryCode.toChar().toString())

            // One-shot shift: after a single character, the keys return to lowercase; caps lock
            // (isAllCaps) keeps uppercase.
            if (isCap && !isAllCaps) {
                isCap = false
                toLowerCaseKey(currentKeyboard)
                keyboardView?.let {
                    it.setCap(isCap)
                    it.setAllCaps(isAllCaps)
                    it.setKeyboard(currentKeyboard)
                }
            }
        }
    }

    /**
     * Sends the key only when the field has text, so delete on an empty field does nothing.
     */
    private fun keyDown(keycode: Int, action: Int = KeyEvent.ACTION_DOWN) {
        currentEditText?.let { edit ->
            if (edit.text != null && edit.text.isNotEmpty()) {
                edit.onKeyDown(keycode, KeyEvent(action, keycode))
            }
        }

    }

    private fun keyDelete() {
        keyDown(KeyEvent.KEYCODE_DEL)
    }

    /**
     * Each press moves through a cycle. From lowercase (false,false), keys become uppercase with
     * isCap set. A second press sets isAllCaps, and the keys are already uppercase. A third press
     * lowers the keys and clears both flags.
     */
    private fun keyShift() {
        if (isAllCaps) {
            toLowerCaseKey(currentKeyboard)
        } else {
            toUpperCaseKey(currentKeyboard)
        }

        if (isAllCaps) {
            isCap = false
            isAllCaps = false
        } else {
            if (isCap) {
                isAllCaps = true
            } else {
                isCap = true
                isAllCaps = false
            }
        }

        keyboardView?.let {
            it.setCap(isCap)
            it.setAllCaps(isAllCaps)
            it.setKeyboard(currentKeyboard)
        }
    }

    /**
     * Changes only single-character labels that are lowercase letters, rewriting both the label
     * and the first code so the key inserts the uppercase character. The shared Keyboard object is
     * changed, so the case stays across layout switches until the letter layout is reset.
     */
    private fun toUpperCaseKey(keyboard: Keyboard) {
        keyboard.keys.forEach {
            if (it.label != null && it.label.length == 1) {
                val key = it.label.toString()[0]
                if (Character.isLowerCase(key)) {
                    val ch = Character.toUpperCase(key)
                    it.label = ch.toString()
                    it.codes[0] = ch.toInt()
                }
            }
        }
    }

    /**
     * The reverse of toUpperCaseKey: uppercase single-character labels and their first code become
     * lowercase on the shared Keyboard.
     */
    private fun toLowerCaseKey(keyboard: Keyboard) {
        keyboard.keys.forEach {
            if (it.label != null && it.label.length == 1) {
                val key = it.label.toString()[0]
                if (Character.isUpperCase(key)) {
                    val ch = Character.toLowerCase(key)
                    it.label = ch.toString()
                    it.codes[0] = ch.toInt()
                }
            }
        }
    }
}

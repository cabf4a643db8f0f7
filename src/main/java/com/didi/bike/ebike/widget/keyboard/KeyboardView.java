/*
 * Draws an XML-defined android Keyboard into an off-screen bitmap and turns single-finger touches
 * into key callbacks. readAttributes builds the Keyboard, key array and paint; onDraw copies the
 * bitmap, repainting it first after invalidateKeyboard or when no bitmap exists, while
 * invalidateKey repaints one key into it at once. onTouchEvent folds pointer-count changes into
 * synthetic down or up events for handleTouch, which tracks the key under the finger, time spent
 * on each key and multi-tap state shared with dispatchKeyPress. The OnKeyActionListener must be
 * set before the first touch, as touch handling calls it directly.
 */
package com.didi.bike.ebike.widget.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.Keyboard.Key;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.didi.ride.R;

import java.util.Arrays;
import java.util.List;

public class KeyboardView extends View {

    /**
     * Sentinel for "no key", also used as the empty entry in code arrays, as codeIndex before a
     * multi-tap cycle starts, and as the reset value of lastKeyTime.
     */
    private static final int noKey = -1;

    private Keyboard keyboard;

    private Drawable keyBackground;
    private int keyTextSize;
    private int keyTextColor;

    //需要整体重绘缓冲画布
    private boolean needsFullRedraw = false;

    /**
     * Off-screen bitmap and its canvas that keys are painted into; both are dropped on detach and
     * the bitmap on a size change, so redrawBuffer rebuilds them at the current view size.
     */
    private Canvas bufferCanvas;
    private Bitmap buffer;

    private Paint paint;
    private Rect keyBackgroundPadding;
    /**
     * Array copy of keyboard.getKeys(); every key index used by touch handling, setPressedKey and
     * invalidateKey points into it.
     */
    private Key[] keys;

    //只需重绘的单个按键；
    private Key invalidatedKey;

    //界面上需要更新的范围；
    private Rect dirtyRect = new Rect();
    /**
     * Reused to receive the canvas clip bounds in redrawBuffer instead of allocating a Rect per
     * redraw.
     */
    private Rect tempRect = new Rect(0, 0, 0, 0);

    /**
     * Codes array sent with the delete event that removes the previous character before a
     * multi-tap replacement.
     */
    private static final int[] fallbackCodes = {Keyboard.KEYCODE_DELETE};

    /**
     * Length of keyDistances, pressedCodes and the codes array handed to onKeyCodes.
     */
    private static int MAX_KEY_COUNT = 12;

    /**
     * 按键事件监听
     */
    public interface OnKeyActionListener {

        /**
         * 按键被按下
         */
        void onKeyPress(int primaryCode);

        /**
         * 按键被松开
         */
        void onKeyRelease(int primaryCode);

        /**
         * 按键的内容
         */
        void onKeyCodes(int primaryCode, int[] keyCodes);

        /**
         * 按键带有文本时输出该文本
         */
        void onText(CharSequence text);
    }

    //监听器
    private OnKeyActionListener keyActionListener;

    private int[] keyDistances = new int[MAX_KEY_COUNT];

    private int[] pressedCodes = new int[MAX_KEY_COUNT];

    /**
     * Key the finger counts as on now, and the key it was on before its latest switch; on up,
     * handleTouch picks between them by time spent.
     */
    private int currentKeyIndex;
    private int previousKeyIndex;

    //最后一次输出的按键及时间
    private int lastKeyIndex;
    /**
     * Time of the last dispatched key; a down on that same key less than longPressTimeout later
     * continues its multi-tap cycle.
     */
    private long lastKeyTime;

    /**
     * Key currently drawn pressed, changed only through setPressedKey so the old key is released
     * and repainted.
     */
    private int pressedKeyIndex = noKey;
    private long downTime;
    private long lastEventTime;
    /**
     * Milliseconds spent on previousKeyIndex and on currentKeyIndex; on up they are compared with
     * each other and with tapWindow.
     */
    private long previousPressDuration;
    private long pressDuration;
    /**
     * Point where the current key was entered (the down point, or the last point on the previous
     * key after a switch); used instead of the up point when a press is credited to the previous
     * key.
     */
    private int startX;
    private int startY;
    private int lastX;
    private int lastY;
    /**
     * Last point seen with a single finger; the synthetic up sent when a second finger arrives is
     * placed here.
     */
    private float downX;
    private float downY;
    /**
     * Set by ACTION_CANCEL; until the next down, move and up events are skipped and nothing is
     * dispatched.
     */
    private boolean gestureCancelled;

    //判断是单点触摸 或者 多点触摸；
    private int lastPointerCount = 1;

    /**
     * Presses are dispatched on up, and key switches taken during move, only while this equals
     * noKey; it goes back to noKey after every up.
     */
    private int repeatKey;

    /**
     * An up after less than 70 ms on the final key, and less than the time on the key before it,
     * is credited to that earlier key.
     */
    private static final int tapWindow = 70;
    /**
     * Window in ms within which a new down on the last dispatched key advances its multi-tap cycle
     * instead of starting over.
     */
    private static final int longPressTimeout = 800;

    /**
     * multiCodeActive marks that the last down was on a key with several codes; codeIndex picks
     * the code dispatchKeyPress sends, with noKey meaning the cycle is starting.
     */
    private boolean multiCodeActive;
    private int codeIndex;

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts at noKey so the first up is dispatched.
        repeatKey = -1;

        readAttributes(context, attrs);
    }

    /**
     * Without a keyboard attribute this returns early, leaving keyboard, keys and paint null;
     * onMeasure then reports only padding and findKeyAt finds no key.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RideKeyboardView);
        int keyboardId = typedArray.getResourceId(R.styleable.RideKeyboardView_keyboard, 0);
        if (keyboardId == 0) return;

        keyBackground = typedArray.getDrawable(R.styleable.RideKeyboardView_keyBackground);
        // Text size and color fall back to dimension and color resources when the attributes are
        // absent.
        keyTextSize = typedArray.getDimensionPixelSize(R.styleable.RideKeyboardView_keyTextSize, getResources().getDimensionPixelSize(R.dimen.ride_code_dp_24));
        keyTextColor = typedArray.getColor(R.styleable.RideKeyboardView_keyTextColor, getResources().getColor(R.color.ride_color_333333));

        //从xml资源中读取键盘布局；
        keyboard = new Keyboard(context, keyboardId);
        List<Key> keyList = keyboard.getKeys();
        keys = keyList.toArray(new Key[keyList.size()]);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(keyTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);
        keyBackgroundPadding = new Rect(0, 0, 0 ,0);
        // keyBackground must be given whenever keyboard is, since its padding is read here and it
        // is drawn under every key.
        keyBackground.getPadding(keyBackgroundPadding);

        // Before layout the view size is 0, and Rect.union ignores an empty rectangle, so only the
        // full-redraw flag takes effect; the first onDraw finds no bitmap and calls this again
        // with the real size.
        invalidateKeyboard();

        typedArray.recycle();
    }

    /**
     * 设置监听器
     */
    public void setOnKeyActionListener(OnKeyActionListener listener) {
        keyActionListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the bitmap while detached; the next onDraw allocates a new one.
        buffer = null;
        bufferCanvas = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes redrawBuffer allocate a bitmap of the new size on the next draw.
        buffer = null;
    }
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Round up a little
        if (keyboard == null) {
            setMeasuredDimension(
                    getPaddingLeft() + getPaddingRight(), getPaddingTop() + getPaddingBottom());
        } else {
            // Width is the keyboard's minimum width plus horizontal padding unless the spec size
            // is below that plus 10; e.g. min width 1080 with no padding gives 1080 for a 1200
            // spec but 1085 for a 1085 spec. Height ignores the spec.
            int width = keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight();
            if (MeasureSpec.getSize(widthMeasureSpec) < width + 10) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            setMeasuredDimension(width, keyboard.getHeight() + getPaddingTop() + getPaddingBottom());
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Keys are painted only when a full redraw is pending or no bitmap exists; otherwise the
        // existing bitmap is shown as is.
        if (needsFullRedraw || buffer == null) {
            redrawBuffer();
        }
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    /**
     * 重新绘制画布
     */
    private void redrawBuffer() {
        // A missing bitmap is created at least 1x1, since Bitmap.createBitmap rejects zero sizes,
        // and the whole view is then marked dirty.
        if (buffer == null) {
            if (buffer == null || buffer.getWidth() != getWidth() ||
                    buffer.getHeight() != getHeight()) {
                buffer = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                        Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            }

            invalidateKeyboard();
        }
        Canvas canvas = bufferCanvas;
        canvas.save();
        // Clipping to dirtyRect limits painting to changed areas; with an empty dirtyRect nothing
        // is painted.
        canvas.clipRect(dirtyRect);

        if (keyboard == null) {
            canvas.restore();
            return;
        }

        Paint paint = this.paint;
        Drawable keyBackground = this.keyBackground;
        Rect clipRegion = tempRect;
        Rect padding = keyBackgroundPadding;
        final int kbdPaddingLeft = getPaddingLeft();
        final int kbdPaddingTop = getPaddingTop();
        final Key[] keys = this.keys;
        final Key invalidKey = invalidatedKey;

        paint.setColor(keyTextColor);
        boolean drawSingleKey = false;
        // Only the invalidated key is drawn when the clip lies within its rectangle widened by 1
        // px; e.g. a key at x 100, y 0, size 90x60 with no padding covers clips inside 99..191 by
        // -1..61.
        if (invalidKey != null && canvas.getClipBounds(clipRegion)) {
            if (invalidKey.x + kbdPaddingLeft - 1 <= clipRegion.left &&
                    invalidKey.y + kbdPaddingTop - 1 <= clipRegion.top &&
                    invalidKey.x + invalidKey.width + kbdPaddingLeft + 1 >= clipRegion.right &&
                    invalidKey.y + invalidKey.height + kbdPaddingTop + 1 >= clipRegion.bottom) {
                drawSingleKey = true;
            }
        }
        // Clears the clipped area to transparent so pixels of a previous pressed state do not stay
        // under the new key image.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        final int keyCount = keys.length;
        //画笔移动位置的ｘｙ坐标；
        int featureX;
        int featureY;
        for (int i = 0; i < keyCount; i++) {
            final Key key = keys[i];
            if (drawSingleKey && invalidKey != key) {
                continue;
            }

            // Switch the character to uppercase if shift is pressed
            String featureText = key.label == null ? null : applyShiftCase(key.label).toString();

            //没有文字的按键使用默认背景状态；
            int[] drawableState = featureText == null ? new int[]{0} : key.getCurrentDrawableState();
            // Label-less keys get state {0}, so icon keys are drawn in their default look even
            // while pressed.
            keyBackground.setState(drawableState);

            final Rect bounds = keyBackground.getBounds();
            // The one shared background drawable is resized only when a key's size differs from
            // its current bounds.
            if (key.width != bounds.right ||
                    key.height != bounds.bottom) {
                keyBackground.setBounds(0, 0, key.width, key.height);
            }

            //canvas的初始化位置移动；
            canvas.translate(key.x + kbdPaddingLeft, key.y + kbdPaddingTop);
            keyBackground.draw(canvas);

            if (featureText != null) {
                // Both branches use keyTextSize and differ only in typeface, bold for labels
                // longer than one character on keys with a single code. Text is centered in the
                // padded area with its baseline at the vertical center plus (textSize -
                // descent)/2; e.g. height 60, no padding, size 24, descent 6 gives baseline 39.
                if (featureText.length() > 1 && key.codes.length < 2) {
                    paint.setTextSize(keyTextSize);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    paint.setTextSize(keyTextSize);
                    paint.setTypeface(Typeface.DEFAULT);
                }

                // Draw the text
                canvas.drawText(featureText,
                        (key.width - padding.left - padding.right) / 2
                                + padding.left,
                        (key.height - padding.top - padding.bottom) / 2
                                + (paint.getTextSize() - paint.descent()) / 2 + padding.top,
                        paint);

            } else if (key.icon != null) {
                //图标在按键内居中；
                featureX = (key.width - padding.left - padding.right - key.icon.getIntrinsicWidth()) / 2 + padding.left;
                // Icon offsets center the intrinsic size in the padded key area; e.g. key width
                // 90, no padding, icon width 30 gives x offset 30. The offset is undone right
                // after drawing so the key-origin translation below restores the canvas.
                featureY = (key.height - padding.top - padding.bottom - key.icon.getIntrinsicHeight()) / 2 + padding.top;
                canvas.translate(featureX, featureY);
                key.icon.setBounds(0, 0,
                        key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
                key.icon.draw(canvas);
                canvas.translate(-featureX, -featureY);
            }
            //canvas的移动回归到原点位置；
            canvas.translate(-key.x - kbdPaddingLeft, -key.y - kbdPaddingTop);
        }
        canvas.restore();
        // Resets the redraw state so the next call paints only what is marked after this point.
        invalidatedKey = null;

        needsFullRedraw = false;
        dirtyRect.setEmpty();
    }

    /**
     * 更新整个键盘
     */
    public void invalidateKeyboard() {
        // Marks the whole view dirty and requests a repaint, which onDraw carries out through
        // redrawBuffer.
        dirtyRect.union(0, 0, getWidth(), getHeight());
        needsFullRedraw = true;
        invalidate();
    }

    /**
     * Shifted keyboards uppercase labels under three characters that begin with a lowercase
     * letter; "ab" becomes "AB" while "abc" stays. Only called with a non-null label after
     * keyboard was found non-null.
     */
    private CharSequence applyShiftCase(CharSequence code) {
        if (keyboard.isShifted() && code != null && code.length() < 3 &&
                Character.isLowerCase(code.charAt(0))) {
            return code.toString().toUpperCase();
        }
        return code;
    }
    /**
     * 触摸事件的处理核心，包括抬起、按下、移动时候的具体的执行内容；此方法中包含按键连发(多击)的逻辑；
     */
    @Override
    public boolean onTouchEvent(MotionEvent me) {
        int pointerCount = me.getPointerCount();
        int action = me.getAction();
        boolean result = true;
        long now = me.getEventTime();

        // A change in finger count becomes one synthetic event: back to one finger starts a new
        // down at the current point (followed by the real up if this event is one), while more
        // fingers end the press with an up at the last single-finger point.
        if (pointerCount != lastPointerCount) {
            if (pointerCount == 1) {
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        me.getX(), me.getY(), me.getMetaState());
                result = handleTouch(down);
                down.recycle();
                if (action == MotionEvent.ACTION_UP) {
                    result = handleTouch(me);
                }
            } else {
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                        downX, downY, me.getMetaState());
                result = handleTouch(up);
                up.recycle();
            }
        } else {
            // With an unchanged count only single-finger events are handled; multi-finger moves
            // are consumed without effect.
            if (pointerCount == 1) {
                result = handleTouch(me);
                downX = me.getX();
                downY = me.getY();
            }
        }
        lastPointerCount = pointerCount;
        return result;
    }

    /**
     * 处理单个触摸事件；
     */
    private boolean handleTouch(MotionEvent pointer) {
        // Padding is removed so coordinates match the Key positions used by findKeyAt.
        int touchX = (int) pointer.getX() - getPaddingLeft();
        int touchY = (int) pointer.getY() - getPaddingTop();
        int eventType = pointer.getAction();
        long evetTime = pointer.getEventTime();
        //找到触摸点所在的键的下标；
        int keyIndex = findKeyAt(touchX, touchY);
        //手势被取消后，只处理新的按下或取消事件；
        if (gestureCancelled && eventType != MotionEvent.ACTION_DOWN && eventType != MotionEvent.ACTION_CANCEL) {
            return true;
        }

        switch (eventType) {
            case MotionEvent.ACTION_DOWN:
                gestureCancelled = false;
                recordInitTouchParams(keyIndex, touchX, touchY, evetTime);

                // Multi-tap state is updated at down so codeIndex is ready when the key is
                // dispatched on up.
                updateMultiTapState(evetTime, keyIndex);

                // The listener hears 0 when the down is outside every key.
                int keyCode = (keyIndex != noKey ? keys[keyIndex].codes[0] : 0);

                keyActionListener.onKeyPress(keyCode);

                setPressedKey(keyIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                if (keyIndex != noKey) {

                    if (currentKeyIndex == noKey) {
                        //之前手指不在任何按键上；
                        currentKeyIndex = keyIndex;
                        pressDuration = evetTime - downTime;
                    } else {
                        //如果点击了新的按钮，就是currentKeyIndex到keyIndex的一个变化的过程；
                        if (keyIndex == currentKeyIndex) {
                            // Staying on the same key adds the time since the previous event.
                            pressDuration += evetTime - lastEventTime;
                        } else if (repeatKey == noKey){
                            //清空现有最后一次击键的数据；
                            resetRepeatState();
                            // On a key switch the old key becomes previousKeyIndex with its whole
                            // time, the last point on it becomes the start position, and the new
                            // key's timer starts at 0; e.g. 200 ms on key A then moving to B gives
                            // previousPressDuration 200.
                            previousKeyIndex = currentKeyIndex;
                            startX = lastX;
                            startY = lastY;
                            previousPressDuration = pressDuration + evetTime - lastEventTime;
                            currentKeyIndex = keyIndex;
                            pressDuration = 0;
                        }
                    }
                }
                // The highlight follows currentKeyIndex, which keeps the last key while the finger
                // is off every key.
                setPressedKey(currentKeyIndex);
                lastEventTime = evetTime;
                break;
            case MotionEvent.ACTION_UP:
                // Up closes the timing the same way a move does, but without the repeatKey check.
                if (keyIndex == currentKeyIndex) {
                    pressDuration += evetTime - lastEventTime;
                } else {
                    resetRepeatState();
                    previousKeyIndex = currentKeyIndex;
                    //当前现有按钮的停留时长计算
                    previousPressDuration = pressDuration + evetTime - lastEventTime;
                    currentKeyIndex = keyIndex;
                    pressDuration = 0;
                }

                // A brief final key counts as a slide: after 200 ms on A and 40 ms on B, A is sent
                // at A's start point; with 100 ms on B, B is sent.
                boolean isMultiTap = (pressDuration < previousPressDuration
                        && pressDuration < tapWindow
                        && previousKeyIndex != noKey);
                if (isMultiTap) {
                    touchX = startX;
                    touchY = startY;
                    currentKeyIndex = previousKeyIndex;
                }

                setPressedKey(noKey);
                //与当前的触摸有关的code均设置为-1；
                Arrays.fill(pressedCodes, noKey);

                // Nothing is sent after a cancel.
                if (repeatKey == noKey && !gestureCancelled) {
                    dispatchKeyPress(currentKeyIndex, touchX, touchY, evetTime);
                }
                //重绘抬起位置的按键；
                invalidateKey(keyIndex);
                repeatKey = noKey;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Releases the highlight and repaints the key; later moves and ups are skipped
                // until the next down.
                gestureCancelled = true;
                setPressedKey(noKey);
                invalidateKey(currentKeyIndex);
                break;
        }

        // The stored point, replaced by the start point when a press was credited to the earlier
        // key, becomes the start position of the next key switch.
        lastX = touchX;
        lastY = touchY;
        return true;
    }

    /**
     * Does nothing when the index is unchanged; otherwise releases the old key, passing the
     * release-animation flag only when no key is pressed next, presses the new one, and repaints
     * both through invalidateKey. Indices beyond the array are skipped.
     */
    private void setPressedKey(int keyIndex) {
        int oldKeyIndex = pressedKeyIndex;
        pressedKeyIndex = keyIndex;
        final Key[] keys = this.keys;
        if (oldKeyIndex != pressedKeyIndex) {
            if (oldKeyIndex != noKey && keys.length > oldKeyIndex) {
                //清空原有按钮的点击状态；
                boolean needAnim = (pressedKeyIndex == KeyboardView.noKey);
                keys[oldKeyIndex].onReleased(needAnim);
                invalidateKey(oldKeyIndex);
            }
            if (pressedKeyIndex != noKey && keys.length > pressedKeyIndex) {
                keys[pressedKeyIndex].onPressed();
                invalidateKey(pressedKeyIndex);
            }
        }
    }

    /**
     * Text keys send onText and then onKeyRelease(noKey). Other keys send onKeyCodes with one code
     * and a 12-entry array filled with noKey, then onKeyRelease with that code.
     */
    private void dispatchKeyPress(int keyIndex, int touchX, int touchY, long evetTime) {
        if (keyIndex != noKey && keyIndex < keys.length) {
            Key key = keys[keyIndex];
            if (key.text != null) {
                keyActionListener.onText(key.text);
                keyActionListener.onKeyRelease(noKey);
            } else {
                int code = key.codes[0];
                int[] codes = new int[MAX_KEY_COUNT];
                Arrays.fill(codes, noKey);
                findKeyAt(touchX, touchY);
                // For multi-code keys the first tap of a cycle (codeIndex noKey) sends codes[0];
                // later taps first send a delete, then the next code, so three codes give 0,
                // delete+1, delete+2, delete+0.
                if (multiCodeActive) {
                    if (codeIndex != noKey) {
                        //多击时先删除上一次输出的字符；
                        keyActionListener.onKeyCodes(Keyboard.KEYCODE_DELETE, fallbackCodes);
                    } else {
                        codeIndex = 0;
                    }
                    code = key.codes[codeIndex];
                }

                keyActionListener.onKeyCodes(code, codes);
                keyActionListener.onKeyRelease(code);
            }
            // Recorded so updateMultiTapState can tell whether the next down continues this key's
            // cycle.
            lastKeyIndex = keyIndex;
            lastKeyTime = evetTime;
        }
    }

    /**
     * Marks the key as the only one to repaint, adds its padded rectangle to dirtyRect and
     * repaints the bitmap now rather than waiting for onDraw, then invalidates just that area for
     * display. Out-of-range indices, including noKey, and a null keys array are ignored.
     */
    public void invalidateKey(int keyIndex) {
        if (keys == null) {
            return;
        }
        if (keyIndex < 0 || keyIndex >= keys.length) {
            return;
        }
        final Key key = keys[keyIndex];
        invalidatedKey = key;
        dirtyRect.union(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + key.height + getPaddingTop());
        redrawBuffer();
        invalidate(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + key.height + getPaddingTop());
    }

    /**
     *
     * @param touchX of down event
     * @param touchY of down event
     * @param eventTime of down event
     */
    private void recordInitTouchParams(int keyIndex, int touchX, int touchY, long eventTime) {
        // Starts the gesture at the down point on keyIndex with no previous key, both timers at
        // zero and lastEventTime equal to the down time.
        startX = touchX;
        startY = touchY;
        previousPressDuration = 0;
        pressDuration = 0;
        previousKeyIndex = noKey;
        currentKeyIndex = keyIndex;
        downTime = eventTime;
        lastEventTime = downTime;
    }

    /**
     * Checks only the keys Keyboard.getNearestKeys lists for the point and returns the last one
     * whose bounds contain it, or noKey when none does or there is no keyboard.
     */
    private int findKeyAt(int touchX, int touchY) {
        final Key[] keys = this.keys;
        Arrays.fill(keyDistances, Integer.MAX_VALUE);
        if (keyboard == null) return noKey;
        int[] nearestKeys = keyboard.getNearestKeys(touchX, touchY);
        int length = nearestKeys.length;
        int currentIndex = noKey;
        for (int i = 0; i < length; i++) {
            final int keyIndex = nearestKeys[i];
            final Key key = keys[keyIndex];
            if (key.isInside(touchX, touchY)) {
                currentIndex = keyIndex;
            }
        }
        return currentIndex == noKey ? noKey : currentIndex;
    }

    /**
     * Forgets the last dispatched key and ends any multi-tap cycle.
     */
    private void resetRepeatState() {
        lastKeyIndex = noKey;
        codeIndex = 0;
        lastKeyTime = noKey;
        multiCodeActive = false;
    }

    /**
     * A down outside keys changes nothing. On a multi-code key, a down on the last dispatched key
     * within 800 ms advances codeIndex modulo the code count, otherwise codeIndex becomes noKey to
     * start over; e.g. after a dispatch at 1000 ms, a down at 1500 continues and one at 1900
     * restarts.
     */
    private void updateMultiTapState(long evetTime, int keyIndex) {
        if (keyIndex == noKey) {
            return;
        }
        Key key = keys[keyIndex];
        if (key.codes.length > 1) {
            multiCodeActive = true;
            if (evetTime < lastKeyTime + longPressTimeout
                    && keyIndex == lastKeyIndex) {
                codeIndex = (codeIndex + 1) % key.codes.length;
                return;
            } else {
                codeIndex = noKey;
                return;
            }
        }
        // For single-code keys the history is cleared after more than 800 ms or on a different
        // key.
        if (evetTime > lastKeyTime + longPressTimeout
                || keyIndex != lastKeyIndex) {
            resetRepeatState();
        }
    }
}

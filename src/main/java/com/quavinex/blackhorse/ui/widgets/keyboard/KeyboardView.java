/*
 * Draws a keyboard built from an android.inputmethodservice.Keyboard XML resource and turns
 * single-finger touches into calls on an OnKeyActionListener. onDraw and invalidateKey both go
 * through drawKeyboard, which repaints only the area collected in invalidRect into an offscreen
 * bitmap that is then copied to the screen. onTouchEvent reduces multi-touch to one pointer and
 * feeds handleTouch, which tracks the current and previous key and their hold times and calls
 * dispatchKey when the finger lifts. For keys with several codes, checkRepeat advances through the
 * codes on quick repeat taps, and dispatchKey sends a delete before each replacement.
 */
package com.quavinex.blackhorse.ui.widgets.keyboard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quavinex.blackhorse.ui.R;

import java.util.Arrays;
import java.util.List;

/**
 * 自定义键盘View
 */
public class KeyboardView extends View {

    /**
     * onPress gets the first code of the key touched on down, or 0 when no key is touched; onKey
     * gets the chosen code plus an array of maxCodes entries that are all -1; onText gets a key's
     * text in place of codes; onRelease follows every onKey and onText call, with -1 after text.
     */
    public interface OnKeyActionListener {
        void onPress(int keyCode);

        void onRelease(int keyCode);

        void onKey(int keyCode, int[] keyCodes);

        void onText(CharSequence text);
    }

    private static final int NOT_A_KEY = -1;
    /**
     * 删除键
     */
    private static final int[] deleteKeyCodes = {-5};
    /**
     * Length of the code array passed to onKey and of nearestDistances.
     */
    private static int maxCodes = 12;

    /**
     * Area in view coordinates still to be repainted into the buffer; invalidateAllKeys and
     * invalidateKey grow it, and drawKeyboard clips to it and then empties it.
     */
    private Rect invalidRect = new Rect();
    /**
     * Forces drawKeyboard on the next onDraw even when the buffer already exists.
     */
    private boolean needsRedraw;
    private int keyTextSize;
    private int keyTextColor;
    private Drawable keyBackground;
    /**
     * Points to keyboard bitmap.
     */
    private Bitmap buffer;
    /**
     * Points to a canvas for the above.
     */
    private Canvas bufferCanvas;
    private Paint paint;
    /**
     * Padding of keyBackground, used to centre labels and icons inside each key.
     */
    private Rect paddingRect;
    /**
     * Array copy of keyboard.getKeys(); every key index in this class, including those from
     * getNearestKeys, indexes into it.
     */
    private Keyboard.Key[] keys;
    private Keyboard keyboard;

    /**
     * The key currently under the finger.
     */
    private int currentKeyIndex;
    /**
     * The key the finger was on before the current one.
     */
    private int previousKeyIndex;
    /**
     * 多点触摸情况下的触摸点个数
     */
    private int lastPointerCount = 1;
    /**
     * Keys are only dispatched on release while this is -1.
     */
    private int repeatKeyIndex = -1;
    private long downTime;     // The click down time
    private long lastEventTime;     // The time of the last touch event
    private long lastKeyTime; // The time the last key was dispatched
    private int lastKeyIndex;// The index of the last dispatched key
    private long holdTime;  // The total time the finger is stationed over one key (not entering a neighbor)
    private long prevHoldTime; // The total time during the previous hold while the finger was on a neighbouring key.
    private int lastX; // The x-coordinate for the last touch event.
    private int lastY; // The y-coordinate for the last touch event.
    private int startX; // The x-coordinate where the previous key was pressed or left.
    private int startY; // The y-coordinate where the previous key was pressed or left.
    private boolean gestureCancelled;     // Records whether the current gesture has been cancelled.
    private boolean repeatActive;  // Flag whether the pressed key cycles through several codes.
    private int repeatIndex;     // Index into the codes of a multi-code key.
    private float touchX;
    private float touchY;
    private int[] nearestDistances = new int[maxCodes];
    private int[] pendingCodes = new int[12];
    /**
     * Reused by drawKeyboard to read the canvas clip without allocating a Rect on every draw.
     */
    private Rect clipBounds = new Rect(0, 0, 0, 0);
    /**
     * Set by invalidateKey to the key invalidated last; drawKeyboard redraws only this key when
     * the clip lies within it, then clears the field.
     */
    private Keyboard.Key pressedKey;
    /**
     * Index of the key currently shown as pressed, or NOT_A_KEY; it changes only through
     * updatePressedKey.
     */
    private int pressedIndex = NOT_A_KEY;
    /**
     * Called on every down and every dispatched key, so it must be set before the view receives
     * touches.
     */
    private OnKeyActionListener keyActionListener;

    public KeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KeyboardView);
        int container = typedArray.getResourceId(R.styleable.KeyboardView_keyboard, 0);
        // Without a keyboard resource, keyboard, keys and paint stay null: onMeasure then reports
        // only the padding, and drawKeyboard returns before drawing any key.
        if (container == 0) return;
        keyBackground = typedArray.getDrawable(
                R.styleable.KeyboardView_keyBackground);
        keyTextSize = typedArray.getDimensionPixelSize(
                R.styleable.KeyboardView_keyTextSize,
                getResources().getDimensionPixelSize(R.dimen.bh_font_size_24));
        keyTextColor = typedArray.getColor(
                R.styleable.KeyboardView_keyTextColor, getResources().getColor(R.color.bh_color_333333));

        //createKeyboard
        keyboard = new Keyboard(context, container);
        List<Keyboard.Key> keyList = keyboard.getKeys();
        keys = keyList.toArray(new Keyboard.Key[keyList.size()]);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(keyTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAlpha(255);

        paddingRect = new Rect(0, 0, 0, 0);

        // keyBackground is read directly, so the keyBackground attribute is required whenever a
        // keyboard is given.
        keyBackground.getPadding(paddingRect);
        // At construction the view is still 0 by 0, so Rect.union ignores the empty area and only
        // needsRedraw takes effect; the full area is marked when drawKeyboard first allocates the
        // buffer.
        invalidateAllKeys();
    }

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
        // Dropping the bitmap on detach makes the next onDraw allocate a fresh one and repaint
        // every key.
        buffer = null;
        bufferCanvas = null;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bitmap no longer matches the view's size, so the next onDraw allocates one of the
        // new size.
        buffer = null;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (keyboard == null) {
            setMeasuredDimension(getPaddingLeft() + getPaddingRight(),
                    getPaddingTop() + getPaddingBottom());
            return;
        }

        // Width is the keyboard's minimum width plus padding, unless the spec offers less than
        // that plus 10 pixels, in which case the spec size wins. For example, with minWidth 1060
        // and no padding, a spec of 1080 gives 1060 and a spec of 1065 gives 1065. Height is
        // always the keyboard height plus padding, whatever the spec.
        int width = keyboard.getMinWidth() + getPaddingLeft() + getPaddingRight();
        if (MeasureSpec.getSize(widthMeasureSpec) < width + 10) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        setMeasuredDimension(width, keyboard.getHeight() +
                getPaddingTop() + getPaddingBottom());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Redraws into the buffer only when something was invalidated or the bitmap is missing;
        // otherwise the cached bitmap is copied as it stands.
        if (needsRedraw || buffer == null) {
            drawKeyboard();
        }
        canvas.drawBitmap(buffer, 0, 0, null);
    }

    private void drawKeyboard() {
        // A new bitmap starts blank, so invalidateAllKeys then marks the whole view, now at its
        // real size, for repainting.
        if (buffer == null) {
            if (buffer == null
                    || (buffer.getWidth() != getWidth() || buffer.getHeight() != getHeight())) {
                // At least 1 by 1, because Bitmap.createBitmap rejects a zero width or height.
                buffer = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()),
                        Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            }
            invalidateAllKeys();
        }

        final Canvas bufferCanvas = this.bufferCanvas;
        bufferCanvas.save();
        // Region.Op.REPLACE is rejected from API 28 on, so there the clip is intersected with
        // invalidRect, which after save starts from the whole bitmap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            bufferCanvas.clipRect(invalidRect);
        } else {
            bufferCanvas.clipRect(invalidRect, Region.Op.REPLACE);
        }

        if (keyboard == null) {
            bufferCanvas.restore();
            return;
        }

        final Paint paint = this.paint;

        final Drawable keyBackground = this.keyBackground;
        final Rect clipBounds = this.clipBounds;
        final Rect padding = this.paddingRect;
        final int keyboardPaddingLeft = getPaddingLeft();
        final int keyboardPaddingTop = getPaddingTop();
        final Keyboard.Key[] keys = this.keys;
        final Keyboard.Key invalidKey = pressedKey;
        paint.setColor(keyTextColor);
        boolean drawKeyPopup;
        // When the clip fits within the pressed key's bounds, give or take 1 pixel, only that key
        // is drawn; with a larger clip, every key is drawn and the clip keeps the part inside it.
        if (invalidKey != null
                && bufferCanvas.getClipBounds(clipBounds)
                && invalidKey.x + keyboardPaddingLeft - 1 <= clipBounds.left
                && invalidKey.y + keyboardPaddingTop - 1 <= clipBounds.top
                && invalidKey.x + invalidKey.width + keyboardPaddingLeft + 1 >= clipBounds.right
                && invalidKey.y + invalidKey.height + keyboardPaddingTop + 1 >= clipBounds.bottom) {
            drawKeyPopup = true;
        } else {
            drawKeyPopup = false;
        }
        // Clears the clipped area to transparent so nothing from the previous frame remains under
        // the redrawn keys.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        for (Keyboard.Key key : keys) {
            if (drawKeyPopup && invalidKey != key) {
                continue;
            }
            String label = key.label == null ? null : toDisplayLabel(key.label).toString();
            // Keys without a label are drawn with the state {0}, so icon-only keys do not get
            // their background's pressed state.
            int[] drawableState = label == null ? new int[]{0} : key.getCurrentDrawableState();
            keyBackground.setState(drawableState);
            Rect bounds = keyBackground.getBounds();
            // One background drawable is shared by all keys, so its bounds are reset whenever the
            // next key's size differs.
            if (key.width != bounds.right || key.height != bounds.bottom) {
                keyBackground.setBounds(0, 0, key.width, key.height);
            }
            // After this translate, everything for the key is drawn in the key's own coordinates;
            // the translate at the end of the loop undoes it.
            bufferCanvas.translate(key.x + keyboardPaddingLeft, key.y + keyboardPaddingTop);
            keyBackground.draw(bufferCanvas);
            if (label != null) {
                // Labels longer than one character on a key with fewer than two codes are drawn
                // bold; both branches use the same size.
                if (label.length() > 1 && key.codes.length < 2) {
                    paint.setTextSize(keyTextSize);
                    paint.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    paint.setTextSize(keyTextSize);
                    paint.setTypeface(Typeface.DEFAULT);
                }

                // x is the centre of the padded area: a 100-pixel key with 10 pixels of padding on
                // each side gives (100 - 20) / 2 + 10 = 50. y moves the baseline below the padded
                // centre by half of textSize minus descent, so the glyphs sit near the middle.
                bufferCanvas.drawText(label,
                        (key.width - padding.left - padding.right) / 2 + padding.left,
                        (key.height - padding.top - padding.bottom) / 2
                                + (paint.getTextSize() - paint.descent()) / 2 + padding.top,
                        paint);
            } else if (key.icon != null) {
                // The icon is centred in the padded area at its intrinsic size: a 48-pixel icon in
                // a 100-pixel key with 10 pixels of padding on each side starts at (100 - 20 - 48)
                // / 2 + 10 = 26.
                final int drawableX = (key.width - padding.left - padding.right
                        - key.icon.getIntrinsicWidth()) / 2 + padding.left;
                final int drawableY = (key.height - padding.top - padding.bottom
                        - key.icon.getIntrinsicHeight()) / 2 + padding.top;
                bufferCanvas.translate(drawableX, drawableY);
                key.icon.setBounds(0, 0,
                        key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
                key.icon.draw(bufferCanvas);
                bufferCanvas.translate(-drawableX, -drawableY);
            }
            bufferCanvas.translate(-key.x - keyboardPaddingLeft, -key.y - keyboardPaddingTop);
        }
        bufferCanvas.restore();
        // Resetting these ends the partial update, so the next draw repaints only what is
        // invalidated after this point.
        pressedKey = null;
        needsRedraw = false;
        invalidRect.setEmpty();
    }

    /**
     * Invalidates the entire keyboard and uses the full update.
     */
    public void invalidateAllKeys() {
        // Grows the pending area rather than replacing it, so an earlier key update still pending
        // is kept.
        invalidRect.union(0, 0, getWidth(), getHeight());
        needsRedraw = true;
        invalidate();
    }

    private CharSequence toDisplayLabel(CharSequence label) {
        // While shifted, only labels of one or two characters that start lower case are raised,
        // for example 'q' becomes 'Q'; a label such as 'del' stays as written.
        if (keyboard.isShifted() && label != null && label.length() < 3
                && Character.isLowerCase(label.charAt(0))) {
            return label.toString().toUpperCase();
        }
        return label;
    }

    /**
     * Tracks a single pointer only: a change in the pointer count is turned into
     * a synthetic down or up event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        int action = event.getAction();
        boolean result;
        long now = event.getEventTime();

        if (pointerCount != lastPointerCount) {
            // Going back to one finger starts a fresh gesture with a synthetic down at the
            // remaining finger's position.
            if (pointerCount == 1) {
                MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                        event.getX(), event.getY(), event.getMetaState());
                result = handleTouch(down);
                // Events from MotionEvent.obtain come from a pool and must be recycled once
                // handled.
                down.recycle();
                if (action == MotionEvent.ACTION_UP)
                    //如果是抬起事件则立马（模拟触摸）作用于界面，使UI变得灵敏
                    result = handleTouch(event);
            } else {
                //simulate the finger leaving at the last single-pointer position
                MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                        touchX, touchY, event.getMetaState());
                result = handleTouch(up);
                up.recycle();
            }
        } else {
            if (pointerCount == 1) {
                result = handleTouch(event);
                // Saved only for single-pointer events, so the synthetic up above lifts at the
                // single finger's last position.
                touchX = event.getX();
                touchY = event.getY();
            } else {
                // While two or more fingers stay down, events are consumed without any key
                // tracking.
                result = true;
            }
        }
        lastPointerCount = pointerCount;
        return result;
    }

    private boolean handleTouch(MotionEvent event) {
        // Coordinates are shifted into keyboard space, because key positions exclude the view
        // padding.
        int touchX = (int) event.getX() - getPaddingLeft();
        int touchY = (int) event.getY() - getPaddingTop();
        int action = event.getAction();
        long now = event.getEventTime();

        int keyIndex = getKeyIndex(touchX, touchY);

        // After ACTION_CANCEL, every event except a new down or another cancel is swallowed until
        // the next gesture.
        if (gestureCancelled && action != MotionEvent.ACTION_DOWN
                && action != MotionEvent.ACTION_CANCEL) {
            return true;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                gestureCancelled = false;
                startX = touchX;
                startY = touchY;
                prevHoldTime = 0;
                holdTime = 0;
                previousKeyIndex = -1;
                currentKeyIndex = keyIndex;
                lastEventTime = downTime = event.getEventTime();

                // Decides, before anything is dispatched, whether this down continues a multi-tap
                // on the same key or starts fresh.
                checkRepeat(now, keyIndex);

                // A down outside every key still reports onPress, with code 0.
                keyActionListener.onPress(keyIndex != NOT_A_KEY ? keys[keyIndex].codes[0] : 0);
                updatePressedKey(keyIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                if (keyIndex != NOT_A_KEY) {
                    // Entering a key after starting off the keys counts all the time since the
                    // down as hold time on that key.
                    if (currentKeyIndex == NOT_A_KEY) {
                        currentKeyIndex = keyIndex;
                        holdTime = now - downTime;
                    } else {
                        if (keyIndex == currentKeyIndex) {
                            holdTime += now - lastEventTime;
                        } else if (repeatKeyIndex == NOT_A_KEY) {
                            resetRepeat();
                            previousKeyIndex = currentKeyIndex;
                            startX = lastX;
                            startY = lastY;
                            prevHoldTime = holdTime + now - lastEventTime;
                            currentKeyIndex = keyIndex;
                            holdTime = 0;
                        }
                    }
                }
                updatePressedKey(currentKeyIndex);
                lastEventTime = now;
                break;
            case MotionEvent.ACTION_UP:
                if (keyIndex == currentKeyIndex) {
                    holdTime += now - lastEventTime;
                } else {
                    resetRepeat();
                    previousKeyIndex = currentKeyIndex;
                    prevHoldTime = holdTime + now - lastEventTime;
                    currentKeyIndex = keyIndex;
                    holdTime = 0;
                }

                // A brief touch on the final key after a longer one counts as the previous key.
                // For example, 150 ms on 'a' then 40 ms on 's' gives 40 < 150 and 40 < 70, so 'a'
                // is sent at its start point. Lifting outside all keys makes keyIndex -1 and
                // holdTime 0, so the last key touched is sent if it was held for any time.
                if (holdTime < prevHoldTime && holdTime < 70
                        && previousKeyIndex != -1) {
                    currentKeyIndex = previousKeyIndex;
                    touchX = startX;
                    touchY = startY;
                }
                updatePressedKey(NOT_A_KEY);
                Arrays.fill(pendingCodes, -1);

                // Release the last key that was pressed
                if (repeatKeyIndex == NOT_A_KEY && !gestureCancelled) {
                    // Nothing is sent for a cancelled gesture, or when currentKeyIndex is
                    // NOT_A_KEY, which dispatchKey ignores.
                    dispatchKey(currentKeyIndex, touchX, touchY, now);
                }
                // Redraws the key under the lift point, which may differ from the key that was
                // sent.
                invalidateKey(keyIndex);
                repeatKeyIndex = NOT_A_KEY;
                break;
            case MotionEvent.ACTION_CANCEL:
                gestureCancelled = true;
                updatePressedKey(NOT_A_KEY);
                invalidateKey(currentKeyIndex);
                break;
        }
        // Stored after every event so a later key change can record where the finger left the
        // previous key.
        lastX = touchX;
        lastY = touchY;
        return true;
    }

    /**
     * Acts only on a change: the old key gets onReleased, with pressedIndex == NOT_A_KEY as the
     * argument, and the new key gets onPressed, each followed by a redraw of that key. Indices
     * past the end of keys are ignored.
     */
    private void updatePressedKey(int pressedIndex) {
        int oldKeyIndex = this.pressedIndex;
        this.pressedIndex = pressedIndex;
        final Keyboard.Key[] keys = this.keys;
        if (oldKeyIndex != pressedIndex) {
            if (oldKeyIndex != NOT_A_KEY && keys.length > oldKeyIndex) {
                keys[oldKeyIndex].onReleased(pressedIndex == NOT_A_KEY);
                invalidateKey(oldKeyIndex);
            }
            if (pressedIndex != NOT_A_KEY && keys.length > pressedIndex) {
                keys[pressedIndex].onPressed();
                invalidateKey(pressedIndex);
            }
        }
    }

    private void dispatchKey(int index, int x, int y, long eventTime) {
        if (index == NOT_A_KEY) return;
        if (index >= keys.length) return;

        Keyboard.Key key = keys[index];
        // A key with text sends onText and then onRelease with -1, and never takes part in
        // multi-tap.
        if (key.text != null) {
            keyActionListener.onText(key.text);
            keyActionListener.onRelease(NOT_A_KEY);
        } else {
            int code = key.codes[0];
            int[] codes = new int[maxCodes];
            Arrays.fill(codes, NOT_A_KEY);
            getKeyIndex(x, y);
            // Multi-tap trace for a key with codes {97, 98, 99}: the first tap has repeatIndex -1,
            // which becomes 0 and sends 97; a quick second tap moves checkRepeat to index 1, so a
            // delete (-5) goes out and then 98; a fourth tap wraps back to 0, sending a delete and
            // then 97.
            if (repeatActive) {
                // Another tap on a multi-code key first deletes the previously entered code
                if (repeatIndex != -1) {
                    keyActionListener.onKey(-5, deleteKeyCodes);
                } else {
                    repeatIndex = 0;
                }
                code = key.codes[repeatIndex];
            }
            keyActionListener.onKey(code, codes);
            keyActionListener.onRelease(code);
        }
        // Recorded for checkRepeat's 800 ms same-key test on the next down.
        lastKeyIndex = index;
        lastKeyTime = eventTime;
    }

    public void invalidateKey(int keyIndex) {
        if (keys == null) return;
        if (keyIndex < 0 || keyIndex >= keys.length) {
            return;
        }
        final Keyboard.Key key = keys[keyIndex];
        // Marking this key as pressedKey lets drawKeyboard limit the redraw to it when nothing
        // else is pending.
        pressedKey = key;
        invalidRect.union(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + key.height + getPaddingTop());
        // The buffer is repainted at once, and then only the key's rectangle is invalidated on
        // screen.
        drawKeyboard();
        invalidate(key.x + getPaddingLeft(), key.y + getPaddingTop(),
                key.x + key.width + getPaddingLeft(), key.y + key.height + getPaddingTop());
    }

    /**
     * Finds the index of the key that contains the given point.
     *
     * @param x the x-coordinate of the point.
     * @param y the y-coordinate of the point.
     * @return the index of the key containing the point, or -1 if there is none.
     */
    private int getKeyIndex(int x, int y) {
        final Keyboard.Key[] keys = this.keys;
        Arrays.fill(nearestDistances, Integer.MAX_VALUE);
        // Returns NOT_A_KEY when no keyboard was loaded.
        if (keyboard == null) return NOT_A_KEY;
        // getNearestKeys narrows the search to keys near the point; among them, the last one that
        // contains the point wins, and a point inside no key gives NOT_A_KEY.
        int[] nearestKeyIndices = keyboard.getNearestKeys(x, y);
        final int keyCount = nearestKeyIndices.length;
        int fallbackIndex = NOT_A_KEY;
        int nearestIndex = NOT_A_KEY;
        for (int i = 0; i < keyCount; i++) {
            final Keyboard.Key k = keys[nearestKeyIndices[i]];
            if (k.isInside(x, y)) {
                nearestIndex = nearestKeyIndices[i];
            }
        }
        return nearestIndex != -1 ? nearestIndex : fallbackIndex;
    }

    private void resetRepeat() {
        // lastKeyIndex -1 matches no real key, so the next down on a multi-code key starts a new
        // cycle.
        lastKeyIndex = NOT_A_KEY;
        repeatIndex = 0;
        lastKeyTime = -1;
        repeatActive = false;
    }

    private void checkRepeat(long value, int currentIndex) {
        if (currentIndex == NOT_A_KEY) {
            return;
        }
        Keyboard.Key k = keys[currentIndex];
        // On a multi-code key, a down within 800 ms of the last dispatch on the same key advances
        // one code, wrapping at the end (index 2 of 3 goes to 0). Otherwise -1 marks a first tap,
        // which dispatchKey turns into 0 without sending a delete.
        if (k.codes.length > 1) {
            repeatActive = true;
            if (value < lastKeyTime + 800 && currentIndex == lastKeyIndex) {
                // tapped again within 800ms: advance to the next code
                repeatIndex = (repeatIndex + 1) % k.codes.length;
            } else {
                repeatIndex = -1;
            }
        } else if (value > lastKeyTime + 800 || currentIndex != lastKeyIndex) {
            resetRepeat();
        }
    }
}

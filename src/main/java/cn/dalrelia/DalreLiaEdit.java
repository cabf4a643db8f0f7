/*
 * A password input field that blocks the system soft keyboard and routes all typing through a
 * custom DalreLiaKeyBoard. It exposes the keyboard's settings and cipher outputs to Java callers
 * and, through @JavascriptInterface, to WebView scripts. Settings made before initDalreLiaKeyBoard
 * collect in a config map that is handed to the keyboard's constructor; after that, some setters
 * forward through setConfigValue and the rest no longer take effect. The keyboard edits this field
 * through a DalreLiaCallBack that rebuilds the text around the selection, masks it with asterisks
 * and scrolls the layout so the field stays above the keyboard. Touch, back key, visibility and
 * state-save events show or dismiss the keyboard, and script calls that arrive off the main thread
 * are reposted to it. Most cipher and key getters return a result only when the DalreLiaVerify
 * license check passes.
 */
package cn.dalrelia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.ResultReceiver;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.ActionMode;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.dalrelia.DalreLiaKeyBoard.CONFIG_KEY;

import java.lang.ref.SoftReference;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DalreLiaEdit extends EditText implements
        OnFocusChangeListener, OnClickListener, OnLongClickListener {

    /**
     * Public integer codes grouped by name prefix: the KEY_*CHAOS* modes, the MICRODONE algorithm
     * and encoding codes, and the DIDI_SM2PUBKEY series numbered 0 to 4. They are plain mutable
     * statics, not final constants.
     */
    public static int KEY_NONE_CHAOS = 0;
    public static int KEY_CHAOS_SWITCH_VIEW = 1;
    public static int KEY_CHAOS_PRESS_KEY = 2;

    public static int MICRODONE_ALGO_AES = 1;
    public static int MICRODONE_ALGO_SM4 = 2;

    public static int MICRODONE_ALGO_RSA = 3;
    public static int MICRODONE_ALGO_SM2 = 4;

    public static int MICRODONE_ALGO_MD5 = 5;
    public static int MICRODONE_ALGO_SM3 = 6;

    public static int MICRODONE_CODE_BASE64 = 1;
    public static int MICRODONE_CODE_HEX = 2;
    public static int DIDI_SM2PUBKEY =0;
    public static int DIDI_SM2PUBKEY2 =1;
    public static int DIDI_SM2PUBKEY3 =2;
    public static int DIDI_SM2PUBKEY4 =3;
    public static int DIDI_SM2PUBKEY5 =4;

    /**
     * Holds the listener that callers pass to setOnFocusChangeListener. The view keeps the
     * framework's focus slot for itself and forwards each event to this listener from
     * onFocusChange.
     */
    private OnFocusChangeListener m_focusListener = null;
    /**
     * Created by initDalreLiaKeyBoard. Most methods reload it from softReference before use and
     * treat null as "no keyboard".
     */
    private DalreLiaKeyBoard DalreLiaKeyBoardImp = null;
    /**
     * Static, so every instance shares it; synKeyboardInput writes it and getSynKeyboardInput
     * reads it back.
     */
    public static String m_tag;

    /**
     * Collects settings before initDalreLiaKeyBoard, is passed to the keyboard constructor, and is
     * then set to null. Setters that only check for a null keyboard write here.
     */
    private HashMap<CONFIG_KEY, Object> config = null;
    /**
     * Set to the Activity found by unwrapping the constructor's context, or null if the wrapper
     * chain holds none. Later code casts it to Activity for isFinishing and runOnUiThread.
     */
    private Context m_context = null;
    /**
     * When true, showAction asks the keyboard to show its own text view instead of scrolling the
     * layout.
     */
    private boolean EditTextAlwaysShow = false;

    /**
     * The container scrolled to keep the field visible; when null, the direct parent view is
     * scrolled instead.
     */
    private View scrollView = null;


    /**
     * Both this field and m_strid are copied onto the keyboard in initDalreLiaKeyBoard, so they
     * must be set before that call for the keyboard to see them.
     */
    public WebView m_webview = null;
    public String m_strid = "";

    /**
     * needScrollView(false) turns this off, which stops showAction and hideAction from scrolling
     * anything.
     */
    private boolean needScrollView = true;
    /**
     * The distance scrolled by showAction, kept so hideAction can scroll back by exactly the same
     * amount. A negative value means no scroll happened.
     */
    private int lastMoveY = 0;
    private ActionMode.Callback callback = null;
    private Thread ThreadforGet = null;
    String pubkeyApi = null;
    String pubkeyCore = null;
    String ivParm = null;

    /**
     * Follows the ContextWrapper chain through getBaseContext until it reaches an Activity. A
     * theme wrapper around an Activity yields that Activity; an application context ends with
     * null.
     */
    private Activity scanForActivity(Context context) {
        if (context == null)
            return null;
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * TYPE_NULL stops the system input method from treating the field as editable text. On API 11
     * and later the raw type is set back to 1 (TYPE_CLASS_TEXT) and the text is made selectable,
     * so a cursor and selection still work, while the cursor stays hidden until the keyboard
     * starts. The touch listener returns true, which consumes every touch while the view is
     * enabled and sends each one to doStartPasswordEditKeyBoard.
     */
    public DalreLiaEdit(Context context, AttributeSet attr) {
        super(context, attr);
        m_context = scanForActivity(context);
        config = new HashMap<>();
        setInputType(InputType.TYPE_NULL);
        if (needSetCursorVisiable()) {
            setRawInputType(1);
            setHoneycombCursorVisiable(true);
            setCursorVisible(false);
        }
        disableShowSoftInputOnFocus();
        this.setLongClickable(false);
        this.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                doStartPasswordEditKeyBoard();
                return true;
            }
        });
    }

    /**
     * Asks the system to hide its soft keyboard. If the call returns true, the method waits: the
     * receiver runs on the main-thread handler and calls this method again, but only if the field
     * still has focus. Only when the hide call returns false does the field take focus, show its
     * cursor and start the custom keyboard, so the two keyboards are never up together.
     */
    private void doStartPasswordEditKeyBoard() {
        InputMethodManager input = getInputMethodManager();
        boolean waiting = input.hideSoftInputFromWindow(getWindowToken(), 0,
                new ResultReceiver(DalreLiaEdit.this.handler) {
                    @Override
                    protected void onReceiveResult(int resultCode,
                                                   Bundle resultData) {
                        if (hasFocus()) {
                            doStartPasswordEditKeyBoard();
                        }
                    }
                });
        if (!waiting) {
            requestFocus();
            setCursorVisible(true);
            StartDalreLiaKeyBoard();
        }
    }

    /**
     * On API 21 and later the public setter is used. Below that, the same method is looked up by
     * reflection, and any failure, such as the method not existing, is ignored.
     */
    private void disableShowSoftInputOnFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        } else {
            try {
                final Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus",
                        new Class[] { boolean.class });
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Static and bound to the main looper, so all instances share it. It is used to repost script
     * calls to the UI thread and to deliver input method results there.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private InputMethodManager getInputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(
                Activity.INPUT_METHOD_SERVICE);
    }

    private void hideSoftInputFromWindow() {
        InputMethodManager input = getInputMethodManager();

        input.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    /**
     * Selectable text lets the field keep a cursor and selection even though its input type blocks
     * normal editing.
     */
    private void setHoneycombCursorVisiable(boolean paramBoolean) {
        setTextIsSelectable(paramBoolean);
    }

    private boolean needSetCursorVisiable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            return true;
        else
            return false;
    }

    /**
     * The constructor's touch listener consumes events while the view is enabled, so this method
     * runs only for events that reach it some other way. A move hides the system keyboard. A
     * release inside the view's bounds hides it and starts the custom keyboard; a release outside
     * hides it and the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean ret = super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                InputMethodManager imm = (InputMethodManager) m_context.getSystemService(m_context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindowToken(), 0);
                break;

            case MotionEvent.ACTION_UP:
                // 判断如果手指值在控件的上下左右之内时才认为是点击操作。
                if (event.getX() <= this.getWidth() && event.getX() >= 0&& event.getY() <= this.getHeight() && event.getY() >= 0) {
                    InputMethodManager imm1 = (InputMethodManager) m_context.getSystemService(m_context.INPUT_METHOD_SERVICE);
                    imm1.hideSoftInputFromWindow(this.getWindowToken(), 0);
                    StartDalreLiaKeyBoard();
                }else{
                    if (needSetCursorVisiable()) {
                        InputMethodManager imm1 =  (InputMethodManager) m_context.getSystemService(m_context.INPUT_METHOD_SERVICE);
                        imm1.hideSoftInputFromWindow(this.getWindowToken(), 0);
                        setCursorVisible(false);
                    }
                }
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Back dismisses the custom keyboard and is consumed only while that keyboard is showing;
     * otherwise it returns false so the Activity handles it. Every other key returns true without
     * calling super, so hardware keys never edit the field directly.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean rtn = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (DalreLiaKeyBoardImp != null && DalreLiaKeyBoardImp.isShowing()) {
                    StopDalreLiaKeyBoard();
                    rtn = true;
                }
                break;
            default:
                rtn = true;
        }
        return rtn;
    }

    /**
     * Dismisses a showing keyboard before the view leaves its window.
     */
    protected void onDetachedFromWindow() {
        this.StopDalreLiaKeyBoard();
        super.onDetachedFromWindow();
    }

    /**
     * GONE or INVISIBLE dismisses the keyboard; becoming VISIBLE again does not reopen it.
     */
    protected void onWindowVisibilityChanged(int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                break;
            case View.GONE:
            case View.INVISIBLE:
                this.StopDalreLiaKeyBoard();
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Unpacks the Bundle built by onSaveInstanceState: the keyboard gets the "keyBoard" entry and
     * the superclass gets the "instanceState" entry. This only happens when the keyboard already
     * exists, so initDalreLiaKeyBoard has to run before state is restored.
     */
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle && DalreLiaKeyBoardImp != null) {
            Bundle bundle = (Bundle) state;
            DalreLiaKeyBoardImp
                    .onRestoreInstanceState(bundle
                            .getParcelable("keyBoard"));
            super.onRestoreInstanceState(bundle
                    .getParcelable("instanceState"));
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    public static void synKeyboardInput(String str) {
        m_tag = str;
    }

    public static String getSynKeyboardInput() {
        return m_tag;
    }

    /**
     * Forwards the value to a live keyboard, or stores it in config so the constructor applies it.
     */
    public void setSynKeyboardInput(SynKeyboardInput syn) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.SYN_KEYBOARD_INPUT,
                    syn);
        else
            config.put(CONFIG_KEY.SYN_KEYBOARD_INPUT, syn);
    }

    /**
     * If a keyboard exists, it is dismissed first, and the superclass state and keyboard state are
     * nested under the two keys that onRestoreInstanceState reads back. Without a keyboard, the
     * plain superclass state is returned.
     */
    public Parcelable onSaveInstanceState() {
        if (DalreLiaKeyBoardImp != null) {
            StopDalreLiaKeyBoard();
            Bundle bundle = new Bundle();
            bundle.putParcelable("instanceState", super.onSaveInstanceState());
            bundle.putParcelable("keyBoard", DalreLiaKeyBoardImp
                    .onSaveInstanceState());
            return bundle;
        }
        return super.onSaveInstanceState();
    }

    /**
     * Wraps the keyboard created in initDalreLiaKeyBoard and stays null until then. Every method
     * that calls get() on it depends on that call having run.
     */
    SoftReference softReference = null;

    /**
     * Script calls arrive on a non-UI thread, so the method reposts itself to the main looper and
     * returns. On the UI thread it acts only when a keyboard exists, is not already showing and
     * the Activity is not finishing. It then shows the cursor and hides the system keyboard before
     * showing its own.
     */
    @JavascriptInterface
    public void StartDalreLiaKeyBoard() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                public void run() {
                    StartDalreLiaKeyBoard();
                }
            });
            return;
        }
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null && !DalreLiaKeyBoardImp.isShowing()) {
                if (((Activity) m_context).isFinishing())
                    return;
                if (needSetCursorVisiable()) {
                    setCursorVisible(true);
                }

                InputMethodManager imm1 = (InputMethodManager) m_context.getSystemService(m_context.INPUT_METHOD_SERVICE);
                imm1.hideSoftInputFromWindow(this.getWindowToken(), 0);

                InputMethodManager imm = (InputMethodManager) m_context.getSystemService(m_context.INPUT_METHOD_SERVICE);
                // show is reached only when the input method manager reports an active view.
                if(imm.isActive()){
                    imm.hideSoftInputFromWindow(this.getWindowToken(), 0);//强制隐藏键盘
                    DalreLiaKeyBoardImp.show();
                }
            }
        }
    }

    /**
     * Reports InputMethodManager.isActive(), the same check StartDalreLiaKeyBoard makes before
     * showing.
     */
    @JavascriptInterface
    public boolean isretstart(){
        InputMethodManager imm = (InputMethodManager) m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();

    }
    /**
     * Dismisses a showing keyboard and ignores any exception from dismiss. It does nothing when
     * there is no keyboard or it is already hidden.
     */
    @JavascriptInterface
    public void StopDalreLiaKeyBoard() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null && DalreLiaKeyBoardImp.isShowing()) {
                try{
                    DalreLiaKeyBoardImp.dismiss();
                }
                catch (Exception e) {
                }
            }
        }
    }

    /**
     * Must be called once before the keyboard can show. It builds the keyboard with an editing
     * callback and the pending config, wraps it in softReference, copies m_strid and m_webview
     * onto it, and drops config. It also takes over click, long-click and focus listening and
     * blocks the cut, copy and paste menus.
     */
    public void initDalreLiaKeyBoard() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setShowSoftInputOnFocus(false);
        } else {
            try {
                final Method method = EditText.class.getMethod(
                        "setShowSoftInputOnFocus",
                        new Class[] { boolean.class });
                method.setAccessible(true);
                method.invoke(this, false);
            } catch (Exception e) {
            }
        }
        // This callback is the keyboard's only way to edit the field. Each edit rebuilds the whole
        // text from a string snapshot instead of inserting into the Editable.
        DalreLiaKeyBoardImp = new DalreLiaKeyBoard(m_context,
                this, new DalreLiaCallBack() {

            // Replaces the selected range with str. It takes the smaller and larger of start and
            // end because a selection can run backwards. For "abcd" with selection 3 to 1 and str
            // "X", p1 is 1, p2 is 3 and the result is "aXd". A null str is ignored, and an empty
            // field just appends.
            @Override
            public void addText(String str) {
                if (str == null)
                    return;
                CharSequence cha = getText().toString();
                if (cha == null)
                    return;
                if (cha.length() > 0) {
                    int p1 = getSelectionStart() < getSelectionEnd() ? getSelectionStart() : getSelectionEnd();
                    int p2 = getSelectionStart() < getSelectionEnd() ? getSelectionEnd() : getSelectionStart();
                    setText("");
                    append(cha.subSequence(0, p1) + str + cha.subSequence(p2, cha.length()));
                } else
                    append(str);

            }

            @Override
            public void backsapce() {

                int p1 = getSelectionStart() < getSelectionEnd() ? getSelectionStart(): getSelectionEnd();
                int p2 = getSelectionStart() < getSelectionEnd() ? getSelectionEnd(): getSelectionStart();
                // A cursor at 0 with nothing selected has nothing to delete, and returning here
                // also keeps p1 - 1 below from going negative.
                if (p1 == 0 && p1 == p2) {
                    return;
                }
                CharSequence cha = getText().toString();
                if (cha == null)
                    return;
                if (cha.length() > 0) {
                    setText("");
                    if (p1 != p2) {

                        append(cha.subSequence(0, p1));
                        append(cha.subSequence(p2, cha.length()));
                        setSelection(p1);
                    } else {
                        append(cha.subSequence(0, p1 - 1));
                        append(cha.subSequence(p2, cha.length()));
                        setSelection(p1 - 1);
                    }

                }
            }

            @Override
            public void moveSelectionLeft() {
                int p = getSelectionStart();
                if (p > 0) {
                    setSelection(p - 1);
                }
            }

            @Override
            public void moveSelectionRight() {
                int p = getSelectionEnd();
                if (p < length()) {
                    setSelection(p + 1);
                }
            }

            @Override
            public int getStartSelection() {
                return getSelectionStart() < getSelectionEnd() ? getSelectionStart()
                        : getSelectionEnd();
            }

            @Override
            public int getEndSelection() {
                return getSelectionStart() < getSelectionEnd() ? getSelectionEnd()
                        : getSelectionStart();
            }

            @Override
            public String getEditText() {
                return getText().toString();
            }

            @Override
            public void clear() {
                setText("");
            }

            @Override
            public void setCursorSelection(int start, int end) {
                setSelection(start, end);
            }

            @Override
            public void setCursorSelection(int end) {
                setSelection(end);
            }

            @Override
            public void showAction() {
                if ((EditTextAlwaysShow == false) && (needScrollView == true) && ((scrollView != null) || (getParent() instanceof View))) {
                    lastMoveY = getNeedScrollY();
                    ((Activity) m_context).runOnUiThread(new Runnable() {
                        public void run() {
                            if (lastMoveY >= 0)
                                if (scrollView != null)
                                    scrollView.scrollBy(0, lastMoveY);
                                else
                                    ((View) getParent()).scrollBy(0, lastMoveY);
                        }
                    });
                } else {
                    if (EditTextAlwaysShow) {
                        DalreLiaKeyBoardImp.needTextView((EditTextAlwaysShow == true ? true : getNeedScrollY() >= 0 ? true : false));
                    } else {
                        DalreLiaKeyBoardImp.needTextView(false);
                    }
                }
            }

            @Override
            public void hideAction() {
                if ((needScrollView == true) && ((scrollView != null) || (getParent() instanceof View)) && (lastMoveY >= 0)) {
                    ((Activity) m_context).runOnUiThread(new Runnable() {
                        public void run() {
                            if (scrollView != null)
                                scrollView.scrollBy(0, -lastMoveY);
                            else ((View) getParent()).scrollBy(0, -lastMoveY);
                        }
                    });
                }
            }

            @Override
            public void replaceText() {
                int s = getText().toString().length();
                int a = getSelectionStart();
                int b = getSelectionEnd();
                setText("");
                for (int i = 0; i != s; ++i)
                    append("*");
                setSelection(a, b);

            }

        }, this.config);
        // From here on, the keyboard is reached through the soft reference; reassigning the field
        // keeps the same object.
        softReference = new SoftReference<>(DalreLiaKeyBoardImp);
        DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        DalreLiaKeyBoardImp.m_strid = this.m_strid;
        DalreLiaKeyBoardImp.m_webview = this.m_webview;
        // The pending settings now belong to the keyboard. Setters that only write config stop
        // having any effect; setters with a setConfigValue branch keep working.
        this.config = null;
        // The view listens to itself. Because setOnFocusChangeListener is overridden, super is
        // called here to register the real focus listener.
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);
        super.setOnFocusChangeListener(this);
        this.setLongClickable(false);

        // Returning false from onCreateActionMode cancels the action mode. As a result, neither
        // the insertion-handle menu (API 23 and later) nor the selection menu offers cut, copy or
        // paste.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setCustomInsertionActionModeCallback(new ActionModeCallbackInterceptor());
        }
        this.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onPrepareActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(android.view.ActionMode mode) {
            }

            @Override
            public boolean onCreateActionMode(android.view.ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(android.view.ActionMode mode, MenuItem item) {
                return false;
            }
        });

    }

    /**
     * Cancels the insertion action mode by returning false from onCreateActionMode.
     */
    private class ActionModeCallbackInterceptor implements ActionMode.Callback {

        private final String TAG = EditText.class.getSimpleName();

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {

        }
    }


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        m_focusListener = listener;
    }

    @JavascriptInterface
    public static void setLicense(String lic) {
        DalreLiaVerify.getInstance().setLicense(lic);
    }

    @JavascriptInterface
    public void setWebViewSyn(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_WEBVIEW, enable);
    }

    @JavascriptInterface
    public void setEncrypt(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_ENCRYPT, enable);
    }

    @JavascriptInterface
    public void setButtonPress(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_BUTTON_NEED_PRESS, enable);
    }

    public void setButtonPressAnim(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_BUTTON_NEED_PRESS_ANIM, enable);
    }

    @JavascriptInterface
    public void setMaxLength(int len) {
        // Lengths of 0 or below are not stored.
        if (DalreLiaKeyBoardImp == null && len > 0) {
            config.put(CONFIG_KEY.MAX_LENGTH, len);
        }
    }

    @JavascriptInterface
    public void setInputRegex(String regex) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.INPUT_REGEX, regex);
    }

    @JavascriptInterface
    public void setMatchRegex(String regex) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.MATCH_REGEX, regex);
    }

    @JavascriptInterface
    public void setReorder(int type) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_REORDER, type);
    }

    @JavascriptInterface
    public boolean checkMatch() {
        boolean retValue = false;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null)
                retValue = DalreLiaKeyBoardImp.checkMatch();
        }
        return retValue;
    }

    @JavascriptInterface
    public boolean isSimple() {
        boolean retValue = true;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null)
                retValue = DalreLiaKeyBoardImp.isSimple();
        }
        return retValue;
    }

    @JavascriptInterface
    public void setClip(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_CLIP, enable);
        if (!enable) {
            this.setLongClickable(false);
            callback = new ActionMode.Callback() {
                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }

                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }
            };
        }
    }

    @JavascriptInterface
    public int[] getPassLevel() {
        int[] rlst = {0};
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null)
                rlst = DalreLiaKeyBoardImp.getPassLevel();
        }

        return rlst;
    }

    @JavascriptInterface
    public boolean isMachReg2() {
        boolean rlst = false;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            if (DalreLiaKeyBoardImp != null)
                rlst = DalreLiaKeyBoardImp.isMachReg2();
        }

        return rlst;
    }

    /**
     * Returns 0 when the soft reference holds no keyboard.
     */
    public int isWeakPassword(String weakPassword) {
        int passlevel = 0;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
            passlevel = DalreLiaKeyBoardImp.isWeakPassword(weakPassword);
        }
        return passlevel;
    }

    @JavascriptInterface
    public void useNumberPad(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_NUMPAD, enable);
    }

    @JavascriptInterface
    public void setCipherKey(String key) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.CIPHER_KEY, key);
        else
            config.put(CONFIG_KEY.CIPHER_KEY, key);
    }

    @JavascriptInterface
    public void setPublicKey(String key) {
        String keytmp;
        if (key.startsWith("308"))
            keytmp = key;
        else {
            byte bt[] = Base64.decode(key, 2);
            keytmp = HexUtil.encode(bt);
            if (keytmp.length() == 324)
                keytmp = keytmp.substring(44);
            else if (keytmp.length() == 588) {
                keytmp = keytmp.substring(48);
            }
        }
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.PUBLIC_KEY, keytmp);
        else
            config.put(CONFIG_KEY.PUBLIC_KEY, keytmp);
    }

    @JavascriptInterface
    public void setNetAPIkey(String key) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.PUBKEY_API, key);
        else
            config.put(CONFIG_KEY.PUBKEY_API, key);
    }

    @JavascriptInterface
    public void setCorekey(String key) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.PUBKEY_CORE, key);
        else
            config.put(CONFIG_KEY.PUBKEY_CORE, key);
    }

    @JavascriptInterface
    public void sethanSM204(boolean key){
        if (DalreLiaKeyBoardImp!=null)
        {
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.HASSM204,key);
        }
        else
        {
            config.put(CONFIG_KEY.HASSM204,key);
        }
    }
    @JavascriptInterface
    public void setEccKey(String key) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.ECC_KEY, key);
        else
            config.put(CONFIG_KEY.ECC_KEY, key);
    }
    @JavascriptInterface
    public String getMD5() {
        // Reads the field directly without reloading from softReference, and returns null when
        // there is no keyboard or verification fails; getRSACiphertext below does the same.
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getMd5() : null) : null;
    }

    @JavascriptInterface
    public String getRSACiphertext() {
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getRSACiphertext() : null) : null;
    }

    @JavascriptInterface
    public void setTime(String time) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.TIME, time);
        else
            config.put(CONFIG_KEY.TIME, time);
    }

    /**
     * Among the ciphertext getters, this is the only one without the DalreLiaVerify check; it
     * returns null only when no keyboard exists.
     */
    @JavascriptInterface
    public String getCiphertext() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? DalreLiaKeyBoardImp.getCiphertext() : null;
    }

    @JavascriptInterface
    public String getAESCiphertext() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getAESCiphertext() : null) : null;
    }


    @JavascriptInterface
    public String getRSAAESCiphertext(){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getRSAAESCiphertext() : null) : null;
    }

    @JavascriptInterface
    public String getSM2SM4Ciphertext(){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSM2SM4Ciphertext() : null) : null;
    }


    @JavascriptInterface
    public String getTradeCiphertext(){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getTradeCiphertext() : null) : null;
    }

    @JavascriptInterface
    public String getSingleCiphertext() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSingleCiphertext() : null) : null;

    }

    @JavascriptInterface
    public String getSM2Ciphertext() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSM2Ciphertext() : null) : null;
    }

    @JavascriptInterface
    public String getSM3Ciphertext(){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSM3Ciphertext() : null) : null;
    }

    @JavascriptInterface
    public String getSM4Ciphertext(){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSM4Ciphertext() : null) : null;
    }

    @JavascriptInterface
    public String getSHA256() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getShA256() : null) : null;
    }

    /**
     * Action objects go to a live keyboard directly or wait in config, as with the other
     * two-branch setters.
     */
    public void setKeyBoardShowAction(doAction action) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.KEYBOARD_SHOW_ACTION, action);
        else
            config.put(CONFIG_KEY.KEYBOARD_SHOW_ACTION, action);
    }

    public void setKeyBoardHideAction(doAction action) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.KEYBOARD_HIDE_ACTION, action);
        else
            config.put(CONFIG_KEY.KEYBOARD_HIDE_ACTION, action);
    }

    @JavascriptInterface
    public boolean isKeyBoardShowing() {
        boolean retValue = false;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null)
            retValue = DalreLiaKeyBoardImp.isShowing();
        return retValue;
    }

    @JavascriptInterface
    public void setWatchOutside(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_WATCH_OUTSIDE, enable);
    }

    @JavascriptInterface
    public void EditTextAlwaysShow(boolean enable) {
        EditTextAlwaysShow = enable;
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_NEED_TEXTVIEW, enable);
    }

    public int getKeyboardHeight() {
        // Reads the field directly, so initDalreLiaKeyBoard must have run first.
        return DalreLiaKeyBoardImp.getHeight();
    }

    public static  void antiScreenShot(Activity activity) {
        DalreLiaEncrypt.antiScreenShot(activity);
    }

    @JavascriptInterface
    public String getVersion() {
        return "V1.0.0.4_2022080901_product";
    }

    @JavascriptInterface
    public void clear() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                public void run() {
                    clear();
                }
            });
            return;
        }
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            DalreLiaKeyBoardImp.clear();
            setText("");
        }
    }

    public void setShowPassword(boolean enable) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_PASSWORD_NEED_SHOW, enable);
    }

    /**
     * Computes how far the keyboard would cover the field: keyboard height minus the screen space
     * below the field's bottom edge. With a 1920-pixel display, the field's top at 1200 and a
     * height of 100, 620 pixels remain below. An 800-pixel keyboard then gives 180 to scroll, and
     * a 500-pixel keyboard gives -120, meaning no overlap. Returns 0 without a keyboard.
     */
    private int getNeedScrollY() {

        int needScrooy = 0;

        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            int yy[] = new int[2];
            this.getLocationOnScreen(yy);

            Display display = ((WindowManager) m_context.getSystemService(m_context.WINDOW_SERVICE)).getDefaultDisplay();

            needScrooy = DalreLiaKeyBoardImp.getHeight() - (display.getHeight() - yy[1] - getHeight());
        }

        return needScrooy;

    }

    public void needScrollView(boolean scroll) {
        needScrollView = scroll;
    }

    public void setScrollView(View v) {
        scrollView = v;
    }

    @JavascriptInterface
    public void destory() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            DalreLiaKeyBoardImp.uninitDalreLiaKeyBoard();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            DalreLiaKeyBoardImp.cleanClip();
        }
        return false;
    }

    @JavascriptInterface
    public static void setNO_OFF(boolean change) {
        DalreLiaKeyBoard.setNO_OFF(change);
    }

    @Override
    public void onClick(View v) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            DalreLiaKeyBoardImp.cleanClip();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null) {
            DalreLiaKeyBoardImp.cleanClip();
        }

        if (m_focusListener != null) {
            m_focusListener.onFocusChange(v, hasFocus);
        }
    }

    public String getLoaclHexZmk() {
        // Returns null when there is no keyboard or verification fails.
        String json = null;
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null)
            json = (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getLoaclHexZmk() : null);
        return json;
    }

    public void setLoaclHexZmk(String zmk) {
        // The value is silently dropped if no keyboard exists or verification fails.
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        if (DalreLiaKeyBoardImp != null && DalreLiaVerify.getInstance().verify(m_context))
            DalreLiaKeyBoardImp.setLoaclHexZmk(zmk);
    }

    @JavascriptInterface
    public void resetRegex(String initRegex) {
        if (DalreLiaKeyBoardImp != null)
            DalreLiaKeyBoardImp.resetRegex(initRegex);
    }

    @JavascriptInterface
    public LinearLayout getDalreLiaView() {
        LinearLayout view = null;
        if (DalreLiaKeyBoardImp != null)
            view = DalreLiaKeyBoardImp.DalreLiaView;
        return view;
    }

    @JavascriptInterface
    public void setDIDI_SM2PUBKEY_TYPE(int type) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.DIDI_SM2PUBKEY_TYPE, type);
    }

    @JavascriptInterface
    public String genZMKByPukID() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }

        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.GenZMK() : null) : null;
    }

    @JavascriptInterface
    public void setZakValue(String zak) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.DIDI_ZAK, zak);
        else
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.DIDI_ZAK, zak);
    }
    @JavascriptInterface
    public void setZekValue(String zek) {
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.DIDI_ZEK, zek);
        else
            DalreLiaKeyBoardImp.setConfigValue(CONFIG_KEY.DIDI_ZEK, zek);
    }

    @JavascriptInterface
    public Boolean SetKey() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.SetKey() : false) : false;
    }

    @JavascriptInterface
    public int getOutputPwdLen() {
        int Len = 0;
        Len = getText().length();
        return Len;
    }

    /**
     * Gives the same result as getSM2Ciphertext under a different name, without the script
     * interface.
     */
    public String getOutputSM2() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.getSM2Ciphertext() : null) : null;
    }

    /**
     * The SM4, HMAC, kdfarg and random helpers from here on follow the reload-then-verify pattern.
     * They return null, or false for VerifyHmac, when either step fails.
     */
    public String getoutSM4ECB() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.EncryptSM4ECB() : null) : null;
    }

    public String getoutSM4CBC() {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.EncryptSM4CBC(): null) : null;
    }

    public String getoutSMHmacSM3(String plain) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.HmacSM3(plain) : null) : null;
    }

    public String getOutDecryptSM4ECB(String cipher) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.DecryptSM4ECB(cipher) : null) : null;
    }

    public String getOutDecryptSM4CBC(String cipher) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.DecryptSM4CBC(cipher) : null) : null;
    }

    public String[] kdfarg(String keyvalue) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.kdfarg(keyvalue) : null) : null;
    }

    public String GenRandomHex(int len) {
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.GenRandomHex(len) : null) : null;
    }

    public boolean VerifyHmac(String plain,String hmac){
        if (softReference.get() != null) {
            DalreLiaKeyBoardImp = (DalreLiaKeyBoard) softReference.get();
        }
        return DalreLiaKeyBoardImp != null ? (DalreLiaVerify.getInstance().verify(m_context) ? DalreLiaKeyBoardImp.VerifyHmac(plain,hmac) : false) : false;
    }

    public void setIsShowNumTitle(boolean enable){
        // Takes effect only before initDalreLiaKeyBoard.
        if (DalreLiaKeyBoardImp == null)
            config.put(CONFIG_KEY.IS_SHOW_NUM_TITLE, enable);
    }
}

/*
 * Hosts a Hummer JS engine inside a FrameLayout, renders with it, and bridges two JS functions
 * back to native code. Both constructors run initHummer, which inflates the container, creates the
 * engine and registers Lego.callNative and Lego.renderCallback on its JS context. render and
 * loadAndRender store a one-shot RenderCallback. The first result from the JS renderCallback
 * function, a JS exception or an engine failure is delivered, and then the callback is cleared.
 * Native calls and attach changes go to the NativeCallback set through either
 * setNativeCallbackListener overload.
 */
package com.didi.bike.cms.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.didi.bike.cms.CmsSdk;
import com.didi.bike.cms.R;
import com.didi.bike.cms.common.HMRenderCallback;
import com.didi.bike.cms.common.LambdaCallBack;
import com.didi.bike.cms.common.RenderCallback;
import com.didi.bike.cms.common.ResultCallback;
import com.didi.bike.cms.dev.DevBundleLoader;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.jsc.jni.HummerException;
import com.didi.hummer.e_2;
import com.didi.hummer.render.style.HummerLayout;
import com.didichuxing.dfbasesdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HummerView extends FrameLayout implements com.didi.hummer.core.exception.ExceptionCallback {

  /**
   * Created in initHummer on the inflated container; render and loadAndRender pass their work to
   * it.
   */
  private e_2 engine;
  /**
   * JS context taken from the engine in initHummer. The two Lego functions are registered on it,
   * and injectData and the attach hooks use it.
   */
  private com.didi.hummer.context.HummerContext jsContext;
  /**
   * The single receiver of native calls and attach changes; while it is null, both are dropped.
   */
  private NativeCallback nativeCallback;

  public HummerView(Context context) {
    super(context);
    initHummer();
  }

  public HummerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initHummer();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registers this view for the JS context's exceptions on attach, and onDetachedFromWindow
    // removes it, so the registration follows the window lifecycle.
    HummerException.addJSContextExceptionCallback(jsContext.getJsContext(), this);

    if (nativeCallback != null) {
      nativeCallback.onAttachedChanged(true);
    }
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    HummerException.removeJSContextExceptionCallback(jsContext.getJsContext());

    if (nativeCallback != null) {
      nativeCallback.onAttachedChanged(false);
    }
  }

  @Override
  public void onException(Exception e) {
    // Stack traces print only in debug builds. The message is always reported as a failed render
    // to any pending callback.
    if (CmsSdk.isDebuggable()) {
      e.printStackTrace();
    }
    notifyRenderResult(false, e.getMessage());
  }

  public void injectData(String layoutId, String vInfo,
      List<String> biz, String tracking) {
    Map<String, Object> params = new HashMap<>();
    // A null list reaches JS as an empty list.
    if (biz == null) {
      biz = new ArrayList<>();
    }
    params.put("layoutId", layoutId);
    params.put("variantInfo", vInfo);
    params.put("bizContent", biz);
    params.put("trackingList", tracking);

    com.didi.hummer.core.engine.JSValue jsCallback = jsContext.getJsPage();
    // Without a JS page, the data is silently not delivered.
    if (jsCallback != null) {
      jsCallback.callFunction("injectData", params);
    }
  }

  public void setNativeCallbackListener(NativeCallback callback) {
    nativeCallback = callback;
  }

  /**
   * The same hooks under the names LegoView implements: attach changes and JS native calls.
   */
  public void setNativeCallbackListener(final CallBackListener listener) {
    setNativeCallbackListener(listener == null ? null : new NativeCallback() {
      @Override
      public void onAttachedChanged(boolean attached) {
        listener.onAttachChanged(attached);
      }

      @Override
      public void onNativeCall(String event, Map<String, Object> args,
          com.didi.hummer.core.engine.a_2 jsCallback) {
        listener.onCallback(event, args, jsCallback);
      }
    });
  }

  /**
   * One-shot. render or loadAndRender sets it, and notifyRenderResult clears it after one
   * delivery, so later results are ignored until the next render.
   */
  private RenderCallback renderCallback;

  public void render(String vClass, RenderCallback callback) {
    // Stored before the engine call, so any result reported while engine.a runs reaches this
    // callback.
    renderCallback = callback;
    engine.a(vClass);
  }

  public void loadAndRender(String url, final ResultCallback<Void> resultCallback,
      RenderCallback callback) {
    renderCallback = callback;
    engine.a(new e_2.a() {
      @Override
      public void a(com.didi.hummer.context.HummerContext jsContext1, com.didi.hummer.core.engine.JSValue jsEngine) {
        // Called without a null check, so resultCallback must not be null.
        resultCallback.onResult(null);
      }

      @Override
      public void a(Exception e) {
        // A failure in this engine callback counts as a failed render.
        notifyRenderResult(false, e.getMessage());
      }
    });
    DevBundleLoader loader = new DevBundleLoader();
    // Each bundle message from the loader calls engine.b with the original url.
    loader.connect(url, new DevBundleLoader.MessageListener() {
      @Override
      public void onBundleMessage(String code) {
        engine.b(url);
      }
    });
  }

  private void initHummer() {
    // Inflates into this view, so the container becomes a child of this FrameLayout.
    View view = inflate(getContext(), R.layout.activity_hummer, this);
    HummerLayout hummerLayout = view.findViewById(R.id.hummer_container);
    engine = new e_2(hummerLayout);
    jsContext = engine.a();

    jsContext.registerJSFunction("Lego.callNative", new com.didi.hummer.core.engine.base.ICallback() {
      @SuppressWarnings("unchecked")
      @Override
      public Object call(Object... params) {
        try {
          // Expects (event, args?, callback?). An empty or non-string event is ignored, a non-map
          // args becomes null, and the third argument is cast to a_2.
          if (params.length == 0) {
            return null;
          }

          String event = params[0] instanceof String ? (String) params[0] : null;
          if (TextUtils.isEmpty(event)) {
            return null;
          }

          Map<String, Object> args = null;
          if (params.length > 1) {
            args = params[1] instanceof Map ? (Map<String, Object>) params[1] : null;
          }

          com.didi.hummer.core.engine.a_2 cb = null;
          if (params.length > 2) {
            cb = (com.didi.hummer.core.engine.a_2) params[2];
          }
          if (nativeCallback != null) {
            nativeCallback.onNativeCall(event, args, cb);
          }
        } catch (Exception e) {
          // In debug builds any failure here, such as a third argument that is not an a_2, is
          // rethrown as a RuntimeException; otherwise it is only printed.
          if (CmsSdk.isDebuggable()) {
            throw new RuntimeException(e);
          } else {
            e.printStackTrace();
          }
        }
        return null;
      }
    });

    jsContext.registerJSFunction("Lego.renderCallback", new com.didi.hummer.core.engine.base.ICallback() {
      @Override
      public Object call(Object... args) {
        // Expects one map argument with a state key. A missing argument or a non-map first
        // argument reports a failure with a fixed message.
        if (args.length == 0) {
          notifyRenderResult(false, "js params.length==0!!!");
          return null;
        }

        Map<String, Object> param = args[0] instanceof Map ?
            (Map<String, Object>) args[0] : null;
        if (param == null) {
          notifyRenderResult(false, "js param==null!!!");
          return null;
        }

        Object state = param.get("state");
        if (state instanceof String) {
          String jsState = (String) param.get("state");
          if (TextUtils.equals(jsState, "success")) {
            notifyRenderResult(true, "");
            return null;
          } else if (TextUtils.equals(jsState, "failed")) {
            notifyRenderResult(false, "js render failed");
            return null;
          }
        }

        // Any other state is a failure whose message is the state as text. For example, 3 gives
        // "3", and a missing key gives "null".
        notifyRenderResult(false, String.valueOf(state));
        return null;
      }
    });
  }

  private void notifyRenderResult(boolean success, String err) {
    if (renderCallback != null) {
      RenderCallback.RenderEvent event = new RenderCallback.RenderEvent();
      event.success = success;
      event.message = err;
      renderCallback.onRenderEvent(event);
      // Cleared after delivery so that each render reports at most once.
      renderCallback = null;
    }
  }

  public void addCornerLabel(String key, String text) {
    TextView textView = (TextView) LayoutInflater.from(getContext())
        .inflate(R.layout.lego_ad_text_view_inside_hummer_view, this, false);
    textView.setText(text);

    // Inflated with this as parent but not attached. Its params are therefore
    // FrameLayout.LayoutParams, which the cast needs; the view is added at the end.
    LayoutParams lp = (LayoutParams) textView.getLayoutParams();
    int vMargin = ResUtils.dp2px(2.0f);
    int hMargin = ResUtils.dp2px(3.0f);
    // Margins are 2dp vertically and 3dp horizontally from the chosen corner. For example, the key
    // puhui:banner:align-bottom-image gives bottom-right with a 2dp bottom margin and a 3dp right
    // margin.
    int index = getCornerAlign(key);
    if (index == 0) { //右上
      lp.gravity = Gravity.RIGHT | Gravity.TOP;
      lp.topMargin = vMargin;
      lp.rightMargin = hMargin;
    } else if (index == 1) { //右下
      lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
      lp.bottomMargin = vMargin;
      lp.rightMargin = hMargin;
    } else if (index == 2) { //左上
      lp.gravity = Gravity.LEFT | Gravity.TOP;
      lp.topMargin = vMargin;
      lp.leftMargin = hMargin;
    } else if (index == 3) { //左下
      lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
      lp.bottomMargin = vMargin;
      lp.leftMargin = hMargin;
    }
    addView(textView);
  }

  private int getCornerAlign(String label) {
    //0-右上 1-右下
    int index = 0;
    // Any other label, null included, gives 0 (top-right). Calling equals on the literal avoids
    // dereferencing a null label.
    if ("puhui:banner:align-bottom-image".equals(label)) {
      index = 1;
    }
    return index;
  }

  /**
   * {@link #render} with the render result told as an {@link HMRenderCallback} (LegoView).
   */
  public void renderHummer(String js, HMRenderCallback callback) {
    render(js, toRenderCallback(callback));
  }

  /**
   * {@link #loadAndRender} with the load told to a {@link LambdaCallBack} and the render result to
   * an {@link HMRenderCallback} (LegoView's developer render).
   */
  public void renderHotLoaderHummerWithUrl(String url, final LambdaCallBack<Void> loadedCallback,
      HMRenderCallback callback) {
    loadAndRender(url, new ResultCallback<Void>() {
      @Override
      public void onResult(Void result) {
        if (loadedCallback != null) {
          loadedCallback.onCallback(result);
        }
      }
    }, toRenderCallback(callback));
  }

  /**
   * A null HMRenderCallback maps to a null RenderCallback, and render results are then dropped.
   */
  private static RenderCallback toRenderCallback(final HMRenderCallback callback) {
    if (callback == null) {
      return null;
    }
    return new RenderCallback() {
      @Override
      public void onRenderEvent(RenderEvent event) {
        HMRenderCallback.RenderResult result = new HMRenderCallback.RenderResult();
        result.ok = event.success;
        result.msg = event.message;
        callback.onRenderDone(result);
      }
    };
  }

  /**
   * LegoView's names for {@link NativeCallback}.
   */
  public interface CallBackListener {
    void onAttachChanged(boolean attached);

    void onCallback(String eventName, Map<String, Object> eventParams, JSCallback jsCallback);
  }

  /**
   * Receiver of Lego.callNative calls and attach changes; args and jsCallback may arrive as null.
   */
  public interface NativeCallback {
    void onAttachedChanged(boolean attached);

    void onNativeCall(String event, Map<String, Object> args,
        com.didi.hummer.core.engine.a_2 jsCallback);
  }
}

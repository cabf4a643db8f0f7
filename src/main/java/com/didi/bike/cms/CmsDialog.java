/*
 * Wraps a CmsPage's rendered view in a non-cancelable AlertDialog so an operations card can be
 * shown as an overlay. A dialog is built either from a business id, where the page gets a new
 * EventDispatcher hosted by this dialog, or from an already rendered CmsPage that CmsLoader hands
 * over and rebinds to this dialog. Callers render first and then call show(). Each show() builds a
 * new AlertDialog, wires the card's close image, fires the page's exposure reporting and pins the
 * window to the bottom at full width. dismiss and hide both close it and notify the
 * DismissListener, differing only in the actively flag.
 */
package com.didi.bike.cms;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.didi.bike.cms.common.RenderCallBack;
import com.didi.bike.cms.handler.EventDispatcher;

/**
 * 表示以浮层形式展示的运营位。
 * <pre>
 *     例如，直接为某个活动节点展示浮层的场景可以这样使用：
 *     CmsDialog cmsDialog = CmsSdk.createDialog(this, "event/bike_test3");
 *     cmsDialog.render(new RenderCallBack() {...}, eventListener);
 *     cmsDialog.show();
 * </pre>
 */
public class CmsDialog implements CmsView {
    private Context context;
    /**
     * Created only in show() and stays null until then, so isShowing reports false and dismiss
     * does nothing before the first show.
     */
    private AlertDialog dialog;
    private CmsPage pageView;
    private DismissListener listener;

    static CmsDialog create(Context context, String bizId) {
        return new CmsDialog(context, bizId);
    }

    private CmsDialog(Context context, String bizId) {
        this.context = context;
        // The dispatcher's host is this dialog rather than the page, which is what bindView
        // arranges in the other constructor.
        pageView = new CmsPage(context, bizId, new EventDispatcher(this));
    }

    CmsDialog(Context context, CmsPage cmsPage) {
        this.context = context;
        pageView = cmsPage;
        // Rebinds the page's existing dispatcher to this dialog as host; the page keeps its
        // tracker and render state from loading.
        pageView.bindView(this);
    }

    /**
     * 渲染浮层。本函数不负责展示浮层，需要调用者再主动调用{@link CmsDialog#show()}方法进行显示。
     *
     * @param callBack      渲染结果回调
     * @param eventListener 运营位事件回调
     */
    public void render(RenderCallBack callBack, CmsEventListener eventListener) {
        pageView.render(callBack, eventListener);
    }

    /**
     * 设置该运营位的id。
     *
     * @param id 运营位id
     */
    public void setPageId(String id) {
        pageView.setPageUrl(id);
    }

    /**
     * The close-button path passes true and hide() passes false; direct dismiss calls pass their
     * own value.
     */
    public interface DismissListener {
        void onDismiss(boolean actively);
    }

    public void setListener(DismissListener listener) {
        this.listener = listener;
    }

    public boolean isShowing() {
        if (this.dialog != null) {
            return this.dialog.isShowing();
        }
        return false;
    }

    /**
     * The listener is notified only when a dialog exists, so a call before show() is silent.
     */
    public void dismiss(boolean actively) {
        if (this.dialog != null) {
            dialog.dismiss();
            if (listener != null) {
                listener.onDismiss(actively);
            }
        }
    }

    @Override
    public Context getContext() {
        return pageView.getContext();
    }

    @Override
    public void show() {
        View contentView = this.pageView.getView();
        // After an earlier show the page view can still sit in the previous dialog's wrapper, and
        // a View may have only one parent, so it is detached before being added again.
        removeFromParent(contentView);
        LinearLayout ll = new LinearLayout(context);
        ll.setGravity(Gravity.CENTER);
        ll.addView(contentView);
        // Not cancelable, so back presses and outside taps do not close it; the close image inside
        // the rendered card, when present, is the way out.
        dialog = new AlertDialog.Builder(context, R.style.LEGO_CMS_DIALOG).setCancelable(false).setView(ll).show();
        View close = dialog.findViewById(R.id.dialog_close_iv);
        if (close != null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss runs first, so the DismissListener hears of the close before the
                    // page reports the close click.
                    CmsDialog.this.dismiss(true);
                    CmsDialog.this.pageView.onCloseClicked();
                }
            });
        }
        // Dialog cards skip the attach-based exposure that CmsPage uses for inline cards, so
        // exposure is reported here.
        this.pageView.onShown();
        if (this.dialog != null && this.dialog.getWindow() != null) {
            Window window = this.dialog.getWindow();
            // Removing decor padding together with MATCH_PARENT width lets the card span the whole
            // screen width, anchored at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            window.setAttributes(attributes);
        }

    }

    @Override
    public void hide() {
        this.dismiss(false);
    }

    private void removeFromParent(View view) {
        if (view != null) {
            ViewParent parent = view.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(view);
            }
        }
    }
}

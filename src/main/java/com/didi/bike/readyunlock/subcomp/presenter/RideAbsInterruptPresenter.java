/*
 * Base presenter for the interrupt pages that can stop a ride unlock, reporting how each page is
 * shown and clicked and passing the user's choice back to a RideUnlockHandler. The handler comes
 * from setHandler, and type and form from setTypeAndForm; both must be set before onCreate for the
 * show trace to carry them. Traces are sent only when the handler is a NewRideUnlockHandler whose
 * ready-unlock response is non-null, and the source is 2 for sub channel 100, otherwise 1.
 * handleResult sends a click trace and then forwards the page type and button to the handler's
 * onResult. Subclasses change handleResult to act on particular buttons and use the helpers for
 * strings, child components and presenters.
 */
package com.didi.bike.readyunlock.subcomp.presenter;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.StringRes;

import com.didi.bike.readyunlock.BikeResourceUtil;
import com.didi.bike.readyunlock.RideTrace;
import com.didi.bike.readyunlock.RideUnlockHandler;
import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.handler.NewRideUnlockHandler;
import com.didi.bike.readyunlock.subcomp.view.IInterruptView;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IComponent;
import com.didi.onecar.base.IPresenter;
import com.didi.sdk.app.BusinessContext;

public class RideAbsInterruptPresenter extends IPresenter<IInterruptView> {

    /**
     * May be null; handleResult and sendResult both check for null before calling onResult, so a
     * presenter without a handler only draws and never reports a result.
     */
    protected RideUnlockHandler handler;

    /**
     * Set once the presenter is removed; request answers that arrive later check it before they
     * draw.
     */
    protected boolean isDestroyed;

    public RideAbsInterruptPresenter(Context context) {
        super(context);
    }

    /**
     * Copied into both the show and click traces; stays null and 0 if setTypeAndForm is never
     * called.
     */
    private String type;
    private int form;

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public RideAbsInterruptPresenter setTypeAndForm(String type, int form) {
        this.type = type;
        this.form = form;
        return this;
    }

    public RideAbsInterruptPresenter(BusinessContext businessContext) {
        super(businessContext.getContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroyed = true;
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The handler is read here only once, so one set after onCreate misses the show trace but
        // still receives later results.
        if (handler instanceof NewRideUnlockHandler) {
            RideReadyUnlockResp rideReadyUnlockResp = ((NewRideUnlockHandler) handler).getReadyUnlockResp();
            if (rideReadyUnlockResp != null) {
                // source is 2 for sub channel 100, otherwise 1
                reportSwitch(rideReadyUnlockResp, ((NewRideUnlockHandler) handler).getSubChannel() == 100 ? 2 : 1);
            }
        }
    }

    private void reportSwitch(RideReadyUnlockResp rideReadyUnlockResp, int source) {
        // page is always 2 in this trace and in every click trace.
        RideTrace.builder("bicy_intercept_sw")
                .add("source", source)
                .add("page", 2)
                .add("business", rideReadyUnlockResp.bizType)
                .add("lockType", rideReadyUnlockResp.lockType)
                .add("type", type)
                .add("form", form)
                .send();
    }

    public void onBundleReceived(Bundle bundle) {

    }

    public void setHandler(RideUnlockHandler handler) {
        this.handler = handler;
    }

    /**
     * The click trace is attempted first and the result is forwarded whether or not a trace went
     * out; for example, button 5 sends no trace but still reaches onResult.
     */
    public void handleResult(int pageType, int button) {
        if (handler instanceof NewRideUnlockHandler) {
            RideReadyUnlockResp rideReadyUnlockResp = ((NewRideUnlockHandler) handler).getReadyUnlockResp();
            if (rideReadyUnlockResp != null) {
                reportClick(button, rideReadyUnlockResp, ((NewRideUnlockHandler) handler).getSubChannel() == 100 ? 2 : 1);
            }
        }

        if (handler != null) {
            handler.onResult(pageType, button);
        }
    }


    protected RideUnlockHandler getHandler() {
        return this.handler;
    }

    /**
     * The page type is the view's state, as the interrupt views hand it to handleResult.
     */
    protected int getPageType() {
        // Needs the view to be attached, or this call fails.
        return view.getState();
    }

    /**
     * Unlike handleResult, this sends no click trace, takes the page type from the view, and goes
     * through getHandler so a subclass override can narrow or replace the handler.
     */
    protected void sendResult(int action) {
        RideUnlockHandler handler = getHandler();
        if (handler == null) {
            return;
        }
        handler.onResult(getPageType(),action);
    }

    @Override
    protected boolean onBackPressed(BackType backType) {
        // Every back press is consumed here and turned into goBack, so it never reaches the
        // default handling.
        goBack();
        return true;
    }

    protected String loadString(@StringRes int id) {
        return BikeResourceUtil.getString(context, id);
    }

    protected <T extends IComponent>void initComponent(BusinessContext businessContext, T component, int index, Bundle bundle) {
        // Each component gets the "ride" scope and its own index; a null bundle just leaves the
        // extras as created.
        ComponentParams params = ComponentParams.create(businessContext, "ride", index);
        if (bundle != null) {
            params.extras.putAll(bundle);
        }
        component.init(params, null);
    }

    protected void addPresenter(IPresenter presenter) {
        if (presenter != null) {
            // Assumes the parent is set; a null presenter is ignored.
            getParent().addChild(presenter);
        }
    }

    private void reportClick(int button, RideReadyUnlockResp rideReadyUnlockResp, int source) {
        // Buttons 1, 3 and 4 are all reported as btn 1 and button 0 as btn 2; any other value
        // sends no click trace.
        if (button == 1) {
            RideTrace.builder("bicy_intercept_ck")
                    .add("source", source)
                    .add("page", 2)
                    .add("business", rideReadyUnlockResp.bizType)
                    .add("type", type)
                    .add("lockType", rideReadyUnlockResp.lockType)
                    .add("btn", 1)
                    .add("form", form)
                    .send();
        } else if (button == 3) {
            RideTrace.builder("bicy_intercept_ck")
                    .add("source", source)
                    .add("page", 2)
                    .add("business", rideReadyUnlockResp.bizType)
                    .add("type", type)
                    .add("lockType", rideReadyUnlockResp.lockType)
                    .add("btn", 1)
                    .add("form", form)
                    .send();
        } else if (button == 0) {
                RideTrace.builder("bicy_intercept_ck")
                        .add("source", source)
                        .add("page", 2)
                        .add("business", rideReadyUnlockResp.bizType)
                        .add("type", type)
                        .add("btn", 2)
                        .add("lockType", rideReadyUnlockResp.lockType)
                        .add("form", form)
                        .send();
            } else if (button == 4) {
            RideTrace.builder("bicy_intercept_ck")
                    .add("source", source)
                    .add("page", 2)
                    .add("lockType", rideReadyUnlockResp.lockType)
                    .add("business", rideReadyUnlockResp.bizType)
                    .add("type", type)
                    .add("btn", 1)
                    .add("lockType", rideReadyUnlockResp.lockType)
                    .add("form", form)
                    .send();
        }
    }
}

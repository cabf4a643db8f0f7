/*
 * Checks the Qingju unlock handler from three sides: how a scanned or typed bike number becomes
 * its code, what a failed ready-unlock shows for the user's certification, ban and confirmation
 * state, and which processors addProcessorChain queues from a ready-unlock answer. Every test
 * drives the handler through a Host callback that records each toast, resume and view as a string.
 * take() drains that record, so each assertion sees only what the last step produced. Processor
 * runs start with nextHandler, which works through mProcessorQueue and reads mResult, so tests
 * that skip addProcessorChain set mResult and fill the queue themselves.
 */
package com.didi.ride.biz.unlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.htw.data.cert.BikeCertManager;
import com.didi.bike.htw.data.cert.CertInfo;
import com.didi.bike.htw.data.cert.UserAuthResult;
import com.didi.bike.htw.data.cert.UserBanResult;
import com.didi.bike.htw.data.cert.UserConfirmationResult;
import com.didi.onecar.base.IPageSwitcher;
import com.didi.onecar.base.PresenterGroup;
import com.didi.onecar.base.ToastHandler;
import com.didi.ride.biz.data.req.RideReadyUnlockReq;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.processor.CheckInsuranceProcessor;
import com.didi.ride.biz.unlock.processor.CheckUserProtocolProcessor;
import com.didi.ride.biz.unlock.processor.RideAbsUnlockProcessor;
import com.didi.ride.component.interrupt.NotifyTypeEnum;
import com.didi.ride.component.interrupt.model.EducationWindow;
import com.didi.ride.component.interrupt.model.InterceptWindow;
import com.didi.ride.component.interrupt.model.LocalInterceptWindow;
import com.didi.ride.component.interrupt.model.NotifyWindow;
import com.didi.ride.component.interrupt.model.PopupWindow;
import com.didi.ride.component.interrupt.processor.CommonNotifyProcessor;
import com.didi.ride.component.unlock.UnlockCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Unlocking a Qingju bike: its code, the ready-unlock failure paths and the check chain built from the answer. */
@RunWith(RobolectricTestRunner.class)
public class QingjuUnlockHandlerTest {
    private final List<String> shown = new ArrayList<>();
    private final QingjuUnlockHandler handler = new QingjuUnlockHandler();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AmmoxServiceManager.getInstance().setApplication(app);
        // The test lives in the handler's package, so it sets appContext directly instead of going
        // through a real page.
        handler.appContext = app;
        handler.setCallback(new Host());
        // Both cert-manager values live in a singleton that outlives one test; passing null here
        // lets the failure paths below start from a user with no pending confirmation and no ban.
        BikeCertManager.getInstance().setUserConfirmation(app, null);
        BikeCertManager.getInstance().setBanInfo(app, null);
    }

    @Test
    public void scannedCodeCarriesTheNumberInHexAndTypedNumberIsManual() {
        // An empty bundle sets no input type, so the code that follows is treated as scanned.
        handler.init(null, new Bundle());
        // genResult("255") builds the scanned string; 255 is ff in hex, which is why it ends
        // "?id=ff" while getNumber still gives the decimal "255".
        handler.setCode(handler.genResult("255"));
        assertTrue(handler.getQrCodeResult().endsWith("?id=ff"));
        assertEquals("255", handler.getNumber());
        assertNull(handler.getManualCode());

        Bundle typed = new Bundle();
        // Input type 1 with a bicycle number marks a typed entry; with setCode(null) the number
        // then comes back only as the manual code.
        typed.putInt("key_input_bicycle_type", 1);
        typed.putString("key_input_bicycle_no", "1234");
        handler.init(null, typed);
        handler.setCode(null);
        assertEquals("1234", handler.getManualCode());
        // A number with a letter in it produces no code at all.
        assertNull(handler.genResult("12a"));
    }

    @Test
    public void failedReadyUnlockShowsWhatTheUsersStateAsks() {
        Application app = RuntimeEnvironment.getApplication();
        handler.init(null, new Bundle());
        // A wrong-code error only toasts the server's message and resumes scanning, with no view
        // opened.
        handler.processFail(NewRideUnlockHandler.ERROR_INPUT_CODE_ERROR, "bad code");
        assertEquals(Arrays.asList("toast:bad code", "resume"), take());

        // Clearing the request flag first shows that the 800008 path sets it again, so the next
        // check asks the server for fresh cert data.
        BikeCertManager.getInstance().setNeedRequest(false);
        handler.processFail(800008, "no cert");
        assertEquals(Arrays.asList("view:qualify"), take());
        assertTrue(BikeCertManager.getInstance().needRequestServer());

        UserBanResult ban = new UserBanResult();
        ban.banStatus = 2;
        ban.banNotes = "blocked";
        BikeCertManager.getInstance().setBanInfo(app, ban);
        // Error 1 has no path of its own, so what is shown follows the ban state: status 2 opens
        // the ban view with a fixed title and the notes as content, while status 3 below only
        // toasts the notes and resumes.
        handler.processFail(1, "x");
        assertEquals(Arrays.asList("view:user_ban/Your account is blocked/blocked"), take());
        ban.banStatus = 3;
        BikeCertManager.getInstance().setBanInfo(app, ban);
        handler.processFail(1, "x");
        assertEquals(Arrays.asList("toast:blocked", "resume"), take());

        // a confirmation still to accept comes before the ban
        UserConfirmationResult confirmation = new UserConfirmationResult();
        confirmation.confirmationUrl = "https://confirm.example/u";
        BikeCertManager.getInstance().setUserConfirmation(app, confirmation);
        // The status-3 ban is still stored here, yet the confirmation view is shown instead,
        // carrying the confirmation address.
        handler.processFail(1, "x");
        assertEquals(Arrays.asList("view:user_confirmation/https://confirm.example/u"), take());
    }

    @Test
    public void answerWithoutInterceptQueuesTheChecksInOrderAndAnInterceptStopsAtItsPopup() {
        RideReadyUnlockReq req = new RideReadyUnlockReq();
        req.lockId = "255";
        RideReadyUnlockResp resp = new RideReadyUnlockResp();
        resp.bizType = 1;
        // The suspected-private-use notice is queued early, right after the location-permission
        // check, while the estimate and appointment notices come after the new-lock check.
        resp.notifyWindows = new ArrayList<>(Arrays.asList(notify(NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY),
                notify(NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY), notify(NotifyTypeEnum.EBIKE_APPOIMENT)));
        // Two local intercept entries, one of them null, give a single CommonLocalNotifyProcessor.
        resp.localIntercepts = new ArrayList<>(Arrays.asList(null, new LocalInterceptWindow()));
        resp.educationWindows = new ArrayList<>(Arrays.asList(new EducationWindow()));
        handler.mResult = resp;
        handler.addProcessorChain(resp, req);
        assertEquals(Arrays.asList("CheckPreConnectProcessor", "CheckUpdateProcessor",
                "CheckLocationPermissionProcessor", "CommonNotifyProcessor", "CheckInsuranceProcessor",
                "CheckUserProtocolProcessor", "CheckBTPermissionProcessor", "CheckBTStateProcessor",
                "CheckNewLockProcessor", "CommonNotifyProcessor", "CommonNotifyProcessor",
                "CommonLocalNotifyProcessor", "CheckRideCardsProcessor", "CommonEducationProcessor"), queued());

        // a fence notice leaves out the ride-card and education checks
        resp.notifyWindows.add(notify(NotifyTypeEnum.BIKE_HZ_FENCE_NOTIFY));
        // Each addProcessorChain call rebuilds the queue, as the single-entry result after the
        // third call shows; here the fence notice makes the local-notify step the last one queued.
        handler.addProcessorChain(resp, req);
        assertEquals("CommonLocalNotifyProcessor", queued().get(queued().size() - 1));

        // With an intercept window the answer yields one intercept processor, whatever notices and
        // windows it also lists.
        resp.bizType = 2;
        resp.interceptWindow = new InterceptWindow();
        resp.interceptWindow.type = 13;
        resp.interceptWindow.popupWindow = new PopupWindow();
        resp.interceptWindow.popupWindow.title = "Bike broken";
        resp.interceptWindow.popupWindow.data = "{}";
        handler.addProcessorChain(resp, req);
        assertEquals(Arrays.asList("CommonInterceptProcessor"), queued());
        Bundle data = new Bundle();
        // nextHandler reads the answer from this key; the intercept view then shows the popup
        // title and the window type 13.
        data.putSerializable("key_unlock_combined_data", resp);
        handler.nextHandler(data);
        assertEquals(Arrays.asList("view:intercept/Bike broken/13"), take());
    }

    @Test
    public void notifyWindowsRunInTheChainAndAnEstimateWithoutDispatchFeeIsSkipped() {
        RideReadyUnlockResp resp = new RideReadyUnlockResp();
        handler.mResult = resp;
        NotifyWindow estimate = notify(NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY);
        estimate.popupWindow = new PopupWindow();
        // A tideFee of 0 means no dispatch fee, so the estimate notice is skipped and the suspect
        // notice is the first thing shown.
        estimate.popupWindow.data = "{\"tideFee\":0}";
        NotifyWindow suspect = notify(NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY);
        suspect.popupWindow = new PopupWindow();
        suspect.popupWindow.title = "Someone's bike?";
        handler.mProcessorQueue.add(new CommonNotifyProcessor(handler, estimate));
        handler.mProcessorQueue.add(new CommonNotifyProcessor(handler, suspect));

        Bundle data = new Bundle();
        handler.nextHandler(data);
        assertEquals(Arrays.asList("view:notify/Someone's bike?"), take());
        // Besides the view, the notify processor writes the button labels into the bundle passed
        // to nextHandler.
        assertEquals("Keep riding", data.getString("interrupt_confirm"));
        assertEquals("Change bike", data.getString("interrupt_cancel"));
        // The empty queue shows both processors were taken off, the skipped one included.
        assertTrue(handler.mProcessorQueue.isEmpty());
    }

    @Test
    public void anEstimateWithoutItsPopupIsSkippedLikeOneWithoutDispatchFee() {
        handler.mResult = new RideReadyUnlockResp();
        NotifyWindow suspect = notify(NotifyTypeEnum.SUSPECT_PRIVATE_USE_NOTIFY);
        suspect.popupWindow = new PopupWindow();
        suspect.popupWindow.title = "Someone's bike?";
        // This estimate notice has no popup window at all, and is passed over the same way.
        handler.mProcessorQueue.add(new CommonNotifyProcessor(handler, notify(NotifyTypeEnum.BIKE_ESTIMATE_NOTIFY)));
        handler.mProcessorQueue.add(new CommonNotifyProcessor(handler, suspect));

        handler.nextHandler(new Bundle());
        assertEquals(Arrays.asList("view:notify/Someone's bike?"), take());
        assertTrue(handler.mProcessorQueue.isEmpty());
    }

    @Test
    public void insuranceStepFollowsTheUserInfoAnswerAndTheAgreementStepTheReadyUnlockOne() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle rider = new Bundle();
        // Sub-channel 100 marks the rider channel, for which the insurance step shows its page.
        rider.putInt("key_sub_channel", 100);
        handler.init(null, rider);
        UserAuthResult auth = new UserAuthResult();
        // Cert status 2 with agreeInsuranceProtocol left false stops the chain at the insurance
        // page.
        auth.certStatus = 2;
        RideReadyUnlockResp resp = new RideReadyUnlockResp();
        resp.authResult = true;
        Bundle data = new Bundle();
        data.putSerializable("key_unlock_combined_data", resp);

        // not yet agreed to the insurance: the rider channel shows the insurance page
        BikeCertManager.getInstance().setCertInfo(app, CertInfo.from(auth));
        handler.mProcessorQueue.add(new CheckInsuranceProcessor(handler));
        handler.mProcessorQueue.add(new CheckUserProtocolProcessor(handler));
        handler.nextHandler(data);
        assertEquals(Arrays.asList("view:insurance"), take());

        auth.agreeInsuranceProtocol = true;
        BikeCertManager.getInstance().setCertInfo(app, CertInfo.from(auth));
        // The queue is cleared so the second run starts from the same two steps, whatever the
        // first run left behind; with insurance agreed the chain reaches the agreement page.
        handler.mProcessorQueue.clear();
        handler.mProcessorQueue.add(new CheckInsuranceProcessor(handler));
        handler.mProcessorQueue.add(new CheckUserProtocolProcessor(handler));
        handler.nextHandler(data);
        assertEquals(Arrays.asList("view:ride_user_agreement"), take());
    }

    /**
     * Builds a notice carrying only the numeric type of the given enum value, with no popup
     * attached.
     */
    private static NotifyWindow notify(NotifyTypeEnum type) {
        NotifyWindow window = new NotifyWindow();
        window.type = type.getType();
        return window;
    }

    /**
     * Lists the queued processors by simple class name, in queue order, for comparing with
     * expected chains.
     */
    private List<String> queued() {
        List<String> names = new ArrayList<>();
        for (RideAbsUnlockProcessor p : handler.mProcessorQueue) {
            names.add(p.getClass().getSimpleName());
        }
        return names;
    }

    /**
     * Returns everything recorded since the last call and empties the record.
     */
    private List<String> take() {
        List<String> events = new ArrayList<>(shown);
        shown.clear();
        return events;
    }

    /** The unlock page as the handler sees it: what it shows is written down. */
    private class Host implements UnlockCallback {
        public Fragment getHost() { return null; }
        public PresenterGroup getHostPresenter() { return null; }
        public IPageSwitcher getPageSwitcher() { return null; }
        public void onForwardPage(Class<? extends Fragment> pageClass, Bundle params) { }
        public void onShowLoading(int resId) { }
        public void dismissLoading() { }
        public void onResumeScan() { shown.add("resume"); }
        public void onStartActivityForResult(Intent intent, int requestCode) { }
        public void onShowErrorToast(String error) { shown.add("toast:" + error); }
        public void onShowErrorToast(int resId) { shown.add("toast:" + resId); }
        public void onShowToast(String tips, ToastHandler.ToastType type) { }
        public void onShowToast(int resId, ToastHandler.ToastType type) { }
        public void onShowWebPage(String title, String url) { }
        public void onShowView(String classPath) { shown.add("view:" + classPath); }
        /**
         * Appends title, first content line and interrupt type in that fixed order, each only when
         * present, so "view:intercept/Bike broken/13" means a title and a type but no content
         * line.
         */
        public void onShowView(String classPath, Bundle b) {
            String detail = "";
            for (String key : new String[]{"interrupt_title", "interrupt_content_1", "key_interrupt_type"}) {
                detail += b.containsKey(key) ? "/" + b.get(key) : "";
            }
            shown.add("view:" + classPath + detail);
        }
    }
}

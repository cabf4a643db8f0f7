/*
 * Turns a native page flag plus launch data into the start bundle for a JS page, and shows native
 * fragments in the container. The flag-based createInitData merges the bundle's Serializable
 * values into the launch options. It then picks a JS page path and its string arguments, often
 * taken from the current order in RideOrderManager, and packs them with the public path-based
 * overload. A null return means the page can't be built, for example for an unknown flag or when
 * there is no current order.
 */
package com.didi.ride.dimina;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.utils.SpiUtil;
import com.didi.dimina.container.util.JSONUtil;
import com.didi.ride.R;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.resp.FaceRecognitionInfo;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.util.AppUtil;

import java.io.Serializable;
import java.util.HashMap;

public class DMLauncher {

    /**
     * 获取JS页面入参
     *
     * @param pageFlag                   页面标识
     * @param bundle                     原生页面跳转过来携带的数据，一般是activity启动携带
     * @param extraLaunchOptionsIncludes 附加参数，用于页面数据中的 launchOptions
     */
    public static Bundle createInitData(Context context, String pageFlag, Bundle bundle, HashMap<String, Serializable> extraLaunchOptionsIncludes) {
        // A non-null map is filled in place, so the caller's own map ends up holding the bundle's
        // entries too.
        HashMap<String, Serializable> extraOptions = (extraLaunchOptionsIncludes == null) ? new HashMap<String, Serializable>() : extraLaunchOptionsIncludes;
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Only Serializable values are copied, and a bundle value replaces any existing option
        // with the same key.
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            if (o instanceof Serializable) {
                extraOptions.put(key, (Serializable) o);
            }
        }

        // Switching on a null pageFlag throws NullPointerException; unmatched flags fall to
        // default and return null.
        switch (pageFlag) {
            case "ride_scanner":
                return goBeforeUnlock(context, bundle, extraOptions);
            case "ride_unlock":
                return gotoUnlocking(context, bundle, extraOptions);
            case "ride_on_service":
                return gotoOnService(context, bundle, extraOptions);
            case "ride_end_service":
                return gotoEndService(context, bundle, extraOptions);
            case "ride_ht_payment":
                return gotoPayment(context, 1, bundle, extraOptions);
            case "ride_bh_payment":
                return gotoPayment(context, 2, bundle, extraOptions);
            case "search":
                extraOptions.put("prePage", "init");
                extraOptions.put("bizType", 2);
                // The explicit (String[]) null makes init_page_args null, whereas a call with no
                // arguments, as for find_bike, stores an empty array.
                return createInitData(context, extraOptions, "search", (String[]) null);
            case "ride_manual_input":
                return createInitData(context, extraOptions, "input_code", (String[]) null);
            case "ride_book":
                return goBookPage(context, bundle, extraOptions);
            case "ride_booking":
                return goBookingPage(context, bundle, extraOptions);
            case "my_stroke_repairs":
                return createInitData(context, extraOptions, "my_stroke_repairs", (String[]) null);
            case "ride_show_vehicles":
                return getShowVehiclesPage(context, bundle, extraOptions);
            default:
                return null;
        }
    }

    private static Bundle getShowVehiclesPage(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        return createInitData(context, extraOptions, "find_bike");
    }

    private static Bundle goBookingPage(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        RideBaseOrder currentOrder = RideOrderManager.getInstance().getCurrentOrder();
        // An orderId already present in the options wins; the current order fills it in, as a
        // string, only when it is a BHOrder.
        if (extraOptions.get("orderId") == null) {
            if (currentOrder instanceof BHOrder) {
                extraOptions.put("orderId", String.valueOf(currentOrder.orderId));
            }
        }
        return createInitData(context, extraOptions, "booking_page");
    }

    private static Bundle goBookPage(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        return createInitData(context, extraOptions, "book_page");
    }

    public static Bundle createInitData(Context context, HashMap<String, Serializable> extraLaunchOptionsIncludes, String jsPageFlag, String... jsPageParams) {

        // Packs the page path, its arguments and the options map under three keys; context is not
        // used.
        Bundle data = new Bundle();
        data.putString("init_page_path", jsPageFlag);
        data.putStringArray("init_page_args", jsPageParams);
        data.putSerializable("extra_launch_options", extraLaunchOptionsIncludes);

        return data;
    }

    private static Bundle gotoEndService(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        // Missing flags read as false, so type is "1" only when flag_is_htw is true. For order 42,
        // flag_is_htw true and no history flag, the arguments are ["42", "1", "false"].
        boolean isHotWheel = bundle.getBoolean("flag_is_htw");
        String type = String.valueOf(isHotWheel ? 1 : 2);
        boolean fromHistory = bundle.getBoolean("flag_from_history");
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();

        if (order != null) {
            return createInitData(context, extraOptions, "end_service_2", String.valueOf(order.orderId), type, String.valueOf(fromHistory));
        }

        return null;
    }

    private static Bundle gotoUnlocking(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        Object orderDetail = RideOrderManager.getInstance().getOrderDetailResult();

        // Both the current order and its detail are required; the detail is sent as a JSON string
        // after the order id.
        if (order != null && orderDetail != null) {
            return createInitData(context, extraOptions, "unlocking", String.valueOf(order.orderId), JSONUtil.toJson(orderDetail));
        }

        return null;
    }

    private static Bundle gotoOnService(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        Object orderDetail = RideOrderManager.getInstance().getOrderDetailResult();

        // 骑行中人脸识别
        if (order instanceof BHOrder && orderDetail != null) {
            FaceRecognitionInfo faceRecognitionInfo = ((BHOrder) order).faceRecognitionInfo;
            if (faceRecognitionInfo != null
                    && faceRecognitionInfo.faceRecognitionType != 0
                    && faceRecognitionInfo.popupWindow != null) {
                // A copy is used so that orderId and info are added without changing the shared
                // options map.
                HashMap<String, Serializable> options = new HashMap<>();
                if (extraOptions != null) {
                    options.putAll(extraOptions);
                }
                options.put("orderId", String.valueOf(order.orderId));
                options.put("info", JSONUtil.toJson(orderDetail));
                return createInitData(context, options, "face_recognition", (String[]) null);
            }
        }

        if (order != null && orderDetail != null) {
            return createInitData(context, extraOptions, "riding", String.valueOf(order.orderId), JSONUtil.toJson(orderDetail));
        }

        return null;
    }

    private static Bundle gotoPayment(Context context, int businessType, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();

        // With no current order, or an id of 0 or below, the order is looked up by business type
        // instead; the detail still comes from getOrderDetailResult.
        if (order == null || order.orderId <= 0) {
            order = RideOrderManager.getInstance().getOrder(businessType);
        }

        Object orderDetail = RideOrderManager.getInstance().getOrderDetailResult();

        if (order != null && orderDetail != null) {
            // The arguments are order id, detail JSON and business type, for example ["42", json,
            // "2"] for the ride_bh_payment flag.
            return createInitData(context, extraOptions, "pay", String.valueOf(order.orderId), JSONUtil.toJson(orderDetail), String.valueOf(businessType));
        }

        return null;
    }

    private static Bundle goBeforeUnlock(Context context, Bundle bundle, HashMap<String, Serializable> extraOptions) {
        String scanResult = bundle.getString("key_scan_result", "");

        // A missing or empty scan result gives null, so no page is built.
        if (TextUtils.isEmpty(scanResult)) {
            return null;
        }

        // The second argument is the current time in whole seconds; 1234567 ms becomes "1234".
        return createInitData(context, extraOptions, "before_unlock", scanResult, String.valueOf(System.currentTimeMillis() / 1000));
    }

    /**
     * @param oFragment        继承与当前版本的androidx 的fragment
     * @param params           页面启动数据
     */
    public static void showNativePage(FragmentActivity fragmentActivity, String oFragment, Bundle params) {
        // Nothing happens for a null, destroyed or finishing activity, or when SpiUtil finds no
        // Fragment class for the given name.
        if (fragmentActivity == null || fragmentActivity.isDestroyed() || fragmentActivity.isFinishing()) return;
        Class<? extends Fragment> aClass = SpiUtil.loadFirstType(Fragment.class, oFragment);
        if (aClass == null) return;
        try {
            FragmentManager fm = fragmentActivity.getSupportFragmentManager();
            // newInstance needs a public no-argument constructor; any failure lands in the catch
            // below.
            Fragment f = aClass.newInstance();
            f.setArguments(params);
            // The fragment goes into dm_container_id and is tagged and added to the back stack
            // under its simple class name, so Back pops it. commitAllowingStateLoss lets the
            // commit run after state is saved, at the cost of the change being lost if the
            // activity is restored.
            fm.beginTransaction()
                    .add(R.id.dm_container_id, f, aClass.getSimpleName())
                    .addToBackStack(aClass.getSimpleName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // Debug builds rethrow; other builds only print the stack trace.
            if (AppUtil.isDebug()) {
                throw new RuntimeException(e);
            }
            e.printStackTrace();
        }
    }

}

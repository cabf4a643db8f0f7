package com.didichuxing.diface.biz.bioassay;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;

import com.didichuxing.diface.R;
import com.didichuxing.diface.act.DFBaseAct;
import com.didichuxing.diface.appeal.AppealLauncher;
import com.didichuxing.diface.appeal.AppealParam;
import com.didichuxing.diface.appeal.ILogInterface;
import com.didichuxing.diface.biz.bioassay.fpp.DFBioassayFailedAct;
import com.didichuxing.diface.core.DiFaceFacade;

import java.util.HashMap;

/**
 * 比对失败弹窗
 */

public class ShowCompareFailedDialog {

    public static void showCompareFailedDialog(final DFBaseAct activity, final int code,
                                               String msg, final AppealParam appealParam,
                                               String eventSceneId) {
        int title = R.string.df_bi_failed_act_compare_failed_title;
        CharSequence message = msg;
        boolean isNeedAppeal = false;
        // appealParam must be non-null, since it is read before any code branch.
        if (!TextUtils.isEmpty(appealParam.getFaceSessionId())) {
            title = R.string.df_bi_failed_act_id_recognize_failed_title;
            message = activity.getString(R.string.df_face_notify_dialog_need_appeal_msg);
            isNeedAppeal = true;
        } else if (code == 100001) {
            // 高亮消息中的姓名
            final String name = appealParam.name;
            // The name must be non-empty and present in msg. For name "AB" in "xxABy", start is 2
            // and end is 4, and only the first occurrence is coloured.
            if (!TextUtils.isEmpty(name) && msg.contains(name)) {
                SpannableString ss = new SpannableString(msg);
                int start = msg.indexOf(name);
                int end = start + name.length();
                TypedValue typedValue = new TypedValue();
                // With resolveRefs false, the raw attribute data is used as the colour, so the
                // attribute must hold a colour value directly.
                activity.getTheme().resolveAttribute(R.attr.df_orange_martin, typedValue, false);
                int color = typedValue.data;
                ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                message = ss;
            }
        } else if (code == 100004) {
            title = R.string.df_bi_failed_act_system_error_title;
            message = "";
        }
        final FaceNotifyDialog dialog = new FaceNotifyDialog(activity, title, eventSceneId);
        dialog.setMsg(message);

        if (isNeedAppeal) {
            dialog.setMainBtnInfo(R.string.df_goto_appeal, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    DiFaceFacade.getInstance().report("58");
                    // The activity is finished before the appeal starts, yet it is still passed as
                    // the launch context. The log interface forwards appeal events to
                    // DiFaceFacade.report, so they share the facade's reporting channel.
                    activity.finish();
                    AppealLauncher.difaceStart(activity, appealParam, new ILogInterface() {
                        @Override
                        public void log(String eventId, HashMap<String, Object> eventDetail, HashMap<String, Object> extra) {
                            DiFaceFacade.getInstance().report(eventId, eventDetail, extra);
                        }
                    });
                }
            }).setSecondaryBtnInfo(R.string.df_exit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    iKnowExit(activity, code);
                }
            });
        } else {
            dialog.setMainBtnInfo(R.string.df_I_know, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    iKnowExit(activity, code);
                }
            });
        }
        dialog.show();
    }

    private static void iKnowExit(DFBaseAct act, int code) {
        DiFaceFacade.getInstance().report("59");
        act.finishWithResult(DFBioassayFailedAct.newFaceResult(code));
    }
}

package com.didi.bike.base.receiver;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.receiver.Dispatcher;
import com.didi.bike.utils.SpiUtil;
import com.didi.sdk.app.BusinessContext;
import com.google.android.gms.common.annotation.KeepName;

/**
 * 寻车码扫码后打开APP的receiver
 */
@KeepName
public class QrResultDispatcher implements Dispatcher {

    private static final String TAG = "QrResultDispatcher";

    @KeepName
    @Override
    public boolean dispatch(BusinessContext context, Intent intent) {
        // Both the qrcode extra and the data URI must be present; otherwise the intent is dropped.
        String qrContent = intent.getStringExtra("qrcode");
        if (TextUtils.isEmpty(qrContent)) {
            AmmoxTechService.getLogService().info(TAG, "qr content is empty");
            return false;
        }

        String dataString = intent.getDataString();
        if (TextUtils.isEmpty(dataString)) {
            return false;
        }

        Uri uri = Uri.parse(dataString);
        // The authority serves both to find the business context and as the key for the handler
        // lookup.
        String authority = uri.getAuthority();

        // A context with its own business info is used as it is; otherwise dispatch goes ahead only
        // when a child context matches, and the original context is replaced by the match.
        context = recoverContext(context, authority);
        if (context == null) {
            return false;
        }

        QrResultHandler handler = SpiUtil.load(QrResultHandler.class,
                authority);
        if (handler != null) {
            // A missing handler for this authority drops the QR content silently.
            handler.handle(context, qrContent);
            return true;
        }
        return false;
    }

    private BusinessContext recoverContext(BusinessContext parent, String authority) {
        // A parent that already has business info is returned itself; only a context without its
        // own info is searched.
        if (parent.getBusinessInfo() != null) {
            return parent;
        }
        for (BusinessContext context : parent.getSubContexts()) {
            if (context == null || context.getBusinessInfo() == null) {
                continue;
            }

            if (TextUtils.equals(context.getBusinessInfo().getBusinessId(), authority)) {
                AmmoxTechService.getLogService().info(TAG, "do recover for " + authority);
                return context;
            }
        }
        return null;
    }
}

package com.didi.payment.wallet.china.signlist.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.view.adapter.SignTypePopupAdapter;
import com.didi.sdk.view.SimplePopupBase;

/**
 * Half-screen popup that lets the user pick one of the withholding types a channel offers before
 * signing. A tap marks the type as selected in the sign info; confirm hands that info on.
 */
public class SignTypePopupFragment extends SimplePopupBase {

    private SignInfo signInfo;
    private SignInfoConfirmListener listener;

    public interface SignInfoConfirmListener {
        void onConfirm(SignInfo signInfo);
    }

    /**
     * The list is built when the popup's view is made, so the info is set before show().
     */
    public void setSignInfo(SignInfo signInfo, SignInfoConfirmListener listener) {
        this.signInfo = signInfo;
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.wallet_v_sign_type_popup;
    }

    @Override
    protected void initView() {
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.sign_type_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        SignTypePopupAdapter adapter = new SignTypePopupAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        if (signInfo != null && signInfo.withholdTypeOptions != null) {
            adapter.setTypes(signInfo.withholdTypeOptions.typeList);
        }

        rootView.findViewById(R.id.sign_type_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(signInfo);
                }
            }
        });
        rootView.findViewById(R.id.sign_type_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

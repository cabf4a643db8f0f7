/*
 * Lets the user pick another wallet from the list the pay info page published on the host
 * activity. The adapter marks the wallet id passed in the arguments; choosing a wallet hands it to
 * payFragment.switchBank and closes this page, while the back arrow only closes it.
 */
package com.garmetro.finance.dcep.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.adapter.PayMethodAdapter;
import com.garmetro.finance.dcep.net.response.DcepOrderInfo;

/**
 *
 * 支付方式选择
 *
 */
public class DcepPayMethodFragment extends DcepBaseFragment implements View.OnClickListener {

    /**
     * DcepPayInfoFragment passes its lastWalletId here, which is null when no stored wallet
     * matched an available one.
     */
    public static DcepPayMethodFragment newInstance(String lastPayMethod) {
        DcepPayMethodFragment fragment = new DcepPayMethodFragment();
        Bundle bundle = new Bundle();
        bundle.putString("last_pay_wallet_id", lastPayMethod);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dcep_fragment_pay_method, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The shared header is reused: a back icon replaces the close icon, the logo is hidden and
        // a title shown.
        view.findViewById(R.id.left_imageView).setOnClickListener(this);
        ((ImageView) view.findViewById(R.id.left_imageView)).setImageResource(R.mipmap.dcep_back);
        view.findViewById(R.id.logo_imageView).setVisibility(View.GONE);
        view.findViewById(R.id.title_textView).setVisibility(View.VISIBLE);
        ((TextView) view.findViewById(R.id.title_textView)).setText(getResources().getString(R.string.dcep_select_pay));
        ListView banksListView = view.findViewById(R.id.banks_listView);
        // activity.walletInfoList is set by DcepPayInfoFragment.prepareWallets; getArguments() is
        // non-null only when created through newInstance.
        PayMethodAdapter adapter = new PayMethodAdapter(activity.walletInfoList, activity, getArguments().getString("last_pay_wallet_id"));
        adapter.setOnWalletSelectedListener(new PayMethodAdapter.OnWalletSelectedListener() {

            @Override
            public void onWalletSelected(DcepOrderInfo.PayWalletInfoInfoBean wallet) {
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if(payFragment==null){
                    return;
                }
                // The wallet is switched before the page is closed, so the pay info page shows the
                // new choice when it returns.
                payFragment.switchBank(wallet);
                payFragment.finishPayMethodPage();
            }
        });
        banksListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.left_imageView) {
            if(payFragment==null){
                return;
            }
            payFragment.finishPayMethodPage();
        }
    }
}

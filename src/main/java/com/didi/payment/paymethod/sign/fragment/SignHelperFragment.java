package com.didi.payment.paymethod.sign.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.didi.payment.paymethod.open.callback.SignCompleteCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ChannelFactory;
import com.didi.payment.paymethod.sign.channel.SignChannel;

/**
 * Headless fragment that runs one sign flow for an activity. The channel of the param's channelId
 * signs through it: pages the channel starts for a result answer here, and coming back to the
 * page is passed on as onResume. The fragment removes itself, which releases the channel, once
 * the flow reports its result.
 */
public class SignHelperFragment extends Fragment {

    private static final String TAG = "SignHelperFragment";

    private SignParam signParam;
    private SignCompleteCallback callback;
    private SignChannel channel;

    public static void sign(FragmentActivity activity, SignParam signParam, SignCompleteCallback callback) {
        if (activity == null || activity.isFinishing() || signParam == null) {
            return;
        }
        SignHelperFragment fragment = new SignHelperFragment();
        fragment.signParam = signParam;
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment the system restored has lost its flow and callback, so it only goes away.
        if (signParam == null) {
            remove();
            return;
        }
        channel = ChannelFactory.createChannel(requireActivity(), signParam.channelId);
        channel.sign(this, signParam, new SignCompleteCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onResult(int errno, String errMsg, String data) {
                if (callback != null) {
                    callback.onResult(errno, errMsg, data);
                }
                remove();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (channel != null) {
            channel.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (channel != null) {
            channel.handleResultCode(resultCode);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (channel != null) {
            channel.release();
            channel = null;
        }
    }

    private void remove() {
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}

/*
 * Keeps one slot for each of four listener kinds on an instance obtained through InstanceRegistry.
 * Only the pay listener has a setter, but each slot can be cleared on its own, and clearAll clears
 * all four.
 */
package com.didi.unifiedPay.sdk.internal;

import com.didi.sdk.util.InstanceRegistry;

public class CallbackRegistry {

    public interface PayListener {
    }

    public interface InfoListener {
    }

    public interface StatusListener {
    }

    public interface ChannelListener {
    }

    private ChannelListener channelListener;
    private StatusListener statusListener;
    private InfoListener infoListener;
    private PayListener payListener;

    /**
     * Private, so outside code can reach an instance only through getInstance.
     */
    private CallbackRegistry() {
    }

    public static CallbackRegistry getInstance() {
        return InstanceRegistry.getInstance(CallbackRegistry.class);
    }

    public void setPayListener(PayListener listener){
        payListener = listener;
    }

    public void clearInfoListener(){
        infoListener=null;
    }

    public void clearStatusListener(){
        statusListener=null;
    }

    public void clearChannelListener(){
        channelListener=null;
    }

    public void clearPayListener(){
        payListener=null;
    }

    public void clearAll() {
        clearInfoListener();
        clearStatusListener();
        clearChannelListener();
        clearPayListener();
    }
}

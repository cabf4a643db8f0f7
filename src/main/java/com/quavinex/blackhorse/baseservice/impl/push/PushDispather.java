/*
 * Process-wide singleton that fans out messages from the GeTui and Xiaomi push SDKs to registered
 * MessageListener objects through their onReceiveOther callback. Listeners are added with register
 * and removed with unRegister, keyed by the listener itself. Each dispatch walks a snapshot of the
 * registered listeners.
 */
package com.quavinex.blackhorse.baseservice.impl.push;

import com.igexin.sdk.message.GTTransmitMessage;
import com.quavinex.blackhorse.baseservice.impl.push.dpush.MessageListenerImpl;
import com.quavinex.blackhorse.baseservice.push.MessageListener;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PushDispather {

    private static PushDispather dispather;
    /**
     * Keyed by the caller's listener, so registering the same listener twice keeps one entry and
     * replaces its wrapper; dispatching reads only the keys.
     */
    private Map<MessageListener,MessageListenerImpl> listenerMap = new HashMap<>();

    private PushDispather(){}

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from each building one.
     */
    public static PushDispather getInstance(){
        if(dispather == null){
            synchronized (PushDispather.class){
                if(dispather ==null){
                    dispather = new PushDispather();
                }
            }
        }
        return dispather;
    }

    public void register(MessageListener listener){
        MessageListenerImpl listenerImpl = new MessageListenerImpl(listener);
        listenerMap.put(listener,listenerImpl);

    }


    public void unRegister(MessageListener listener){
        // Removing a listener that was never registered does nothing.
        listenerMap.remove(listener);
    }

    /**
     * A GeTui pass-through message: its payload (JSON text) goes to every listener as a message of
     * another channel that no notification showed.
     */
    public void dispatchGeTuiMessage(GTTransmitMessage message) {
        if (message == null || message.getPayload() == null) {
            return;
        }
        // The payload bytes are turned into text with the platform default charset.
        dispatchOther(new String(message.getPayload()), false);
    }

    /**
     * A Xiaomi message: passed through (passThrough 1), or a notification the user clicked.
     */
    public void dispatchMiPushMessage(MiPushMessage message) {
        if (message == null) {
            return;
        }
        // Any passThrough value other than 1, for example 0, counts as a notified message, so
        // notified is true.
        dispatchOther(message.getContent(), message.getPassThrough() != 1);
    }

    private void dispatchOther(String content, boolean notified) {
        // Iterates over a copy of the keys, so a listener that registers or unregisters during its
        // callback does not disturb the loop.
        for (MessageListener listener : new ArrayList<>(listenerMap.keySet())) {
            listener.onReceiveOther(content, notified);
        }
    }
}

/*
 * Service that displays a text message; PushHandler uses it to announce arriving messages.
 */
package com.quavinex.blackhorse.baseservice.message;

import com.didi.bike.services.ServiceInitializer;

public interface MessageService extends ServiceInitializer {

    void showMessage(String message);
}

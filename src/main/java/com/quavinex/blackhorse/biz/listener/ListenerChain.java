/*
 * Declares the callbacks a chain of handlers can receive: back presses, key codes, intents, URLs,
 * lifecycle steps and Bundle-carried events, each answering with a boolean.
 */
package com.quavinex.blackhorse.biz.listener;

import android.content.Intent;
import android.os.Bundle;

/**
 * As ListenerHub uses it, returning true means the event is consumed and listeners registered
 * after this one are not called.
 */
public interface ListenerChain {

    boolean handleBack();

    boolean handleKeyCode(int keyCode);

    boolean handleIntent(Intent intent);

    boolean handleCreate(Bundle savedInstanceState);

    boolean handleUrl(String url);

    boolean handleVisibility(boolean visible);

    boolean handleResume();

    boolean handleSaveState(Bundle outState);

    boolean handlePause();

    boolean handleRestore(Bundle savedInstanceState);

    boolean handleStart(Bundle bundle);

    boolean handleStop();

    boolean handleDestroy(Bundle arguments);

    boolean handleFinish();

    boolean handleLoad(Bundle arguments);

    boolean handleReload(Bundle arguments);

    boolean handleConfigChange(Bundle config);

    boolean handleError(Bundle arguments);

    boolean handleEvent(Bundle event);

    boolean handleLoadBook(Bundle bundle);

    boolean handleCommand(Bundle arguments);

    boolean handleUpdate(Bundle arguments);

    boolean handleRefresh(Bundle arguments);
}

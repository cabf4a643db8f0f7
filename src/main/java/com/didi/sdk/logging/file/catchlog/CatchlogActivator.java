/*
 * Registers the log receiver on start, then passes whatever upload task the saver restores to an
 * asynchronous upload; stop unregisters the receiver.
 */
package com.didi.sdk.logging.file.catchlog;

public class CatchlogActivator {

    public void start() throws Exception {
        CatchLogManager.Instance.registerReceiver();
        UploadTaskEntity entity = UnSuccessTaskSaver.restoreTask();
        CatchLogManager.Instance.continueAsynUpload(entity);
    }

    public void stop() throws Exception {

        CatchLogManager.Instance.unRegisterReceiver();

    }

}

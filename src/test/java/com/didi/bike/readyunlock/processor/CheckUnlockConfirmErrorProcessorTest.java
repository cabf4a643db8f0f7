/*
 * Checks that CheckUnlockConfirmErrorProcessor moves the handler on to the next queued processor
 * when its bundle holds a RideReadyUnlockResp under "key_unlock_combined_data". An anonymous
 * processor is queued on the handler's processorQueue and only records that its start was called,
 * and the test asserts that flag after starting the processor under test.
 */
package com.didi.bike.readyunlock.processor;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.didi.bike.readyunlock.data.RideReadyUnlockResp;
import com.didi.bike.readyunlock.handler.QingjuUnlockHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The confirm check passes the handler's ready-unlock answer on to the next step. */
@RunWith(RobolectricTestRunner.class)
public class CheckUnlockConfirmErrorProcessorTest {

    @Test
    public void readyUnlockAnswerGoesOnToTheNextStep() {
        QingjuUnlockHandler handler = new QingjuUnlockHandler();
        // The flag is an array because the anonymous class below can only write through a captured
        // final reference.
        boolean[] nextStarted = new boolean[1];
        // This step is queued before the processor under test starts, so it is the step the
        // handler is expected to start next.
        handler.processorQueue.add(new RideAbsUnlockProcessor(handler) {
            @Override
            public void start() {
                nextStarted[0] = true;
            }

            @Override
            public boolean isRequired() {
                return true;
            }

            @Override
            public int getStepCode() {
                return 10;
            }
        });
        CheckUnlockConfirmErrorProcessor processor = new CheckUnlockConfirmErrorProcessor(handler);
        Bundle bundle = new Bundle();
        // The key must match exactly. An empty response object is enough, because the assertion
        // only needs the processor to go on.
        bundle.putSerializable("key_unlock_combined_data", new RideReadyUnlockResp());
        processor.setBundle(bundle);

        processor.start();

        assertTrue(nextStarted[0]);
    }
}

package com.didi.bike.bluetooth.lockkit.task;

/**
 * bind() must be called before run(); AbsBleTask creates its Handler in bind().
 */
public interface IBleTask {

    void run();

    void bind(BleTaskDispatcher dispatcher);

    String getName();

    /**
     * The task's name under the name that the unlock strategies compare ("connect", "token", ...).
     */
    default String getTaskName() {
        return getName();
    }

}

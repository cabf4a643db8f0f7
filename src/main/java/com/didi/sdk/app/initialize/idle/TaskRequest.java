/*
 * Carries one scheduling flag, whether a task runs on the main thread, from a chained Builder into
 * a request; build() copies the flag once, so later changes to the builder leave requests already
 * built unchanged.
 */
package com.didi.sdk.app.initialize.idle;

/**
 * 多任务调度请求对象
 */
public class TaskRequest {

    /**
     * 是否是在主线程执行，默认为false
     */
    private boolean isRunOnMain = false;


    public TaskRequest(Builder builder) {
        // Copies the builder's current value, which stays false unless isRunOnMain was called on
        // it.
        this.isRunOnMain = builder.isRunOnMain;
    }

    /**
     * 获取是否在主线程执行标记
     *
     * @return true:主线程执行，false:子线程执行，默认子线程
     */
    public final boolean isRunOnMain() {
        return isRunOnMain;
    }

    /**
     * 请求构建者
     */
    public static final class Builder {

        private boolean isRunOnMain = false;

        /**
         * 是否是在主线程执行，默认为false
         *
         * @param isRunOnMain true：主线程执行 false：子线程执行
         * @return 请求构造器
         */
        public Builder isRunOnMain(boolean isRunOnMain) {
            this.isRunOnMain = isRunOnMain;
            return this;
        }

        public TaskRequest build() {
            return new TaskRequest(this);
        }
    }

}

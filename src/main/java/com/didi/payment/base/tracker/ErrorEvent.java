package com.didi.payment.base.tracker;

/**
 * An error event: its name, error number and message, with the level, module, code, flags and
 * exception that the caller adds. report, commit and send are track under the callers' names.
 */
public class ErrorEvent extends Event {

    protected ErrorEvent(String eventId, String errno, String errmsg) {
        super(eventId);
        attr("errno", errno);
        attr("errmsg", errmsg);
    }

    public ErrorEvent level(int level) {
        attr("level", level);
        return this;
    }

    public ErrorEvent setLevel(int level) {
        return level(level);
    }

    public ErrorEvent setCode(int code) {
        attr("code", code);
        return this;
    }

    public ErrorEvent setModule(String module) {
        module(module);
        return this;
    }

    public ErrorEvent addFlag(String flag, boolean value) {
        attr(flag, value);
        return this;
    }

    /** The exception's class and message go with the event. */
    public ErrorEvent exception(Throwable throwable) {
        if (throwable != null) {
            attr("exception", throwable.getClass().getName());
            attr("exception_msg", String.valueOf(throwable.getMessage()));
        }
        return this;
    }

    public ErrorEvent setException(Throwable throwable) {
        return exception(throwable);
    }

    public ErrorEvent setThrowable(Throwable throwable) {
        return exception(throwable);
    }

    public ErrorEvent throwable(Throwable throwable) {
        return exception(throwable);
    }

    public ErrorEvent withThrowable(Throwable throwable) {
        return exception(throwable);
    }

    @Override
    public ErrorEvent attr(String key, Object value) {
        super.attr(key, value);
        return this;
    }

    @Override
    public ErrorEvent addParam(String key, Object value) {
        super.attr(key, value);
        return this;
    }

    @Override
    public ErrorEvent setSource(String source) {
        super.setSource(source);
        return this;
    }

    public void report() {
        track();
    }

    public void commit() {
        track();
    }

    public void send() {
        track();
    }
}

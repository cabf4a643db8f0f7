package com.weltetor.webkit;

/**
 * Describes why a renderer process ended; each kernel supplies its own implementation.
 */
public abstract class RenderProcessGoneDetail {
    @Deprecated
    public RenderProcessGoneDetail() {
    }

    /**
     * 渲染器进程是否因崩溃而退出
     *
     * @return 如果渲染器进程是由于崩溃而退出，则返回 {@code true}。
     */
    public abstract boolean didCrash();

    /**
     * 返回在渲染器进程退出时渲染器进程的优先级
     *
     * @return 在渲染器进程退出时的优先级
     */
    public abstract int rendererPriorityAtExit();
}

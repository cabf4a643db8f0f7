/*
 * Abstract node of a chain of responsibility: each node decides in shouldIntercept whether to
 * continue, and process2 then hands control to the next node. Before a node runs, passToNext
 * copies the same mina and config into it through init, so every node in one run shares one
 * InterceptorConfig. Only the head has to be initialised by its caller.
 */
package com.didi.dimina.container.secondparty.bundle.interceptor;

import android.content.Context;

import com.didi.dimina.container.AppContextHolder;
import com.didi.dimina.container.DMMina;

/**
 * 责任链-抽象拦截器 定义通用的责任链拦截器规范
 */
public abstract class Interceptor {
    protected String appId, sdkId;
    protected Context context;
    protected DMMina mina;
    protected Interceptor next;// 下一个处理节点
    protected InterceptorConfig config;// 责任链共享配置对象

    // 子类实现该方法，实现逻辑判断，返回true执行下一个节点，否则中断责任链
    // return true : to next; false : break chain.

    protected abstract boolean shouldIntercept();

    public void setNext(Interceptor next) {
        this.next = next;
    }

    /**
     * Null arguments keep the earlier values instead of clearing them, while context is read again
     * on every call.
     */
    public void init(DMMina mina, InterceptorConfig config) {
        if (mina != null) {
            this.mina = mina;
        }
        if (config != null) {
            this.appId = config.appId;
            this.sdkId = config.sdkId;
            this.config = config;
        }

        this.context = AppContextHolder.getInstance().getContext();
    }

    /**
     * 调起拦截器，节点内部逻辑根据 shouldIntercept() 的返回值确定，为true执行下一个节点，否则中断责任链
     */
    public void process2() {
        if (shouldIntercept()) passToNext();
    }

    /**
     * 传递到下一个节点继续执行
     */
    protected void passToNext() {
        if (next != null) {
            // Initialise first so the next node sees this run's config before it decides.
            next.init(mina, config);
            next.process2();// 继续执行
        }
    }

    @Override
    public String toString() {
        return "IPckInterceptor{" +
                ", App:'" + appId + '\'' +
                ", sdk:'" + sdkId + '\'' +
                ", @" + hashCode() + '}';
    }
}

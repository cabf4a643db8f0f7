package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

import java.util.List;
import java.util.Map;

/**
 * 模型输入输出拦截器
 * <p>
 * Interceptors come in two generations: the bank card one implements run / toModelInput /
 * fromModelOutput / setExperiments / getExperiments, the qrcode ones process / toInput / toOutput /
 * setParams / getParams (and the newer client calls preProcess / postProcess). Each name of one
 * generation hands on to its counterpart, so an interceptor implements one set.
 */
public interface Interceptor<Input, Output, ModelInput, ModelOutput> {
    /**
     * 初始化模型
     *
     * @return 返回true表示初始化成功
     */
    boolean init(Context ctx, List<ModelOption> options) throws AoeRemoteException;

    /**
     * 任务具体执行
     *
     * @param modelInput 预处理好的数据
     * @return 模型执行完的结果
     */
    default ProcessResult<ModelOutput> run(ModelInput modelInput, IAoeCallback callback) throws AoeRemoteException {
        return process(modelInput, callback);
    }

    /**
     * Receives the parameters prepared on the service side through ProcessDelegate.
     */
    default void setExperiments(Map<String, Object> experiments) {
        setParams(experiments);
    }

    /**
     * 获取实验参数
     */
    default Map<String, String> getExperiments() throws AoeException {
        return getParams();
    }

    /**
     * 模型输入，数据预处理
     */
    default ModelInput toModelInput(Input input) throws AoeException {
        return toInput(input);
    }

    /**
     * 返回的结果处理
     *
     * @return 处理后的结果
     */
    default Output fromModelOutput(ModelOutput result) throws AoeException {
        return toOutput(result);
    }

    /**
     * 释放模型资源
     */
    void close() throws AoeRemoteException;

    /** The qrcode interceptors' name for {@link #run}. */
    default ProcessResult<ModelOutput> process(ModelInput modelInput, IAoeCallback callback) throws AoeRemoteException {
        return run(modelInput, callback);
    }

    /** The qrcode interceptors' name for {@link #toModelInput}. */
    default ModelInput toInput(Input input) throws AoeException {
        return toModelInput(input);
    }

    /** The qrcode interceptors' name for {@link #fromModelOutput}. */
    default Output toOutput(ModelOutput output) throws AoeException {
        return fromModelOutput(output);
    }

    /** The qrcode interceptors' name for {@link #setExperiments}. */
    default void setParams(Map<String, Object> params) {
        setExperiments(params);
    }

    /** The qrcode interceptors' name for {@link #getExperiments}. */
    default Map<String, String> getParams() throws AoeException {
        return getExperiments();
    }

    /** The newer client's name for the input step. */
    default ModelInput preProcess(Input input) throws AoeException {
        return toInput(input);
    }

    /** The newer client's name for the output step. */
    default Output postProcess(ModelOutput output) throws AoeException {
        return toOutput(output);
    }

    /** The name the interceptor is registered under (its @ServiceProvider alias). */
    default String getInterpreterName() {
        ServiceProvider provider = getClass().getAnnotation(ServiceProvider.class);
        return provider != null && provider.alias().length() > 0 ? provider.alias() : getClass().getName();
    }
}

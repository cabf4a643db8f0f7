package com.didi.aoe.core;

import android.content.Context;

import com.didi.aoe.model.ModelOption;
import com.didi.aoe.model.ProcessResult;
import com.didi.aoe.service.IAoeCallback;

import java.util.List;
import java.util.Map;

/**
 * 模型输入输出拦截器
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
    ProcessResult<ModelOutput> run(ModelInput modelInput, IAoeCallback callback) throws AoeRemoteException;

    /**
     * Receives the parameters prepared on the service side through ProcessDelegate.
     */
    void setExperiments(Map<String, Object> experiments);

    /**
     * 获取实验参数
     */
    Map<String, String> getExperiments() throws AoeException;

    /**
     * 模型输入，数据预处理
     */
    ModelInput toModelInput(Input input) throws AoeException;

    /**
     * 返回的结果处理
     *
     * @return 处理后的结果
     */
    Output fromModelOutput(ModelOutput result) throws AoeException;

    /**
     * 释放模型资源
     */
    void close() throws AoeRemoteException;
}

package com.didi.tr.validator;

/**
 * 单项校验结果
 */
public class ValidateData {
    /**
     * 被校验项的key
     */
    public String key;
    /**
     * 实际被校验的值
     */
    public Object actualValue;
    /**
     * 接口文档中定义的该值的值
     */
    public Object expectValue;
    /**
     * 描述:验证通过、验证失败
     */
    public String desc;
}

package com.didi.onecar.trace.config;

import java.io.Serializable;

/**
 * 组件描述文件实体
 */
public class ComponentConfigItem implements Serializable {
    // type of component
    public String componentType;

    // description info of current component
    public String componentDesc;
}

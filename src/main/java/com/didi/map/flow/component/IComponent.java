/*
 * Contract for a map component built from a parameter of type T, with create, show, hide, update
 * and destroy steps plus a status and a string ID.
 */
package com.didi.map.flow.component;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IComponent<T> {

    /**
     * 创建组建，相当于新建对象
     * @param param 新建组件需要的参数
     * @return
     */
    boolean create(T param);

    /**
     * 相当于销毁对象
     */
    void destroy();

    /**
     * 相当于显示对象
     */
    void show();

    /**
     * 相当于隐藏对象
     */
    void hide();

    /**
     * 更新参数
     * @param param 新建组件需要的参数
     */
    void update(T param);

    /**
     * The values defined here are STATUS_NONE, STATUS_HIDE and STATUS_SHOW below.
     */
    int getStatus();

    String getID();

    @Retention(RetentionPolicy.SOURCE)
    @interface COMPONENT_ID {

    }

    @Retention(RetentionPolicy.SOURCE)
    @interface COMPONENT_STATUS {

    }

    static final int STATUS_NONE = 0;
    static final int STATUS_HIDE = 1;
    static final int STATUS_SHOW = 2;

    /**
     * Interface fields are implicitly public, static and final; these are the ID strings defined
     * here.
     */
    static final String DEPARTURE_ID = "DEPARTURE_ID";
    static final String LOCATION_ID = "LOCATION_ID";
    static final String START_END_MARKER_ID = "START_END_MARKER_ID";
    static final String WALK_ROUTE_ID = "WALK_ROUTE_ID";
    static final String SLIDING_ID = "SLIDING_ID";
    static final String CAR_ROUTE_ID = "CAR_ROUTE_ID";
}

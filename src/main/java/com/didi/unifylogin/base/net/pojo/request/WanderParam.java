package com.didi.unifylogin.base.net.pojo.request;

import android.content.Context;

import com.didi.unifylogin.base.net.LoginScene;

import java.io.Serializable;

/**
 * Tells the passport server that the logged-in user is still around.
 */
public class WanderParam extends BaseParam implements Serializable {

    private String ticket;

    public WanderParam(Context context) {
        super(context, LoginScene.SCENE_UNDEFINED.getSceneNum());
    }

    public WanderParam setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}

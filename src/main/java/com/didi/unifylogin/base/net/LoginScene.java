package com.didi.unifylogin.base.net;

/**
 * Why the login flow was entered; its number goes to the passport server with each request.
 */
public enum LoginScene {
    SCENE_UNDEFINED(0, "undefined"),
    SCENE_LOGIN(1, "login"),
    SCENE_CODE_LOGIN(2, "code_login"),
    SCENE_PWD_LOGIN(3, "pwd_login"),
    SCENE_FORGETPWD(4, "forget_pwd"),
    SCENE_RETRIEVE(5, "retrieve"),
    SCENE_THIRD_LOGIN(6, "third_login"),
    SCENE_THIRD_ONE_BIND_LOGIN(7, "third_one_bind_login"),
    SCENE_FACE_LOGIN(8, "face_login"),
    SCENE_CERTIFICATION_LOGIN(9, "certification_login"),
    SCENE_SET_PHONE(10, "set_phone"),
    SCENE_LOGINOUT(11, "login_out");

    private final int sceneNum;
    private final String name;

    LoginScene(int sceneNum, String name) {
        this.sceneNum = sceneNum;
        this.name = name;
    }

    public int getSceneNum() {
        return sceneNum;
    }

    /**
     * The same number as getSceneNum, under the name the presenters use.
     */
    public int getCode() {
        return sceneNum;
    }

    public String getName() {
        return name;
    }
}

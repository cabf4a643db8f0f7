package com.didichuxing.diface.appeal;

import java.io.Serializable;

/**
 * What an appeal is filed with: the face check's session and the user's name.
 */
public class AppealParam implements Serializable {

    public String name;
    private String faceSessionId;

    public String getFaceSessionId() {
        return faceSessionId;
    }
}

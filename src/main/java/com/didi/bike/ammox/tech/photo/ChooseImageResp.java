package com.didi.bike.ammox.tech.photo;

/**
 * The answer to a {@link ChooseImageReq}: code 1000 with the chosen files, 1001 when a permission
 * was refused, 1002 when the user cancelled, 1003 when a file could not be copied.
 */
public class ChooseImageResp {
    public int code;
    public String msg;
    public Data data;

    public static class Data {
        public String[] tempFilePaths;
    }

    public static ChooseImageResp buildOne(int code, String... filePaths) {
        ChooseImageResp resp = new ChooseImageResp();
        resp.code = code;
        switch (code) {
            case 1000:
                resp.msg = "success";
                break;
            case 1001:
                resp.msg = "permission denied";
                break;
            case 1002:
                resp.msg = "cancel";
                break;
            default:
                resp.msg = "fail";
                break;
        }
        resp.data = new Data();
        resp.data.tempFilePaths = filePaths == null ? new String[0] : filePaths;
        return resp;
    }
}

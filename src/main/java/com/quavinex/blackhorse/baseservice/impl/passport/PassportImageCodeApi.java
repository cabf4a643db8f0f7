package com.quavinex.blackhorse.baseservice.impl.passport;

import android.graphics.Bitmap;

import com.didichuxing.foundation.gson.GsonFormSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Get;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.quavinex.blackhorse.baseservice.impl.passport.deserializer.BitmapDeserializer;

import java.util.Map;

/**
 * 网络请求接口
 */
public interface PassportImageCodeApi extends RpcService {

    // 获取图形码
    @Path("/risk-pic/verification-code/img/create-get.htm")
    @Get
    @Serialization(GsonFormSerializer.class)
    @Deserialization(BitmapDeserializer.class)
    void getImageCode(@QueryParameter("") Map<String, Object> params,
                      RpcService.Callback<Bitmap> callback);
}

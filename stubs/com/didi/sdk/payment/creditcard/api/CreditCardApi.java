// Replacement for the older pay SDK's card-binding request interface (its package came without
// files): the same three requests as the card page's CreditCardService, typed with this SDK's models.
package com.didi.sdk.payment.creditcard.api;

import com.didi.sdk.payment.creditcard.entity.PublicKeyInfo;
import com.didi.sdk.payment.nopassword.entity.SignResult;
import com.didi.sdk.payment.nopassword.entity.SignStatus;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.gson.GsonSerializer;
import com.didichuxing.foundation.net.rpc.http.annotation.Post;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.annotation.BodyParameter;
import com.didichuxing.foundation.rpc.annotation.Deserialization;
import com.didichuxing.foundation.rpc.annotation.Path;
import com.didichuxing.foundation.rpc.annotation.QueryParameter;
import com.didichuxing.foundation.rpc.annotation.Serialization;
import com.didichuxing.foundation.rpc.annotation.TargetThread;
import com.didichuxing.foundation.rpc.annotation.ThreadType;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a card, polls the binding's state and fetches the channel's public key, at the paths of
 * com.didi.payment.creditcard.china.model.CreditCardService; replies come on the main thread.
 */
public interface CreditCardApi extends RpcService {

    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdSign")
    @Serialization(GsonSerializer.class)
    void signCard(@QueryParameter("") HashMap<String, Object> params,
                  @TargetThread(ThreadType.MAIN) RpcCallback<SignResult> callback);

    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withholdPollingQuery")
    @Serialization(GsonSerializer.class)
    void querySignStatus(@QueryParameter("") HashMap<String, Object> params,
                         @TargetThread(ThreadType.MAIN) RpcCallback<SignStatus> callback);

    @Post
    @Deserialization(GsonDeserializer.class)
    @Path("/web_wallet/passenger/withhold/v1/channel/key/query")
    @Serialization(GsonSerializer.class)
    void queryPublicKey(@BodyParameter("") @QueryParameter("") Map<String, Object> params,
                        @TargetThread(ThreadType.MAIN) RpcCallback<PublicKeyInfo> callback);
}

/*
 * Route options that can rewrite a route query. When the query is non-null and encryption is on,
 * applyTokenQuery builds a signing text from the method, route server host, query and user agent.
 * It stores the transformed bytes in the inherited data field and returns a fixed parameter string
 * in place of the query.
 */
package com.didi.hawiinav.passenger;

import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.hawiinav.outer.route.NavigationPlanParamWrapperJson;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.RouteOptions;

public class SignedRouteRequest extends RouteOptions {
    public NavigationPlanParamWrapperJson serverConfig;

    /**
     * A query is returned unchanged unless it is non-null and HostConstant.ISENCRYPT is set.
     */
    public String applyTokenQuery(String query) {
        if (query != null && HostConstant.ISENCRYPT) {
            StringBuffer buff = new StringBuffer();
            buff.append("GET\n");
            buff.append(HostConstant.getROUTE_SERVER());
            buff.append("\n");
            buff.append(query);
            buff.append("\n");
            // The label uses a full-width colon, and that character becomes part of the signed
            // bytes.
            buff.append("User-Agent：");
            buff.append(MapUtil.getUserAgent());
            buff.append("\n");

            // getBytes uses the platform default charset.
            byte[] data = buff.toString().getBytes();
            // Replaces any earlier value of the inherited data field.
            this.data = lsleskeiskm.zcmsdlfljwpkssd(data);
            String queryParams = "token=YOUR_TOKEN"
                    +"&q=test"
                    +"&strategy=2"
                    +"&fm=1";
            return "?" + queryParams;
        }
        return query;
    }
}

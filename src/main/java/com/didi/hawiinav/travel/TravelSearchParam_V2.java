/*
 * Prepares a route-search URL, optionally moving its content into an encrypted payload. When
 * encryption is enabled, packageUrl builds a request text, encrypts it into the inherited
 * encrypted_param field and returns a fixed query string in place of the URL.
 */
package com.didi.hawiinav.travel;

import com.didi.hawiinav.http.EncryptUtil;
import com.didi.hawiinav.outer.json.NavigationPlanParamWrapperJson;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.constant.HostConstant;
import com.didi.map.travel.TravelSearchParam;

public class TravelSearchParam_V2  extends TravelSearchParam{
    public NavigationPlanParamWrapperJson param;

    /**
     * Only a non-null url with HostConstant.ISENCRYPT on takes the encrypted path; any other input is
     * returned unchanged.
     */
    @Override public String packageUrl(String url) {
        if (url != null) {
            if (HostConstant.ISENCRYPT) {
                StringBuffer encrypt_req = new StringBuffer();
                encrypt_req.append("GET\n");
                encrypt_req.append(HostConstant.getROUTE_SERVER()).append("\n");
                encrypt_req.append(url).append("\n");
                encrypt_req.append("User-Agent\uff1a").append(MapUtil.getUserAgent()).append("\n");
                // Method, route server host, URL and user agent go one per line, and the inherited
                // encrypted_param carries them.
                encrypted_param = EncryptUtil.encrypt(encrypt_req.toString().getBytes());
                return "?token=YOUR_TOKEN&q=test&strategy=2&fm=1";
            }
        }
        return url;
    }
}

/*
 * When HostConstant.ISENCRYPT is set, rewrites a route response's routeData in place: the bytes go
 * through lsleskeiskm.skciopqnmqwpdmc, the result is gunzipped, and the unzipped bytes replace
 * routeData.
 */
package com.didi.hawiinav.outer.route;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.http.lsleskeiskm;
import com.didi.map.constant.HostConstant;
import com.didi.navi.outer.route.RouteResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

public class NavigationDataUtil extends RouteResponse {
  public static void decodeRouteData(RouteResponse parseRet) {
    if (HostConstant.ISENCRYPT == false) return;
    if (parseRet.routeData != null) {
      byte[] temp = lsleskeiskm.skciopqnmqwpdmc(parseRet.routeData);
      // The transformed bytes are used only if they are non-null and no more than 32 bytes shorter
      // than the input; otherwise routeData is left as it was.
      if (null != temp && temp.length >= parseRet.routeData.length - 32) {
        try {
          ByteArrayOutputStream sb = new ByteArrayOutputStream();
          ByteArrayInputStream in = new ByteArrayInputStream(temp);
          byte[] buffer = new byte[1024];
          int read = 0;
          GZIPInputStream gzip = new GZIPInputStream(in);
          // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
          while ((read = gzip.read(buffer, 0, buffer.length)) > 0) {
            sb.write(buffer, 0, read);
          }
          gzip.close();
          in.close();
          sb.close();
          parseRet.routeData = sb.toByteArray();
          // errorMessage is set to "utf-8" only when unzipping succeeds.
          parseRet.errorMessage = "utf-8";
        } catch (Exception e) {
          // On any exception routeData keeps its earlier value, because it is assigned only after
          // the whole stream is read.
          HWLog.log("NavigationDataUtil", "parseData error");
        }
      }
    }
  }
}

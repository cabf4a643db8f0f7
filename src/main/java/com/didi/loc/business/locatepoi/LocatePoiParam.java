/*
 * Caller-supplied passenger fields, copied into the request's query parameters.
 */
package com.didi.loc.business.locatepoi;

public class LocatePoiParam {
    public String mapSdkType;
    public String passengerId;
    public String phoneNum;
    public String token;
    public String lang;
}

package com.sdk.poibase.homecompany;

public interface HomeCompanyPoiProvider {
}

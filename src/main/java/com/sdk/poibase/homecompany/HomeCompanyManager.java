package com.sdk.poibase.homecompany;

public class HomeCompanyManager {
}

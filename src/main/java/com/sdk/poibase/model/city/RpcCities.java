package com.sdk.poibase.model.city;

public class RpcCities {
}

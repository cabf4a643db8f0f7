package com.sdk.poibase;

public class L {
}

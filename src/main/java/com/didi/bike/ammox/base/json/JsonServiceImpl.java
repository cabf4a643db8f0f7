package com.didi.bike.ammox.base.json;

/**
 * The registered JsonService.
 */
public class JsonServiceImpl implements JsonService {
}

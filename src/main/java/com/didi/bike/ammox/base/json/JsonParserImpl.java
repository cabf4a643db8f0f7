package com.didi.bike.ammox.base.json;

/**
 * The registered JsonParser.
 */
public class JsonParserImpl implements JsonParser {
}

package com.didi.ofo.business.model;

/**
 * Base of the ofo answers that come from the DiDi server (OfoDiDiRpcCallback parses them in
 * place); they read the response as every ofo answer does, and each subclass takes its "data".
 */
public class OfoDidiBaseObject extends OfoBaseObject {
}

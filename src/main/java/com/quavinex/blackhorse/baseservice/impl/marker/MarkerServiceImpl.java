package com.quavinex.blackhorse.baseservice.impl.marker;

import com.quavinex.blackhorse.baseservice.impl.context.ContextHolder;
import com.quavinex.blackhorse.baseservice.marker.MarkerService;

/**
 * MarkerService that keeps the context given at init, as ContextHolder does.
 */
public class MarkerServiceImpl extends ContextHolder implements MarkerService {
}

package com.didichuxing.carsliding.model;

/**
 * How cars move to a new position: SLIDE animates them along.
 */
public enum RenderStrategy {
    SLIDE
}

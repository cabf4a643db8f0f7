package com.valrelin.function.enums;

// SKELETON-PAY
public class TrackType {
}

package com.garmetro.finance.ray;

// SKELETON-PAY
public class RayTracker {
}

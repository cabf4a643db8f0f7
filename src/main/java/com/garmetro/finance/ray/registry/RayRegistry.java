package com.garmetro.finance.ray.registry;

// SKELETON-PAY
public class RayRegistry {
}

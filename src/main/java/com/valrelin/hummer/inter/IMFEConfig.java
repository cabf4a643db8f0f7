package com.valrelin.hummer.inter;

// SKELETON-PAY
public class IMFEConfig {
}

package com.valrelin.function.container;

// SKELETON-PAY
public class MFEBaseActivity {
}

package com.valrelin.function.container;

// SKELETON-PAY
public class MFEBaseFragment {
}

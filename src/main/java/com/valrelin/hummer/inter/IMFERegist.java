package com.valrelin.hummer.inter;

// SKELETON-PAY
public class IMFERegist {
}

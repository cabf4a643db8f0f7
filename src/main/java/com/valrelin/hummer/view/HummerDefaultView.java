package com.valrelin.hummer.view;

// SKELETON-PAY
public class HummerDefaultView {
}

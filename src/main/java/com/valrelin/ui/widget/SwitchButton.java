package com.valrelin.ui.widget;

// SKELETON-PAY
public class SwitchButton {
}

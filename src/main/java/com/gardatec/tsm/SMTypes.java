package com.gardatec.tsm;

// SKELETON-PAY
public class SMTypes {
}

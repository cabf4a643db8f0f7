package com.gardatec.tsm;

// SKELETON-PAY
public class SM3Algo {
}

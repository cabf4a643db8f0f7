package com.gardatec.tsm;

// SKELETON-PAY
public class SM2Algo {
}

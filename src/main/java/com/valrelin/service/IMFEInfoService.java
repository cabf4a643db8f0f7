package com.valrelin.service;

// SKELETON-PAY
public class IMFEInfoService {
}

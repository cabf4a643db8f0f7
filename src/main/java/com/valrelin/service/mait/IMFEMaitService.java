package com.valrelin.service.mait;

// SKELETON-PAY
public interface IMFEMaitService {
}

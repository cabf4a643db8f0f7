package com.valrelin.service;

// SKELETON-PAY
public interface IMFENetworkService {
}

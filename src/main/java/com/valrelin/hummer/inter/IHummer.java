package com.valrelin.hummer.inter;

// SKELETON-PAY
public interface IHummer {
}

package com.didi.bike.components.payentrance.onecar.view;

/**
 * The states of the pay entrance; each shows its own view.
 */
public enum Mode {
    NormalPay,
    FinishPay,
    CashPayed,
    ClosePay,
    EvaluatedUnpay,
    SelfInputPay,
    NoStateView
}

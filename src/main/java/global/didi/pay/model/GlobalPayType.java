package global.didi.pay.model;

// SKELETON-PAY
public class GlobalPayType {
}

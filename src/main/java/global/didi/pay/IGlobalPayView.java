package global.didi.pay;

// SKELETON-PAY
public class IGlobalPayView {
}

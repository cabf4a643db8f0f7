package global.didi.pay.manager;

// SKELETON-PAY
public class GlobalPayOmegaManager {
}

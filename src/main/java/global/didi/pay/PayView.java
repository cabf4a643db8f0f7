package global.didi.pay;

/**
 * The global pay page's view contract; the balance row reports through its {@link BalanceCallback}.
 */
public interface PayView {

    /** Asked by the balance row to turn paying with the balance on (true) or off (false). */
    interface BalanceCallback {
        void onBalanceChecked(boolean checked);
    }
}

package com.garmetro.finance.hebe;

/**
 * The outcomes that the Hebe pages report to the SDK ({@link HebeSdk}) and through it to the
 * caller of a payment, a contract signing or a password-free set-up.
 */
public interface IHebeCallBack {

    /** A payment: paid, not paid (with the reasons given, possibly none), or left by the user. */
    interface PayCallBack {
        void onSuccess();

        void onFailure(String[] errors);

        void onCancel();
    }

    /** A signing that {@link HebeSdk#sign} started: signed, skipped (the cashier goes on), or not signed. */
    interface SignCallBack {
        void onSuccess();

        void onContinue();

        void onFailure(String errorCode);
    }

    /** The contract page: result "1" signed, "2" not signed; or the page was closed or skipped. */
    interface ContractCallBack {
        void onResult(String result);

        void onClose();

        void onSkip();
    }

    /** The real-name page: the name and id were accepted, or the page was closed. */
    interface RealNameListener {
        void onSuccess();

        void onCancel();
    }

    /** The face page: the check's session id came back, or the page was closed first. */
    interface FaceCallBack {
        void onResult(String sessionId);

        void onCancel();
    }
}

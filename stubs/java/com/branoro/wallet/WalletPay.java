// Stand-in for the wallet SDK's pay service (outside code that can't be had): it is handed a payment's fields (a red
// packet's url and param from redpack/pay) and answers. No payment can be made here, so it answers unpaid; only test
// code may set another answer.
package com.branoro.wallet;

import java.util.Map;

public final class WalletPay {
    /** The wallet's answer: paid, or not paid with its message. */
    public interface Callback {
        void onResult(boolean paid, String message);
    }

    /** Whether a payment with these fields is paid. */
    public interface Answer {
        boolean pay(Map<String, String> fields);
    }

    public static final String UNPAID = "The wallet did not pay";
    private static final Answer NONE = fields -> false;
    private static volatile Answer answer = NONE;

    private WalletPay() {
    }

    /** For tests only: how the next payments are answered (null: unpaid again). */
    public static void answer(Answer a) {
        answer = a == null ? NONE : a;
    }

    public static void pay(Map<String, String> fields, Callback callback) {
        boolean paid = answer.pay(fields);
        callback.onResult(paid, paid ? null : UNPAID);
    }
}

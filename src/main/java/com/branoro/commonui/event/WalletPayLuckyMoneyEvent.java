package com.branoro.commonui.event;

import java.util.Map;

/** Asks the wallet to pay a red packet: the payment url and parameters. */
public class WalletPayLuckyMoneyEvent {
    private final Map<String, String> values;

    public WalletPayLuckyMoneyEvent(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getValues() { return values; }
}

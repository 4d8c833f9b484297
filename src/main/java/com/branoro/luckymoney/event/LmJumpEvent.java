/*
 * Asks the app to open the wallet (LMBean.openWallet).
 */
package com.branoro.luckymoney.event;

public class LmJumpEvent {
}

/*
 * State of a red packet in a chat message, as seen by the current user: not yet looked at,
 * viewed (not for this user), received, none left, expired.
 */
package com.branoro.luckymoney.type;

import com.branoro.luckymoney.R;

public enum LMState {
    Init(0, R.string.lm_default),
    Viewed(1, R.string.lm_donnot_win_prize),
    Received(2, R.string.lm_i_received),
    Nothing(3, R.string.lm_received_out),
    Expired(4, R.string.lm_has_expired);

    private final int state;
    private final int nameRes;

    LMState(int state, int nameRes) {
        this.state = state;
        this.nameRes = nameRes;
    }

    public int getState() {
        return state;
    }

    public static int getLmStateName(int state) {
        for (LMState s : values()) {
            if (s.state == state) {
                return s.nameRes;
            }
        }
        return Init.nameRes;
    }
}

/*
 * Kind of red packet: common (fixed amount each), lucky (random split) or directional (to chosen
 * members). type is the value the server and the chat message carry.
 */
package com.branoro.luckymoney.type;

import com.branoro.luckymoney.R;

public enum LMType {
    Common(1, R.string.lm_common_luckymoney),
    Lucky(2, R.string.lm_fightluck_luckymoney),
    Direct(3, R.string.lm_directional_luckymoney);

    private final int type;
    private final int nameRes;

    LMType(int type, int nameRes) {
        this.type = type;
        this.nameRes = nameRes;
    }

    public int getType() {
        return type;
    }

    public static LMType getLmType(int type) {
        for (LMType t : values()) {
            if (t.type == type) {
                return t;
            }
        }
        return Common;
    }

    public static int getLmTypeName(int type) {
        return getLmType(type).nameRes;
    }
}

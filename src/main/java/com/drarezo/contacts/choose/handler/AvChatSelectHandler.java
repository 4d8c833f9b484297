/*
 * Member picker that offers a select-all option and sets ignoreManagePower to true.
 */
package com.drarezo.contacts.choose.handler;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.mobile.sdk.R;

public class AvChatSelectHandler extends SelectMemberHandler {
    public AvChatSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public boolean supportSelectAllGroupMember() {
        return true;
    }

    @Override
    public String selectAllGroupMemberText() {
        return context().getString(R.string.messages_check_all);
    }

    @Override
    public boolean enableSelectAllGroupMember(int memberCount) {
        // Select-all is enabled only when the whole group fits the limit; e.g. a limit of 9 with
        // 12 members gives false.
        return memberCount <= env().maxSelectedCount();
    }

    @Override
    public boolean ignoreManagePower() {
        return true;
    }
}

/*
 * Picker handler for choosing mail recipients. Only users may be selected and file transfer is
 * hidden. On confirm, the chosen users are returned to the caller as JSON under "users"; single
 * taps do nothing, so results come only through handleResult.
 */
package com.drarezo.contacts.choose.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.SessionSelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.branoro.model.OrganizationUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 邮件到选择处理器
 *
 */
public class MailSelectHandler extends SelectHandler {

    public static final String REQUEST_CODE = "mail";

    public MailSelectHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        return context().getString(R.string.lm_choose_member_to_send);
    }

    @Override
    public boolean onlySelectUser() {
        return true;
    }

    @Override
    public boolean supportFileTransfer() {
        return false;
    }

    @Override
    public void handleResult(Bundle data) {
        // With nothing selected the method returns without setting a result or finishing the
        // activity.
        if (env().getSelectedItemSet().size() > 0) {
            List<OrganizationUser> userList = new ArrayList<>();
            for (SelectedItem item : env().getSelectedItemSet()) {
                if (item instanceof UserSelectedItem) {
                    userList.add(((UserSelectedItem) item).getUser());
                }
                //会话项的标签为组织用户时一并加入
                if (item instanceof SessionSelectedItem) {
                    SessionSelectedItem sessionSelected = (SessionSelectedItem) item;
                    if (sessionSelected.getTag() instanceof OrganizationUser) {
                        userList.add((OrganizationUser) sessionSelected.getTag());
                    }
                }
            }
            Intent intent = new Intent();
            // Users from user items and from session tags are serialized together with Gson into
            // one JSON array string.
            intent.putExtra("users", new Gson().toJson(userList));
            context().setResult(Activity.RESULT_OK, intent);
            context().finish();
        }
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public void handleSingleSelect(SelectedItem selectedItem, Intent data) {
    }
}

/*
 * Finishes the add-group-member flow: works out which users were newly chosen, adds them to the
 * group whose id comes in the bundle's "sid" entry, then closes the screen. The group call runs on
 * an io thread, while hiding the tip and finishing happen on the main thread; an error is turned
 * into a tip through ErrorTipBean. A user-behavior trace carrying the number of added members is
 * sent straight away, without waiting for the group call to finish.
 */
package com.drarezo.contacts.choose.handler;

import android.os.Bundle;

import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImExceptionConsumer;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.branoro.bean.ErrorTipBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashSet;
import java.util.Set;

public class AddMemberHandler extends SelectHandler {
    public AddMemberHandler(ChooseEnv env) {
        super(env);
    }

    @Override
    public String title() {
        return context().getString(R.string.p_contacts_add_group_member);
    }

    @Override
    public void handleResult(final Bundle bundle) {
        // Copies the selection so that removeAll leaves env()'s set untouched, and LinkedHashSet
        // keeps the selection order. Example: original {A, B} and selected {A, B, C, D} leave {C,
        // D}.
        final Set<SelectedItem> newSelectedItems = new LinkedHashSet<>(env().getSelectedItemSet());
        final Set<SelectedItem> oldSelectedItems = env().getOriginalSelectedItemSet();
        if (oldSelectedItems != null) {
            newSelectedItems.removeAll(oldSelectedItems);
        }
        // The three arrays are filled in one pass with the same index, so position i in each
        // describes the same user, and none of them include members who were already in the group.
        Observable.fromCallable(() -> {
            String[] avatarKeys = new String[newSelectedItems.size()];
            String[] appkeys = new String[newSelectedItems.size()];
            String[] names = new String[newSelectedItems.size()];
            int i=0;
            for(SelectedItem selectedItem : newSelectedItems) {
                avatarKeys[i] = selectedItem.avatarKey().toString();
                appkeys[i] = selectedItem.appkey();
                names[i] = selectedItem.name();
                i++;
            }
            String sid = bundle.getString("sid");
            GroupManager.get().addMembers(sid, MIMClient.getUsername(), avatarKeys, appkeys, names, "", MxApplication.getInstance().getLastName());
            return true;
        })
        .subscribeOn(Schedulers.io())
        .compose(env().context().bindToLifecycle())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(b -> {
                    env().context().hideTipsDialog();
                    env().context().finish();
                }
                , new ImExceptionConsumer() {
                    @Override
                    public void onError(String tag, String message) {
                        ErrorTipBean.getErrorMsg(env().context(), tag, message);
                    }
                });


        // The count reported below comes from newSelectedItems, so it covers only the users being
        // added.
        Bundle trackerData = new Bundle();
        trackerData.putString("module_name1", "消息");
        trackerData.putString("module_name2", "群聊右上角组件");
        trackerData.putString("module_name3", "群设置");
        trackerData.putString("page_name", "群设置");
        trackerData.putString("page_eng_name", "page_groupsetup");
        trackerData.putString("element_id", "click_button_addgroupmember");
        trackerData.putString("element_content", "群成员_添加成员");
        trackerData.putString("ext_info", "确定");
        trackerData.putString("object_type", "add_members_number");
        trackerData.putString("object_name", "" + newSelectedItems.size());
        trackerData.putString("unique_id", "10000242");
        TraceReport.report("user_behavior_event", trackerData);
    }

    @Override
    public int requestCode() {
        return 0;
    }

    @Override
    public boolean supportFileTransfer() {
        return false;
    }

    @Override
    public boolean onlySelectUser() {
        return true;
    }
}

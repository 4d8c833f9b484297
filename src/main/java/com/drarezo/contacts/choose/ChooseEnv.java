/*
 * Defines what a contact-choosing screen supplies to its lists and adapters: the host activity,
 * the launch Intent, the single or multiple mode, the selection limits, and the original and
 * current selected sets. Default methods derive behaviour from these. getActionType reads an int
 * from the Intent extras, and getSelectHandler maps that int to a SelectHandler, to which
 * addSelected, removeSelected and supportFileTransfer delegate. Further defaults set up McCheckBox
 * state from the selected sets, from hasChooses arrays, and from whether the current user may pick
 * themselves.
 */
package com.drarezo.contacts.choose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarezo.base.BaseActivity;
import com.drarezo.contacts.choose.handler.AddMemberHandler;
import com.drarezo.contacts.choose.handler.AddMiXInChatHandler;
import com.drarezo.contacts.choose.handler.AvChatSelectHandler;
import com.drarezo.contacts.choose.handler.CordovaPluginSelectHandler;
import com.drarezo.contacts.choose.handler.CreateGroupHandler;
import com.drarezo.contacts.choose.handler.DefaultSelectHandler;
import com.drarezo.contacts.choose.handler.ForwardOnLineWpsSelectHandler;
import com.drarezo.contacts.choose.handler.ForwardSelectHandler;
import com.drarezo.contacts.choose.handler.MailSelectHandler;
import com.drarezo.contacts.choose.handler.MissionCardHandler;
import com.drarezo.contacts.choose.handler.NetDiskShareHandler;
import com.drarezo.contacts.choose.handler.RoamChoosePersonHandler;
import com.drarezo.contacts.choose.handler.RoamChooseSessionHandler;
import com.drarezo.contacts.choose.handler.RoamSelectMemberHandler;
import com.drarezo.contacts.choose.handler.SelectHandler;
import com.drarezo.contacts.choose.handler.SelectMemberHandler;
import com.drarezo.contacts.choose.handler.SendFileHandler;
import com.drarezo.contacts.choose.handler.ShareImageSelectHandler;
import com.drarezo.contacts.choose.handler.SysShareHandler;
import com.drarezo.contacts.choose.handler.ZoomSelectMemberHandler;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.widget.McCheckBox;

import java.util.Set;

public interface ChooseEnv {


    /**
     * 搜索选择的requestCode
     */
    int SEARCH_SELECT_RESULT_CODE = 1;


    BaseActivity context();

    String from();

    boolean isMultiple();

    /**
     * The optional hooks default to no-ops or false, so an implementation overrides only what its
     * screen supports.
     */
    default void forceMultiple() {
    }

    default boolean onlySelectUser() {
        return false;
    }

    default boolean supportCustomTitle() {
        return false;
    }

    default void notifyItemChange(SelectedItem item) {
    }

    //退出时，设置返回结果单选
    default void setResult(SelectedItem item) {
    }

    //退出时，设置返回结果多选
    default void setResultForMulti() {
    }

    /**
     * The adapter calls this as a gate before toggling a row; returning false makes the click do
     * nothing.
     */
    boolean checkSelected(SelectedItem item);

    /**
     * Each call resolves a handler through getSelectHandler, which creates a new handler for most
     * action types. No handler state should be expected to carry over between calls.
     */
    default void addSelected(SelectedItem item) {
        getSelectHandler().onAddSelectedItem(item);
    }

    default void removeSelected(SelectedItem item) {
        getSelectHandler().onRemoveSelectedItem(item);
    }

    void clearSelected();

    void showSelected();

    <T extends SelectedItem> Set<T> getOriginalSelectedItemSet();

    <T extends SelectedItem> Set<T> getSelectedItemSet();

    int getSelectedItemTotalCount(boolean userOnly);//被选择的人的总数 group的children使用

    boolean canChooseOwn();

    boolean canRemoveOrigin();

    int minSelectedCount();

    int maxSelectedCount();

    int totalCount();

    /**
     * The minimum is treated as 0 when the first element from the selected set's iterator is a
     * DeptSelectedItem; otherwise totalCount must reach minSelectedCount. With a minimum of 2, one
     * selected user and totalCount 1, the result is false.
     */
    default boolean isEnableConfirm() {
        return totalCount() >= (getSelectedItemSet().size() > 0 && (getSelectedItemSet().iterator().next() instanceof DeptSelectedItem) ? 0 : minSelectedCount());
    }

    Intent getIntent();

    /**
     * Returns 0 when there is no Intent or no extras, -1 when the extras lack "actionType", and
     * otherwise the stored value. Any value except 15 becomes 6 when the extras carry EXTRA_TEXT,
     * so a stored 3 with EXTRA_TEXT yields 6.
     */
    default int getActionType() {
        int actionType = 0;
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            actionType = bundle.getInt("actionType", -1);
            if (actionType != SelectActionType.SYSTEM_SHARE) {//不是分享的话
                if (bundle.containsKey(Intent.EXTRA_TEXT)) {
                    actionType = SelectActionType.SHARE_FROM_INTENT;
                }
            }
        }
        return actionType;
    }

    @Deprecated
    default boolean supportFileTransfer() {
        // Resolves a fresh handler from the current Intent on every call.
        return getSelectHandler().supportFileTransfer();
    }

    default void addFragment(McChooseFragment fragment) {

    }

    /**
     * Several action types share a handler: 0 and 5, 6 and 7, and 14, 17 and 18. Unlisted values,
     * including the -1 for a missing key, get DefaultSelectHandler. The Intent is read again on
     * every call.
     */
    default SelectHandler getSelectHandler() {
        int actionType = getActionType();
        switch (actionType) {
            case SelectActionType.FORWARDING: {
                return new ForwardSelectHandler(this);
            }
            case SelectActionType.SHARE_TO_MEIXIN:
            case SelectActionType.SHARE_FROM_INTENT: {
                return new ShareImageSelectHandler(this);
            }
            case SelectActionType.ADD_MEMBER: {
                return new AddMemberHandler(this);
            }
            case SelectActionType.CREATE_GROUP: {
                return new CreateGroupHandler(this);
            }
            case SelectActionType.SHARE: {
                return new ForwardSelectHandler(this);
            }
            case SelectActionType.SELECT_FOR_MAIL: {
                return new MailSelectHandler(this);
            }
            case SelectActionType.SELECT_FOR_PLUGIN: {
                return new CordovaPluginSelectHandler(this);
            }
            case SelectActionType.SEND_FILE: {
                return new SendFileHandler(this);
            }
            case SelectActionType.SELECT_MEMBER: {
                return new SelectMemberHandler(this);
            }
            case SelectActionType.NETDISK_SHARE: {
                return new NetDiskShareHandler(this);
            }
            case SelectActionType.ZOOM_SELECT_MEMBER: {
                return ZoomSelectMemberHandler.newInstance(this);
            }
            case SelectActionType.AVCHAT_SELECT_MEMBER://fallthrough
            case SelectActionType.AVCHAT_WY_AUDIO_SELECT_MEMBER://fallthrough
            case SelectActionType.AVCHAT_WY_VIDEO_SELECT_MEMBER: {
                return new AvChatSelectHandler(this);
            }
            case SelectActionType.SYSTEM_SHARE: {
                return new SysShareHandler(this);
            }
            case SelectActionType.FORWARDING_ONLINE_WPS: {
                return new ForwardOnLineWpsSelectHandler(this);
            }
            case SelectActionType.CREATE_MIXIN_SESSION: {
                return new AddMiXInChatHandler(this);
            }
            case SelectActionType.ROAM_CHOOSE_SESSION: {
                return new RoamChooseSessionHandler(this);
            }
            case SelectActionType.ROAM_CHOOSE_PERSON: {
                return new RoamChoosePersonHandler(this);
            }
            case SelectActionType.ROAM_CHOOSE_PERSON_IN_SESSION: {
                return new RoamSelectMemberHandler(this);
            }
            case SelectActionType.MISSION_CARD: {
                return new MissionCardHandler(this);
            }
            default:
                return new DefaultSelectHandler(this);
        }
    }


    /**
     * 设置checkbox，能否选择自己
     *
     * @param checkBox
     * @param item
     */
    default void setCheckBoxCanChooseOwn(McCheckBox checkBox, SelectedItem item) {
        // Locked original items show disabled and marked through setSelected, not setChecked.
        if (!canRemoveOrigin() && getOriginalSelectedItemSet() != null && getOriginalSelectedItemSet().contains(item)) {//不能删除
            checkBox.setEnabled(false);
            checkBox.setSelected(true);
        } else {//能删除
            // The current user is found by comparing the item's uniqueKey with MucSdk.uid().
            if (!canChooseOwn() && TextUtils.equals(item.uniqueKey(), MucSdk.uid())) {
                //不能选择自己
                checkBox.setEnabled(false);
                checkBox.setSelected(false);
            } else {
                //能选择自己
                checkBox.setEnabled(true);
                checkBox.setSelected(false);
                checkBox.setChecked(getSelectedItemSet().contains(item));
            }
        }
    }

    /**
     * 设置checkbox 然后跟之前choose过的 进行对比 如果一样则表示之前choose过 则设置为不可选中
     *
     * @param checkBox
     * @param hasChooses
     * @param item
     */
    default void setCheckBoxCanChooseByHasChoose(McCheckBox checkBox, String[] hasChooses, String item) {
        // A null array returns at once, and an item not in the array leaves the checkbox
        // untouched. The first match disables it and ends the loop.
        if (hasChooses == null)
            return;

        int len = hasChooses.length;

        for (int i = 0; i < len; i++) {
            if (TextUtils.equals(hasChooses[i], item)) {
                //表示之前选中过 不可选中
                checkBox.setEnabled(false);
                checkBox.setSelected(false);
                break;
            }
        }
    }

    /**
     * Gets the SelectedViewModel through the companion helper, tied to the activity returned by
     * context().
     */
    default SelectedViewModel getViewModel() {
        return SelectedViewModel.Companion.attachViewModelProvider(context());
    }
}

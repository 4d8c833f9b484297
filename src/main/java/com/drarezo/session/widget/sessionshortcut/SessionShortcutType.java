/*
 * Lists every entry the shortcut popups can show, each pairing a label string resource with an
 * icon drawable resource. The adapter reads them through getText and getIcon. SessionShortCutView
 * compares them to choose an action, and builds its menus from lists rather than from the
 * declaration order here.
 */
package com.drarezo.session.widget.sessionshortcut;

import com.drarezo.mobile.sdk.R;

public enum  SessionShortcutType {
    GROUP_CHAT(R.string.session_shortcut_new_groupchat, R.drawable.p_session_shortcut_group),
    PRIVATE_GROUP(R.string.session_shortcut_new_private_group, R.drawable.p_session_shortcut_private),
    SCAN(R.string.session_shortcut_new_scan, R.drawable.p_session_shortcut_scan),
    VIDEO_AUDIO(R.string.session_shortcut_new_video_audio, R.drawable.mc_ic_session_shortcut_new_video_audio),
    FILE_TRAN(R.string.session_shortcut_new_file_tran, R.drawable.p_session_shortcut_file_transfer),
    SEARCH_GROUP(R.string.session_shortcut_new_search_group, R.drawable.p_session_shortcut_search),
    DEPARTMENT_GROUP(R.string.session_shortcut_new_department_group, R.drawable.p_session_shortcut_department),
    ZOOM_VIDEO(R.string.session_session_shortcut_new_zoom, R.drawable.p_session_shortcut_new_create_umeet),
    JOIN_ZOOM_VIDEO(R.string.session_session_shortcut_add_zoom, R.drawable.p_session_shortcut_new_join_umeet),
    //快捷方式
    SHORTCUT_REMOVE_SORT(R.string.p_start_remove_and_sort, R.drawable.p_start_shortcut_remove_sort),
    SHORTCUT_ADD_TO_DESKTOP(R.string.p_start_add_to_desktop, R.drawable.p_start_shortcut_add_desktop),
    SHORTCUT_MODULE_DETAIL(R.string.p_start_module_detail, R.drawable.p_start_shortcut_module_detail),

    /**
     * Its label and icon are bound like any other entry, and tapping it in the popup goes to
     * clickNeMeeting.
     */
    NE_MEETING(R.string.meeting_video_conferences,R.drawable.p_session_shortcut_new_create_zoom),
    ;

    /**
     * Both hold Android resource ids. text is passed to setText, and icon is drawn to the left of
     * the label.
     */
    private final int text;
    private final int icon;

    SessionShortcutType(int text, int icon) {
        this.text = text;
        this.icon = icon;
    }

    public int getText() {
        return text;
    }

    public int getIcon() {
        return icon;
    }

}

/*
 * Hosts a record-loader fragment that lists one member's messages in a session, newest first. The
 * activity builds a bare container and titles the toolbar with the member's name. It then writes
 * the query (path, selection, arguments, sort order) into its own intent and hands all the extras
 * to the fragment as arguments.
 */
package com.drarezo.session.roaming;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.drarezo.im.api.type.MessageType;
import com.drarezo.search.fragment.RecordLoaderFragment;
import com.branoro.activity.McBaseActivity;

public class RoamingRecordActivity extends McBaseActivity {

    public static final String EXTRA_MEMBER_NAME = "memberName";
    public static final String EXTRA_MEMBER_UID = "memberUid";

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(getContext());
        // -1 is MATCH_PARENT for both sides; the id must be set before the fragment transaction
        // targets it.
        container.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        container.setId(com.drarezo.mobile.sdk.R.id.frame_container);
        setContentView(container);

        String userName = getIntent().getStringExtra(RoamingRecordActivity.EXTRA_MEMBER_NAME);
        String title = getString(com.drarezo.mobile.sdk.R.string.p_session_roaming_record_by_member_tittle_format, userName);

        setToolbarTitle(title);

        // The selectionArgs below fill the two placeholders in order: session id, then member uid;
        // the subtype list is written into the selection itself.
        String selection = "sid = ? AND Message.msgDeliveryState <> 3 AND fid = ? AND type = 1 AND subType not in ("
                + TextUtils.join(",", EXCLUDE_SUBTYPE) + ") ";

        RecordLoaderFragment recordLoaderFragment = RecordLoaderFragment.newInstance();
        // Writing into the activity's own intent lets the single getExtras call below carry these
        // values together with the caller's extras.
        getIntent().putExtra("path", "/message");
        getIntent().putExtra("selection", selection);
        // The session id comes from the caller's "sid" extra.
        getIntent().putExtra("selectionArgs",
                new String[]{getIntent().getStringExtra("sid"),
                        getIntent().getStringExtra(EXTRA_MEMBER_UID)});
        getIntent().putExtra("sortOrder", "timestamp desc");
        recordLoaderFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(com.drarezo.mobile.sdk.R.id.frame_container, recordLoaderFragment).commit();
    }

    /**
     * Each subtype value is wrapped in single quotes before joining.
     */
    private final static String[] EXCLUDE_SUBTYPE = new String[]{"'" + MessageType.SubType.MESSAGE_CHAT_UNKNOWN.getValue() + "'",
    "'" + MessageType.SubType.MESSAGE_CHAT_RED_PACKET_TIP.getValue() + "'",
    "'" + MessageType.SubType.MESSAGE_CHAT_TIMETAG.getValue() + "'",
    "'" + MessageType.SubType.MESSAGE_CHAT_LOADING.getValue() + "'",
    "'" + MessageType.SubType.MESSAGE_CHAT_LABEL.getValue() + "'",
    "'" + MessageType.SubType.MESSAGE_CHAT_TELEPHONE.getValue() + "'"};
}

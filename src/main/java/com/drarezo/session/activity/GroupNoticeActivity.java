/*
 * Lists the group notice messages of one session, whose id comes from IntentBuilder.sid, newest
 * first. A CursorLoader queries the IM content provider and hands the cursor to
 * GroupNoticeAdapter. Adapter actions open a contact card, or accept or reject a join application
 * using fields parsed from the message's JSON body. Every incoming message restarts the loader. An
 * unread listener updates a counter TextView that initActionbar adds to the toolbar.
 */
package com.drarezo.session.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.contacts.activity.V5VCardActivity;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.listener.UnreadListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.core.ImSessionCore;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.adapter.GroupNoticeAdapter;
import com.drarezo.session.adapter.holder.GroupNoticeHolder;
import com.drarezo.util.ResUtils;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.activity.McBaseActivity;
import com.branoro.type.MainFromType;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupNoticeActivity extends McBaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    RecyclerView mRecyclerView;
    TextView unReadView;

    /**
     * Created with a null cursor. Rows appear only after onLoadFinished swaps a cursor in.
     */
    private GroupNoticeAdapter adapter;
    /**
     * Extra key written by IntentBuilder.sid and read in onCreateLoader as the only query
     * argument.
     */
    private static final String SID_EXTRA = "sid";
    private static final String FROM_EXTRA = "from";

    public static IntentBuilder intent(Context context) {
        return new IntentBuilder(context);
    }

    @Override
    public int getActionBarTitle() {
        return R.string.p_session_group_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_notice);
        mRecyclerView = findViewById(R.id.group_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean supportsPredictiveItemAnimations() {
                return false;
            }
        };
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Layout starts from the top, so together with the "timestamp desc" sort the newest notice
        // is shown first.
        layoutManager.setStackFromEnd(false);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new GroupNoticeAdapter(null);
        mRecyclerView.setAdapter(adapter);

        McEmptyLayout.bindTarget(mRecyclerView)
                .bindAdapter(adapter)
                .requestShowTargetView()
                .setStateAppearance(3, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session);
        adapter.setOnActionClickListener(new GroupNoticeAdapter.OnActionListener() {
            @Override
            public void onItemClick(GroupNoticeHolder holder, String uid, String appkey) {
                Intent intent = new Intent(getActivity(), V5VCardActivity.class);
                intent.putExtra("uid", uid);
                intent.putExtra("appkey", appkey);
                startActivity(intent);
            }

            @Override
            public void onReject(IMMessage message) {
                try {
                    JSONObject json = new JSONObject(message.getBody());
                    String nickname = json.optString("nick_in_team");
                    String teamAppKey = json.optString("fApp");
                    String fromId = json.optString("from");
                    GroupManager.get().rejectApply(json.optString("team_id"), MucSdk.uid(), fromId, teamAppKey,nickname, null);
                } catch (JSONException | ImResponseException e) {
                    MLog.e(e);
                }
            }

            @Override
            public void onAccept(IMMessage message) {
                try {
                    JSONObject json = new JSONObject(message.getBody());
                    String nickname = json.optString("nick_in_team");
                    String teamAppKey = json.optString("fApp");
                    String fromId = json.optString("from");
                    GroupManager.get().passApply(json.optString("team_id"), MucSdk.uid(), fromId,
                            teamAppKey, nickname, "", MxApplication.getInstance().getLastName());
                } catch (JSONException | ImResponseException e) {
                    MLog.e(e);
                }
            }
        });
        // Loader id 0 is the same id that the message listener restarts.
        LoaderManager.getInstance(this).initLoader(0, null, this);
        // Reload the notice list whenever new messages arrive
        MIMClient.registerListener(getLifecycle(), new MessageListener() {
            @Override
            public void received(List<IMMessage> messages) {
                // Any received message, for any session, triggers a re-query. The call is posted
                // to the UI thread before the loader restarts, and the new cursor arrives through
                // onLoadFinished.
                runOnUiThread(() -> LoaderManager.getInstance(GroupNoticeActivity.this.getActivity()).restartLoader(0, null, GroupNoticeActivity.this));
            }
        });
        // Each unread total reaches setLeftUnread. notifyUnread is requested after this
        // registration, so any count it publishes is caught.
        MIMClient.listener((UnreadListener) unreadTotal -> setLeftUnread(unreadTotal))
                .lifecycle(getLifecycle())
                .register();
        ImSessionCore.getInstance().notifyUnread();
    }

    @Override
    protected void initActionbar(Toolbar toolbar) {
        super.initActionbar(toolbar);
        // Created here, and setLeftUnread skips its update while this view is still null.
        unReadView = new TextView(getContext());
        unReadView.setTextSize(15);
        int color = ResUtils.getAttrColor(getActivity(), R.attr.actionbarTitleColor);
        unReadView.setTextColor(color);
        Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        toolbar.addView(unReadView, layoutParams);
    }

    private void setLeftUnread(int leftUnread) {
        if (unReadView != null) {
            if (leftUnread > 0) {
                unReadView.setVisibility(View.VISIBLE);
                // For example, 5 shows "(5)" and 150 shows "(99+)". Zero or a negative count hides
                // the view.
                unReadView.setText(leftUnread > 99 ? "(99+)" : String.format(Locale.getDefault(), "(%d)", leftUnread));
            } else {
                unReadView.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // Selects the message rows whose sId equals the sid extra and whose visible is 1, sorted
        // by timestamp descending.
        Uri mMessageUri = Uri.parse("content://" + ImProvider.getAuthority(getContext()) + "/message");
        return new CursorLoader(getContext(),
                mMessageUri, null, "sId = ? AND visible = 1 ", new String[]{
                getIntent().getStringExtra(SID_EXTRA)
        }, "timestamp desc");
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // Passing null releases the adapter's hold on the old cursor when the loader resets.
        adapter.swapCursor(null);
    }

    @Override
    protected boolean isSupportDarkMode() {
        return true;
    }

    /**
     * Builds the launch intent. Call sid and optionally from, then either start it or get it to
     * launch elsewhere.
     */
    public static class IntentBuilder {
        private final Context context;
        private final Intent intent;

        private IntentBuilder(Context context) {
            this.context = context;
            intent = new Intent(context, GroupNoticeActivity.class);
        }


        public IntentBuilder sid(String sid) {
            intent.putExtra(SID_EXTRA, sid);
            return this;
        }

        public IntentBuilder from(MainFromType mainFromType) {
            // Stored under the "from" key. onCreateLoader reads only the sid extra.
            intent.putExtra(FROM_EXTRA, mainFromType);
            return this;
        }

        public void start() {
            context.startActivity(intent);
        }

        public Intent get() {
            return intent;
        }
    }
}

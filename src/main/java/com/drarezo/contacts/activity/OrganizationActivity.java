/*
 * Hosts an organization-chart fragment that opens at either a department id or a given user, and
 * offers a sync action that refreshes organization data after the user confirms. Launch extras are
 * read in onCreate; a department id, when present, wins and is wrapped in a bare OrganizationUser
 * before the fragment is created. Later intents arriving through onNewIntent move the existing
 * fragment instead of creating a new one. The toolbar back arrow first lets the fragment step back
 * up the tree and finishes only when it can't.
 */
package com.drarezo.contacts.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.drarezo.contacts.fragment.OrganizationFragment;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.NetworkUtils;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.DiffBean;
import com.branoro.core.impl.Organization;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.FragmentUtil;

import java.io.Serializable;

public class OrganizationActivity extends McBaseActivity {
    public static final String DEPART_ID_EXTRA = "deptId";
    public static final String ORG_USER_EXTRA = "organizationUser";
    private String deptId;
    private OrganizationUser user;
    private OrganizationFragment mNewOrganizationFragment;
    private TextView titleBarTvRight;

    /**
     * Each entry point sets only one of the two extras; onCreate gives the department id priority
     * if both are present.
     */
    public static void start(Context context, String deptId) {
        final Intent localIntent = new Intent(context, OrganizationActivity.class);
        localIntent.putExtra(DEPART_ID_EXTRA, deptId);
        context.startActivity(localIntent);
    }

    public static void start(Context context, OrganizationUser user) {
        final Intent localIntent = new Intent(context, OrganizationActivity.class);
        // The cast requires the OrganizationUser instance to be Serializable, otherwise it throws
        // before the activity starts.
        localIntent.putExtra(ORG_USER_EXTRA, (Serializable) user);
        context.startActivity(localIntent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A department id is checked first, and a user extra is used only when no department id is
        // present. If the fragment doesn't exist yet, only the fields are updated.
        if (intent.hasExtra(DEPART_ID_EXTRA)) {
            deptId = intent.getStringExtra(DEPART_ID_EXTRA);
            if (mNewOrganizationFragment != null) {
                OrganizationUser departOrganizationUser = new OrganizationUser();
                departOrganizationUser.setDeptId(deptId);
                mNewOrganizationFragment.navigateTo(departOrganizationUser, false);
            }
        } else {
            if (intent.hasExtra(ORG_USER_EXTRA)) {
                user = (OrganizationUser) intent.getSerializableExtra(ORG_USER_EXTRA);
                if (mNewOrganizationFragment != null) {
                    mNewOrganizationFragment.navigateTo(user, false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        deptId = getIntent().getStringExtra(DEPART_ID_EXTRA);
        user = (OrganizationUser) getIntent().getSerializableExtra(ORG_USER_EXTRA);
        afterViews();
    }

    @Override
    public boolean isSupportDarkMode() {
        return true;
    }

    @Override
    public boolean isSupportFontScale() {
        return true;
    }

    /**
     * The sync label is a plain TextView later set as the action view of the first menu item, so
     * its own click listener, not onOptionsItemSelected, handles taps.
     */
    void afterViews() {
        titleBarTvRight = new TextView(this);
        titleBarTvRight.setTextColor(Color.parseColor("#2496FF"));
        titleBarTvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.mc_px_16));
        titleBarTvRight.setText(getString(R.string.mc_org_sync));
        int hPadding = (int) getResources().getDimension(R.dimen.mc_px_16);
        int vPadding = (int) getResources().getDimension(R.dimen.mc_px_5);
        titleBarTvRight.setPadding(hPadding, vPadding, hPadding, vPadding);
        titleBarTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog();
                Bundle bundle = new Bundle();
                bundle.putString("module_name1","通讯录");
                bundle.putString("module_name2","组织架构");
                bundle.putString("page_name","组织架构");
                bundle.putString("element_id","click_button_synchro");
                bundle.putString("element_content","同步");
                bundle.putString("unique_id","20000035");
                bundle.putString("page_eng_name","page_organiza");
                // Every tap reports a user-behaviour trace event with fixed module, page and
                // element labels, whether or not the user goes on to sync.
                TraceReport.report("user_behavior_event", bundle);

            }
        });
        setToolbarTitle(getString(R.string.organization));
        getToolbar().setNavigationOnClickListener(view -> {
            // goBack returning false means the fragment is at its top level; the isFinishing check
            // keeps finish from being called twice.
            if (!mNewOrganizationFragment.goBack() && !getActivity().isFinishing()) {
                finish();
            }
        });
        // When both extras were given, the department id replaces the passed user.
        if (!TextUtils.isEmpty(deptId)) {
            user = new OrganizationUser();
            user.setDeptId(deptId);
        }
        mNewOrganizationFragment = OrganizationFragment.newInstance(user);
        FragmentUtil.replaceFragment(getSupportFragmentManager(), mNewOrganizationFragment, R.id.container);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The sync menu is inflated only when DiffBean doesn't report the SaaS variant; otherwise
        // the menu stays empty, but true is still returned.
        if(!DiffBean.getInstance().isSaasVersion()){
            menu.clear();
            getMenuInflater().inflate(R.menu.organization, menu);
            MenuItem item = menu.getItem(0);
            item.setActionView(titleBarTvRight);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void syncOrganization() {
        // Shows the progress dialog before the sync starts, passing true through to Organization.
        Organization.getInstance(getContext()).showProgressDialog(this);
        Organization.getInstance(getContext()).syncOrganization(true);
    }

    private void showDialog() {

        // Without a network connection, only a tip is shown and no dialog opens.
        if (            !NetworkUtils.isConnected(this)) {
            showTips(3, getString(R.string.p_contacts_network_warning));
            return;
        }
        String message = getString(R.string.mc_org_update_msg);
        String mobileTips = getString(R.string.mc_org_update_mobile_msg);
        String wifiTips = getString(R.string.mc_org_update_wifi_msg);
        SpannableStringBuilder builder = new SpannableStringBuilder(message);
        // Spans are set before the network note is appended: the main message gets 17dip black
        // text, and the note that follows gets 14dip from message.length() to the builder's end.
        builder.setSpan(new AbsoluteSizeSpan(17, true), 0, message.length() - 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(0xFF000000), 0, message
                        .length() - 1,
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The note differs for Wi-Fi and mobile data, so the user sees a connection-specific
        // warning before syncing.
        boolean isWifi = NetworkUtils.isWifiConnected(this);
        if (isWifi) {
            builder.append(wifiTips);
        } else {
            builder.append(mobileTips);
        }
        builder.setSpan(new AbsoluteSizeSpan(14, true), message.length(),
                builder.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("\n");
        // Only the positive button calls syncOrganization; cancel just dismisses the dialog.
        new AlertDialog.Builder(this)
                .setMessage(builder)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                syncOrganization();
                            }
                        }).setNegativeButton(R.string.cancel, null).show();

    }
}

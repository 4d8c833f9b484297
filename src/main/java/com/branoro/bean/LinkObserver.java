/*
 * Routes link taps from chat-style screens to the right action: web links open an in-app web page,
 * mail links offer a send-mail dialog, and phone numbers get an action sheet to call, save or copy
 * the number. registerActivityLifecycleCallbacks attaches one observer to each listed activity
 * type when it is created. That observer's receiver listens for local broadcasts carrying a
 * "linkData" extra only while its activity is resumed. The receiver then dispatches by action
 * string to the matching handler, which shows its UI on that activity.
 */
package com.branoro.bean;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.drarezo.favorites.FavoritesDetailActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.session.chat.ChatTextSpreadActivity;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.PhoneUtils;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.commonui.type.From;
import com.branoro.commonui.util.WebHelper;
import com.branoro.serviceno.ServiceChatActivity;
import com.branoro.serviceno.ServiceDetailActivity;
import com.branoro.serviceno.ServiceHistoryActivity;
import com.branoro.utils.MailUtil;

/**
 * Lifecycle observer bound to exactly one activity; it shares no state with observers of other
 * activities.
 */
public final class LinkObserver implements LifecycleObserver {
    /**
     * Built once in the constructor so the very same receiver instance is registered on resume and
     * unregistered on pause; a new instance per call could not be unregistered.
     */
    private final BroadcastReceiver mBroadcastReceiver;
    private final IntentFilter mIntentFilter;
    /**
     * The owning activity, used to reach LocalBroadcastManager, to host dialogs and action sheets
     * through its fragment manager, and as the context for dialing, copying and saving.
     */
    private final FragmentActivity mContext;

    private LinkObserver(FragmentActivity context) {
        this.mContext = context;
        this.mBroadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                // Broadcasts without an action are ignored; linkData is passed on as is and is
                // null when the sender put no "linkData" extra.
                if (!TextUtils.isEmpty(intent.getAction())) {
                    String linkData = intent.getStringExtra("linkData");
                    // Actions other than the three below match no case and do nothing, although
                    // the filter already admits only these three.
                    switch (intent.getAction()) {
                        case "actionWebUrlLinkClick":
                            onWebLinkClick(mContext, linkData);
                            break;
                        case "actionMailLinkClick":
                            onMailLinkClick(mContext, linkData);
                            break;
                        case "actionTelLinkClick":
                            onTelLinkClick(mContext, linkData);
                            break;
                    }
                }

            }
        };
        // The filter must list exactly the action strings the switch handles, or broadcasts sent
        // with any other action never reach this receiver.
        this.mIntentFilter = new IntentFilter();
        this.mIntentFilter.addAction("actionWebUrlLinkClick");
        this.mIntentFilter.addAction("actionMailLinkClick");
        this.mIntentFilter.addAction("actionTelLinkClick");
    }

    /**
     * Each call returns a fresh observer, so every activity gets its own receiver bound to itself.
     */
    public static LinkObserver newInstance(FragmentActivity context) {
        return new LinkObserver(context);
    }

    /**
     * Each call adds another callback to the application, so calling it twice would give every
     * matching activity two observers, and each link tap would then be handled twice.
     */
    public static void registerActivityLifecycleCallbacks(@NonNull Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only these screens get link handling; link broadcasts sent while any other
                // activity is in front find no registered receiver.
                if (activity instanceof V5ChatActivity || activity instanceof ServiceChatActivity || activity instanceof ChatTextSpreadActivity || activity instanceof ServiceDetailActivity || activity instanceof ServiceHistoryActivity || activity instanceof FavoritesDetailActivity) {
                    // The cast relies on each listed activity class being a FragmentActivity; if
                    // one is not, creating it throws ClassCastException.
                    FragmentActivity fragmentActivity = (FragmentActivity) activity;
                    fragmentActivity.getLifecycle().addObserver(LinkObserver.newInstance(fragmentActivity));
                }

            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Registering on resume and unregistering on pause means only the foreground screen reacts, so
     * a tap never pops a dialog over a paused activity further back in the stack.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void register() {
        LocalBroadcastManager.getInstance(this.mContext).registerReceiver(this.mBroadcastReceiver, this.mIntentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void unregister() {
        LocalBroadcastManager.getInstance(this.mContext).unregisterReceiver(this.mBroadcastReceiver);
    }

    /**
     * Each entry pairs a string resource id, which serves as the action key, with its display
     * title; the call title is the label followed directly by the number, with no separator added
     * here.
     */
    private void onTelLinkClick(FragmentActivity context, String phoneNumber) {
        McActionSheet.ListAdapter<Pair<Integer, String>> sheetAdapter = new McActionSheet.ListAdapter<Pair<Integer, String>>(new Pair[]{
                new Pair(R.string.p_contacts_vcard_sheet_call, context.getString(R.string.p_contacts_vcard_sheet_call) + phoneNumber),
                new Pair(R.string.p_contacts_vcard_sheet_save_phone, context.getString(R.string.p_contacts_vcard_sheet_save_phone)),
                new Pair(R.string.p_contacts_vcard_sheet_copy, context.getString(R.string.p_contacts_vcard_sheet_copy))}) {
            // The sheet shows the pair's second value, so the call row displays its label with the
            // number appended.
            public String getTitle(Context context, Pair<Integer, String> item) {
                return (String) item.second;
            }
        };
        sheetAdapter.setOnItemClickListener((McActionSheet.OnItemClickListener<Pair<Integer, String>>) (sheet, holder, item) -> {
            // Actions are chosen by resource id, not by row position, so reordering the three
            // entries does not change what each row does.
            if ((Integer) item.first == R.string.p_contacts_vcard_sheet_call) {
                PhoneUtils.dial(context, phoneNumber);
            } else if ((Integer) item.first == R.string.p_contacts_vcard_sheet_save_phone) {
                showSaveSheet(context, phoneNumber);
            } else if ((Integer) item.first == R.string.p_contacts_vcard_sheet_copy) {
                PhoneUtils.copy(context, phoneNumber);
                ToastUtils.showShort(holder.itemView.getContext(), R.string.vcard_copy_success);
            }
            // Every choice closes this sheet; the save option has already opened the second sheet
            // before this dismissal.
            sheet.dismiss();
        });
        final McActionSheet sheet = new McActionSheet.Builder()
                .setAdapter(sheetAdapter)
                .build();
        sheet.show(context.getSupportFragmentManager());
    }

    /**
     * Second sheet offering to create a new contact or add the number to an existing one.
     */
    private void showSaveSheet(FragmentActivity context, String phoneNumber) {
        String[] strings = new String[2];
        strings[0] = context.getString(R.string.p_contacts_vcard_sheet_create_contact);
        strings[1] = context.getString(R.string.p_contacts_vcard_sheet_update_contact);
        McActionSheet.ListAdapter<String> sheetAdapter = new McActionSheet.ListAdapter<>(strings);
        sheetAdapter.setOnItemClickListener((McActionSheet.OnItemClickListener<String>) (sheet, holder, item) -> {
            // Chosen by row position, so row 0 must stay the create entry and every other row
            // updates an existing contact; swapping the strings would swap the actions.
            if (holder.getAdapterPosition() == 0) {
                ContactBean.save(context, phoneNumber);
            } else {
                ContactBean.saveExist(context, phoneNumber);
            }
            sheet.dismiss();
        });
        final McActionSheet sheet = new McActionSheet.Builder()
                .setAdapter(sheetAdapter)
                .build();
        sheet.show(context.getSupportFragmentManager());
    }

    /**
     * Without email access the method returns at once and shows nothing.
     */
    private void onMailLinkClick(Context context, String mailAddress) {
        if (!UserAppAccess.hasEmailAccess()) {
            return;
        }
        CharSequence[] items = new CharSequence[1];
        items[0] = context.getString(R.string.send_with_misson_mail);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        // The list has a single item, so which is 0 for the only choice offered.
        builder.setItems(items, (dialog, which) -> {
            if (which == 0) {
                // The mail is sent only when MucSdk.canLogin is true; otherwise a short error
                // toast is shown instead.
                if (MucSdk.canLogin()) {
                    // The address is passed as both of sendMail's string arguments.
                    MailUtil.sendMail(context, mailAddress, mailAddress);
                } else {
                    ToastUtils.showShort(context, R.string.mc_get_user_info_error);
                }
            }
        });
        builder.show();
    }

    /**
     * Public, so other code can open a URL the same way; the page is started with From.WEB as its
     * origin.
     */
    public void onWebLinkClick(Context context, String url) {
        WebHelper.intent(context).url(url).from(From.WEB).start();
    }
}

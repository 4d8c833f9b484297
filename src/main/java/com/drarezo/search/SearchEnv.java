/*
 * Extends ChooseEnv for search pages, forwarding selection changes to the select handler. It also
 * offers a static helper that lets the user pick and dial one of a contact's numbers. call gathers
 * up to four numbers from an OrganizationUser in a fixed order, lists them in an action sheet and
 * shows it through the fragment's FragmentManager. When no number is found, it shows a tip
 * instead.
 */
package com.drarezo.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import com.drarezo.base.BaseApplication;
import com.drarezo.base.BaseFragment;
import com.drarezo.contacts.choose.ChooseEnv;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.log.MLog;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.fragment.SearchResultFragment;
import com.drarezo.util.PhoneUtils;
import com.drarezo.util.ResUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface  SearchEnv extends ChooseEnv {
    SparseArray<SearchResultFragment> getFragmentArrayMap();
    void setCurrentTab(int position);
    String getKeyword();
    boolean selectable();
    @Override
    default void addSelected(SelectedItem item) {
        getSelectHandler().onAddSelectedItem(item);
    }

    @Override
    default void removeSelected(SelectedItem item) {
        getSelectHandler().onRemoveSelectedItem(item);
    }

    /**
     * 拨打电话
     * @param fragment fragment
     * @param user OrganizationUser
     */
    static void call(BaseFragment fragment, OrganizationUser user) {
        // The click is reported before the null check, so it is logged even when user is null.
        TraceReport.report("contacts_click_call_mobile", null);
        if(user == null){
            return;
        }
        List<Pair<Integer, String>> numStringList = new ArrayList<>();
        BaseApplication mContext = BaseApplication.getInstance();
        // A value of 1 for the integer resource f_hide_contact_number hides numbers in the sheet
        // titles. A missing resource defaults to 0, and the numbers are shown.
        int allHideCallPhone = ResUtils.getIntegerByName(mContext, "f_hide_contact_number", 0);
        boolean hideNumber = allHideCallPhone==1;
        if (!TextUtils.isEmpty(user.getMobile())) {
            numStringList.add(new Pair<>(R.string.p_search_mobile_format, user.getMobile()));
        }
        String shortTel = null;
        // Contact extras are parsed as a JSON object. optString returns an empty string for a
        // missing key, so the isEmpty checks drop absent numbers. A parse failure is only logged:
        // the two extra numbers are lost, but the mobile and telephone numbers are still listed.
        if(!TextUtils.isEmpty(user.getContactExtras())){
            try {
                JSONObject jsonObject = new JSONObject(user.getContactExtras());
                String shortPhone = jsonObject.optString("short_phone");
                shortTel = jsonObject.optString("short_tel");
                if(!TextUtils.isEmpty(shortPhone)){
                    numStringList.add(new Pair<>(R.string.p_search_phone_no_format, shortPhone));
                }
            } catch (JSONException e) {
                MLog.e(e);
            }
        }
        // Sheet order is mobile, short_phone, telephone, short_tel. short_tel is read earlier but
        // added after the telephone number.
        if (!TextUtils.isEmpty(user.getTelephonenumber())) {
            numStringList.add(new Pair<>(R.string.p_search_tel_format, user.getTelephonenumber()));
        }
        if (!TextUtils.isEmpty(shortTel)) {
            numStringList.add(new Pair<>(R.string.p_search_tel_no_format, shortTel));
        }
        // The tip appears only when all four sources yielded nothing.
        if (numStringList.isEmpty()) {
            fragment.showTips(4, fragment.getString(R.string.p_search_no_contact_number));
        } else {
            McActionSheet.ListAdapter<Pair<Integer, String>> listAdapter = new McActionSheet.ListAdapter<Pair<Integer, String>>(numStringList) {
                @Override
                public String getTitle(Context context, Pair<Integer, String> item) {
                    // Each title formats the pair's string resource with the number, or with an
                    // empty string when numbers are hidden. The item still carries the real number
                    // for dialing.
                    return context.getString(item.first, hideNumber? "" :item.second);
                }
            };
            listAdapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<Pair<Integer, String>>() {
                @Override
                public void onItemClick(McActionSheet dialog, McActionSheet.ItemHolder itemHolder, Pair<Integer, String> item) {
                    if(item.first== R.string.p_search_mobile_format){
                        phoneCall(dialog.getContext(),item.second);
                    }else{
                        PhoneUtils.dial(dialog.getContext(), item.second);
                    }
                }

                private void phoneCall(Context context, String num) {
                    TraceReport.report("contacts_click_call_mobile", null);
                    PhoneUtils.dial(context, num);
                }
            });
            listAdapter.setOnItemClickListener((dialog, itemHolder, item) ->
                    AppUtil.doCallAction(item.second, fragment.getContext()));

            McActionSheet actionSheet = new McActionSheet.Builder()
                    .setAdapter(listAdapter)
                    .build();
            actionSheet.show(fragment.getFragmentManager());
        }
    }
}

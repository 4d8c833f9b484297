/*
 * Declares what a search-results host offers in addition to IChooseActivity: its result fragments
 * by tab index, the keyword, tab switching and whether results can be selected. It also provides a
 * static dialling helper. call gathers a user's mobile number, the short number from the
 * contact-extras JSON and the desk telephone into labelled entries. If none exist it shows a
 * toast; otherwise it shows an action sheet that dials the chosen entry.
 */
package com.drarezo.sinoocean.newchoose;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.drarezo.base.BaseFragment;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public interface SearchEnvNew extends IChooseActivity {

    ArrayMap<Integer, SearchResultFragmentNew> getFragmentArrayMap();

    String getKeyword();

    void setCurrentTab(int tab);

    boolean selectable();

    static void call(BaseFragment fragment, OrganizationUser user) {
        List<String> numbers = new ArrayList<>();
        if (!TextUtils.isEmpty(user.getMobile())) {
            numbers.add(fragment.getString(R.string.p_search_mobile_format, user.getMobile()));
        }
        if (!TextUtils.isEmpty(user.getContactExtras())) {
            try {
                // Malformed extras JSON is only printed, and the other numbers are still offered.
                JSONObject jsonObject = new JSONObject(user.getContactExtras());
                String phoneNo = jsonObject.optString("short_phone");
                if (!TextUtils.isEmpty(phoneNo))
                    numbers.add(fragment.getString(R.string.p_search_phone_no_format, phoneNo));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (!TextUtils.isEmpty(user.getTelephonenumber())) {
            numbers.add(fragment.getString(R.string.p_search_tel_format, user.getTelephonenumber()));
        }
        if (numbers.isEmpty()) {
            ToastUtils.showShort(fragment.getContext(), R.string.p_search_no_contact_number);
        } else {
            McActionSheet.ListAdapter<String> adapter = new McActionSheet.ListAdapter<>(numbers.toArray(new String[0]));
            adapter.setOnItemClickListener((d, holder, item) -> {
                // Dials everything after the first ": " of the chosen label, so the format
                // strings must place the number right after it ("Office phone: 010 1234").
                AppUtil.doCallAction(item.substring(item.indexOf(": ") + 2), fragment.getContext());
            });
            new McActionSheet.Builder()
                    .setAdapter(adapter)
                    .build()
                    .show(fragment.getFragmentManager());
        }

    }
}

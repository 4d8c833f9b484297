package com.branoro.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.branoro.OrgSDK;
import com.branoro.model.OrganizationUser;
import com.drarezo.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** How users of the org directory are named and described in lists. */
public final class OrgUtils {
    /** Fields a subtitle may show. */
    public enum DisplayField { DepartmentName, PositionName }

    private OrgUtils() {
    }

    private static boolean chinese() {
        String lang = LocaleHelper.getLanguage(OrgSDK.context);
        return lang == null || Locale.SIMPLIFIED_CHINESE.getLanguage().equalsIgnoreCase(lang);
    }

    /** The Chinese name, or the English one outside Chinese when there is one. */
    public static String getShowName(String cn, String en) {
        if (!chinese() && !TextUtils.isEmpty(en)) return en;
        return TextUtils.isEmpty(cn) ? en : cn;
    }

    public static String getShowName(OrganizationUser user) {
        if (user == null) return "";
        String name = getShowName(user.getCn(), user.getEn());
        return TextUtils.isEmpty(name) ? user.getUid() : name;
    }

    /** Department and position, joined by " | "; the view is hidden when both are empty. */
    public static void setShowSubtitle(TextView textView, OrganizationUser user) {
        setShowSubtitle(textView, user, DisplayField.DepartmentName, DisplayField.PositionName);
    }

    public static void setShowSubtitle(TextView textView, OrganizationUser user, DisplayField... fields) {
        if (textView == null) return;
        List<String> parts = new ArrayList<>();
        if (user != null) {
            for (DisplayField f : fields) {
                String v = f == DisplayField.DepartmentName ? user.getDepartmentname() : user.getPositionname();
                if (!TextUtils.isEmpty(v)) parts.add(v);
            }
        }
        String text = TextUtils.join(" | ", parts);
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}

/*
 * Binds fragment_contact_create, a ScrollView holding several LinearLayout rows, their labels, an
 * arrow image, a checkbox and an included line view. bind looks up the children by id in a fixed
 * order. The contact_group_ll_line view is not stored directly; it is wrapped in its own
 * ViewCommonLineMarginLeftBinding, so callers reach that line through a nested binding. The
 * constructor runs only after every lookup has succeeded, so a built binding has no null fields.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class FragmentContactCreateBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final ImageView arrow;

    @NonNull
    public final CheckBox checkbox;

    @NonNull
    public final TextView computerTv;

    @NonNull
    public final LinearLayout contactCommonLl;

    @NonNull
    public final LinearLayout contactComputerLl;

    @NonNull
    public final LinearLayout contactGroupLl;

    /**
     * Nested binding for the included line layout. bind builds it from the view found under
     * contact_group_ll_line rather than storing the raw view.
     */
    @NonNull
    public final ViewCommonLineMarginLeftBinding contactGroupLlLine;

    @NonNull
    public final LinearLayout contactOrganizationLl;

    @NonNull
    public final LinearLayout contactSessionLl;

    @NonNull
    public final LinearLayout containerOrganization;

    @NonNull
    public final TextView organizationTv;

    @NonNull
    public final TextView tvChooseTips;

    /**
     * Private, and it takes the nested line binding instead of a plain View. Only bind, which
     * creates that wrapper, can supply it.
     */
    private FragmentContactCreateBinding(@NonNull ScrollView rootView, @NonNull ImageView arrow,
            @NonNull CheckBox checkbox, @NonNull TextView computerTv,
            @NonNull LinearLayout contactCommonLl, @NonNull LinearLayout contactComputerLl,
            @NonNull LinearLayout contactGroupLl,
            @NonNull ViewCommonLineMarginLeftBinding contactGroupLlLine,
            @NonNull LinearLayout contactOrganizationLl, @NonNull LinearLayout contactSessionLl,
            @NonNull LinearLayout containerOrganization, @NonNull TextView organizationTv,
            @NonNull TextView tvChooseTips) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.checkbox = checkbox;
        this.computerTv = computerTv;
        this.contactCommonLl = contactCommonLl;
        this.contactComputerLl = contactComputerLl;
        this.contactGroupLl = contactGroupLl;
        this.contactGroupLlLine = contactGroupLlLine;
        this.contactOrganizationLl = contactOrganizationLl;
        this.contactSessionLl = contactSessionLl;
        this.containerOrganization = containerOrganization;
        this.organizationTv = organizationTv;
        this.tvChooseTips = tvChooseTips;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactCreateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactCreateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is built unattached so the method can return this layout's own root. With
        // attachToParent true, the addView below attaches it, and parent must then be non-null.
        View root = inflater.inflate(R.layout.fragment_contact_create, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactCreateBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a break leaves it on the missing view. With arrow and
        // checkbox present but computer_tv absent, the error names computer_tv and no later row is
        // searched.
        missingId: {
            id = R.id.arrow;
            ImageView arrow = rootView.findViewById(id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.checkbox;
            CheckBox checkbox = rootView.findViewById(id);
            if (checkbox == null) {
                break missingId;
            }

            id = R.id.computer_tv;
            TextView computerTv = rootView.findViewById(id);
            if (computerTv == null) {
                break missingId;
            }

            id = R.id.contact_common_ll;
            LinearLayout contactCommonLl = rootView.findViewById(id);
            if (contactCommonLl == null) {
                break missingId;
            }

            id = R.id.contact_computer_ll;
            LinearLayout contactComputerLl = rootView.findViewById(id);
            if (contactComputerLl == null) {
                break missingId;
            }

            id = R.id.contact_group_ll;
            LinearLayout contactGroupLl = rootView.findViewById(id);
            if (contactGroupLl == null) {
                break missingId;
            }

            id = R.id.contact_group_ll_line;
            // Looked up as a plain View because only its presence is checked here; its typed
            // content is resolved by the nested binding on the next step.
            View contactGroupLlLine = rootView.findViewById(id);
            if (contactGroupLlLine == null) {
                break missingId;
            }
            // Runs only after the null check above, so the nested bind always receives a real
            // view. An exception thrown inside it propagates past this block's error path, and it
            // happens before contact_organization_ll is searched.
            ViewCommonLineMarginLeftBinding binding_contactGroupLlLine = ViewCommonLineMarginLeftBinding.bind(contactGroupLlLine);

            id = R.id.contact_organization_ll;
            LinearLayout contactOrganizationLl = rootView.findViewById(id);
            if (contactOrganizationLl == null) {
                break missingId;
            }

            id = R.id.contact_session_ll;
            LinearLayout contactSessionLl = rootView.findViewById(id);
            if (contactSessionLl == null) {
                break missingId;
            }

            id = R.id.container_organization;
            LinearLayout containerOrganization = rootView.findViewById(id);
            if (containerOrganization == null) {
                break missingId;
            }

            id = R.id.organization_tv;
            TextView organizationTv = rootView.findViewById(id);
            if (organizationTv == null) {
                break missingId;
            }

            id = R.id.tv_choose_tips;
            TextView tvChooseTips = rootView.findViewById(id);
            if (tvChooseTips == null) {
                break missingId;
            }

            // The root is cast to ScrollView here. The argument order must match the constructor's
            // parameter list, with the nested binding in the line's slot.
            return new FragmentContactCreateBinding((ScrollView) rootView, arrow, checkbox,
                    computerTv, contactCommonLl, contactComputerLl, contactGroupLl,
                    binding_contactGroupLlLine, contactOrganizationLl, contactSessionLl,
                    containerOrganization, organizationTv, tvChooseTips);
        }
        // Only reached by a break; the missing id is turned into its resource name for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

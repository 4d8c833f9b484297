/*
 * Collects the views of the activity_vcard layout into one holder. inflate turns the layout
 * resource into a view tree under a RelativeLayout root. bind then looks up fifty-one child views
 * by id and passes them, with the root, to the private constructor. bind is the only caller of
 * that constructor and stops at the first view it cannot find, so every public field of a returned
 * instance is non-null. Callers read the fields directly, and the class holds no other state.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

public final class ActivityVcardBinding implements ViewBinding {
  /**
   * This is the view passed to bind, not a child found by id, so it has no lookup of its own.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields, constructor parameters and bind lookups all follow the same order, alphabetical by
   * resource id name. Keep them in step: the constructor call in bind is positional and many
   * neighbours share a type, so two swapped TextView arguments would still compile.
   */
  @NonNull
  public final TextView account;

  @NonNull
  public final LinearLayout accountLl;

  /**
   * addOrDel and tvAddOrDel are a RelativeLayout and a TextView bound from different ids,
   * add_or_del and tv_add_or_del. The class keeps no link between them.
   */
  @NonNull
  public final RelativeLayout addOrDel;

  @NonNull
  public final TextView address;

  @NonNull
  public final TextView addressTitle;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final LinearLayout containerEmployee;

  @NonNull
  public final LinearLayout containerJobPosition;

  @NonNull
  public final TextView department;

  @NonNull
  public final LinearLayout departmentLl;

  @NonNull
  public final TextView email;

  @NonNull
  public final ImageView emailIv;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final TextView employee;

  /**
   * Starts a trio whose shape recurs below: a value TextView, an ImageView ending in Call and a
   * TextView ending in Title. Each member has its own id, so the layout must contain all three.
   */
  @NonNull
  public final TextView insideCornet;

  @NonNull
  public final ImageView insideCornetCall;

  @NonNull
  public final TextView insideCornetTitle;

  @NonNull
  public final TextView jobPosition;

  @NonNull
  public final LinearLayout llVcardExt;

  /**
   * The only ScrollView field. bind casts the main_layout view to ScrollView, so a view of another
   * type under that id ends in ClassCastException at bind time.
   */
  @NonNull
  public final ScrollView mainLayout;

  @NonNull
  public final LinearLayout majorLayout;

  @NonNull
  public final TextView mideaCornet;

  @NonNull
  public final ImageView mideaCornetCall;

  @NonNull
  public final TextView mideaCornetTitle;

  @NonNull
  public final TextView mobile;

  @NonNull
  public final ImageView mobileCall;

  @NonNull
  public final TextView mobileTitle;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ImageView phoneCall;

  @NonNull
  public final TextView phoneNo;

  @NonNull
  public final ImageView phoneNoCall;

  @NonNull
  public final TextView phoneNoTitle;

  @NonNull
  public final TextView phoneTitle;

  @NonNull
  public final ImageView settingLanguageNext;

  @NonNull
  public final RelativeLayout startChat;

  @NonNull
  public final TextView tvAddOrDel;

  @NonNull
  public final TextView tvDeptLabel;

  @NonNull
  public final TextView tvFullname;

  @NonNull
  public final TextView tvStartChat;

  /**
   * The six RelativeLayout fields starting with view are looked up independently of the fields
   * with matching stems. The binding records no parent-child link between them, so code that shows
   * or hides a row must touch each reference it needs.
   */
  @NonNull
  public final RelativeLayout viewEmail;

  @NonNull
  public final RelativeLayout viewMobile;

  @NonNull
  public final RelativeLayout viewPhoneNo;

  @NonNull
  public final RelativeLayout viewTelephone;

  @NonNull
  public final RelativeLayout viewWorkAddress;

  @NonNull
  public final RelativeLayout viewWorkNo;

  @NonNull
  public final LinearLayout vitaeLl;

  @NonNull
  public final TextView workAddress;

  @NonNull
  public final TextView workAddressTitle;

  @NonNull
  public final TextView workNo;

  @NonNull
  public final ImageView workNoCall;

  @NonNull
  public final TextView workNoTitle;

  /**
   * Only assigns and checks nothing, so each field's non-null guarantee depends on bind having
   * found the view first.
   */
  private ActivityVcardBinding(@NonNull RelativeLayout rootView, @NonNull TextView account,
      @NonNull LinearLayout accountLl, @NonNull RelativeLayout addOrDel, @NonNull TextView address,
      @NonNull TextView addressTitle, @NonNull LinearLayout bottomLayout,
      @NonNull LinearLayout containerEmployee, @NonNull LinearLayout containerJobPosition,
      @NonNull TextView department, @NonNull LinearLayout departmentLl, @NonNull TextView email,
      @NonNull ImageView emailIv, @NonNull TextView emailTitle, @NonNull TextView employee,
      @NonNull TextView insideCornet, @NonNull ImageView insideCornetCall,
      @NonNull TextView insideCornetTitle, @NonNull TextView jobPosition,
      @NonNull LinearLayout llVcardExt, @NonNull ScrollView mainLayout,
      @NonNull LinearLayout majorLayout, @NonNull TextView mideaCornet,
      @NonNull ImageView mideaCornetCall, @NonNull TextView mideaCornetTitle,
      @NonNull TextView mobile, @NonNull ImageView mobileCall, @NonNull TextView mobileTitle,
      @NonNull TextView phone, @NonNull ImageView phoneCall, @NonNull TextView phoneNo,
      @NonNull ImageView phoneNoCall, @NonNull TextView phoneNoTitle, @NonNull TextView phoneTitle,
      @NonNull ImageView settingLanguageNext, @NonNull RelativeLayout startChat,
      @NonNull TextView tvAddOrDel, @NonNull TextView tvDeptLabel, @NonNull TextView tvFullname,
      @NonNull TextView tvStartChat, @NonNull RelativeLayout viewEmail,
      @NonNull RelativeLayout viewMobile, @NonNull RelativeLayout viewPhoneNo,
      @NonNull RelativeLayout viewTelephone, @NonNull RelativeLayout viewWorkAddress,
      @NonNull RelativeLayout viewWorkNo, @NonNull LinearLayout vitaeLl,
      @NonNull TextView workAddress, @NonNull TextView workAddressTitle, @NonNull TextView workNo,
      @NonNull ImageView workNoCall, @NonNull TextView workNoTitle) {
    // Every field is final and assigned once here, so a binding never points at a different view
    // later. Rebinding means calling bind or inflate again for a new instance.
    this.rootView = rootView;
    this.account = account;
    this.accountLl = accountLl;
    this.addOrDel = addOrDel;
    this.address = address;
    this.addressTitle = addressTitle;
    this.bottomLayout = bottomLayout;
    this.containerEmployee = containerEmployee;
    this.containerJobPosition = containerJobPosition;
    this.department = department;
    this.departmentLl = departmentLl;
    this.email = email;
    this.emailIv = emailIv;
    this.emailTitle = emailTitle;
    this.employee = employee;
    this.insideCornet = insideCornet;
    this.insideCornetCall = insideCornetCall;
    this.insideCornetTitle = insideCornetTitle;
    this.jobPosition = jobPosition;
    this.llVcardExt = llVcardExt;
    this.mainLayout = mainLayout;
    this.majorLayout = majorLayout;
    this.mideaCornet = mideaCornet;
    this.mideaCornetCall = mideaCornetCall;
    this.mideaCornetTitle = mideaCornetTitle;
    this.mobile = mobile;
    this.mobileCall = mobileCall;
    this.mobileTitle = mobileTitle;
    this.phone = phone;
    this.phoneCall = phoneCall;
    this.phoneNo = phoneNo;
    this.phoneNoCall = phoneNoCall;
    this.phoneNoTitle = phoneNoTitle;
    this.phoneTitle = phoneTitle;
    this.settingLanguageNext = settingLanguageNext;
    this.startChat = startChat;
    this.tvAddOrDel = tvAddOrDel;
    this.tvDeptLabel = tvDeptLabel;
    this.tvFullname = tvFullname;
    this.tvStartChat = tvStartChat;
    this.viewEmail = viewEmail;
    this.viewMobile = viewMobile;
    this.viewPhoneNo = viewPhoneNo;
    this.viewTelephone = viewTelephone;
    this.viewWorkAddress = viewWorkAddress;
    this.viewWorkNo = viewWorkNo;
    this.vitaeLl = vitaeLl;
    this.workAddress = workAddress;
    this.workAddressTitle = workAddressTitle;
    this.workNo = workNo;
    this.workNoCall = workNoCall;
    this.workNoTitle = workNoTitle;
  }

  /**
   * Returns the same RelativeLayout on every call, the object passed to bind, so callers need no
   * cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, no container supplies layout params. The caller attaches the returned root
   * itself, for example through setContentView.
   */
  @NonNull
  public static ActivityVcardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVcardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the layout's own root rather than the parent, which
    // bind needs because it casts the root to RelativeLayout. addView is called on parent, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_vcard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVcardBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it still holds the resource that was
    // not found. This lets the single throw at the end serve all fifty-one lookups.
    int id;
    missingId: {
      // Each lookup searches the whole tree under rootView, including rootView itself. Lookups run
      // in alphabetical id order, so when several ids are absent only the first alphabetically is
      // reported. For example, with both address and work_no missing, the block stops at address.
      id = R.id.account;
      TextView account = (TextView) rootView.findViewById(id);
      if (account == null) {
        break missingId;
      }

      // A view with this id that is not a LinearLayout throws ClassCastException here, not the
      // missing-view error below.
      id = R.id.account_ll;
      LinearLayout accountLl = (LinearLayout) rootView.findViewById(id);
      if (accountLl == null) {
        break missingId;
      }

      id = R.id.add_or_del;
      RelativeLayout addOrDel = (RelativeLayout) rootView.findViewById(id);
      if (addOrDel == null) {
        break missingId;
      }

      id = R.id.address;
      TextView address = (TextView) rootView.findViewById(id);
      if (address == null) {
        break missingId;
      }

      id = R.id.address_title;
      TextView addressTitle = (TextView) rootView.findViewById(id);
      if (addressTitle == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      LinearLayout bottomLayout = (LinearLayout) rootView.findViewById(id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.container_employee;
      LinearLayout containerEmployee = (LinearLayout) rootView.findViewById(id);
      if (containerEmployee == null) {
        break missingId;
      }

      id = R.id.container_job_position;
      LinearLayout containerJobPosition = (LinearLayout) rootView.findViewById(id);
      if (containerJobPosition == null) {
        break missingId;
      }

      id = R.id.department;
      TextView department = (TextView) rootView.findViewById(id);
      if (department == null) {
        break missingId;
      }

      id = R.id.department_ll;
      LinearLayout departmentLl = (LinearLayout) rootView.findViewById(id);
      if (departmentLl == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = (TextView) rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.email_iv;
      ImageView emailIv = (ImageView) rootView.findViewById(id);
      if (emailIv == null) {
        break missingId;
      }

      id = R.id.email_title;
      TextView emailTitle = (TextView) rootView.findViewById(id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.employee;
      TextView employee = (TextView) rootView.findViewById(id);
      if (employee == null) {
        break missingId;
      }

      // The inside_cornet trio is checked as value, call icon, then title, like the other trios
      // below. A layout lacking only the title still fails, because every id is required.
      id = R.id.inside_cornet;
      TextView insideCornet = (TextView) rootView.findViewById(id);
      if (insideCornet == null) {
        break missingId;
      }

      id = R.id.inside_cornet_call;
      ImageView insideCornetCall = (ImageView) rootView.findViewById(id);
      if (insideCornetCall == null) {
        break missingId;
      }

      id = R.id.inside_cornet_title;
      TextView insideCornetTitle = (TextView) rootView.findViewById(id);
      if (insideCornetTitle == null) {
        break missingId;
      }

      id = R.id.job_position;
      TextView jobPosition = (TextView) rootView.findViewById(id);
      if (jobPosition == null) {
        break missingId;
      }

      id = R.id.ll_vcard_ext;
      LinearLayout llVcardExt = (LinearLayout) rootView.findViewById(id);
      if (llVcardExt == null) {
        break missingId;
      }

      // Finding this view does not shorten later lookups. Each findViewById call starts again from
      // rootView and searches all of its descendants.
      id = R.id.main_layout;
      ScrollView mainLayout = (ScrollView) rootView.findViewById(id);
      if (mainLayout == null) {
        break missingId;
      }

      id = R.id.major_layout;
      LinearLayout majorLayout = (LinearLayout) rootView.findViewById(id);
      if (majorLayout == null) {
        break missingId;
      }

      id = R.id.midea_cornet;
      TextView mideaCornet = (TextView) rootView.findViewById(id);
      if (mideaCornet == null) {
        break missingId;
      }

      id = R.id.midea_cornet_call;
      ImageView mideaCornetCall = (ImageView) rootView.findViewById(id);
      if (mideaCornetCall == null) {
        break missingId;
      }

      id = R.id.midea_cornet_title;
      TextView mideaCornetTitle = (TextView) rootView.findViewById(id);
      if (mideaCornetTitle == null) {
        break missingId;
      }

      id = R.id.mobile;
      TextView mobile = (TextView) rootView.findViewById(id);
      if (mobile == null) {
        break missingId;
      }

      id = R.id.mobile_call;
      ImageView mobileCall = (ImageView) rootView.findViewById(id);
      if (mobileCall == null) {
        break missingId;
      }

      id = R.id.mobile_title;
      TextView mobileTitle = (TextView) rootView.findViewById(id);
      if (mobileTitle == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = (TextView) rootView.findViewById(id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phone_call;
      ImageView phoneCall = (ImageView) rootView.findViewById(id);
      if (phoneCall == null) {
        break missingId;
      }

      id = R.id.phone_no;
      TextView phoneNo = (TextView) rootView.findViewById(id);
      if (phoneNo == null) {
        break missingId;
      }

      id = R.id.phone_no_call;
      ImageView phoneNoCall = (ImageView) rootView.findViewById(id);
      if (phoneNoCall == null) {
        break missingId;
      }

      id = R.id.phone_no_title;
      TextView phoneNoTitle = (TextView) rootView.findViewById(id);
      if (phoneNoTitle == null) {
        break missingId;
      }

      id = R.id.phone_title;
      TextView phoneTitle = (TextView) rootView.findViewById(id);
      if (phoneTitle == null) {
        break missingId;
      }

      id = R.id.setting_language_next;
      ImageView settingLanguageNext = (ImageView) rootView.findViewById(id);
      if (settingLanguageNext == null) {
        break missingId;
      }

      // start_chat and tv_start_chat are separate ids with different types, RelativeLayout and
      // TextView. Both must be present even though their names pair up.
      id = R.id.start_chat;
      RelativeLayout startChat = (RelativeLayout) rootView.findViewById(id);
      if (startChat == null) {
        break missingId;
      }

      id = R.id.tv_add_or_del;
      TextView tvAddOrDel = (TextView) rootView.findViewById(id);
      if (tvAddOrDel == null) {
        break missingId;
      }

      id = R.id.tv_dept_label;
      TextView tvDeptLabel = (TextView) rootView.findViewById(id);
      if (tvDeptLabel == null) {
        break missingId;
      }

      id = R.id.tv_fullname;
      TextView tvFullname = (TextView) rootView.findViewById(id);
      if (tvFullname == null) {
        break missingId;
      }

      id = R.id.tv_start_chat;
      TextView tvStartChat = (TextView) rootView.findViewById(id);
      if (tvStartChat == null) {
        break missingId;
      }

      // The six RelativeLayout lookups for ids starting with view_ run back to back only because
      // of the alphabetical order. The order says nothing about where they sit in the layout.
      id = R.id.view_email;
      RelativeLayout viewEmail = (RelativeLayout) rootView.findViewById(id);
      if (viewEmail == null) {
        break missingId;
      }

      id = R.id.view_mobile;
      RelativeLayout viewMobile = (RelativeLayout) rootView.findViewById(id);
      if (viewMobile == null) {
        break missingId;
      }

      id = R.id.view_phone_no;
      RelativeLayout viewPhoneNo = (RelativeLayout) rootView.findViewById(id);
      if (viewPhoneNo == null) {
        break missingId;
      }

      id = R.id.view_telephone;
      RelativeLayout viewTelephone = (RelativeLayout) rootView.findViewById(id);
      if (viewTelephone == null) {
        break missingId;
      }

      id = R.id.view_work_address;
      RelativeLayout viewWorkAddress = (RelativeLayout) rootView.findViewById(id);
      if (viewWorkAddress == null) {
        break missingId;
      }

      id = R.id.view_work_no;
      RelativeLayout viewWorkNo = (RelativeLayout) rootView.findViewById(id);
      if (viewWorkNo == null) {
        break missingId;
      }

      id = R.id.vitae_ll;
      LinearLayout vitaeLl = (LinearLayout) rootView.findViewById(id);
      if (vitaeLl == null) {
        break missingId;
      }

      id = R.id.work_address;
      TextView workAddress = (TextView) rootView.findViewById(id);
      if (workAddress == null) {
        break missingId;
      }

      id = R.id.work_address_title;
      TextView workAddressTitle = (TextView) rootView.findViewById(id);
      if (workAddressTitle == null) {
        break missingId;
      }

      id = R.id.work_no;
      TextView workNo = (TextView) rootView.findViewById(id);
      if (workNo == null) {
        break missingId;
      }

      id = R.id.work_no_call;
      ImageView workNoCall = (ImageView) rootView.findViewById(id);
      if (workNoCall == null) {
        break missingId;
      }

      // Last of the fifty-one checks. Passing it is the only way to reach the constructor call
      // below.
      id = R.id.work_no_title;
      TextView workNoTitle = (TextView) rootView.findViewById(id);
      if (workNoTitle == null) {
        break missingId;
      }

      // Arguments are positional and follow the alphabetical field order. The cast to
      // RelativeLayout throws ClassCastException if bind was given a root of another type, such as
      // the parent returned by an inflate call that attached to it.
      return new ActivityVcardBinding((RelativeLayout) rootView, account, accountLl, addOrDel,
          address, addressTitle, bottomLayout, containerEmployee, containerJobPosition, department,
          departmentLl, email, emailIv, emailTitle, employee, insideCornet, insideCornetCall,
          insideCornetTitle, jobPosition, llVcardExt, mainLayout, majorLayout, mideaCornet,
          mideaCornetCall, mideaCornetTitle, mobile, mobileCall, mobileTitle, phone, phoneCall,
          phoneNo, phoneNoCall, phoneNoTitle, phoneTitle, settingLanguageNext, startChat,
          tvAddOrDel, tvDeptLabel, tvFullname, tvStartChat, viewEmail, viewMobile, viewPhoneNo,
          viewTelephone, viewWorkAddress, viewWorkNo, vitaeLl, workAddress, workAddressTitle, workNo,
          workNoCall, workNoTitle);
    }
    // getResourceName gives the package:id/entry form. A missing work_no_title therefore ends the
    // message with :id/work_no_title after the package name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

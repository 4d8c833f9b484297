/*
 * Binds the views of the activity_my_info layout to typed fields, so callers reach each child
 * without searching for it again. Both inflate overloads end in bind, and callers can also pass an
 * existing root to bind directly. bind looks up each required child by ID and stops at the first
 * one that is absent; if all are found, it hands every view to the private constructor, so a
 * returned instance always has every field set. The root must be a NestedScrollView, and it is
 * stored twice: as the private root returned by getRoot and as the public baseView.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Every view reference is final, so it cannot change after construction, and because the
 * constructor is private, bind is the only way to get an instance.
 */
public final class ActivityMyInfoBinding implements ViewBinding {
  /**
   * The view that was passed to bind; it is the same object as baseView, because bind takes the
   * root itself for that field instead of searching for it.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final NestedScrollView baseView;

  @NonNull
  public final ConstraintLayout clAccountLayout;

  @NonNull
  public final ConstraintLayout header;

  @NonNull
  public final AppCompatTextView myInfoAccount;

  @NonNull
  public final AppCompatTextView myInfoAccountTitle;

  @NonNull
  public final AppCompatTextView myInfoEmpStatus;

  @NonNull
  public final AppCompatTextView myInfoEmpStatusTitle;

  @NonNull
  public final AppCompatTextView myInfoEmployee;

  @NonNull
  public final AppCompatTextView myInfoEmployeeTitle;

  @NonNull
  public final AppCompatImageView myInfoHead;

  @NonNull
  public final AppCompatImageView myInfoHeadArrow;

  @NonNull
  public final AppCompatTextView myInfoHeadTitle;

  @NonNull
  public final AppCompatTextView myInfoMail;

  @NonNull
  public final AppCompatTextView myInfoMailTitle;

  @NonNull
  public final AppCompatTextView myInfoName;

  @NonNull
  public final AppCompatTextView myInfoNameTitle;

  @NonNull
  public final AppCompatTextView myInfoPhone;

  @NonNull
  public final AppCompatTextView myInfoPhoneTitle;

  @NonNull
  public final AppCompatImageView myInfoQrcode;

  @NonNull
  public final AppCompatTextView myInfoQrcodeTitle;

  @NonNull
  public final AppCompatTextView myInfoSex;

  @NonNull
  public final AppCompatTextView myInfoSexTitle;

  /**
   * Unlike the other text fields, myInfoState and myInfoStateTitle are typed as plain TextView, so
   * bind accepts a TextView of any subclass at these two IDs.
   */
  @NonNull
  public final TextView myInfoState;

  @NonNull
  public final TextView myInfoStateTitle;

  /**
   * Only the RecyclerView reference is held; nothing here sets an adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView positionList;

  @NonNull
  public final ConstraintLayout qrcode;

  @NonNull
  public final ConstraintLayout state;

  @NonNull
  public final ConstraintLayout telLayout;

  private ActivityMyInfoBinding(@NonNull NestedScrollView rootView,
      @NonNull NestedScrollView baseView, @NonNull ConstraintLayout clAccountLayout,
      @NonNull ConstraintLayout header, @NonNull AppCompatTextView myInfoAccount,
      @NonNull AppCompatTextView myInfoAccountTitle, @NonNull AppCompatTextView myInfoEmpStatus,
      @NonNull AppCompatTextView myInfoEmpStatusTitle, @NonNull AppCompatTextView myInfoEmployee,
      @NonNull AppCompatTextView myInfoEmployeeTitle, @NonNull AppCompatImageView myInfoHead,
      @NonNull AppCompatImageView myInfoHeadArrow, @NonNull AppCompatTextView myInfoHeadTitle,
      @NonNull AppCompatTextView myInfoMail, @NonNull AppCompatTextView myInfoMailTitle,
      @NonNull AppCompatTextView myInfoName, @NonNull AppCompatTextView myInfoNameTitle,
      @NonNull AppCompatTextView myInfoPhone, @NonNull AppCompatTextView myInfoPhoneTitle,
      @NonNull AppCompatImageView myInfoQrcode, @NonNull AppCompatTextView myInfoQrcodeTitle,
      @NonNull AppCompatTextView myInfoSex, @NonNull AppCompatTextView myInfoSexTitle,
      @NonNull TextView myInfoState, @NonNull TextView myInfoStateTitle,
      @NonNull RecyclerView positionList, @NonNull ConstraintLayout qrcode,
      @NonNull ConstraintLayout state, @NonNull ConstraintLayout telLayout) {
    this.rootView = rootView;
    this.baseView = baseView;
    this.clAccountLayout = clAccountLayout;
    this.header = header;
    this.myInfoAccount = myInfoAccount;
    this.myInfoAccountTitle = myInfoAccountTitle;
    this.myInfoEmpStatus = myInfoEmpStatus;
    this.myInfoEmpStatusTitle = myInfoEmpStatusTitle;
    this.myInfoEmployee = myInfoEmployee;
    this.myInfoEmployeeTitle = myInfoEmployeeTitle;
    this.myInfoHead = myInfoHead;
    this.myInfoHeadArrow = myInfoHeadArrow;
    this.myInfoHeadTitle = myInfoHeadTitle;
    this.myInfoMail = myInfoMail;
    this.myInfoMailTitle = myInfoMailTitle;
    this.myInfoName = myInfoName;
    this.myInfoNameTitle = myInfoNameTitle;
    this.myInfoPhone = myInfoPhone;
    this.myInfoPhoneTitle = myInfoPhoneTitle;
    this.myInfoQrcode = myInfoQrcode;
    this.myInfoQrcodeTitle = myInfoQrcodeTitle;
    this.myInfoSex = myInfoSex;
    this.myInfoSexTitle = myInfoSexTitle;
    this.myInfoState = myInfoState;
    this.myInfoStateTitle = myInfoStateTitle;
    this.positionList = positionList;
    this.qrcode = qrcode;
    this.state = state;
    this.telLayout = telLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent but never lets the inflater attach, so parent can supply layout
   * parameters while attachToParent alone decides attachment; when attachToParent is true, parent
   * must be non-null or addView throws a NullPointerException.
   */
  @NonNull
  public static ActivityMyInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the new root rather than parent, which is the view
    // bind must receive; attaching is left to the addView call below.
    View root = inflater.inflate(R.layout.activity_my_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in declaration order and returns a fully populated binding or throws. The
   * first missing ID wins: if both header and tel_layout were absent, the message names only
   * header, because the break happens before tel_layout is looked up.
   */
  @NonNull
  public static ActivityMyInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the ID of the lookup in progress, so after a break it still identifies the
    // view that was not found.
    missingId: {
      // The root itself serves as baseView; this cast throws ClassCastException before any lookup
      // if the layout's root is not a NestedScrollView.
      NestedScrollView baseView = (NestedScrollView) rootView;
      id = R.id.clAccountLayout;
      // findViewById searches the root and its descendants, and its result type is inferred from
      // the variable, so a view with this ID but of another class fails with ClassCastException
      // here instead of producing the missing-view error.
      ConstraintLayout clAccountLayout = rootView.findViewById(id);
      if (clAccountLayout == null) {
        break missingId;
      }

      id = R.id.header;
      ConstraintLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.my_info_account;
      AppCompatTextView myInfoAccount = rootView.findViewById(id);
      if (myInfoAccount == null) {
        break missingId;
      }

      id = R.id.my_info_account_title;
      AppCompatTextView myInfoAccountTitle = rootView.findViewById(id);
      if (myInfoAccountTitle == null) {
        break missingId;
      }

      id = R.id.my_info_emp_status;
      AppCompatTextView myInfoEmpStatus = rootView.findViewById(id);
      if (myInfoEmpStatus == null) {
        break missingId;
      }

      id = R.id.my_info_emp_status_title;
      AppCompatTextView myInfoEmpStatusTitle = rootView.findViewById(id);
      if (myInfoEmpStatusTitle == null) {
        break missingId;
      }

      id = R.id.my_info_employee;
      AppCompatTextView myInfoEmployee = rootView.findViewById(id);
      if (myInfoEmployee == null) {
        break missingId;
      }

      id = R.id.my_info_employee_title;
      AppCompatTextView myInfoEmployeeTitle = rootView.findViewById(id);
      if (myInfoEmployeeTitle == null) {
        break missingId;
      }

      id = R.id.my_info_head;
      AppCompatImageView myInfoHead = rootView.findViewById(id);
      if (myInfoHead == null) {
        break missingId;
      }

      id = R.id.my_info_head_arrow;
      AppCompatImageView myInfoHeadArrow = rootView.findViewById(id);
      if (myInfoHeadArrow == null) {
        break missingId;
      }

      id = R.id.my_info_head_title;
      AppCompatTextView myInfoHeadTitle = rootView.findViewById(id);
      if (myInfoHeadTitle == null) {
        break missingId;
      }

      id = R.id.my_info_mail;
      AppCompatTextView myInfoMail = rootView.findViewById(id);
      if (myInfoMail == null) {
        break missingId;
      }

      id = R.id.my_info_mail_title;
      AppCompatTextView myInfoMailTitle = rootView.findViewById(id);
      if (myInfoMailTitle == null) {
        break missingId;
      }

      id = R.id.my_info_name;
      AppCompatTextView myInfoName = rootView.findViewById(id);
      if (myInfoName == null) {
        break missingId;
      }

      id = R.id.my_info_name_title;
      AppCompatTextView myInfoNameTitle = rootView.findViewById(id);
      if (myInfoNameTitle == null) {
        break missingId;
      }

      id = R.id.my_info_phone;
      AppCompatTextView myInfoPhone = rootView.findViewById(id);
      if (myInfoPhone == null) {
        break missingId;
      }

      id = R.id.my_info_phone_title;
      AppCompatTextView myInfoPhoneTitle = rootView.findViewById(id);
      if (myInfoPhoneTitle == null) {
        break missingId;
      }

      id = R.id.my_info_qrcode;
      AppCompatImageView myInfoQrcode = rootView.findViewById(id);
      if (myInfoQrcode == null) {
        break missingId;
      }

      id = R.id.my_info_qrcode_title;
      AppCompatTextView myInfoQrcodeTitle = rootView.findViewById(id);
      if (myInfoQrcodeTitle == null) {
        break missingId;
      }

      id = R.id.my_info_sex;
      AppCompatTextView myInfoSex = rootView.findViewById(id);
      if (myInfoSex == null) {
        break missingId;
      }

      id = R.id.my_info_sex_title;
      AppCompatTextView myInfoSexTitle = rootView.findViewById(id);
      if (myInfoSexTitle == null) {
        break missingId;
      }

      id = R.id.my_info_state;
      TextView myInfoState = rootView.findViewById(id);
      if (myInfoState == null) {
        break missingId;
      }

      id = R.id.my_info_state_title;
      TextView myInfoStateTitle = rootView.findViewById(id);
      if (myInfoStateTitle == null) {
        break missingId;
      }

      id = R.id.position_list;
      RecyclerView positionList = rootView.findViewById(id);
      if (positionList == null) {
        break missingId;
      }

      id = R.id.qrcode;
      ConstraintLayout qrcode = rootView.findViewById(id);
      if (qrcode == null) {
        break missingId;
      }

      id = R.id.state;
      ConstraintLayout state = rootView.findViewById(id);
      if (state == null) {
        break missingId;
      }

      id = R.id.tel_layout;
      ConstraintLayout telLayout = rootView.findViewById(id);
      if (telLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; casting rootView again cannot fail, because the
      // same cast already succeeded for baseView.
      return new ActivityMyInfoBinding((NestedScrollView) rootView, baseView, clAccountLayout,
          header, myInfoAccount, myInfoAccountTitle, myInfoEmpStatus, myInfoEmpStatusTitle,
          myInfoEmployee, myInfoEmployeeTitle, myInfoHead, myInfoHeadArrow, myInfoHeadTitle,
          myInfoMail, myInfoMailTitle, myInfoName, myInfoNameTitle, myInfoPhone, myInfoPhoneTitle,
          myInfoQrcode, myInfoQrcodeTitle, myInfoSex, myInfoSexTitle, myInfoState, myInfoStateTitle,
          positionList, qrcode, state, telLayout);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the message;
    // it throws Resources.NotFoundException for an ID it does not know.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull contract of bind, and both inflate
    // overloads pass the same exception to their callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

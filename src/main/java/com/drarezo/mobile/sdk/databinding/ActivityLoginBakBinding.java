/*
 * Wraps the activity_login_bak layout, whose root is a ScrollView, and exposes its 26 required
 * views as typed final fields. These include input fields, clear and show buttons, link rows and
 * several layout sections. inflate builds the tree and hands it to bind. bind looks each view up
 * by id in the order the fields are declared and stops at the first one that is absent, then
 * throws with that view's resource name. A binding therefore exists only when every view was
 * found. One field, loginScrollview, is not looked up at all, because bind takes it from the root
 * itself.
 */
package com.drarezo.mobile.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarezo.mobile.sdk.R;

/**
 * Every field is final and set once by the private constructor, and bind is the only caller of
 * that constructor, so each instance is fully populated or never created.
 */
public final class ActivityLoginBakBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as loginScrollview, since bind derives both from
   * the root it receives.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final FrameLayout layoutSafeFirstClose;

  @NonNull
  public final LinearLayout layoutSafeFirstRecognize;

  @NonNull
  public final LinearLayout layoutSafeOpenFace;

  @NonNull
  public final LinearLayout layoutSafeOpenGesture;

  @NonNull
  public final LinearLayout layoutSafeOpenVoice;

  @NonNull
  public final Button login;

  @NonNull
  public final TextView loginCanNot;

  @NonNull
  public final ImageButton loginCodeClear;

  @NonNull
  public final EditText loginCodeEt;

  @NonNull
  public final TextView loginForgetPassword;

  @NonNull
  public final LinearLayout loginHrefCenter;

  @NonNull
  public final LinearLayout loginHrefLeft;

  @NonNull
  public final LinearLayout loginHrefRight;

  @NonNull
  public final ImageView loginImgCode;

  @NonNull
  public final TextView loginLanguage;

  @NonNull
  public final ImageView loginLogo;

  @NonNull
  public final EditText loginPasswordEt;

  @NonNull
  public final ImageButton loginPwdClear;

  @NonNull
  public final ImageButton loginPwdShow;

  /**
   * Not found by id. bind casts the root to get it, so it refers to the same object as rootView
   * and getRoot.
   */
  @NonNull
  public final ScrollView loginScrollview;

  @NonNull
  public final ImageButton loginUserClear;

  @NonNull
  public final EditText loginUsernameEt;

  @NonNull
  public final TextView tvFirstRecognizeSkip;

  @NonNull
  public final TextView tvGestureTips;

  @NonNull
  public final TextView version;

  /**
   * Private, and reached only after all lookups in bind have succeeded, so none of its arguments
   * is null.
   */
  private ActivityLoginBakBinding(@NonNull ScrollView rootView, @NonNull LinearLayout codeLayout,
      @NonNull FrameLayout layoutSafeFirstClose,
      @NonNull LinearLayout layoutSafeFirstRecognize, @NonNull LinearLayout layoutSafeOpenFace,
      @NonNull LinearLayout layoutSafeOpenGesture, @NonNull LinearLayout layoutSafeOpenVoice,
      @NonNull Button login, @NonNull TextView loginCanNot, @NonNull ImageButton loginCodeClear,
      @NonNull EditText loginCodeEt, @NonNull TextView loginForgetPassword,
      @NonNull LinearLayout loginHrefCenter, @NonNull LinearLayout loginHrefLeft,
      @NonNull LinearLayout loginHrefRight, @NonNull ImageView loginImgCode,
      @NonNull TextView loginLanguage, @NonNull ImageView loginLogo,
      @NonNull EditText loginPasswordEt, @NonNull ImageButton loginPwdClear,
      @NonNull ImageButton loginPwdShow, @NonNull ScrollView loginScrollview,
      @NonNull ImageButton loginUserClear, @NonNull EditText loginUsernameEt,
      @NonNull TextView tvFirstRecognizeSkip, @NonNull TextView tvGestureTips,
      @NonNull TextView version) {
    this.rootView = rootView;
    this.codeLayout = codeLayout;
    this.layoutSafeFirstClose = layoutSafeFirstClose;
    this.layoutSafeFirstRecognize = layoutSafeFirstRecognize;
    this.layoutSafeOpenFace = layoutSafeOpenFace;
    this.layoutSafeOpenGesture = layoutSafeOpenGesture;
    this.layoutSafeOpenVoice = layoutSafeOpenVoice;
    this.login = login;
    this.loginCanNot = loginCanNot;
    this.loginCodeClear = loginCodeClear;
    this.loginCodeEt = loginCodeEt;
    this.loginForgetPassword = loginForgetPassword;
    this.loginHrefCenter = loginHrefCenter;
    this.loginHrefLeft = loginHrefLeft;
    this.loginHrefRight = loginHrefRight;
    this.loginImgCode = loginImgCode;
    this.loginLanguage = loginLanguage;
    this.loginLogo = loginLogo;
    this.loginPasswordEt = loginPasswordEt;
    this.loginPwdClear = loginPwdClear;
    this.loginPwdShow = loginPwdShow;
    this.loginScrollview = loginScrollview;
    this.loginUserClear = loginUserClear;
    this.loginUsernameEt = loginUsernameEt;
    this.tvFirstRecognizeSkip = tvFirstRecognizeSkip;
    this.tvGestureTips = tvGestureTips;
    this.version = version;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBakBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the parent only supplies layout params. The real attachment is
    // the addView call below, which runs only when attachToParent is true and then requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_login_bak, parent, false);
    if (attachToParent) {
      // Attaches after inflation, so the root is already a child of parent by the time bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBakBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still holds the id that failed, and
    // the code after the block can report it.
    missingId: {
      id = R.id.code_layout;
      LinearLayout codeLayout = rootView.findViewById(id);
      // Example: if the layout has no login_can_not view, the lookups from code_layout through
      // login succeed. Then id becomes R.id.login_can_not and findViewById returns null. The break
      // skips the constructor, and the exception names login_can_not.
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.layout_safe_first_close;
      FrameLayout layoutSafeFirstClose = rootView.findViewById(id);
      if (layoutSafeFirstClose == null) {
        break missingId;
      }

      id = R.id.layout_safe_first_recognize;
      LinearLayout layoutSafeFirstRecognize = rootView.findViewById(id);
      if (layoutSafeFirstRecognize == null) {
        break missingId;
      }

      id = R.id.layout_safe_open_face;
      LinearLayout layoutSafeOpenFace = rootView.findViewById(id);
      if (layoutSafeOpenFace == null) {
        break missingId;
      }

      id = R.id.layout_safe_open_gesture;
      LinearLayout layoutSafeOpenGesture = rootView.findViewById(id);
      if (layoutSafeOpenGesture == null) {
        break missingId;
      }

      id = R.id.layout_safe_open_voice;
      LinearLayout layoutSafeOpenVoice = rootView.findViewById(id);
      if (layoutSafeOpenVoice == null) {
        break missingId;
      }

      // When several views are missing, only the first one in this sequence is reported. Fixing it
      // may expose the next missing view on the following run.
      id = R.id.login;
      Button login = rootView.findViewById(id);
      if (login == null) {
        break missingId;
      }

      id = R.id.login_can_not;
      TextView loginCanNot = rootView.findViewById(id);
      if (loginCanNot == null) {
        break missingId;
      }

      id = R.id.login_code_clear;
      ImageButton loginCodeClear = rootView.findViewById(id);
      if (loginCodeClear == null) {
        break missingId;
      }

      id = R.id.login_code_et;
      EditText loginCodeEt = rootView.findViewById(id);
      if (loginCodeEt == null) {
        break missingId;
      }

      id = R.id.login_forget_password;
      TextView loginForgetPassword = rootView.findViewById(id);
      if (loginForgetPassword == null) {
        break missingId;
      }

      id = R.id.login_href_center;
      LinearLayout loginHrefCenter = rootView.findViewById(id);
      if (loginHrefCenter == null) {
        break missingId;
      }

      id = R.id.login_href_left;
      LinearLayout loginHrefLeft = rootView.findViewById(id);
      if (loginHrefLeft == null) {
        break missingId;
      }

      id = R.id.login_href_right;
      LinearLayout loginHrefRight = rootView.findViewById(id);
      if (loginHrefRight == null) {
        break missingId;
      }

      id = R.id.login_img_code;
      ImageView loginImgCode = rootView.findViewById(id);
      if (loginImgCode == null) {
        break missingId;
      }

      id = R.id.login_language;
      TextView loginLanguage = rootView.findViewById(id);
      if (loginLanguage == null) {
        break missingId;
      }

      id = R.id.login_logo;
      ImageView loginLogo = rootView.findViewById(id);
      if (loginLogo == null) {
        break missingId;
      }

      id = R.id.login_password_et;
      EditText loginPasswordEt = rootView.findViewById(id);
      if (loginPasswordEt == null) {
        break missingId;
      }

      id = R.id.login_pwd_clear;
      ImageButton loginPwdClear = rootView.findViewById(id);
      if (loginPwdClear == null) {
        break missingId;
      }

      id = R.id.login_pwd_show;
      ImageButton loginPwdShow = rootView.findViewById(id);
      if (loginPwdShow == null) {
        break missingId;
      }

      // The root is cast here instead of being looked up, so no id check or break is needed. A
      // root of another type throws ClassCastException at this point, before the remaining lookups
      // run.
      ScrollView loginScrollview = (ScrollView) rootView;

      id = R.id.login_user_clear;
      ImageButton loginUserClear = rootView.findViewById(id);
      if (loginUserClear == null) {
        break missingId;
      }

      id = R.id.login_username_et;
      EditText loginUsernameEt = rootView.findViewById(id);
      if (loginUsernameEt == null) {
        break missingId;
      }

      id = R.id.tv_first_recognize_skip;
      TextView tvFirstRecognizeSkip = rootView.findViewById(id);
      if (tvFirstRecognizeSkip == null) {
        break missingId;
      }

      id = R.id.tv_gesture_tips;
      TextView tvGestureTips = rootView.findViewById(id);
      if (tvGestureTips == null) {
        break missingId;
      }

      // This is the last lookup. Reaching the return below means all 25 id lookups found a view.
      id = R.id.version;
      TextView version = rootView.findViewById(id);
      if (version == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. It is the same object already
      // passed as loginScrollview.
      return new ActivityLoginBakBinding((ScrollView) rootView, codeLayout, layoutSafeFirstClose,
          layoutSafeFirstRecognize, layoutSafeOpenFace, layoutSafeOpenGesture, layoutSafeOpenVoice,
          login, loginCanNot, loginCodeClear, loginCodeEt, loginForgetPassword, loginHrefCenter,
          loginHrefLeft, loginHrefRight, loginImgCode, loginLanguage, loginLogo, loginPasswordEt,
          loginPwdClear, loginPwdShow, loginScrollview, loginUserClear, loginUsernameEt,
          tvFirstRecognizeSkip, tvGestureTips, version);
    }
    // getResourceName turns the numeric id into a readable name in the package:id/entry form, so
    // the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, instead of returning null, means callers never receive a binding with a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

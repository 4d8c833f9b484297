/*
 * Runs the new-message settings screen, storing each switch's value through SettingBean, with
 * onCheckedChanged choosing the setting by the id of the switch's parent view. onCreate seeds
 * switch states from the cached client info before attaching listeners. onResume recomputes the
 * master notification switch from the stored flag and the system permission, then enableResetView
 * shows or hides the dependent rows. On Android O and later the system channel settings row takes
 * the place of the voice and vibration switches.
 */
package com.drarezo.me.activity;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationManagerCompat;

import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivitySettingMessageBinding;
import com.drarezo.notification.V5NotificationHelper;
import com.branoro.activity.McBaseActivity;
import com.branoro.bean.SettingBean;
import com.branoro.utils.AppUtil;

public class SettingMessageActivity extends McBaseActivity implements CompoundButton.OnCheckedChangeListener {
  private ActivitySettingMessageBinding mBinding;

  @Override
  public int getActionBarTitle() {
    return R.string.setting_new_msg;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mBinding=ActivitySettingMessageBinding.inflate(getLayoutInflater());
    setContentView(mBinding.getRoot());
    // The video channel row starts hidden, and setNotificationSettingVisible hides it again every
    // time it runs.
    mBinding.messageVideoOption.setVisibility(View.GONE);
    CacheInfo clientCache = SettingBean.getInstance().getClientCache();
    // With no cached client info, both the plain-text push switch and the do-not-disturb switch
    // default to checked.
    if (clientCache != null) {
      mBinding.messageShowOption.setChecked(clientCache.getPushPlain());
      mBinding.messageHarassOption.setChecked(clientCache.isSetMuteStartEndTime());
    } else {
      mBinding.messageShowOption.setChecked(true);
      mBinding.messageHarassOption.setChecked(true);
    }

    mBinding.messageVoiceOption.setChecked(SettingBean.getInstance().isMessageVoiceEnableByCacheInfo());
    mBinding.messageVibrationOption.setChecked(SettingBean.getInstance().isMessageVibrateEnableByCacheInfo());
    mBinding.messageNoticeOption.setOnCheckedChangeListener(this);
    mBinding.messageShowOption.setOnCheckedChangeListener(this);
    mBinding.messageHarassOption.setOnCheckedChangeListener(this);
    mBinding.messageVoiceOption.setOnCheckedChangeListener(this);
    mBinding.messageVibrationOption.setOnCheckedChangeListener(this);
    // Channels exist only from Android O, so below O this click does nothing; that row is also
    // hidden there whenever notifications are on.
    mBinding.messageSysOption.setOnClickListener(view -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        V5NotificationHelper.getInstance(getContext()).openChannelSetting(V5NotificationHelper.getMsgChannelId(getContext()));
      }
    });

    mBinding.messageVideoOption.setOnClickListener(view -> {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        V5NotificationHelper.getInstance(getContext()).openChannelSetting(V5NotificationHelper.getVideoChannelId(getContext()));
      }
    });
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The switch is checked only when both the app flag and the system permission are on; for
    // example, a stored flag of true with notifications blocked in system settings gives
    // unchecked, and the dependent rows are hidden.
    boolean set = SettingBean.getInstance().isNotifyMessageEnableByCacheInfo() && NotificationManagerCompat.from(this).areNotificationsEnabled();
    mBinding.messageNoticeOption.setChecked(set);
    enableResetView(set);
  }

  private void enableResetView(boolean setNotication) {
    if (setNotication) {
      mBinding.messageShowOption.setVisibility(View.VISIBLE);
      mBinding.messageHarassOption.setVisibility(View.VISIBLE);
    } else {
      mBinding.messageShowOption.setVisibility(View.GONE);
      mBinding.messageHarassOption.setVisibility(View.GONE);
    }
    setNotificationSettingVisible(setNotication);
  }

  /**
   * With notifications on, O and later shows the system channel row instead of the voice and
   * vibration switches, while older versions show those switches instead; with notifications off,
   * all four rows are hidden.
   */
  private void setNotificationSettingVisible(boolean setNotication) {
    if (setNotication) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        mBinding.messageSysOption.setVisibility(View.VISIBLE);
        mBinding.messageVideoOption.setVisibility(View.VISIBLE);
        mBinding.messageVoiceOption.setVisibility(View.GONE);
        mBinding.messageVibrationOption.setVisibility(View.GONE);
      } else {
        mBinding.messageSysOption.setVisibility(View.GONE);
        mBinding.messageVideoOption.setVisibility(View.GONE);
        mBinding.messageVoiceOption.setVisibility(View.VISIBLE);
        mBinding.messageVibrationOption.setVisibility(View.VISIBLE);
      }
    } else {
      mBinding.messageSysOption.setVisibility(View.GONE);
      mBinding.messageVideoOption.setVisibility(View.GONE);
      mBinding.messageVoiceOption.setVisibility(View.GONE);
      mBinding.messageVibrationOption.setVisibility(View.GONE);
    }
    // The video channel option is always hidden
    mBinding.messageVideoOption.setVisibility(View.GONE);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // Dispatch uses the parent's id, so each switch must sit directly inside the row view that
    // carries the message_*_option id.
    View parent = (View) buttonView.getParent();
    int id = parent.getId();
    if (id == R.id.message_notice_option) {
      //消息通知菜单
      if (isChecked) {
        // Turning on saves the flag first; if the system blocks notifications, the dialog is shown
        // instead of revealing the dependent rows.
        SettingBean.getInstance().setMessageNotify(isChecked);
        if (NotificationManagerCompat.from(this).areNotificationsEnabled()) {
          enableResetView(isChecked);
        } else {
          showNotificationSettingTips();
        }
      } else {
        // Turning off writes the flag and collapses the rows only when the stored flag is
        // currently on; if it is already off, nothing is written.
        if (SettingBean.getInstance().isNotifyMessageEnableByCacheInfo()) {
          SettingBean.getInstance().setMessageNotify(isChecked);
          enableResetView(isChecked);
        }
      }
    } else if (id == R.id.message_show_option) {
      // 消息推送详情
      SettingBean.getInstance().setMessagePlain(isChecked);

    } else if (id == R.id.message_harass_option) {
      //消息勿扰
      if (isChecked) {
        // Checking calls setMuteTime() with no arguments, while unchecking sets the start and end
        // to 0 and 0.
        SettingBean.getInstance().setMuteTime();
      } else {
        SettingBean.getInstance().setMuteTime(0, 0);
      }

    } else if (id == R.id.message_voice_option) {
      SettingBean.getInstance().setMessageVoice(isChecked);
    } else if (id == R.id.message_vibration_option) {
      SettingBean.getInstance().setMessageVibrate(isChecked);

    }
  }

  private void showNotificationSettingTips() {
    // Not cancelable, so the user must pick either the settings shortcut or cancel.
    new AlertDialog.Builder(this)
        .setCancelable(false)
        .setMessage(R.string.mc_show_notification_disable_tips)
        .setPositiveButton(R.string.go_setting, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // O and later opens the app's notification settings, while older versions open the app
            // details page.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
              V5NotificationHelper.getInstance(getContext()).openNotificationSetting();
            } else {
              AppUtil.startInstalledAppDetailsActivity(getActivity());
            }
          }
        })
        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Unchecks the master switch, even though the checked branch has already stored the
            // flag as on.
            mBinding.messageNoticeOption.setChecked(false);
          }
        })
        .show();
  }

  @Override
  public boolean isSupportDarkMode() {
    return true;
  }
}

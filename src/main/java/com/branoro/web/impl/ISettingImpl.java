/*
 * Exposes lock-pattern and message-notification settings to a Binder caller by passing every
 * getter and setter straight to the SettingBean singleton. No method keeps state of its own, so
 * storage and any checks happen only inside SettingBean. Lock state is split into separate flags:
 * whether a pattern is saved, whether the lock is enabled, and whether it is skipped. Callers must
 * set each flag themselves, because no setter here changes another.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.os.RemoteException;

import com.branoro.bean.SettingBean;
import com.branoro.web.ISetting;

public class ISettingImpl extends ISetting.Stub {

    private final Context mContext;

    public ISettingImpl(Context context) {
        mContext = context;
    }

    @Override
    public void setLockPattern(String password) throws RemoteException {
        // The pattern string is passed to SettingBean unchanged.
        SettingBean.getInstance().setLockPattern(password);
    }

    @Override
    public void setLockPatternSet(boolean isSet) throws RemoteException {
        // Only marks whether a pattern is saved; the enabled state is set separately through
        // setLockPatternEnable.
        SettingBean.getInstance().setLockPatternSet(isSet);
    }

    @Override
    public void setLockPatternEnable(boolean isOpen) throws RemoteException {
        SettingBean.getInstance().setLockPatternEnable(isOpen);
    }

    @Override
    public String getLockPattern() throws RemoteException {
        return SettingBean.getInstance().getLockPattern();
    }

    @Override
    public boolean isLockPatternSet() throws RemoteException {
        return SettingBean.getInstance().isLockPatternSet();
    }

    @Override
    public boolean isLockPatternEnable() throws RemoteException {
        return SettingBean.getInstance().isLockPatternEnable();
    }

    @Override
    public boolean isSkipLockPattern() throws RemoteException {
        // Reads the skip flag that setSkipLockPattern writes. Nothing here clears it after use.
        return SettingBean.getInstance().isSkipLockPattern();
    }

    @Override
    public void setSkipLockPattern(boolean skip) throws RemoteException {
        SettingBean.getInstance().setSkipLockPattern(skip);
    }

    @Override
    public boolean isNotifyMessageEnable() throws RemoteException {
        // The three message getters read SettingBean's ByCacheInfo variants, while the matching
        // setters below write through setMessageNotify, setMessageVoice and setMessageVibrate.
        return SettingBean.getInstance().isNotifyMessageEnableByCacheInfo();
    }

    @Override
    public boolean isMessageVoiceEnable() throws RemoteException {
        return SettingBean.getInstance().isMessageVoiceEnableByCacheInfo();
    }

    @Override
    public boolean isMessageVibrateEnable() throws RemoteException {
        return SettingBean.getInstance().isMessageVibrateEnableByCacheInfo();
    }

    @Override
    public boolean isVerifyPwdPattern5Times() throws RemoteException {
        // Returns SettingBean's flag unchanged; setVerifyPwdPattern below sets the verification
        // flag.
        return SettingBean.getInstance().isVerifyPwdPattern5Times();
    }

    @Override
    public void setMessageNotify(boolean isMessageNotify) throws RemoteException {
        SettingBean.getInstance().setMessageNotify(isMessageNotify);
    }

    @Override
    public void setMessageVoice(boolean isMessageVoice) throws RemoteException {
        SettingBean.getInstance().setMessageVoice(isMessageVoice);
    }

    @Override
    public void setMessageVibrate(boolean isMessageVibrate) throws RemoteException {
        SettingBean.getInstance().setMessageVibrate(isMessageVibrate);
    }

    @Override
    public void setVerifyPwdPattern(boolean verifyPwdPattern) throws RemoteException {
        SettingBean.getInstance().setVerifyPwdPattern(verifyPwdPattern);
    }
}

package com.drarezo.me.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.drarezo.biz.MxMeFragment;
import com.drarezo.me.activity.SettingActivity;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.muc.api.model.UserInfo;
import com.branoro.utils.OrgUtils;
import com.branoro.luckymoney.bean.LMBean;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.LocalBackend;

/**
 * The "me" tab (menu p_main_home_tabs names biz.MxMeFragment): the logged-in user's name, the settings entry, and the
 * wallet that a red packet screen's "go to wallet" opens as the tab's Wallet row does.
 */
@RunWith(RobolectricTestRunner.class)
public class V5MeFragmentTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void showsTheUserAndOpensTheSettings() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MxMeFragment()).commitNow();
        UserInfo user = MucSdk.curUserInfo();
        assertEquals(OrgUtils.getShowName(user.getName(), user.getNameEn()),
                ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // past the click throttle of a device just started
        activity.findViewById(R.id.option_setting).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The red packet screens' "go to wallet" (LMBean.openWallet) opens the wallet as the Wallet row does: the same answer shows. */
    @Test
    public void goToWalletFromARedPacketOpensTheWalletAsTheRowDoes() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MxMeFragment()).commitNow();
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS); // past the click throttle of a device just started
        activity.findViewById(R.id.option_wallet).performClick();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        String row = ShadowToast.getTextOfLatestToast();
        assertEquals(stubs.server.RestServer.WALLET_CLOSED, row); // the backend's wallet stand-in says it can't be opened
        ShadowToast.reset();

        LMBean.getInstance(activity).openWallet();
        Wait.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(row, ShadowToast.getTextOfLatestToast());
    }
}

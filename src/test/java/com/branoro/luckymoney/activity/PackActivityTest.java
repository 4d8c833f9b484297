package com.branoro.luckymoney.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;
import com.drarezo.contacts.choose.ChooseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A packed directional packet is sent through the contact chooser, whose choice goes back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PackActivityTest {
    @Test
    public void aDirectionalPacketGoesThroughTheChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PackActivity.class)
                .putExtra("type", LMType.Direct).putExtra("jid", "team-1").putExtra("quantity", 2);
        PackActivity screen = Robolectric.buildActivity(PackActivity.class, intent).setup().get();
        screen.findViewById(R.id.lm_pack_ok_send).performClick();
        Intent choose = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ChooseActivity.class.getName(), screen.getPackageManager().resolveActivity(choose, 0).activityInfo.name);
        assertEquals(2, choose.getIntExtra("maxSelectedCount", 0));

        Intent chosen = new Intent().putExtra("jids", "lisi,wangwu");
        shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, chosen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("lisi,wangwu", shadowOf(screen).getResultIntent().getStringExtra("jids"));
    }
}

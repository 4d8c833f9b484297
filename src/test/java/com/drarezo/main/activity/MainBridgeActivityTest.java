package com.drarezo.main.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** MainBridgeActivity relays a tab index to MainActivity as its tabPosition extra. */
@RunWith(RobolectricTestRunner.class)
public class MainBridgeActivityTest {
    @Test
    public void theBridgeRelaysTheTabPosition() {
        Intent toBridge = new Intent(RuntimeEnvironment.getApplication(), MainBridgeActivity.class)
                .putExtra(MainActivity.EXTRA_TAB_POSITION, 3);
        Robolectric.buildActivity(MainBridgeActivity.class, toBridge).setup();
        Intent relayed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), relayed.getComponent().getClassName());
        assertEquals(3, relayed.getIntExtra(MainActivity.EXTRA_TAB_POSITION, 0));
    }
}

package com.drarezo.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.drarezo.mobile.sdk.R;
import com.drarezo.search.fragment.ContactsResultFragment;
import com.drarezo.search.fragment.NewAllResultFragment;
import com.drarezo.search.fragment.SubscriptionResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** V5SearchActivity builds one tab per item of its p_search_* menu, the fragment named by the item. */
@RunWith(RobolectricTestRunner.class)
public class V5SearchActivityTest {
    private final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

    private ViewPager open(V5SearchActivity.IntentBuilder builder) {
        builder.start();
        Intent intent = shadowOf(caller).getNextStartedActivity();
        V5SearchActivity activity = Robolectric.buildActivity(V5SearchActivity.class, intent).setup().get();
        return activity.findViewById(R.id.pager);
    }

    @Test
    public void theFullMenuGivesEveryTab() {
        ViewPager pager = open(new V5SearchActivity.IntentBuilder(caller).tabPosition(6));
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals("All", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Subscriptions", pager.getAdapter().getPageTitle(6).toString());
        assertEquals(NewAllResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getClass());
        assertEquals(SubscriptionResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(6).getClass());
    }

    @Test
    public void theContactsTypeGivesTheContactsMenu() {
        ViewPager pager = open(new V5SearchActivity.IntentBuilder(caller).type(V5SearchActivity.TYPE_CONTACTS));
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(ContactsResultFragment.class, ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getClass());
    }
}

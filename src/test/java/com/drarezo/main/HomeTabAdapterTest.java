package com.drarezo.main;

import static org.junit.Assert.assertEquals;

import android.view.Menu;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentActivity;

import com.drarezo.mobile.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen's tabs come from the menu p_main_home_tabs: one page per item, built by class name. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabAdapterTest {
    @Test
    public void pagesFollowTheTabMenu() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Menu menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.p_main_home_tabs, menu);
        HomeTabAdapter adapter = new HomeTabAdapter(activity.getSupportFragmentManager(), menu);

        assertEquals(5, adapter.getCount());
        assertEquals(R.id.tab_contacts, adapter.getItemId(1));
        assertEquals(menu.getItem(3).getTitle(), adapter.getPageTitle(3));
        assertEquals("com.drarezo.contacts.fragment.ContactsFragment", menu.getItem(1).getContentDescription());
    }

    @Test(expected = IllegalArgumentException.class)
    public void anUnknownClassNameIsRefused() {
        MainTabHelper.getTabFragmentByClassName("com.drarezo.NoSuchFragment");
    }
}

package com.drarezo.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.branoro.serviceno.ServiceSearchActivity;
import com.branoro.serviceno.event.ServiceFavEvent;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.info.ServicePushInfo;
import com.milelix.Backend;
import com.milelix.Wait;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import stubs.server.LocalBackend;

/** Favorites: a service push kept as a favorite, found in the list by keyword, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private List<Favorite> find(Favorites favorites, String keyword) {
        return favorites.getFavoriteList(new FavoritesParam.Builder().keyword(keyword).build()).blockingFirst().getData().getList();
    }

    @Test
    public void aFavoriteIsAddedListedAndDeleted() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        Favorites favorites = Favorites.Companion.getInstance(RuntimeEnvironment.getApplication());
        // a service push is kept from the service-number screens: their menu posts ServiceFavEvent
        Robolectric.buildActivity(ServiceSearchActivity.class).setup();
        ServiceInfo service = new ServiceInfo();
        service.setSid("S100");
        service.setTitle("Company News");
        ServicePushInfo push = new ServicePushInfo();
        push.setContent("The canteen opens at 11:30 this week.");
        EventBus.getDefault().post(new ServiceFavEvent(service, push));
        for (long end = Wait.deadline(); find(favorites, "canteen").isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        List<Favorite> found = find(favorites, "canteen");
        assertEquals(1, found.size());
        assertEquals("Company News", found.get(0).getSourceName());

        favorites.delFavorite(found.get(0).getId()).blockingFirst();
        assertTrue(find(favorites, "canteen").isEmpty());
    }
}

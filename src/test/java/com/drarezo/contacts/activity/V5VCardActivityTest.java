package com.drarezo.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.drarezo.contacts.fragment.ProfilePictureFragment;
import com.drarezo.contacts.model.VCardField;

import com.drarezo.mobile.sdk.R;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.LocalBackend;

/** The person card loads the user from the org service and offers the SMS composer for the mobile. */
@RunWith(RobolectricTestRunner.class)
public class V5VCardActivityTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private ActivityController<V5VCardActivity> controller;

    private V5VCardActivity openCard() throws Exception {
        Backend.login(backend, "zhangsan", "Pass1234");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), V5VCardActivity.class).putExtra("uid", "lisi");
        controller = Robolectric.buildActivity(V5VCardActivity.class, intent).setup();
        V5VCardActivity card = controller.get();
        for (long end = Wait.deadline(); card.getUser() == null && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(card.getUser());
        return card;
    }

    @Test
    public void theCardOfAUserOpensAnSmsToTheMobile() throws Exception {
        V5VCardActivity card = openCard();
        assertEquals("13800000002", card.getUser().getMobile());

        card.findViewById(R.id.btn_sms).performClick();

        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13800000002", sms.getDataString());
    }

    /** The card's fields and bottom bar come with the backend's detail access answer (emp/checkUserDetailAccess). */
    @Test
    public void theCardShowsTheColleaguesFieldsAndButtons() throws Exception {
        V5VCardActivity card = openCard();
        View bar = card.findViewById(R.id.bottom_bar);
        for (long end = Wait.deadline(); bar.getVisibility() != View.VISIBLE && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.btn_call).getVisibility());
        List<String> phones = new ArrayList<>();
        for (VCardField f : card.adapter.getVCardModel().getPhoneItem()) phones.add(f.toString());
        assertEquals(List.of("13800000002"), phones);
        assertTrue(card.adapter.getItemCount() >= 4); // department, mobile, mail, employee number
    }

    /** A tap on the avatar opens it full screen, loaded through Glide's mc:// user loader from the photo the backend keeps, also after a turn. */
    @Test
    public void theAvatarOpensFullScreenWithTheStoredPhoto() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.store().user("lisi").addProperty("headPhoto", backend.rest().fileUrl(backend.store().putFile("lisi.png", png.toByteArray())));
        V5VCardActivity card = openCard();
        card.headerBinding.ivProfilePicture.performClick();
        assertEquals(40 / 30f, photo(card), 0.01); // the stored 40x30 photo, scaled to the screen
        controller.recreate();
        assertEquals(40 / 30f, photo(controller.get()), 0.01);
    }

    /** The aspect ratio of the photo the full-screen viewer on [card] shows, once loaded. */
    private static float photo(V5VCardActivity card) throws Exception {
        ShadowLooper.idleMainLooper();
        ImageView viewer = (ImageView) card.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        for (long end = Wait.deadline(); !(viewer.getDrawable() instanceof BitmapDrawable) && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) viewer.getDrawable()).getBitmap();
        return shown.getWidth() / (float) shown.getHeight();
    }
}

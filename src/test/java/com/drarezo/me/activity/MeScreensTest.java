package com.drarezo.me.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.start.activity.GuidePageActivity;
import com.drarezo.util.AppUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.milelix.Backend;
import com.milelix.Wait;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;
import stubs.server.Store;

/** The "me" screens reached from the settings: about, feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeScreensTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsOpenAboutWhichShowsTheVersionAndTheGuide() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.about).performClick();
        Intent about = next();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());

        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String version = ((TextView) activity.findViewById(R.id.version)).getText().toString();
        assertTrue(version, version.contains(AppUtils.getVersionName(activity)));
        activity.findViewById(R.id.introduce).performClick();
        assertEquals(GuidePageActivity.class.getName(), next().getComponent().getClassName());
    }

    private static void clickItem(androidx.recyclerview.widget.RecyclerView list, int position, int id) {
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        android.view.View item = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? item : item.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackWithAPhotoIsStoredByTheServer() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The add tile offers the photo picker; a photo taken with the camera joins the images.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        androidx.recyclerview.widget.RecyclerView images = feedback.findViewById(R.id.recycler_view);
        clickItem(images, 0, R.id.image);
        com.drarezo.widget.dialog.McActionSheet sheet = null;
        for (androidx.fragment.app.Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarezo.widget.dialog.McActionSheet) sheet = (com.drarezo.widget.dialog.McActionSheet) f;
        }
        clickItem((androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0), 0, 0);
        Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        java.nio.file.Files.write(new java.io.File(feedback.getIntent().getStringExtra(android.provider.MediaStore.EXTRA_OUTPUT)).toPath(), "photo".getBytes());
        shadowOf(feedback).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        for (long deadline = Wait.deadline(); images.getAdapter().getItemCount() < 2 && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ((TextView) feedback.findViewById(R.id.input_feedback)).setText("the app starts slowly");
        feedback.findViewById(R.id.commit).performClick();
        for (long deadline = Wait.deadline(); !feedback.isFinishing() && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(feedback.isFinishing());
        JsonArray stored = backend.store().list("feedbacks");
        JsonObject last = stored.get(stored.size() - 1).getAsJsonObject();
        assertEquals("the app starts slowly", last.get("content").getAsString());
        assertEquals(MucSdk.empId(), last.get("empId").getAsString());
        assertEquals(1, last.getAsJsonArray("images").size());
    }

    /** The feedback screen is rebuilt while the camera is open; the photo taken then still joins the images. */
    @Test
    public void aPhotoTakenWhileFeedbackIsRebuiltJoinsTheImages() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        org.robolectric.android.controller.ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
        FeedbackActivity feedback = controller.get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        clickItem(feedback.findViewById(R.id.recycler_view), 0, R.id.image);
        com.drarezo.widget.dialog.McActionSheet sheet = null;
        for (androidx.fragment.app.Fragment f : feedback.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.drarezo.widget.dialog.McActionSheet) sheet = (com.drarezo.widget.dialog.McActionSheet) f;
        }
        clickItem((androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0), 0, 0);
        java.nio.file.Files.write(new java.io.File(feedback.getIntent().getStringExtra(android.provider.MediaStore.EXTRA_OUTPUT)).toPath(), "photo".getBytes());
        controller.recreate();
        controller.get().onActivityResult(com.branoro.utils.TakePhotoUtil.REQUEST_CAMERA, android.app.Activity.RESULT_OK, null);
        androidx.recyclerview.widget.RecyclerView images = controller.get().findViewById(R.id.recycler_view);
        for (long deadline = Wait.deadline(); images.getAdapter().getItemCount() < 2 && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(2, images.getAdapter().getItemCount());
    }

    @Test
    public void emptyFeedbackSaysWhatToEnter() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((TextView) feedback.findViewById(R.id.input_feedback)).setText("  ");
        feedback.findViewById(R.id.commit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(feedback.getString(R.string.p_me_feedback_input_hint), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(!feedback.isFinishing());
    }

    @Test
    public void choosingTheDarkThemeAsksToRestart() {
        SettingDarkModeActivity activity = Robolectric.buildActivity(SettingDarkModeActivity.class).setup().get();
        ((android.widget.CompoundButton) activity.findViewById(R.id.setting_option_switch)).setChecked(false);
        activity.findViewById(R.id.layout_dark).performClick();
        shadowOf(activity).clickMenuItem(R.id.p_me_finish);
        // Confirming stores the choice and restarts the process (ProcessPhoenix), which would end the test JVM.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.p_me_setting_should_restart_meixin),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void profileDetailsComeFromTheOrganization() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5MeActivity me = Robolectric.buildActivity(V5MeActivity.class).setup().get();
        TextView account = me.findViewById(R.id.my_info_account);
        for (long deadline = Wait.deadline(); account.getText().length() == 0 && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(MucSdk.uid(), account.getText().toString());
        assertEquals(com.branoro.utils.OrgUtils.getShowName(MucSdk.curUserInfo().getName(), MucSdk.curUserInfo().getNameEn()), ((TextView) me.findViewById(R.id.my_info_name)).getText().toString());

        // drawn at 720 px wide, the Position value ends its row, unspread, like the other values
        android.view.ViewGroup positions = me.findViewById(R.id.position_list);
        for (long deadline = Wait.deadline(); positions.getChildCount() == 0 && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        android.view.View root = me.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        TextView value = positions.getChildAt(0).findViewById(R.id.my_info_position);
        android.graphics.Bitmap ink = android.graphics.Bitmap.createBitmap(value.getWidth(), value.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        value.draw(new android.graphics.Canvas(ink));
        int left = ink.getWidth(), right = -1;
        for (int x = 0; x < ink.getWidth(); x++) {
            for (int y = 0; y < ink.getHeight(); y++) {
                if (android.graphics.Color.alpha(ink.getPixel(x, y)) > 0) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        float width = value.getPaint().measureText(value.getText().toString());
        assertTrue(right + " of " + value.getWidth(), right >= value.getWidth() - value.getPaddingRight() - 4);
        assertEquals(width, right - left + 1, width * 0.15f);
    }

    @Test
    public void anEditedSignatureIsStoredOnTheServerAndShown() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        V5MeActivity me = Robolectric.buildActivity(V5MeActivity.class).setup().get();
        me.findViewById(R.id.state).performClick();
        Intent edit = shadowOf(me).getNextStartedActivityForResult().intent;
        MyStateActivity editor = Robolectric.buildActivity(MyStateActivity.class, edit).setup().get();
        TextView input = editor.findViewById(R.id.state_input);
        assertEquals(editor.getString(R.string.p_me_state_hint), input.getHint().toString());
        editor.findViewById(R.id.state_meet).performClick();
        String meeting = editor.getString(R.string.p_me_state_meet);
        assertEquals(meeting.length() + "/30", ((TextView) editor.findViewById(R.id.state_size)).getText().toString());
        editor.finish();
        for (long deadline = Wait.deadline(); !meeting.equals(Store.str(backend.store().user(MucSdk.uid()), "signature")) && Wait.before(deadline); ) {
            Thread.sleep(50);
        }
        assertEquals(meeting, Store.str(backend.store().user(MucSdk.uid()), "signature"));
        shadowOf(me).receiveResult(edit, android.app.Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        assertEquals(meeting, ((TextView) me.findViewById(R.id.my_info_state)).getText().toString());
    }

    @Test
    public void aFontScaleGradeIsPreviewedThenAppliedOnceStored() {
        SettingFontScaleActivity activity = Robolectric.buildActivity(SettingFontScaleActivity.class).setup().get();
        android.view.View slider = activity.findViewById(R.id.set_font_scale_view);
        TextView sample = activity.findViewById(R.id.tv1);
        float size = sample.getTextSize();
        slider.layout(0, 0, 400, 40);
        slider.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 400, 20, 0));
        assertEquals(size * com.drarezo.base.FontScaleHelper.getFontScaleByGrade(3), sample.getTextSize(), 0.5f);
        shadowOf(activity).clickMenuItem(R.id.p_me_finish);
        assertEquals(activity.getString(R.string.p_me_setting_should_restart_meixin), ((TextView) org.robolectric.shadows.ShadowDialog
                .getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        // Confirming stores the grade and restarts the process, which would end the test JVM; the
        // next start applies the stored grade.
        com.drarezo.base.FontScaleHelper.setCurrFontScaleGrade(3);
        activity = Robolectric.buildActivity(SettingFontScaleActivity.class).setup().get();
        assertEquals(1.5f, activity.getResources().getConfiguration().fontScale, 0.01f);
    }

    @Test
    public void aMessageSwitchIsStoredOnTheServer() throws Exception {
        com.drarezo.session.session.V5SessionFragmentTest.login(backend);
        SettingMessageActivity activity = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
        activity.findViewById(R.id.message_show_option).performClick(); // the row toggles its switch, on at first
        JsonObject cache = null;
        for (long deadline = Wait.deadline(); cache == null && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            cache = backend.store().user(MucSdk.uid()).getAsJsonObject("cache");
        }
        assertEquals(false, cache.get("push_plain").getAsBoolean());
    }

    @Test
    public void twoQuickMessageSwitchesAreBothStoredOnTheServer() throws Exception {
        com.drarezo.session.session.V5SessionFragmentTest.login(backend);
        SettingMessageActivity activity = Robolectric.buildActivity(SettingMessageActivity.class).setup().get();
        com.drarezo.widget.SettingOptionView show = activity.findViewById(R.id.message_show_option);
        activity.findViewById(R.id.message_harass_option).performClick(); // on: a quiet time is set
        show.performClick(); // before the server has answered the first
        JsonObject cache = null;
        for (long deadline = Wait.deadline(); (cache == null || cache.get("push_plain").getAsBoolean() != show.isChecked())
                && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            cache = backend.store().user(MucSdk.uid()).getAsJsonObject("cache");
        }
        assertTrue(cache.get("mute_start").getAsInt() != 0);
    }

    @Test
    public void theTrafficScreenShowsTheAppsTraffic() {
        AppBytesActivity activity = Robolectric.buildActivity(AppBytesActivity.class).setup().get();
        long[] bytes = com.drarezo.http.core.McTrafficStats.getAppBytes(activity);
        String shown = ((TextView) activity.findViewById(R.id.content)).getText().toString();
        assertTrue(shown, shown.contains(com.drarezo.util.FileUtils.byte2FitMemorySize(bytes[1])));
    }

    @Test
    public void tappingTheScreenshotRowTurnsTheSettingOff() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        com.drarezo.widget.SettingOptionView row = setting.findViewById(R.id.screenShot);
        assertTrue(row.isChecked());
        row.performClick();
        assertFalse(row.isChecked());
        assertFalse(com.drarezo.biz.MxScreenshotObserver.isEnable());
    }

    @Test
    public void logoutFromTheSettingsAsksThenLogsOut() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.logout).performClick();
        ShadowLooper.idleMainLooper();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(setting.getString(R.string.logout_tips),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(com.drarezo.start.activity.LogoutActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLanguagePickedInTheSettingsBecomesTheAppLocale() {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.language).performClick();
        ShadowLooper.idleMainLooper();
        com.drarezo.widget.dialog.McActionSheet sheet = (com.drarezo.widget.dialog.McActionSheet)
                setting.getSupportFragmentManager().getFragments().get(setting.getSupportFragmentManager().getFragments().size() - 1);
        androidx.recyclerview.widget.RecyclerView options = (androidx.recyclerview.widget.RecyclerView) ((android.view.ViewGroup) sheet.requireView()).getChildAt(0);
        options.measure(0, 0);
        options.layout(0, 0, 720, 1280);
        for (int position : new int[]{0, 3}) { // the sheet's title and a language read clearly on their rows
            TextView row = (TextView) options.findViewHolderForAdapterPosition(position).itemView;
            android.graphics.Bitmap shown = android.graphics.Bitmap.createBitmap(row.getWidth(), row.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
            row.draw(new android.graphics.Canvas(shown));
            double contrast = androidx.core.graphics.ColorUtils.calculateContrast(row.getCurrentTextColor(), shown.getPixel(4, row.getHeight() / 2));
            assertTrue(row.getText() + ": " + contrast, contrast >= 4.5);
        }
        clickItem(options, 3, 0);
        assertEquals("Japanese", ((com.drarezo.widget.SettingOptionView) setting.findViewById(R.id.language)).getSubtitle().toString());
        assertEquals("ja", RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("Japanese", com.drarezo.LanguageHelper.getLanguage(setting));
    }
}

package com.milelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.audiofx.Visualizer;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;

import com.dorvitro.yxsdk.YXSDK;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableMap;
import com.iflytek.aiui.AIUIEvent;
import com.milelix.JsBridge.Answer;
import com.soltezo.voiceassistant.AIUIManager;
import com.soltezo.voiceassistant.R;
import com.soltezo.voiceassistant.VoiceAssistantActivity;
import com.soltezo.voiceassistant.VoiceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVisualizer;
import org.robolectric.shadows.util.DataSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.LocalBackend;

/** Voice assistant, recorder, location and the SDK init, called from JS through MainApplication's packages. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {JsBridge.JavaArguments.class, JsBridge.NoJni.class, DeviceModulesTest.Spectrum.class})
public class DeviceModulesTest {
    /** The device's audio spectrum limits, which Robolectric's Visualizer leaves to native code. */
    @Implements(Visualizer.class)
    public static class Spectrum extends ShadowVisualizer {
        @Implementation
        protected static int[] getCaptureSizeRange() {
            return new int[]{128, 1024};
        }

        @Implementation
        protected static int getMaxCaptureRate() {
            return 20000;
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        Wait.until(done);
    }

    private static JsBridge bridgeWith(Activity activity, String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        JsBridge js = new JsBridge();
        js.context.onHostResume(activity);
        return js;
    }

    @Test
    public void voiceAssistantOpensAndClosesItsScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridgeWith(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        js.call("VoiceAssistant", "openVoiceAssistant", JavaOnlyMap.of());
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).peekNextStartedActivity()) != null);
        assertEquals(VoiceAssistantActivity.class.getName(), started[0].getComponent().getClassName());
        ActivityController<VoiceAssistantActivity> screen = Robolectric.buildActivity(VoiceAssistantActivity.class, started[0]).setup();
        js.call("VoiceAssistant", "closeVoiceAssistant");
        waitFor(() -> screen.get().isFinishing());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void voiceAssistantScreenReleasesItsSoundsWhenDestroyed() {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(VoiceAssistantActivity.class).setup().pause().stop().destroy();
        assertFalse(players.isEmpty());
        for (ShadowMediaPlayer player : players) assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void voiceAssistantShowsATypedMessage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        VoiceAssistantActivity screen = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) screen.findViewById(R.id.etText)).setText("hello");
        screen.findViewById(R.id.btnSend).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(Views.find(screen.findViewById(R.id.recyclerView), "hello") != null);
    }

    /** A second question typed before the first answer: each answer comes below its own question. */
    @Test
    public void voiceAssistantPutsEachAnswerBelowItsQuestion() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        VoiceAssistantActivity screen = Robolectric.buildActivity(VoiceAssistantActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (String question : new String[]{"one", "two"}) {
            ((EditText) screen.findViewById(R.id.etText)).setText(question);
            screen.findViewById(R.id.btnSend).performClick();
        }
        // Sent with tags 2 and 3, the list size after each question.
        AIUIManager.getInstance().mAIUIListener.onEvent(answer("2", "first"));
        AIUIManager.getInstance().mAIUIListener.onEvent(answer("3", "second"));
        ListView list = screen.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < list.getCount() - list.getFooterViewsCount(); i++) rows.add(((VoiceModel) list.getItemAtPosition(i)).getMessage());
        assertEquals(Arrays.asList("one", "first", "two", "second"), rows);
    }

    private static AIUIEvent answer(String tag, String text) {
        Bundle data = new Bundle();
        data.putString("tag", tag);
        data.putByteArray("0", ("{\"intent\":{\"answer\":{\"text\":\"" + text + "\"}}}").getBytes(StandardCharsets.UTF_8));
        return new AIUIEvent(1, 0, 0, "{\"data\":[{\"params\":{\"sub\":\"nlp\"},\"content\":[{\"cnt_id\":\"0\"}]}]}", data);
    }

    /** Its permissions refused, the voice assistant builds no agent and still closes. */
    @Test
    public void voiceAssistantClosesWithoutItsPermissions() {
        AIUIManager.getInstance().mAIUIAgent = null;
        Robolectric.buildActivity(VoiceAssistantActivity.class).setup().pause().stop().destroy();
    }

    @Test
    public void recorderRefusesShortLimitsAndRecords() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridgeWith(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.call("RNRecorder", "startRecording", 3);
        assertEquals(false, ((ReadableMap) js.event("recordingProgress")).getBoolean("isRecord"));
        js.call("RNRecorder", "startRecording", 30);
        waitFor(() -> js.event("recordingProgress") != null && ((ReadableMap) js.event("recordingProgress")).getBoolean("isRecord"));
        assertEquals(true, ((ReadableMap) js.event("recordingProgress")).getBoolean("isRecord"));
        js.call("RNRecorder", "stopRecording");
        ReadableMap stopped = (ReadableMap) js.event("recordingProgress");
        assertEquals(false, stopped.getBoolean("isRecord"));
        assertTrue(stopped.getString("filePath").endsWith(".amr"));
        Answer speaker = new Answer();
        js.call("RNRecorder", "setSpeakerphoneOn", true, speaker);
        Answer on = new Answer();
        js.call("RNRecorder", "isSpeakerphoneOn", on);
        assertEquals(true, on.value);
    }

    @Test
    public void recorderPausesAndResumes() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridgeWith(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.call("RNRecorder", "startRecording", 30);
        waitFor(() -> js.event("recordingProgress") != null);
        js.call("RNRecorder", "pauseRecording");
        ReadableMap paused = (ReadableMap) js.event("recordingProgress");
        assertEquals(false, paused.getBoolean("isRecord"));
        assertEquals(30000 - paused.getInt("recordingRealTime"), paused.getInt("recordingRestTime"));
        js.call("RNRecorder", "startRecording", 30);
        waitFor(() -> ((ReadableMap) js.event("recordingProgress")).getBoolean("isRecord"));
        assertEquals(true, ((ReadableMap) js.event("recordingProgress")).getBoolean("isRecord"));
        js.call("RNRecorder", "stopRecording");
        assertTrue(((ReadableMap) js.event("recordingProgress")).getString("filePath").endsWith(".amr"));
    }

    @Test
    public void recorderPlaysAClipFromItsStartSecondAndStops() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridgeWith(activity, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("/sdcard/clip.amr"), new ShadowMediaPlayer.MediaInfo(8000, 0));
        js.call("RNRecorder", "startPlaying", "/sdcard/clip.amr", 3);
        waitFor(() -> js.event("playingProgress") != null);
        ReadableMap playing = (ReadableMap) js.event("playingProgress");
        assertEquals(true, playing.getBoolean("isPlay"));
        assertEquals(3000, playing.getInt("playingRealTime"));
        js.call("RNRecorder", "stopPlaying");
        ReadableMap stopped = (ReadableMap) js.event("playingProgress");
        assertEquals(false, stopped.getBoolean("isPlay"));
        assertEquals(8000, stopped.getInt("duration"));
    }

    @Test
    public void locationAnswersTheDevicePosition() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        JsBridge js = observingFrom(fix);
        assertEquals(31.23, ((ReadableMap) js.event("huaweiLocationDidChange")).getMap("coords").getDouble("latitude"), 0.5);
        Object[] got = new Object[1];
        js.call("HuaWeiLocationService", "getCurrentPosition", JavaOnlyMap.of(), (Callback) a -> got[0] = a[0], (Callback) a -> { });
        waitFor(() -> got[0] != null);
        assertEquals(121.47, ((ReadableMap) got[0]).getMap("coords").getDouble("longitude"), 0.5);
    }

    @Test
    public void observingReportsEachNewPositionUntilStopped() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        JsBridge js = observingFrom(fix);
        Location moved = fiveSecondsOn(fix, 39.9);
        waitFor(() -> ((ReadableMap) js.event("huaweiLocationDidChange")).getMap("coords").getDouble("latitude") > 35);
        assertEquals(39.9, ((ReadableMap) js.event("huaweiLocationDidChange")).getMap("coords").getDouble("latitude"), 0.5);
        js.call("HuaWeiLocationService", "stopObserving");
        int reported = js.events.size();
        fiveSecondsOn(moved, 22.5);
        ShadowLooper.idleMainLooper();
        assertEquals(reported, js.events.size());
    }

    /** A bridge whose startObserving has sent the device's first fix. */
    private JsBridge observingFrom(Location fix) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsBridge js = bridgeWith(activity, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(fix);
        js.call("HuaWeiLocationService", "startObserving", JavaOnlyMap.of());
        waitFor(() -> js.event("huaweiLocationDidChange") != null);
        return js;
    }

    /** The device moves to [latitude] five seconds after [before]; returns the new fix. */
    private static Location fiveSecondsOn(Location before, double latitude) {
        Location next = new Location(before);
        next.setLatitude(latitude);
        next.setTime(before.getTime() + 5000);
        next.setElapsedRealtimeNanos(before.getElapsedRealtimeNanos() + 5_000_000_000L);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Activity.LOCATION_SERVICE)).simulateLocation(next);
        return next;
    }

    @Test
    public void thirdSdkInitChecksTheAppKeyWithTheService() throws Exception {
        LocalBackend backend = Backend.start();
        try {
            JsBridge js = new JsBridge();
            js.call("IMNativeModule", "initThirdSDK");
            waitFor(() -> YXSDK.keyIsValid);
            assertEquals(true, YXSDK.keyIsValid);
        } finally {
            backend.stop();
        }
    }
}

package com.branoro.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.main.activity.MainActivity;
import com.drarezo.muc.api.MucSdk;
import com.drarezo.util.DeviceUtils;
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
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import stubs.server.LocalBackend;

/** The WorkManager jobs: those the app start schedules, and the data erase a MAM order sets off. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the app start's unique work [name] now, as WorkManager does once its constraints are met. */
    private static WorkInfo.State run(String name) throws Exception {
        return run(WorkManager.getInstance(RuntimeEnvironment.getApplication()).getWorkInfosForUniqueWork(name).get().get(0).getId());
    }

    private static WorkInfo.State run(UUID id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (WorkManager.getInstance(app).getWorkInfoById(id).get() == null) Thread.sleep(50);
        WorkManagerImpl.getInstance(app).startWork(id.toString());
        WorkInfo.State state = null;
        for (long deadline = Wait.deadline(); !(state = WorkManager.getInstance(app).getWorkInfoById(id).get().getState()).isFinished() && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        return state;
    }

    @Test
    public void clearAtJobUnmarksMentionsOlderThanTheExpiry() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        ShadowLooper.idleMainLooper();
        long now = System.currentTimeMillis();
        for (long age : new long[]{8, 1}) {
            IMMessage m = new IMMessage();
            m.setMid("at-" + age);
            m.setSId("lisi" + backend.store().sidDelimiter + "zhangsan");
            m.setFId("lisi");
            m.setToId("zhangsan");
            m.setType(1);
            m.setTimestamp(now - age * 24 * 3600_000L);
            m.setIsAtMe(1);
            MessageManager.get().createOrUpdate(m);
        }
        // It works only while the app is in the background.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo();
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setProcesses(java.util.List.of(background));
        assertEquals(WorkInfo.State.SUCCEEDED, run(ClearAtJob.TAG));
        assertEquals(0, MessageManager.get().queryByMid("at-8").getIsAtMe());
        assertEquals(1, MessageManager.get().queryByMid("at-1").getIsAtMe());
        // The hourly calendar sync is waiting too (its MIP host is not served here).
        assertEquals(WorkInfo.State.ENQUEUED, WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfosForUniqueWork(SyncCalendarToPhone.TAG).get().get(0).getState());
    }

    @Test
    public void aDataEraseOrderWipesTheAppDataAndIsReportedDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JsonObject order = new JsonObject();
        order.addProperty("id", "erase-1");
        order.addProperty("deviceId", DeviceUtils.getAndroidID(app));
        backend.store().list("dataErase").add(order);
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Robolectric.buildActivity(MainActivity.class).setup();
        // MainHelper keeps the order and logs out to the login screen, which schedules the job and restarts the
        // app by System.exit once it succeeds: that last step would end this JVM, so the job is run without it.
        for (long deadline = Wait.deadline(); !DataEraseJob.enable(app) && Wait.before(deadline); ) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        File file = new File(app.getFilesDir(), "notes.txt");
        assertTrue(file.createNewFile());
        assertEquals(WorkInfo.State.SUCCEEDED, run(DataEraseJob.scheduleJob(app)));
        assertFalse(file.exists());
        Wait.until(() -> order.has("state") && "done".equals(order.get("state").getAsString())); // the report reaches the server
        assertEquals("done", order.get("state").getAsString());
        assertFalse(DataEraseJob.enable(app));
    }
}

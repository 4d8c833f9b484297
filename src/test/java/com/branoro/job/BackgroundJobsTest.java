package com.branoro.job;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.LocalBackend;

/** The background jobs the app's start schedules, run by WorkManager as their constraints allow. */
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
        Application app = RuntimeEnvironment.getApplication();
        WorkInfo job = WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get().get(0);
        WorkManagerImpl.getInstance(app).startWork(job.getId().toString());
        WorkInfo.State state = null;
        for (int i = 0; i < 100 && !(state = WorkManager.getInstance(app).getWorkInfoById(job.getId()).get().getState()).isFinished(); i++) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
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
}

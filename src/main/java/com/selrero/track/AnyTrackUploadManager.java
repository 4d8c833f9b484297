/* Uploads the packed free-form track batches (AnyTrackUploadNewModel) to /anyTrack/upload, deleting each one once the service accepts it. */
package com.selrero.track;

import com.selrero.track.dbTables.AnyTrackUploadNewModel;
import com.selrero.track.dbTables.DaoSession;

public class AnyTrackUploadManager {
    private static DaoSession daoSession;

    public static void init(DaoSession session) {
        daoSession = session;
    }

    public static void start() {
        if (daoSession == null) return;
        TrackUpload.WORKER.execute(AnyTrackUploadManager::uploadPending);
    }

    static void uploadPending() {
        for (AnyTrackUploadNewModel batch : daoSession.getAnyTrackUploadNewModelDao().loadAll()) {
            if (TrackUpload.post("/anyTrack/upload", batch.getUploadJson())) {
                daoSession.getAnyTrackUploadNewModelDao().delete(batch);
            }
        }
    }
}

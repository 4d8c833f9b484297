package com.drarezo.im.api.manager;

import com.drarezo.im.api.manager.SqManager;
import java.util.concurrent.atomic.AtomicInteger;
import com.drarezo.im.api.MIMClient;

public interface SqManager {

    static SqManager get() {
        return MIMClient.getManager(SqManager.class);
    }

    int generateSq();
}

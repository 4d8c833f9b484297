package com.drarezo.im.api.manager;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.TidManager;
import com.drarezo.im.model.TidInfo;
import com.drarezo.im.network.ImRequest;
import java.util.concurrent.ConcurrentHashMap;
import com.drarezo.im.api.MIMClient;

public interface TidManager {

    static TidManager get() {
        return MIMClient.getManager(TidManager.class);
    }

    void add(TidInfo tidInfo);

    void addTemp(TidInfo tidInfo);

    void changeTemp();

    void receipt();

    void clear();
}

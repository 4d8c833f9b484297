/*
 * Tracks TidInfo entries keyed by sequence number and sends receipts for them. add puts entries
 * straight into TID_MAP; addTemp buffers them in TEMP_TID_MAP until changeTemp moves them over.
 * receipt then sends and removes every entry that is valid or timed out. Both maps are static, so
 * all instances share them.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.TidManager;
import com.drarezo.im.model.TidInfo;
import com.drarezo.im.network.ImRequest;

import java.util.concurrent.ConcurrentHashMap;

public class TidManagerImpl implements TidManager {
    private static final ConcurrentHashMap<Integer, TidInfo> TID_MAP = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Integer, TidInfo> TEMP_TID_MAP = new ConcurrentHashMap<>();


    @Override
    public void add(TidInfo tidInfo) {
        // A later entry with the same sq replaces the earlier one; null is ignored.
        if (tidInfo != null)
            TID_MAP.put(tidInfo.getSq(), tidInfo);
    }

    @Override
    public void addTemp(TidInfo tidInfo) {
        if (tidInfo != null)
            TEMP_TID_MAP.put(tidInfo.getSq(), tidInfo);
    }

    @Override
    public void changeTemp() {
        ConcurrentHashMap<Integer, TidInfo> temp = TEMP_TID_MAP;
        if (!temp.isEmpty()) {
            for (Integer key : temp.keySet()) {
                TidInfo info = temp.get(key);
                if (info != null && temp.remove(key, info))
                    TID_MAP.put(key, info);
            }
        }
    }

    @Override
    public void receipt() {
        if (TID_MAP.isEmpty()) return;
        // Removing keys from a ConcurrentHashMap while iterating its key set does not throw;
        // entries added during the loop may or may not be visited.
        for (Integer key : TID_MAP.keySet()) {
            TidInfo tidInfo = TID_MAP.get(key);
            if (tidInfo != null && (tidInfo.isValid() || tidInfo.isTimeOut()/**超时的也返回回执确认*/)) {
                try {
                    // An entry is removed only when the request call returns without throwing; a
                    // failed one stays for the next receipt. Every handled entry is logged either
                    // way.
                    ImRequest.prepareTids(tidInfo).request(null);
                    TID_MAP.remove(key);/**已回执的移除*/
                } catch (Exception e) {
                    LogManager.get().e(e);
                } finally {
                    /**仅日志记录*/
                    LogManager.get().i(tidInfo.toString());
                }
            }
        }
    }

    @Override
    public void clear() {
        if (!TID_MAP.isEmpty()) {
            TID_MAP.clear();
        }
        if (!TEMP_TID_MAP.isEmpty()) {
            TEMP_TID_MAP.clear();
        }
    }
}

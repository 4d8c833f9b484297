/*
 * Downloads an attachment that a web page links to (mc_open_file) and opens it, the same way
 * IPluginImpl.openFile does.
 */
package com.branoro.web.impl;

import android.content.Context;
import android.os.RemoteException;

import com.branoro.web.IAttachment;

public class IAttachmentImpl extends IAttachment.Stub {
    private final IPluginImpl plugin;

    public IAttachmentImpl(Context context) {
        plugin = new IPluginImpl(context);
    }

    @Override
    public void downloadFile1(String url) throws RemoteException {
        plugin.openFile(url, null);
    }
}

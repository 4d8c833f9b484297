package com.branoro;

import android.content.Context;

import com.drarezo.http.rx.AbsRequestReLoginFunction;

/** What the org directory needs from the app: login state, hosts and error reporting. */
public interface IOrgContext {
    Context applicationContext();

    String getAccessToken();

    String getBaseAppKey();

    String getUid();

    String getEmpId();

    /** Host of the app's own services (base host). */
    String getHost();

    /** Base URL of the org/contacts REST service. */
    String getOrgServerUrl();

    int getOrgVersion();

    /** JSON list of the contacts the user may see, or null for all. */
    String getContactAccessList();

    /** Whether departments are shown with their full path. */
    boolean isFullPathMode();

    /** Turns an expired-token error into a re-login and a retry. */
    AbsRequestReLoginFunction<?> getReLoginFunction();

    void reportException(Throwable e);
}

/*
 * Holds one guessed search hit, which is an IM session, a service or a module. Each constructor
 * fills its own field and sets the matching type constant, and the other two fields stay null.
 * Sorting these results orders them by type: sessions first, then services, then modules. Callers
 * should read the field that matches getType.
 */
package com.drarezo.search;

import com.drarezo.im.api.model.IMSession;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.serviceno.info.ServiceInfo;

import java.io.Serializable;

public class GuessSearchResult implements Serializable, Comparable<GuessSearchResult> {
    public static final int GUESS_IM_SESSION_TYPE = 1;
    public static final int GUESS_SERVICE_INFO_TYPE = 2;
    public static final int GUESS_MODULE_INFO_TYPE = 3;
    private IMSession imSession;
    private ServiceInfo serviceInfo;
    private ModuleInfo moduleInfo;
    private int type;

    public GuessSearchResult(IMSession imSession) {
        this.imSession = imSession;
        type = GUESS_IM_SESSION_TYPE;
    }

    public GuessSearchResult(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
        type = GUESS_SERVICE_INFO_TYPE;
    }


    public GuessSearchResult(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
        type = GUESS_MODULE_INFO_TYPE;
    }


    public IMSession getImSession() {
        return imSession;
    }

    public void setImSession(IMSession imSession) {
        this.imSession = imSession;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ModuleInfo getModuleInfo() {
        return moduleInfo;
    }

    public void setModuleInfo(ModuleInfo moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public int getType() {
        return type;
    }

    /**
     * Changing the type does not change which field holds data, and it also changes the sort
     * order.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int compareTo(GuessSearchResult o) {
        // Subtraction of the small type constants gives the order, for example session (1) against
        // module (3) gives -2, so the session sorts first.
        return type - o.type;
    }

}

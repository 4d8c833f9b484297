/*
 * Wraps a service account as a selectable item, with identity, avatar and equality all based on
 * the service sid. Its app key comes from the ServiceInfo, defaulting to the current SDK app key
 * in the single-argument factory.
 */
package com.drarezo.contacts.choose.item;

import com.drarezo.muc.api.MucSdk;
import com.branoro.serviceno.info.ServiceInfo;

public class ServiceNoSelectedItem implements SelectedItem {
    protected ServiceInfo serviceInfo;

    public ServiceNoSelectedItem(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /**
     * Sets the uid, the sid and the current app key. uniqueKey, avatarKey, equals and hashCode
     * read the sid.
     */
    public static ServiceNoSelectedItem compact(String id) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setUid(id);
        serviceInfo.setSid(id);
        serviceInfo.setAppKey(MucSdk.appKey());
        return new ServiceNoSelectedItem(serviceInfo);
    }

    /**
     * Builds a placeholder from sid and app key. name() returns whatever title ServiceInfo holds
     * by default until setServiceInfo replaces it.
     */
    public static ServiceNoSelectedItem compact(String sid, String appKey) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setSid(sid);
        serviceInfo.setAppKey(appKey);
        return new ServiceNoSelectedItem(serviceInfo);
    }


    @Override
    public String uniqueKey() {
        return serviceInfo.getSid();
    }

    @Override
    public String name() {
        return serviceInfo.getTitle();
    }

    @Override
    public String appkey() {
        return serviceInfo.getAppKey();
    }

    @Override
    public Object avatarKey() {
        return serviceInfo.getSid();
    }

    @Override
    public int hashCode() {
        return uniqueKey().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SelectedItem) {
            return uniqueKey().equals(((SelectedItem) obj).uniqueKey());
        }
        return false;
    }

    public void setServiceInfo(ServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    public ServiceInfo getServiceInfo() {
        return serviceInfo;
    }

    @Override
    public int getGroupType() {
        // Group type 3 keeps service numbers in their own section.
        return 3;
    }
}

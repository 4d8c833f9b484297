/* One free-form track record waiting to be packed into an upload batch, per sender and category. (greenDAO entity; table "AnyTrackCacheModel", DAO AnyTrackCacheModelDao) */
package com.selrero.track.dbTables;

public class AnyTrackCacheModel {
    private Long id;
    private String sendUserId;
    private String categoryKey;
    private String any;

    public AnyTrackCacheModel() {
    }

    public AnyTrackCacheModel(Long id, String sendUserId, String categoryKey, String any) {
        this.id = id;
        this.sendUserId = sendUserId;
        this.categoryKey = categoryKey;
        this.any = any;
    }

    public Long getId() { return id; }

    public void setId(Long id) { this.id = id; }

    public String getSendUserId() { return sendUserId; }

    public void setSendUserId(String sendUserId) { this.sendUserId = sendUserId; }

    public String getCategoryKey() { return categoryKey; }

    public void setCategoryKey(String categoryKey) { this.categoryKey = categoryKey; }

    public String getAny() { return any; }

    public void setAny(String any) { this.any = any; }

    @Override
    public String toString() {
        return "AnyTrackCacheModel{" +
                "id=" + id +
                ", sendUserId=" + sendUserId +
                ", categoryKey=" + categoryKey +
                ", any=" + any + '}';
    }
}

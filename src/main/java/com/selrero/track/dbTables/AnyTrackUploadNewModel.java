/* One packed batch of free-form track records (JSON document) waiting for upload. (greenDAO entity; table "AnyTrackUploadNewModel", DAO AnyTrackUploadNewModelDao) */
package com.selrero.track.dbTables;

public class AnyTrackUploadNewModel {
    private String id;
    private String uploadJson;

    public AnyTrackUploadNewModel() {
    }

    public AnyTrackUploadNewModel(String id, String uploadJson) {
        this.id = id;
        this.uploadJson = uploadJson;
    }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getUploadJson() { return uploadJson; }

    public void setUploadJson(String uploadJson) { this.uploadJson = uploadJson; }

    @Override
    public String toString() {
        return "AnyTrackUploadNewModel{" +
                "id=" + id +
                ", uploadJson=" + uploadJson + '}';
    }
}

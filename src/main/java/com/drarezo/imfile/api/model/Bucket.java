package com.drarezo.imfile.api.model;

/**
 * A storage bucket on the file server: id, the caller's role in it and the salt that signs access
 * keys (AccessKeyHelper).
 */
public class Bucket {

    public String id;
    private String role;
    private String salt;

    public Bucket(String id, String role, String salt) {
        this.id = id;
        this.role = role;
        this.salt = salt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    @Override
    public String toString() {
        return "Bucket{id=" + id + ", role=" + role + '}';
    }
}

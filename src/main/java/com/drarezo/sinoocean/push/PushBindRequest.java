/*
 * Body of the push server's "bind" call: the alias (the IM account) and the Android device entry
 * with its push token and ROM model.
 */
package com.drarezo.sinoocean.push;

public class PushBindRequest {
    private String alias;
    private Android android;

    public String getAlias() { return alias; }

    public void setAlias(String alias) { this.alias = alias; }

    public Android getAndroid() { return android; }

    public void setAndroid(Android android) { this.android = android; }

    public static class Android {
        private String token;
        private String model;

        public String getToken() { return token; }

        public void setToken(String token) { this.token = token; }

        public String getModel() { return model; }

        public void setModel(String model) { this.model = model; }
    }
}

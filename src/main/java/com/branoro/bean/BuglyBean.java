/*
 * Offers a static facade and a fluent builder for crash-reporting and patch setup; every static
 * method here does nothing or returns null, and the builder only stores the values it is given.
 */
package com.branoro.bean;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

public class BuglyBean {


    /**
     * Private constructor: the class is reached only through its static methods and builder().
     */
    private BuglyBean(){}

    /**
     * Returns a new Builder on every call, so settings are never shared between builders.
     */
    public static Builder builder(){
        return new Builder();
    }

    public static void setJavascriptMonitor(WebView webView){

    }


    /**
     * This and getPatchVersion always return null, so callers must treat a null id or version as
     * absent.
     */
    public static String getNewTinkerId(){
        return null;
    }
    public static String getPatchVersion(){
        return null;
    }

    public static void installTinker() {

    }

    public static void clearPatch() {

    }

    public static void applyPatch(File patch){

    }

    /**
     * Each setter stores one value and returns this, so calls can be chained in any order before
     * init().
     */
    public static class Builder {

        private Context context;
        private String processName;
        private String packageName;
        private String buglyKey;
        private boolean isDebug;

        private String buildApkTime;
        private String buildApkUser;
        private String buildApkBranch;


        private Builder() {

        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder key(String key) {
            this.buglyKey = key;
            return this;
        }


        public Builder processName(String processName) {
            this.processName = processName;
            return this;
        }


        public Builder packageName(String packageName) {
            this.packageName = packageName;
            return this;
        }


        public Builder debug(boolean debug) {
            isDebug = debug;
            return this;
        }

        public Builder buildApkTime(String buildApkTime) {
            this.buildApkTime = buildApkTime;
            return this;
        }

        public Builder buildApkUser(String buildApkUser) {
            this.buildApkUser = buildApkUser;
            return this;
        }

        public Builder buildApkBranch(String buildApkBranch) {
            this.buildApkBranch = buildApkBranch;
            return this;
        }

        /**
         * Performs no work with the collected values and has no side effects.
         */
        public void init(){

        }

        private void initTinker(boolean isFlavor){

        }

        /**
         * Formats the stored fields for logging, buglyKey included verbatim; the context and
         * buildApkBranch are not printed.
         */
        @Override
        public String toString() {
            return "BuglyBean Builder{" +
                    ", buglyKey='" + buglyKey + '\'' +
                    ", processName='" + processName + '\'' +
                    ", packageName='" + packageName + '\'' +
                    ", isDebug=" + isDebug +
                    ", buildApkTime='" + buildApkTime + '\'' +
                    ", buildApkUser='" + buildApkUser + '\'' +
                    '}';
        }

    }
}

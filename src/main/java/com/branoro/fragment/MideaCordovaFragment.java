package com.branoro.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.drarezo.log.MLog;
import com.drarezo.webcore.McWebView;
import com.drarezo.webcore.McWebViewEngine;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;

import java.util.ArrayList;

/**
 * Base of the fragments that show a Cordova page (workplace web tabs). It reads the plugins and
 * preferences from res/xml/config.xml, gives subclasses a Cordova web view on the app's McWebView
 * engine (makeWebView) and forwards activity results and lifecycle to Cordova. Subclasses build
 * their views in init() and call loadUrl.
 */
public abstract class MideaCordovaFragment extends McBaseFragment {
    protected CordovaWebView appView;
    protected CordovaInterfaceImpl cordovaInterface;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaPreferences preferences;
    protected String launchUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) requireActivity()) {
            @Override
            public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
                setActivityResultCallback(command);
                try {
                    MideaCordovaFragment.this.startActivityForResult(intent, requestCode);
                } catch (RuntimeException e) {
                    activityResultCallback = null;
                    MLog.e(e);
                }
            }
        };
        if (savedInstanceState != null) cordovaInterface.restoreInstanceState(savedInstanceState);
        loadConfig();
    }

    protected void loadConfig() {
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(requireActivity());
        preferences = parser.getPreferences();
        preferences.setPreferencesBundle(requireActivity().getIntent().getExtras());
        launchUrl = parser.getLaunchUrl();
        pluginEntries = parser.getPluginEntries();
    }

    /** A Cordova web view on an McWebView engine (not yet initialized). */
    protected CordovaWebView makeWebView() {
        return new CordovaWebViewImpl(new McWebViewEngine(new McWebView(requireContext()), preferences));
    }

    /** Puts the web view into the layout; subclasses that place it themselves override this. */
    protected void createViews() {
        appView.getView().requestFocusFromTouch();
    }

    /** Builds the views and starts loading; runs once the fragment's view exists. */
    protected abstract void init();

    public void loadUrl(String url) {
        if (appView != null && url != null) appView.loadUrlIntoView(url, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (cordovaInterface != null) cordovaInterface.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cordovaInterface != null) cordovaInterface.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (appView != null) appView.handlePause(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (appView != null) appView.handleResume(true);
    }

    @Override
    public void onDestroy() {
        if (appView != null) appView.handleDestroy();
        super.onDestroy();
    }

    /** Whether link's host is domain, one of its subdomains or pageUrl's own host: the hosts the token and user id may go to. */
    public static boolean isTrustedHost(String link, String domain, String pageUrl) {
        String host = Uri.parse(link).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        host = host.toLowerCase();
        if (host.equals(domain) || host.endsWith("." + domain)) {
            return true;
        }
        String ownHost = TextUtils.isEmpty(pageUrl) ? null : Uri.parse(pageUrl).getHost();
        return !TextUtils.isEmpty(ownHost) && host.equalsIgnoreCase(ownHost);
    }
}

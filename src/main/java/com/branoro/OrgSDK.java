package com.branoro;

import android.content.Context;

import com.branoro.api.SourceIdToAppKeyConverter;
import com.branoro.core.impl.SourceIdToAppKeyConverterImpl;

/** Global state of the org directory SDK. */
public class OrgSDK {
    /** The application context; the application implements IOrgContext. */
    public static Context context;
    /** Set when the server denies the user access to the directory: queries then stay local. */
    public static boolean NO_PERMISSION = false;
    public static SourceIdToAppKeyConverter sourceIdToAppKeyConverter;

    public static <T extends Context & IOrgContext> void init(T app) {
        context = app;
        SourceIdToAppKeyConverterImpl converter = new SourceIdToAppKeyConverterImpl();
        converter.init(app);
        sourceIdToAppKeyConverter = converter;
    }
}

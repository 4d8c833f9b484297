/*
 * Hands out one shared implementation per manager interface, keyed by the interface's fully
 * qualified class name. getManager looks the name up in a static concurrent map and, on a miss,
 * asks createManager to build the matching Impl and caches it, so later calls get the same
 * instance. put and remove let callers register their own object under a name, or drop the cached
 * one so the next getManager builds a new instance.
 */
package com.drarezo.im.internal;

import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.AudioManager;
import com.drarezo.im.api.manager.ChatManager;
import com.drarezo.im.api.manager.EventManager;
import com.drarezo.im.api.manager.FileManager;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.MiXinManager;
import com.drarezo.im.api.manager.MmkvManager;
import com.drarezo.im.api.manager.NonTraceManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.manager.SidManager;
import com.drarezo.im.api.manager.SqManager;
import com.drarezo.im.api.manager.TidManager;
import com.drarezo.im.api.manager.TrafficManager;
import com.drarezo.im.api.manager.UserManager;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.impl.AndroidManagerImpl;
import com.drarezo.im.impl.AudioManagerImpl;
import com.drarezo.im.impl.ChatManagerImpl;
import com.drarezo.im.impl.EventManagerImpl;
import com.drarezo.im.impl.FileManagerImpl;
import com.drarezo.im.impl.GroupManagerImpl;
import com.drarezo.im.impl.LogManagerImpl;
import com.drarezo.im.impl.MessageManagerImpl;
import com.drarezo.im.impl.MiXinManagerImpl;
import com.drarezo.im.impl.MmkvManagerImpl;
import com.drarezo.im.impl.NonTraceManagerImpl;
import com.drarezo.im.impl.SessionManagerImpl;
import com.drarezo.im.impl.SettingManagerImpl;
import com.drarezo.im.impl.SidManagerImpl;
import com.drarezo.im.impl.SqManagerImpl;
import com.drarezo.im.impl.TidManagerImpl;
import com.drarezo.im.impl.TrafficManagerImpl;
import com.drarezo.im.impl.UserManagerImpl;

import java.util.concurrent.ConcurrentHashMap;

public class ManagerFactory {

    /**
     * Process-wide cache from interface class name to manager instance, shared by put, remove and
     * getManager. Values are stored as Object, so their type is taken on trust by the unchecked
     * cast in getManager.
     */
    private final static ConcurrentHashMap<String, Object> MANAGER_MAP = new ConcurrentHashMap<>();
    /**
     * Keys are Class.getName() values, e.g. "com.drarezo.im.api.manager.SidManager", matching the
     * names getManager derives from the Class it is given.
     */
    private final static String SID_MANAGER = SidManager.class.getName();
    private final static String GROUP_MANAGER = GroupManager.class.getName();
    private final static String CHAT_MANAGER = ChatManager.class.getName();
    private final static String MESSAGE_MANAGER = MessageManager.class.getName();
    private final static String EVENT_MANAGER = EventManager.class.getName();
    private final static String FILE_MANAGER = FileManager.class.getName();
    private final static String AUDIO_MANAGER = AudioManager.class.getName();
    private final static String SQ_MANAGER = SqManager.class.getName();
    private final static String USER_MANAGER = UserManager.class.getName();
    private final static String SETTING_MANAGER = SettingManager.class.getName();
    private final static String TID_MANAGER = TidManager.class.getName();
    private final static String TRAFFIC_MANAGER = TrafficManager.class.getName();
    private final static String SESSION_MANAGER = SessionManager.class.getName();
    private final static String LOG_MANAGER = LogManager.class.getName();
    private final static String ANDROID_MANAGER = AndroidManager.class.getName();
    private final static String NONTRACE_MANAGER = NonTraceManager.class.getName();
    private final static String MIXIN_MANAGER = MiXinManager.class.getName();
    private final static String MMKV_MANAGER = MmkvManager.class.getName();

    /**
     * Compares the name with each known key in turn and returns a new Impl object on a match;
     * caching is left to getManager.
     */
    private static <T> T createManager(String className) {
        if (ImTextUtils.equals(className, SID_MANAGER)) {
            return (T) new SidManagerImpl();
        }
        if (ImTextUtils.equals(className, GROUP_MANAGER)) {
            return (T) new GroupManagerImpl();
        }
        if (ImTextUtils.equals(className, CHAT_MANAGER)) {
            return (T) new ChatManagerImpl();
        }
        if (ImTextUtils.equals(className, MESSAGE_MANAGER)) {
            return (T) new MessageManagerImpl();
        }
        if (ImTextUtils.equals(className, EVENT_MANAGER)) {
            return (T) new EventManagerImpl();
        }
        if (ImTextUtils.equals(className, FILE_MANAGER)) {
            return (T) new FileManagerImpl();
        }
        if (ImTextUtils.equals(className, AUDIO_MANAGER)) {
            return (T) new AudioManagerImpl();
        }
        if (ImTextUtils.equals(className, SQ_MANAGER)) {
            return (T) new SqManagerImpl();
        }
        if (ImTextUtils.equals(className, USER_MANAGER)) {
            return (T) new UserManagerImpl();
        }
        if (ImTextUtils.equals(className, SETTING_MANAGER)) {
            return (T) new SettingManagerImpl();
        }
        if (ImTextUtils.equals(className, TID_MANAGER)) {
            return (T) new TidManagerImpl();
        }
        if (ImTextUtils.equals(className, TRAFFIC_MANAGER)) {
            return (T) new TrafficManagerImpl();
        }
        if (ImTextUtils.equals(className, SESSION_MANAGER)) {
            return (T) new SessionManagerImpl();
        }
        if (ImTextUtils.equals(className, LOG_MANAGER)) {
            return (T) new LogManagerImpl();
        }
        if (ImTextUtils.equals(className, ANDROID_MANAGER)) {
            return (T) new AndroidManagerImpl();
        }
        if (ImTextUtils.equals(className, NONTRACE_MANAGER)) {
            return (T) new NonTraceManagerImpl();
        }
        if (ImTextUtils.equals(className, MIXIN_MANAGER)) {
            return (T) new MiXinManagerImpl();
        }
        if (ImTextUtils.equals(className,MMKV_MANAGER)){
            return (T)new MmkvManagerImpl();
        }
        else {
            // Any name not listed above, for example an Impl class rather than its interface, is
            // logged here and yields null.
            LogManager.get().e(className + " invalid manager");
            return null;
        }
    }

    /**
     * Stores object under className, replacing any cached manager, so getManager returns it
     * instead of building one; the name must be in the interface's getName() form to be found.
     */
    public static void put(String className, Object object) {
        MANAGER_MAP.put(className, object);
    }

    /**
     * Drops the cached entry, so the next getManager for that class builds a fresh instance
     * through createManager.
     */
    public static void remove(String className) {
        MANAGER_MAP.remove(className);
    }

    /**
     * Example: the first getManager(ChatManager.class) misses, creates a ChatManagerImpl and
     * stores it under "com.drarezo.im.api.manager.ChatManager"; the second call returns that same
     * object from the map.
     */
    public static <T> T getManager(Class<T> tClass) {
        String name = tClass.getName();
        ConcurrentHashMap<String, Object> map = MANAGER_MAP;
        // Unchecked cast: whatever was put under this name is returned as T.
        T t = (T) map.get(name);
        if (t == null) {
            t = createManager(name);
            // A null from createManager is not cached, so an unknown class is looked up and logged
            // again on every call.
            if (t != null) {
                map.put(name, t);
            }
        }
        return t;
    }
}

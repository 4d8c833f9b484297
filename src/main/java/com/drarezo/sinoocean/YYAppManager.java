/*
 * Tracks the app's activities through lifecycle callbacks registered by attach. activityStack
 * holds every activity created but not yet destroyed, and activityActiveStack holds those resumed
 * but not yet paused. The static helpers read these stacks to find the current or previous screen.
 * They also edit activityStack when finishing screens: back to a class, by class, by task, all but
 * the main screen, or all followed by killing the process. All state is static, and the stacks
 * fill only after attach has run.
 */
package com.drarezo.sinoocean;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.drarezo.log.MLog;
import com.drarezo.sdk.MxManager;

import java.util.Stack;

/**
 * app管理类
 */
public class YYAppManager  {
  /**
   * Extra set to true by moveMainActivityToTop, so the target activity can tell it was brought
   * forward rather than started normally.
   */
  public static final String MOVE_TO_TOP = "move_to_top";
  /**
   * Kept in creation order; the last element is the newest activity.
   */
  private static Stack<Activity> activityStack = new Stack<>();
  /**
   * Holds activities between onResume and onPause, so it is normally empty or holds a single
   * entry.
   */
  private static Stack<Activity> activityActiveStack = new Stack<>();

  private YYAppManager() {
  }

  public static void attach(Application context) {
    context.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks());
  }

  public static Stack<Activity> getActivityStack() {
    return activityStack;
  }

  /**
   * Apart from the finish helpers, which remove entries early, these callbacks are the only place
   * the stacks change.
   */
  private static class ActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
      MLog.i("activityStack add " + activity.getClass().getName());
      activityStack.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
      activityActiveStack.add(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
      activityActiveStack.remove(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
      MLog.i("activityStack remove " + activity.getClass().getName());
      // Removal matches by equals, so an activity that a finish helper already removed is simply
      // not found again.
      activityStack.remove(activity);
    }
  }

  /**
   * 获取当前Activity（堆栈中最后一个压入的）
   */
  public static Activity getCurrentActivity() {
    // This is the newest created activity, which may be paused. getCurrentActiveActivity returns
    // the resumed one.
    return activityStack.isEmpty() ? null : activityStack.lastElement();
  }


  /**
   * 获取上层的Activity
   *
   * @param currentActivity 当前的activity
   */
  public static Activity getPreviousActivity(Activity currentActivity) {
    Activity previousActivity = null;
    try {
      //目标是获取上一个界面activity，判断下当前activity是不是最上面的一个，如果不是，就往上继续找
      //如果找不到，返回首次获取的previousActivity
      if (activityStack.size() <= 1) {
        return previousActivity;
      }
      // The default is the second-newest. If the caller is that activity, the search steps down by
      // its index: with [A,B,C] and current B, index 1 gives A; with current C, B is returned
      // directly.
      previousActivity = activityStack.get(activityStack.size() - 2);
      if (currentActivity.equals(previousActivity)) {
        int index = activityStack.indexOf(currentActivity);
        if (index > 0) {
          previousActivity = activityStack.get(index - 1);
        } else if (activityStack.size() == 2) {
          previousActivity = activityStack.lastElement();
        }
      }
    } catch (Exception e) {
      //出现异常时返回已获取到的previousActivity
    }
    return previousActivity;
  }

  public static void goBackToActivity(Class<?> clzz) {
    // Pops and finishes activities until an instance of exactly clzz is on top; that instance
    // stays. If none matches, every activity is finished and the stack empties.
    while (!activityStack.isEmpty() && !activityStack.peek().getClass().equals(clzz)) {
      Activity activity = activityStack.pop();
      if (activity != null) {
        activity.finish();
      }
    }
  }

  /**
   * 结束指定的Activity
   */
  public static void finishActivity(Activity activity) {
    // Removed from the stack now instead of waiting for onActivityDestroyed. Null activities and
    // those already finishing are skipped.
    if (activity != null && !activity.isFinishing()) {
      activityStack.remove(activity);
      activity.finish();
    }
  }

  /**
   * 活着的activity
   */
  public static boolean activityIsAlive(Activity activity) {
    return activityStack.contains(activity);
  }

  /**
   * 结束指定类名的Activity
   */
  public static void finishActivity(Class<?> cls) {
    // Only the oldest matching instance is finished. The break also stops the loop right after
    // finishActivity has removed an element.
    for (Activity activity : activityStack) {
      if (activity.getClass().equals(cls)) {
        finishActivity(activity);
        break;
      }
    }
  }

  /**
   * 结束所有Activity
   */
  public static void exit() {
    try {
      // Finishes every tracked activity and then kills the process.
      for (Activity activity : activityStack) {
        activity.finish();
      }
      activityStack.clear();
      activityStack = null;
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 结束指定任务栈的Activity
   *
   * @param taskId
   */
  public static void finishActivityByTaskId(int taskId) {
    // finish does not remove the activity here; it leaves the stack later through
    // onActivityDestroyed.
    for (Activity activity : activityStack) {
      if (activity.getTaskId() == taskId) {
        activity.finish();
      }
    }
  }

  /**
   * Returns the oldest instance of exactly clz, or null if there is none.
   */
  public static Activity findActivityByClass(Class clz) {
    for (Activity activity : activityStack) {
      if (activity.getClass().equals(clz)) {
        return activity;
      }
    }
    return null;
  }

  public static Activity getCurrentActiveActivity() {
    return activityActiveStack.isEmpty() ? null : activityActiveStack.lastElement();
  }

  public static void finishOtherActivity(Context aty) {
    String mainActivityName = MxManager.config().getMainActivityName();
    // Without a configured main activity, the class of the launch intent's component is used.
    if (TextUtils.isEmpty(mainActivityName)) {
      mainActivityName = aty.getPackageManager().getLaunchIntentForPackage(aty.getPackageName()).getComponent().getClassName();
    }
    int counts = activityStack.size();
    int i = 0;
    // After remove(i) the next entry shifts into slot i, so i-- together with the i++ below checks
    // that slot again, and counts follows the shrinking size. Example: [Main,X,Y] removes X at 1,
    // then Y at 1, and ends with counts 1.
    while (i < counts) {
      MLog.i("finishOtherActivity:" + activityStack.get(i).getClass().getName());
      // Compares fully qualified class names, ignoring case.
      if (!activityStack.get(i).getClass().getName().equalsIgnoreCase(mainActivityName)) {
        MLog.d("finish activity:" + activityStack.get(i).getClass().getName());
        activityStack.get(i).finish();//finish掉这个activity
        activityStack.remove(i);
        i--;
        counts--;
      }
      i++;
    }
  }

  public static void moveMainActivityToTop(Context context) {
    Intent intent = new Intent();
    if (TextUtils.isEmpty(MxManager.config().getMainActivityName())) {
      intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    } else {
      intent.setClassName(context, MxManager.config().getMainActivityName());
    }
    // REORDER_TO_FRONT brings an existing instance of the target activity to the front of its task
    // instead of stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    intent.putExtra(MOVE_TO_TOP, true);
    context.startActivity(intent);
  }
}

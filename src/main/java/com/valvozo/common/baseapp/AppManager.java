/*
 * Keeps a process-wide stack of activities. BaseActivity pushes each one in onCreate and removes
 * it in onDestroy, so the top is the newest. preActivity returns the activity just below the top,
 * or null when fewer than two are on the stack.
 */
package com.valvozo.common.baseapp;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity 栈管理
 */
public class AppManager {
    private static AppManager instance;
    private Stack<Activity> activityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    /** 页面销毁时移出栈 */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 移出栈并结束 */
    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /** 栈顶下面的那个 Activity,没有时返回 null */
    public Activity preActivity() {
        int index = activityStack.size() - 2;
        return index < 0 ? null : activityStack.get(index);
    }

    /** 从栈顶开始结束 Activity,直到栈顶是 cls 的实例 */
    public void returnToActivity(Class<?> cls) {
        // The loop compares exact classes, so a subclass of cls does not stop it, and it empties
        // the stack if no match exists. For example, with A, B and C on the stack and cls A, it
        // finishes C and then B.
        while (!activityStack.isEmpty() && activityStack.peek().getClass() != cls) {
            finishActivity(activityStack.peek());
        }
    }
}

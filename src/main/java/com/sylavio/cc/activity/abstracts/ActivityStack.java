package com.sylavio.cc.activity.abstracts;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The running activities, in the order they were created. BaseActionBarActivity pushes each one
 * in onCreate and removes it in onDestroy.
 */
public class ActivityStack {

    private static final ActivityStack instance = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void push(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    /**
     * The newest running activity of exactly this class, or null.
     */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                return activities.get(i);
            }
        }
        return null;
    }

    public synchronized Activity findByHashCode(int hashCode) {
        for (Activity activity : activities) {
            if (activity.hashCode() == hashCode) {
                return activity;
            }
        }
        return null;
    }
}

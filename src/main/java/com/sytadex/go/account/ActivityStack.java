/*
 * Keeps one process-wide stack of activities so they can be finished by class name or all at once.
 * The stack is created on the first push, and before that every lookup and removal does nothing.
 */
package com.sytadex.go.account;

import android.app.Activity;

import java.util.Iterator;
import java.util.Stack;

public final class ActivityStack {
    private static ActivityStack instance;
    private Stack<Activity> activities;

    private ActivityStack() {
    }

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public final void removeActivity(Activity activity) {
        if (activities != null && activity != null) {
            activities.remove(activity);
        }
    }

    /**
     * Finishes only the first entry, searching from the bottom of the stack, whose class name
     * equals s, then removes it. Entries of the same class further up stay.
     */
    public final void finishActivity(String s) {
        if (activities != null) {
            Iterator iterator = activities.iterator();
            Activity a;
            do {
                if (!iterator.hasNext()) {
                    return;
                }
                a = (Activity) iterator.next();
            } while (a == null || !a.getClass().getName().equals(s));
            a.finish();
            removeActivity(a);
        }
    }

    /**
     * Finishes entries from the top down until the stack is empty. A null entry on top ends the
     * loop early and leaves the entries below it.
     */
    public final void finishAll() {
        while (true) {
            Activity a;
            if (activities == null) {
                a = null;
            } else if (!activities.empty()) {
                a = activities.lastElement();
            } else {
                a = null;
            }
            if (a == null) {
                return;
            }
            a.finish();
            removeActivity(a);
        }
    }

    public final void pushActivity(Activity activity) {
        if (activities == null) {
            activities = new Stack();
        }
        activities.add(activity);
    }

    public final void removeIfPresent(Activity activity) {
        if (activities != null && activities.contains(activity)) {
            activities.remove(activity);
        }
    }
}

/*
 * Fills its owner's tasks list from the content resolver, but only when either first-unlock
 * setting is true; otherwise tasks keeps its previous value.
 */
package com.evrotia.gohua.defaulttheme.view;

import com.evrotia.gohua.home.task.data.TaskDataHelper;
import com.evrotia.gohua.setting.SettingData;

final class LoadTasksRunnable implements Runnable {
    final TaskSlideLayout owner; // 实际就是TaskSlideLayout

    LoadTasksRunnable(final TaskSlideLayout layout) {
        owner = layout;
    }

    @Override
    public final void run() {
        if (SettingData.getInstance().getAsBoolean("first_left_unlock")
                || SettingData.getInstance().getAsBoolean("first_right_unlock")) {
            owner.tasks = TaskDataHelper.queryEntry1Tasks(owner.getContext().getContentResolver());
        }
    }
}

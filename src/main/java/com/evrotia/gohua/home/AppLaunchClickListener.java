/*
 * Click handler that starts the given activity class from the stored AppIntroductionActivity, with
 * fixed intent flags and an entranceid extra of "1".
 */
package com.evrotia.gohua.home;

import android.content.Intent;
import android.view.View;

final class AppLaunchClickListener implements View.OnClickListener 
{
	
    final AppIntroductionActivity activity;
    final Class targetClass;
  
    AppLaunchClickListener(AppIntroductionActivity param, Class cls)
    {
        activity = param;
        targetClass = cls;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, targetClass);
        intent.setFlags(0x30000000);
        // Same entranceid value that MoneyScreenView's invite button sends.
        intent.putExtra("entranceid", "1");
        activity.startActivity(intent);
    }
    
    
}

// Stand-in for the launcher's apps management screen (the launcher, a host app, cannot be had): shows that it was opened, with the extras handed to it.
package com.evrotia.ggheart.appgame.appcenter.component;

import com.evrotia.ggheart.appgame.points.PointsActivity;

public class AppsManagementActivity extends PointsActivity {
}

/*
 * Launches the app through its manifest launcher intent and checks the first screen: toolbar title
 * and menu, the main screen in the container, and the keep-screen-on window flag.
 */
package com.evdevio.mobilebadge3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherEntryShowsToolbarMenuAndMainScreenAndKeepsScreenOn() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The package's launcher entry must resolve to MobileBadgeActivity, so the manifest is
        // checked as well as the activity.
        assertEquals(MobileBadgeActivity.class.getName(), launch.getComponent().getClassName());

        MobileBadgeActivity activity = Robolectric.buildActivity(MobileBadgeActivity.class, launch).setup().get();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The support action bar writes the app's label into the toolbar and fills its menu.
        assertEquals(context.getString(R.string.app_name), toolbar.getTitle());
        // Four items: settings, requirements, disclaimer and about, the same ids MenuTest chooses.
        assertEquals(4, toolbar.getMenu().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        // FLAG_KEEP_SCREEN_ON is one bit in the flags mask, so it is tested by masking rather than
        // by equality.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }
}

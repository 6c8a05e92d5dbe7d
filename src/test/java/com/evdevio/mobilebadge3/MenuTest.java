/*
 * Drives each toolbar menu item on a live activity and checks which screen or dialog results, how
 * choosing the same item again toggles back to the main screen, how the back stack behaves and
 * what survives recreation. choose() clicks an item and then idles the main looper, so the
 * fragment transaction commits before shownScreen reads the container.
 */
package com.evdevio.mobilebadge3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevio.mobilebadge3.databinding.ActivityMobileBadgeBinding;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private ActivityController<MobileBadgeActivity> controller;
    private MobileBadgeActivity activity;

    @Before
    public void setUp() {
        AdvertiserService.running = false;
        controller = Robolectric.buildActivity(MobileBadgeActivity.class).setup();
        activity = controller.get();
        // Set after setup, because the settings screen reads it only when chosen, as the
        // upper-cased display below shows.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    private void choose(int menuItemId) {
        shadowOf(activity).clickMenuItem(menuItemId);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Class<?> shownScreen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass();
    }

    private void assertShownDialogTitle(Dialog dialog, String title) {
        // The title view must be visible as well as hold the text, since a hidden title would
        // still carry it.
        TextView titleView = dialog.findViewById(android.R.id.title);
        assertEquals(View.VISIBLE, titleView.getVisibility());
        assertEquals(title, titleView.getText().toString());
    }

    @Test
    public void settingsShowsUpperCasedIdAndTogglesBackToMain() {
        choose(R.id.menu_settings);
        assertEquals(SettingsFragment.class, shownScreen());
        assertEquals("0123456789ABCDEF", ((TextView) activity.findViewById(R.id.phone_id_display)).getText().toString());
        // Choosing the same item a second time toggles back to the main screen.
        choose(R.id.menu_settings);
        assertEquals(MainFragment.class, shownScreen());
    }

    @Test
    public void requirementsTogglesAndBackReturnsToMainThenCloses() {
        choose(R.id.menu_requirements);
        assertEquals(RequirementsFragment.class, shownScreen());
        choose(R.id.menu_requirements);
        assertEquals(MainFragment.class, shownScreen());
        choose(R.id.menu_requirements);
        // Back pops the requirements entry and must leave the activity open, since main sits at
        // the bottom of the stack.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainFragment.class, shownScreen());
        assertFalse(activity.isFinishing());
        // A second back, with only main left, finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disclaimerShowsTitleAndButtonClosesIt() {
        choose(R.id.menu_disclaimer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShownDialogTitle(dialog, "Disclaimer");
        dialog.findViewById(R.id.DisclaimerBle).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aboutShowsUsageAndVersionAndItsLinkOpensRequirements() {
        choose(R.id.menu_about);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertShownDialogTitle(dialog, "About the App");
        assertEquals("Version 1.1.0", ((TextView) dialog.findViewById(R.id.about_version)).getText().toString());
        TextView usage = dialog.findViewById(R.id.about_usage);
        String requirements = activity.getString(R.string.menu_requirements);
        // The requirements label sits inside the usage text, and the span check below requires it
        // to be the only clickable part.
        assertEquals("This app makes your phone a Bluetooth LE badge. See " + requirements + " for what the phone needs.",
                usage.getText().toString());

        Spanned text = (Spanned) usage.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals(requirements, text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        // Calling onClick directly does what a tap on the link would: it dismisses the dialog and
        // shows the requirements screen.
        links[0].onClick(usage);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(RequirementsFragment.class, shownScreen());
    }

    @Test
    public void rotationKeepsScreensWithoutRepeatingLastNavigation() {
        choose(R.id.menu_settings);
        // Recreation must restore exactly two back-stack entries, main then settings; replaying
        // the last menu choice would toggle settings off or add a third.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(SettingsFragment.class, shownScreen());

        choose(R.id.menu_about);
        ShadowDialog.getLatestDialog().dismiss();
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        // An About dialog that was dismissed must not come back after recreation.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void bindingRefusesViewWithoutLayoutTag() {
        // A plain LinearLayout lacks the layout/activity_mobile_badge_0 tag that marks an inflated
        // activity_mobile_badge root, so bind must throw instead of returning a binding.
        assertThrows(RuntimeException.class, () -> ActivityMobileBadgeBinding.bind(new LinearLayout(activity)));
    }
}

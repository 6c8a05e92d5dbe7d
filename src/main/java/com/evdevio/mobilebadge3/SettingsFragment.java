package com.evdevio.mobilebadge3;

import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows this device's ANDROID_ID so it can be read off the screen, and the background-mode check box.
 */
public class SettingsFragment extends BaseFragment {
    private View mRootView;
	private AppCompatCheckBox checkService;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        // The value comes from the application's content resolver rather than the fragment's
        // context.
        String android_id = Settings.Secure.getString(AppController.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID is a hex string, so upper-casing only changes the letters a to f for display.
        android_id = android_id.toUpperCase();
        ((TextView) mRootView.findViewById(R.id.phone_id_display)).setText(android_id);
        // The check box is the background mode: while checked, onStop leaves the service running.
        checkService = mRootView.findViewById(R.id.check_service);
        checkService.setChecked(AppController.getInstance().isBackgroundMode());
        checkService.setOnCheckedChangeListener((buttonView, isChecked) ->
                AppController.getInstance().setBackgroundMode(isChecked));

        return mRootView;
    }
}

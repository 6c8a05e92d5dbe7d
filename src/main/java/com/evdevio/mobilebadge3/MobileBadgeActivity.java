/*
 * Hosts the app's screens and ties Bluetooth LE advertising to the activity's lifecycle. onCreate
 * asks for Bluetooth to be turned on, checks 300 ms later whether the adapter can advertise, and
 * stores that answer in AppController. onStart starts AdvertiserService only when that flag allows
 * it and the service's running flag is false, and onStop stops the service unless background mode
 * is on. Navigation goes through NavigationViewModel: menu items and back presses post events, and
 * the observer set up in setupSubscriptions turns each event into a back-stack fragment
 * replacement or a dialog. getTopFragment matches back-stack entry names against fragment simple
 * class names, which are the names addFragment gives those entries, so the two must stay in step.
 */
package com.evdevio.mobilebadge3;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.evdevio.mobilebadge3.databinding.ActivityMobileBadgeBinding;

public class MobileBadgeActivity extends AppCompatActivity {

    private NavigationViewModel navigationViewModel;
    private ActivityMobileBadgeBinding binding;
    /**
     * True only when the activity is recreated from saved state; the navigation observer uses it
     * once to skip the replayed event, then clears it.
     */
    private boolean restored;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_mobile_badge);
        navigationViewModel = ViewModelProviders.of(this).get(NavigationViewModel.class);
        restored = savedInstanceState != null;

        // The adapter's enable call only starts turning Bluetooth on, so the advertising check is
        // posted for later rather than run at once.
        enableBluetoothIfDissabled();
        // Posting on the container view runs checkCanAdvertise on the UI thread after the view has
        // had 300 ms.
        binding.container.postDelayed(this::checkCanAdvertise,300);
        setSupportActionBar(binding.toolbar);
        // Observing delivers the view model's current value once the activity is started. On first
        // launch that value is MAIN, which adds MainFragment. After a rotation the fragment manager
        // has restored the screens, so that first delivery is skipped.
        setupSubscriptions();
        // Keeps the screen on while this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Enable Bluetooth if not already enabled
     */
    private void enableBluetoothIfDissabled() {
        final BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth, so there is nothing to enable.
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() == false)
        {
            bluetoothAdapter.enable();
        }
    }

    /**
     * Check if the device supports Advertising
     */
    private void checkCanAdvertise() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // Without a manager or adapter the advertising flag is left as it was and the user only
        // sees a toast.
        if(bluetoothManager != null && bluetoothManager.getAdapter() != null) {
            final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // Sets the Bluetooth name this adapter shows to other devices.
            bluetoothAdapter.setName("EVDEVIO");

            // API 26 and later add the extended and periodic advertising queries; on any level, a
            // single true check or a non-null LE advertiser is enough to allow advertising.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                AppController.getInstance().setCanAdvertise(
                        bluetoothAdapter.isMultipleAdvertisementSupported()
                        || bluetoothAdapter.isLeExtendedAdvertisingSupported()
                        || bluetoothAdapter.isLePeriodicAdvertisingSupported()
                        || bluetoothAdapter.getBluetoothLeAdvertiser() != null
                );
            } else {
                AppController.getInstance().setCanAdvertise(
                        bluetoothAdapter.isMultipleAdvertisementSupported()
                                || bluetoothAdapter.getBluetoothLeAdvertiser() != null
                );
            }
        }
        else {
            Toast.makeText(this,getString(R.string.bt_null), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings and Requirements act as toggles: picking one while it is already the current
        // event calls onBackPressed, which posts MAIN. Disclaimer and About always post, and
        // because LiveData notifies on every setValue, picking About twice shows the dialog twice.
        switch (item.getItemId()) {
            case R.id.menu_settings:
                // if we click on settings while on setting, go back to main
                if (NavigationEvents.SETTINGS.equals(navigationViewModel.getNavigationLiveData().getValue())) {
                    onBackPressed();
                } else {
                    navigationViewModel.setNavigationEvent(NavigationEvents.SETTINGS);
                }
                break;
            case R.id.menu_requirements:
                // if we click on Requirements while on Requirements, go back to main
                if (NavigationEvents.REQUIREMENTS.equals(navigationViewModel.getNavigationLiveData().getValue())) {
                    onBackPressed();
                } else {
                    navigationViewModel.setNavigationEvent(NavigationEvents.REQUIREMENTS);
                }
                break;
            case R.id.menu_disclaimer:
                navigationViewModel.setNavigationEvent(NavigationEvents.DISCLAMER);
                break;
            case R.id.menu_about:
                navigationViewModel.setNavigationEvent(NavigationEvents.ABOUT);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startService();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Background mode keeps the advertiser running after the activity leaves the screen;
        // otherwise it stops with the activity.
        if (!AppController.getInstance().isBackgroundMode()) stopService();
    }

    /**
     * Public wrapper so other code goes through the same running and can-advertise checks as
     * onStart.
     */
    public void startServiceRequest() {
        startService();
    }
    /**
     * Service lifecycle methods
     */
    private void startService() {
        // Skips the start when the service is already running or advertising is not allowed.
        if (!AdvertiserService.running && AppController.getInstance().canAdvertise())
            startService(getServiceIntent(this));
    }

    /**
     * Public wrapper over the running-flag check in stopService.
     */
    public void stopServiceRequest() {
        stopService();
    }
    private void stopService() {
        if (AdvertiserService.running) {
            stopService(getServiceIntent(this));
        }
    }

    /**
     * Start and stop build the same explicit intent, so stopService targets the same service
     * component that was started.
     */
    private static Intent getServiceIntent(final Context c) {
        return new Intent(c, AdvertiserService.class);
    }

    /** Fragment stack management **/
    @Override
    public void onBackPressed() {
        // Settings or Requirements on top posts MAIN, which pushes a new MainFragment instead of
        // popping. For example, a stack of MainFragment then SettingsFragment becomes three
        // entries with MainFragment on top, and the next back press finishes the activity.
        if (NavigationEvents.SETTINGS.equals(getTopFragment()) ||
                NavigationEvents.REQUIREMENTS.equals(getTopFragment())) {
            navigationViewModel.setNavigationEvent(NavigationEvents.MAIN);
        } else if (NavigationEvents.MAIN.equals(getTopFragment())) {
            finish();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * Maps the top back-stack entry to an event. An empty stack or an unrecognised entry name both
     * count as MAIN.
     */
    public NavigationEvents getTopFragment() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            return NavigationEvents.MAIN;
        }
        String fragmentTag = getSupportFragmentManager()
                .getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
        NavigationEvents event = NavigationEvents.MAIN;
        if (MainFragment.class.getSimpleName().equals(fragmentTag)) {
            event = NavigationEvents.MAIN;
        } else if (SettingsFragment.class.getSimpleName().equals(fragmentTag)) {
            event = NavigationEvents.SETTINGS;
        }else if (RequirementsFragment.class.getSimpleName().equals(fragmentTag)) {
            event = NavigationEvents.REQUIREMENTS;
        }
        return event;
    }

    private void setupSubscriptions() {
        navigationViewModel.getNavigationLiveData().observe(this, navigationEvent -> {
            // The first delivery after recreation repeats the last event. Handling it would push a
            // duplicate fragment or reopen a dialog, so it is consumed here.
            if (restored) {
                restored = false;
            } else if (navigationEvent != null) {
                switch (navigationEvent) {
                    case MAIN:
                        addFragment(MainFragment.newInstance());
                        break;
                    case SETTINGS:
                        addFragment(SettingsFragment.newInstance());
                        break;
                    case REQUIREMENTS:
                        addFragment(RequirementsFragment.newInstance());
                        break;
                    case DISCLAMER:
                        showDisclaimerDialog();
                        break;
                    case ABOUT:
                        showAboutDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Replaces whatever the container shows and records the transaction. Both the tag and the
     * back-stack name are the fragment's simple class name, which getTopFragment relies on.
     * Committing while allowing state loss keeps an event that arrives after state is saved from
     * throwing, but that transaction may be lost.
     */
    public void addFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        transaction.commitAllowingStateLoss();
    }

    private void showAboutDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.about);
        dialog.setTitle("About the App");
        final TextView tv1_usage = dialog.findViewById(R.id.about_usage);
        String req_str = getResources().getString(R.string.menu_requirements);
        String content = getResources().getString(R.string.usage_about_msg_p1) + req_str +
                                   getResources().getString(R.string.usage_about_msg_p2);
        // The link covers the first occurrence of the requirements label in the joined text. If
        // the first part is 4 characters and the label 12, the span runs from 4 to 16.
        int spanStart = content.indexOf(req_str); int spanEnd = spanStart + req_str.length();
        SpannableString ssb = new SpannableString(content);
        ClickableSpan cls = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                // The dialog is dismissed first so it does not stay over the Requirements screen
                // that the event opens.
                dialog.dismiss();
                navigationViewModel.setNavigationEvent(NavigationEvents.REQUIREMENTS);
            }
        };

        ssb.setSpan(cls, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv1_usage.setText(ssb);
        // Without LinkMovementMethod the TextView does not pass taps to the clickable span.
        tv1_usage.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tv2_ver = dialog.findViewById(R.id.about_version);
        tv2_ver.setText("Version 1.1.0");
        dialog.show();
    }

    private void showDisclaimerDialog() {
        final Dialog disclaimerDialog = new Dialog(this);
        disclaimerDialog.setContentView(R.layout.disclaimer);
        disclaimerDialog.setTitle("Disclaimer");
        final Button closeWindow = disclaimerDialog.findViewById(R.id.DisclaimerBle);
        // The dialog's only button just closes it; no navigation event is posted.
        closeWindow.setOnClickListener((view) ->disclaimerDialog.dismiss());
        disclaimerDialog.show();
    }
}

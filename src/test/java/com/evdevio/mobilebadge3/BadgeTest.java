/*
 * Runs MobileBadgeActivity and AdvertiserService under Robolectric's shadow Bluetooth to check the
 * delayed launch check, the Start and Stop guards, what the service advertises and how it stops
 * itself. setUp resets the static running flag, stores a known hex ANDROID_ID and builds a fresh
 * activity before each test. Most tests must advance the main looper with waitForAdvertisingCheck
 * before canAdvertise turns true.
 */
package com.evdevio.mobilebadge3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseData;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeAdvertiser;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private Application app;
    private BluetoothAdapter adapter;
    private ActivityController<MobileBadgeActivity> controller;

    @Before
    public void setUp() {
        // running is static, so a true value left by an earlier test in the same process would
        // block every Start click here.
        AdvertiserService.running = false;
        app = RuntimeEnvironment.getApplication();
        // AdvertiserService parses this with BigInteger in radix 16, and the byte check below
        // depends on this exact value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
        adapter = BluetoothAdapter.getDefaultAdapter();
        controller = Robolectric.buildActivity(MobileBadgeActivity.class).setup();
    }

    private void waitForAdvertisingCheck() {
        // Advances the main looper's clock by 300 ms and runs whatever falls due; the launch test
        // shows canAdvertise stays false until this runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
    }

    @Test
    public void launchEnablesBluetoothThenNamesAdapterAndAllowsAdvertising() {
        assertTrue(adapter.isEnabled());
        assertFalse(AppController.getInstance().canAdvertise());
        waitForAdvertisingCheck();
        assertEquals("EVDEVIO", adapter.getName());
        assertTrue(AppController.getInstance().canAdvertise());
    }

    @Test
    public void withoutBluetoothManagerOrAdapterShowsToast() {
        // Removed after setup but before the wait, so the pending check finds no Bluetooth manager
        // and must report bt_null.
        Shadow.<ShadowContextImpl>extract(controller.get().getBaseContext())
                .removeSystemService(Context.BLUETOOTH_SERVICE);
        waitForAdvertisingCheck();
        assertEquals(app.getString(R.string.bt_null), ShadowToast.getTextOfLatestToast());
        assertFalse(AppController.getInstance().canAdvertise());

        // Cleared so the next assertion can only pass on a toast from the second activity.
        ShadowToast.reset();
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Robolectric.buildActivity(MobileBadgeActivity.class).setup();
        waitForAdvertisingCheck();
        assertEquals(app.getString(R.string.bt_null), ShadowToast.getTextOfLatestToast());
        assertFalse(AppController.getInstance().canAdvertise());
    }

    @Test
    public void startButtonStartsServiceThatAdvertisesNameAndId() {
        waitForAdvertisingCheck();
        click(R.id.start_badge);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AdvertiserService.class.getName(), started.getComponent().getClassName());

        // Only create() is driven, since onCreate is where advertising starts; the intent is the
        // one the Start click sent.
        ServiceController<AdvertiserService> service = Robolectric.buildService(AdvertiserService.class, started).create();
        ShadowBluetoothLeAdvertiser advertiser = shadowOf(adapter.getBluetoothLeAdvertiser());
        assertTrue(AdvertiserService.running);
        assertEquals(1, advertiser.getAdvertisementRequestCount());
        AdvertiseData data = advertiser.getLastAdvertisingData();
        assertTrue(data.getIncludeDeviceName());
        // Worked value: BigInteger parses 0123456789abcdef to 0x0123456789ABCDEF, and
        // ByteBuffer.putLong writes it big-endian, most significant byte first.
        assertArrayEquals(new byte[] {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab, (byte) 0xcd, (byte) 0xef},
                data.getManufacturerSpecificData().get(AdvertiserService.MANUFACTURER_ID));

        service.destroy();
        // onDestroy passes the same callback to stopAdvertising, which takes the request count
        // from 1 back to 0.
        assertEquals(0, advertiser.getAdvertisementRequestCount());
        assertFalse(AdvertiserService.running);
    }

    @Test
    public void serviceStopsItselfWhenAdvertisingFails() {
        // A name this long makes the advertisement exceed the 31-byte legacy limit.
        adapter.setName("A badge name far too long to advertise");
        // The failed start reaches onStartFailure, which calls stopSelf.
        AdvertiserService tooLarge = Robolectric.buildService(AdvertiserService.class).create().get();
        assertTrue(shadowOf(tooLarge).isStoppedBySelf());

        // Second case: with airplane mode on, creation is expected to end in stopSelf, as the
        // null-advertiser branch of onCreate does.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        AdvertiserService noAdvertiser = Robolectric.buildService(AdvertiserService.class).create().get();
        assertTrue(shadowOf(noAdvertiser).isStoppedBySelf());
    }

    @Test
    public void noStartWhenDeviceCannotAdvertiseOrServiceRuns() {
        // No wait has run yet, so canAdvertise is still false and the click must start nothing.
        click(R.id.start_badge);
        assertNull(shadowOf(app).getNextStartedService());
        waitForAdvertisingCheck();
        // canAdvertise is now true, so a true running flag alone must keep the click from starting
        // a second service.
        AdvertiserService.running = true;
        click(R.id.start_badge);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void stopButtonAndOnStopStopServiceButNotInBackgroundMode() {
        AdvertiserService.running = true;
        click(R.id.stop_badge);
        assertEquals(AdvertiserService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // While background mode is off, stopping the activity stops the service too.
        controller.pause().stop();
        assertEquals(AdvertiserService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        controller.start().resume();
        shadowOf(controller.get()).clickMenuItem(R.id.menu_settings);
        // Idling commits the fragment transaction, so the settings checkbox exists before it is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((CheckBox) controller.get().findViewById(R.id.check_service)).performClick();
        assertTrue(AppController.getInstance().isBackgroundMode());
        controller.pause().stop();
        // With background mode on, onStop must leave the service running, so no stop is queued.
        assertNull(shadowOf(app).getNextStoppedService());
    }
}

package com.evdevio.mobilebadge3;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * Advertises the badge over Bluetooth LE while it runs. The advertisement carries the adapter's
 * name and the 8 bytes of this device's ANDROID_ID as manufacturer-specific data, which stays
 * within the 31-byte legacy limit.
 */
public class AdvertiserService extends Service {

    /**
     * Company id 0xFFFF is reserved for tests and internal use.
     */
    public static final int MANUFACTURER_ID = 0xFFFF;

    /**
     * True from onCreate to onDestroy. MobileBadgeActivity reads it before starting or stopping.
     */
    public static boolean running = false;

    private BluetoothLeAdvertiser advertiser;

    private final AdvertiseCallback advertiseCallback = new AdvertiseCallback() {
        @Override
        public void onStartFailure(int errorCode) {
            stopSelf();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        // The adapter gives no advertiser while Bluetooth is off, which counts as a failed start.
        advertiser = BluetoothAdapter.getDefaultAdapter().getBluetoothLeAdvertiser();
        if (advertiser == null) {
            stopSelf();
            return;
        }
        String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setConnectable(false)
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .setIncludeDeviceName(true)
                .addManufacturerData(MANUFACTURER_ID,
                        ByteBuffer.allocate(8).putLong(new BigInteger(androidId, 16).longValue()).array())
                .build();
        advertiser.startAdvertising(settings, data, advertiseCallback);
    }

    @Override
    public void onDestroy() {
        if (advertiser != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

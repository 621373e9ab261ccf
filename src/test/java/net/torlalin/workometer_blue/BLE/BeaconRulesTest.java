/*
 * Robolectric tests of the beacon logic: reading UUID, major and minor from an advertisement,
 * batch averaging of signal strengths, the checked-in state with its distance band, the
 * three-minute out-of-range rule and which scanned beacons the scanner keeps. The record helper
 * builds advertisements that the parser and the scan callback both read. Time-based checks move
 * the main looper's clock instead of sleeping.
 */
package net.torlalin.workometer_blue.BLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Looper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The beacon rules: record parsing, averaging, the distance thresholds, the out-of-range time and
 * which beacons the scanner takes as nearest. Requests the app sends here go unanswered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "net.torlalin.workometer_blue.BLE") // its clock reads follow the looper's
public class BeaconRulesTest {

    /**
     * The UUID the record helper writes, bytes 0xA0 to 0xAF in order.
     */
    private static final String UUID = "a0a1a2a3-a4a5-a6a7-a8a9-aaabacadaeaf";

    @After
    public void tearDown() throws Exception {
        // These tests set statics such as BLEScanner's adapter and UUID list and the preferred
        // distance, so the shared reset runs after each one.
        BackgroundJobsTest.resetStatics();
    }

    /**
     * Lays out an iBeacon-style block starting at offset: marker bytes 0x02 0x15 at offset+2,
     * sixteen UUID bytes, then big-endian major and minor; for example, major 0x0102 becomes bytes
     * 0x01 0x02. The length of offset+30 leaves zeros at the end.
     */
    private static byte[] record(int offset, int major, int minor) {
        byte[] r = new byte[offset + 30];
        r[offset + 2] = 0x02;
        r[offset + 3] = 0x15;
        for (int i = 0; i < 16; i++) r[offset + 4 + i] = (byte) (0xA0 + i);
        r[offset + 20] = (byte) (major >> 8);
        r[offset + 21] = (byte) major;
        r[offset + 22] = (byte) (minor >> 8);
        r[offset + 23] = (byte) minor;
        return r;
    }

    @Test
    public void iBeaconRecordGivesUuidMajorMinorAtEachOffset() {
        String uuid = "a0a1a2a3-a4a5-a6a7-a8a9-aaabacadaeaf";
        // 0x0102 reads back as 258, and 0xFFFF reads as unsigned 65535 rather than -1.
        assertArrayEquals(new String[]{uuid, "258", "65535"}, iBeaconHelper.getIbeacon(record(2, 0x0102, 0xFFFF)));
        assertArrayEquals(new String[]{uuid, "1", "2"}, iBeaconHelper.getIbeacon(record(5, 1, 2)));
        // Without the 0x02 0x15 marker, and for null, the parser gives an empty UUID and -1 for
        // major and minor.
        assertArrayEquals(new String[]{"", "-1", "-1"}, iBeaconHelper.getIbeacon(new byte[30]));
        assertArrayEquals(new String[]{"", "-1", "-1"}, iBeaconHelper.getIbeacon(null));
    }

    @Test
    public void measurementsAverageTenValidReadingsWithoutTheTwoHighestAndLowest() {
        Measurements m = new Measurements();
        assertEquals(-1d, m.getDistanceRangeConversion(), 0);
        // Sorted, dropping -105, -100, -30 and -20 leaves -78, -76, -74, -74, -72 and -70; their
        // sum of -444 over 6 gives -74.
        int[] batch = {-20, -30, -70, -72, -74, -74, -76, -78, -100, -105};
        for (int round = 0; round < 3; round++) {
            m.setDistance(-10); // out of range: dropped
            for (int rssi : batch) m.setDistance(rssi);
            m.setDistance(-60); // the eleventh call closes the batch
            assertEquals(-74d, m.getAvg(), 0.001);
            // -74 * 100 / -73.2 = 101.0929, rounded to two decimals: 101.09.
            assertEquals(Math.round(-74 * 100 / -73.2 * 100) / 100d, m.getDistanceRangeConversion(), 0.001);
            // The list empties after each batch, so each of the three rounds repeats the same
            // result.
            assertEquals(0, m.rssiList.size());
        }
    }

    @Test
    public void theStateFollowsTheDistanceWithABandBetweenCheckinAndCheckout() {
        // 150 lies between 74.7 and 248.6, so a reading of 153.6 moves the state neither in nor
        // out.
        Measurements.setPreferredDistance(150);
        BLEDevice device = new BLEDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:01"), -70, new String[]{UUID, "1", "1"});
        CheckinState state = device.getState();

        device.update(-70); // no estimate yet: never checked in
        assertEquals(state.UNOCCUPIED, state.getSTATE());
        int[][] batches = {{-70, 1}, {-80, 1}, {-90, 0}, {-80, 0}, {-70, 1}}; // 74.7 cm, 153.6, 248.6
        for (int[] batch : batches) {
            // Eleven updates give one complete batch and so one new distance estimate.
            for (int i = 0; i < 11; i++) device.update(batch[0]);
            assertEquals("at " + batch[0], batch[1], state.getSTATE());
        }
    }

    @Test
    public void aBeaconIsOutOfRangeOnlyAfterThreeMinutesUnheard() {
        BLEDevice device = new BLEDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("C0:FF:EE:00:00:01"), -70, new String[]{UUID, "1", "1"});
        device.update(-70);
        assertFalse(device.isOutOfRange());
        // After exactly three minutes the beacon still counts as in range; it takes one more
        // millisecond.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        assertFalse(device.isOutOfRange());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(device.isOutOfRange());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void onlyListedBeaconsAreTrackedAndOnlyNamedOnesBecomeNearest() throws Exception {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter is set before init, so the scan callback is registered on the shadow adapter
        // and can be fetched below.
        BLEScanner.bleAdapater = adapter;
        BLEScanner.init(RuntimeEnvironment.getApplication());
        Field uuids = BLEScanner.class.getDeclaredField("uuids");
        uuids.setAccessible(true);
        ((List<String>) uuids.get(null)).add(UUID);
        BluetoothAdapter.LeScanCallback callback = shadowOf(adapter).getSingleLeScanCallback();
        BluetoothDevice listed = adapter.getRemoteDevice("C0:FF:EE:00:00:01");
        BluetoothDevice other = adapter.getRemoteDevice("C0:FF:EE:00:00:02");
        byte[] otherRecord = record(2, 1, 1);
        // Index 6 is the first UUID byte when the offset is 2.
        otherRecord[6] = 0x00; // another UUID

        // Twenty-two calls are two full batches for the listed beacon, enough for a distance
        // estimate above -1.
        for (int i = 0; i < 22; i++) {
            callback.onLeScan(listed, -60, record(2, 1, 1));
            callback.onLeScan(other, -50, otherRecord);
        }

        assertEquals(1, BLEScanner.bleDevices.size());
        assertTrue(BLEScanner.bleDevices.get(listed.getAddress()).getMeasurements().getDistanceRangeConversion() > -1);
        // Its workplace lookup is unanswered, so it has no workplace and is not nearest.
        assertNull(BLEScanner.nearestBleDevice);
    }
}

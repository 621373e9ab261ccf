package net.torlalin.workometer_blue.BLE;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class BeaconRulesTest {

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
        assertArrayEquals(new String[]{uuid, "258", "65535"}, iBeaconHelper.getIbeacon(record(2, 0x0102, 0xFFFF)));
        assertArrayEquals(new String[]{uuid, "1", "2"}, iBeaconHelper.getIbeacon(record(5, 1, 2)));
        assertArrayEquals(new String[]{"", "-1", "-1"}, iBeaconHelper.getIbeacon(new byte[30]));
        assertArrayEquals(new String[]{"", "-1", "-1"}, iBeaconHelper.getIbeacon(null));
    }

    @Test
    public void measurementsAverageTenValidReadingsWithoutTheTwoHighestAndLowest() {
        Measurements m = new Measurements();
        assertEquals(-1d, m.getDistanceRangeConversion(), 0);
        int[] batch = {-20, -30, -70, -72, -74, -74, -76, -78, -100, -105};
        for (int round = 0; round < 3; round++) {
            m.setDistance(-10); // out of range: dropped
            for (int rssi : batch) m.setDistance(rssi);
            m.setDistance(-60); // the eleventh call closes the batch
            assertEquals(-74d, m.getAvg(), 0.001);
            assertEquals(Math.round(-74 * 100 / -73.2 * 100) / 100d, m.getDistanceRangeConversion(), 0.001);
            assertEquals(0, m.rssiList.size());
        }
    }
}

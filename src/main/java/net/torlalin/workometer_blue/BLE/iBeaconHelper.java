/*
 * Extracts the iBeacon UUID, major and minor from a raw BLE advertisement. It looks for the type
 * and length bytes 0x02, 0x15 at a start offset of 4 to 7 and reads the fields after them; with no
 * match it returns an empty UUID and -1 for major and minor.
 */
package net.torlalin.workometer_blue.BLE;

public class iBeaconHelper {

    final static char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static String[] getIbeacon(byte[] scanRecord) {
        int startByte = 2;
        boolean patternFound = false;
        // The bound startByte + 23 < length keeps every byte read below, up to the last minor
        // byte, inside the record; a null record gives no match.
        while (scanRecord != null && startByte <= 5 && startByte + 23 < scanRecord.length) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 && //Identifies an iBeacon
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) { //Identifies correct data length
                patternFound = true;
                break;
            }
            startByte++;
        }

        String uuid = "";
        int major = -1;
        int minor = -1;

        if (patternFound) {
            //Convert to hex String
            byte[] uuidBytes = new byte[16];
            // The UUID is the 16 bytes right after the two pattern bytes.
            System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
            String hexString = bytesToHex(uuidBytes);

            //Here is your UUID
            uuid = hexString.substring(0, 8) + "-" +
                    hexString.substring(8, 12) + "-" +
                    hexString.substring(12, 16) + "-" +
                    hexString.substring(16, 20) + "-" +
                    hexString.substring(20, 32);

            //Here is your Major value
            major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);

            //Here is your Minor value
            minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);
        }

        // Lowercase hex, since the whitelist check compares strings exactly.
        return new String[] { uuid.toLowerCase(), Integer.toString(major), Integer.toString(minor) };
    }

    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for ( int j = 0; j < bytes.length; j++ ) {
            // Masking turns a signed byte into 0..255: -1 becomes 255, written as "FF".
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }
}

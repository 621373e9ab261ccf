/*
 * Turns RSSI readings into batch averages and an approximate distance in centimetres, by matching
 * against a calibration table. Readings collect until ten are held, and the call after that
 * averages the batch; the preferred check-in distance is static and shared by all instances.
 */
package net.torlalin.workometer_blue.BLE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Measurements {

    private final static int MIN_RSSI = -110;
    private final static int MAX_RSSI = -15;

    // Values are measured from 0 to 250cm in increments of 25
    private static double[] measurements = {
            -58.0,
            -62.3,
            -66.3,
            -70.3,
            -73.2,
            -75.7,
            -78.1,
            -83.5,
            -85.8,
            -87.5,
            -90.5
    };

    private final double ONE_METER = measurements[4];

    private static double preferredDistance = 100d;

    public List<Integer> rssiList = new ArrayList<Integer>();

    private double sum = 0;

    private double avg = 0;

    private double distanceRangeConv = -1;

    private double distanceRSSIFormula = -1;

    private int rssiCount = 10;

    /**
     * Readings are kept only strictly between -110 and -15. The call after ten are held ignores
     * its own rssi, sorts the ten, keeps the middle six, averages them and recomputes the
     * distance.
     */
    public void setDistance(int rssi) {
        if(rssiList.size() < rssiCount) {
            if(rssi < MAX_RSSI && rssi > MIN_RSSI) {
                rssiList.add(rssi);

            }
        } else {
            Collections.sort(rssiList);
            // subList(2, 8) drops the two lowest and two highest: from
            // -80,-79,-75,-74,-73,-72,-71,-70,-60,-50 it keeps -75..-70, whose average is -435 / 6
            // = -72.5.
            rssiList = new ArrayList<Integer>(rssiList.subList(2, rssiCount - 2));

            for(Integer rssiValue : rssiList) {
                sum += rssiValue;
            }

            avg = sum / rssiList.size();

            sum = 0;
            rssiList.clear();

            setDistanceRangeConversion();
        }

    }

    public void setDistanceRangeConversion() {

        // Finds the table entry closest to the average; ties keep the earlier index.
        double diff = Math.abs(measurements[0] - avg);
        int index = 0;

        for(int counter = 1; counter < measurements.length; counter++) {
            double currentDiff = Math.abs(measurements[counter] - avg);

            if(currentDiff < diff) {
                index = counter;
                diff = currentDiff;
            }
        }

        // Scales that entry's distance by avg/entry. For avg -72.5 the closest entry is index 4
        // (-73.2, 100 cm), giving -72.5 * 100 / -73.2 = 99.04; a match at index 0 gives 0.
        distanceRangeConv = avg * (index * 25) / measurements[index];
    }

    public double getDistanceRangeConversion() {
        // Rounded to two decimals; stays -1 until the first batch is averaged.
        return Math.round(distanceRangeConv * 100) / 100d;
    }

    public double getAvg() {
        return Math.round(avg * 100) / 100d;
    }

    public void setAvg(double average) {
        avg = average;
    }

    public static void setPreferredDistance(double prefDistance) {
        preferredDistance = prefDistance;
    }

    public static double getPreferredDistance() {
        return preferredDistance;
    }


    public static double getPreferredCheckoutDistance() {
        // Check-out distance is 1.5 times the check-in distance: 100 gives 150.
        return preferredDistance * 1.5;
    }

}

/*
 * Holds a device's occupied or vacant state and whether the last setSTATE call changed it.
 */
package net.torlalin.workometer_blue.BLE;

public class CheckinState {

    public final int OCCUPIED = 1;
    public final int UNOCCUPIED = 0;
    public int state;
    public boolean hasChanged;

    public CheckinState() {
        this.state = UNOCCUPIED;
        this.hasChanged = false;
    }

    public int getSTATE() {
        return this.state;
    }

    /**
     * hasChanged reflects only the latest call: setting OCCUPIED twice in a row leaves it false.
     */
    public void setSTATE(int state) {
        if (this.state != state) {
            hasChanged = true;
        } else {
            hasChanged = false;
        }
        this.state = state;
    }

    public String getStateAsString() {
        return (this.state == OCCUPIED) ? "Occupied" : "Vacant";
    }

    public String getUserCheckState() {
        return (this.state == OCCUPIED) ? "Nearby" : "Far Away";
    }
}

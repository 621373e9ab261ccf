/*
 * Collects app-wide fixed values: status strings, permission request codes, view-type keys, and
 * time, distance and schedule limits, with durations written as products such as 5 * 60 * 1000.
 */
package net.torlalin.workometer_blue;

public class Constants {
    public static final String CREATED = "created";
    public static final String LOADED = "loaded";
    public static final String NOT_CREATED = "not created";
    public static final String SUCCESS = "success";
    public static final String ERROR = "error";
    public static final String TOO_MANY_SESSIONS = "too many sessions";
    public static final int NOTIFICATION_FOREGROUND_ID = 101;
    public static final int LOCATION_PERMISSION_REQUEST_ID = 101;

    /**
     * These request codes all differ (1, 2, 3, 7, 8, 9, 10), so a permission result can be matched
     * to the request that produced it.
     */
    public static final int REQUEST_FINE_LOCATION_PERMISSION_SCAN_BUTTON = 1;
    public static final int REQUEST_FINE_LOCATION_PERMISSION_START_BUTTON = 2;
    public static final int REQUEST_FINE_LOCATION_PERMISSION_LOCATION_LIST = 3;
    public static final int REQUEST_FINE_LOCATION_PERMISSION_FAVORITE_LIST = 7;
    public static final int REQUEST_CAMERA_PERMISSION_SCAN_BUTTON = 8;
    public static final int REQUEST_FINE_LOCATION_PERMISSION_LOCATIONS = 9;
    public static final int REQUEST_FINE_LOCATION_PERMISSION_SESSION = 10;

    public static final int OPEN_SESSIONS_MAX = 2;
    public static final String GROUP_KEY_SESSION_NOTIFICATION = "session_notification_group";
    public static final int NOTIFY_WITH_FEEDBACK = 0;

    public static final int TYPE_DAY_VIEW = 1;
    public static final int TYPE_THREE_DAY_VIEW = 2;
    public static final int TYPE_WEEK_VIEW = 3;

    /**
     * The product 5 * 60 * 1000 gives 300000; it is computed in int and then widened to long.
     */
    public static final long ALARM_INTERVAL = 5 * 60 * 1000;

    public static final float GEO_DESIRED_ACCURACY = 1000;

    public static final float MAX_DISTANCE_GEO_FENCING = 1500;
    /**
     * 100 * 60 * 1000 * 60 gives 360000000, which still fits in an int.
     */
    public static final int GEO_FENCING_EXPIRATION = 100 * 60 * 1000 * 60;
    /**
     * 3 * 1000 * 60 gives 180000; the interval on the next line gives 60000, a third of it.
     */
    public static final int OUT_OF_RANGE_THRESHOLD = 3 * 1000 * 60;
    public static final int OUT_OF_RANGE_INTERVAL = 1 * 1000 * 60;
    public static final int PENDING_CHECKOUT_TIME = 10000;

    public static final String VIEWTYPE_LIST="viewtype_list";
    public static final String VIEWTYPE_MAP="viewtype_map";

    public static final int MAX_DISTANCE = 100;

    public static final String OB_LOCATION_LIST = "OBLocationList";
    public static final String OB_LOCATION = "OBLocation";
    public static final String OB_WORKPLACE = "OBWorkplace";
    public static final String OB_CATEGORY = "OBCategory";

    /**
     * Unlike the other values here, these four are not final, so any code can change them at
     * runtime and every later reader sees the new value.
     */
    public static int REFRESH_TIMEOUT_MINUTES = 3;
    public static int MIN_TIME = 6;
    public static int MAX_TIME = 22;
    public static int TIME_INTERVAL = 30;
    public static final int VISIBLE_DAYS = 3;

}

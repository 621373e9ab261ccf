/*
 * Static helpers for the app's screens: formatting a time span as a clock string, turning a touch
 * point into a clockwise angle, regex matching that never throws, action bar tweaks, building a
 * map image URL, choosing an occupancy drawable for a workplace, dp-to-pixel conversion, and
 * copying stored WorkplaceR/LocationR records into the Workplace/Location models. The class keeps
 * no state. The two converters write their null defaults back into the records they read, so
 * callers see those records changed afterwards.
 */
package net.torlalin.workometer_blue.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.torlalin.workometer_blue.R;
import net.torlalin.workometer_blue.data.entity.LocationR;
import net.torlalin.workometer_blue.data.entity.WorkplaceR;
import net.torlalin.workometer_blue.models.Category;
import net.torlalin.workometer_blue.models.Location;
import net.torlalin.workometer_blue.models.Workplace;

public class Util {

	/**
	 * Splits the span into days, hours, minutes and seconds, subtracting each unit so the next
	 * only sees the remainder; leftover milliseconds are dropped. Negative input becomes
	 * "00:00:00". Days appear only when nonzero and are unpadded: 90061000 ms gives "1:01:01:01",
	 * while 59000 gives "00:00:59".
	 */
	public static String formatDuration(long millis) {
		if (millis < 0) {
			millis = 0;
		}
		long days = TimeUnit.MILLISECONDS.toDays(millis);
		millis -= TimeUnit.DAYS.toMillis(days);
		long hours = TimeUnit.MILLISECONDS.toHours(millis);
		millis -= TimeUnit.HOURS.toMillis(hours);
		long minutes = TimeUnit.MILLISECONDS.toMinutes(millis);
		millis -= TimeUnit.MINUTES.toMillis(minutes);
		long seconds = TimeUnit.MILLISECONDS.toSeconds(millis);

		StringBuilder b = new StringBuilder(64);
		if (days > 0) {
			b.append(days);
			b.append(":");
		}
		if (hours < 10) b.append("0");
		b.append(hours);
		b.append(":");
		if (minutes < 10) b.append("0");
		b.append(minutes);
		b.append(":");
		if (seconds < 10) b.append("0");
		b.append(seconds);
		return b.toString();

	}

	/**
	 * Screen y grows downward, so dy is negated before atan2, and the result is an angle around
	 * (cx, cy) that grows clockwise on screen, in the range (0, 360]. A point directly right of
	 * the centre gives 360, not 0; directly below gives 90; directly above gives 270.
	 */
	public static double getAngle(float x, float y, float cx, float cy) {
		double dy = -(y - cy);
		double dx = x - cx;
		double tan2 = Math.atan2(dy, dx);
		double a;
		if (tan2 < 0d)
			a = Math.abs(tan2);
		else
			a = Math.PI * 2 - tan2;
		return Math.toDegrees(a);
	}

	/**
	 * The whole string must match. Any RuntimeException, such as a PatternSyntaxException for a
	 * malformed pattern, yields false instead of propagating.
	 */
	public static boolean IsMatch(String s, String pattern) {
		try {
			Pattern patt = Pattern.compile(pattern);
			Matcher matcher = patt.matcher(s);
			return matcher.matches();
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static void setActionbarTitle(AppCompatActivity ctx, String title) {
		ctx.getSupportActionBar().setTitle(title);
	}

	public static void setActionBarProgressBar(AppCompatActivity act, boolean state) {
		if (act != null) {
			act.setSupportProgressBarIndeterminateVisibility(state);
		}
	}

	/**
	 * Picked when the static type is FragmentActivity. It has no null check, so act must be
	 * non-null, and it does nothing below API level 11.
	 */
	public static void setActionBarProgressBar(FragmentActivity act, boolean state) {
		if (Build.VERSION.SDK_INT >= 11) {
			act.setProgressBarIndeterminateVisibility(state);
		}
	}

	public static void setBackButtonOff(AppCompatActivity act) {
		if (act != null) {
			act.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		}
	}


	/**
	 * Centres a zoom-15 map on lat/lng and puts one blue marker labelled S at the same point; %7C
	 * is the URL-encoded '|' separator. Null arguments appear as the text "null".
	 */
	public static String getMapImageUrl(Double lat, Double lng, Integer width, Integer height) {
		String result;
		result = "http://maps.google.com/maps/api/staticmap?"
				+ "center=" + lat + "," + lng
				+ "&zoom=15"
				+ "&size=" + width + "x" + height
				+ "&sensor=false"
				+ "&maptype=roadmap"
				+ "&markers=color:blue%7Clabel:S%7C"
				+ lat + "," + lng
				+ "&scale=2";
		return result;
	}

	/**
	 * A percentage occupation view or a "pie" marker maps sensor occupancy into five bands (>=90,
	 * >=65, >=40, >=15, below), so 70 gives marker_75_big. Otherwise booking and session states
	 * are tested in order, first match wins, and a blocked stage then overrides with grey. Green
	 * is kept when nothing matches.
	 */
	public static int getOccupancyDrawable(Workplace workplace) {
		int drawable = R.drawable.rounded_button_green;

		if (workplace.category.getOccupationView() == Category.OCCUPATION_VIEW_PERCENTAGES || workplace.marker.equalsIgnoreCase("pie")) {
			int sensorValue = workplace.getSensorOccupancy();
			if (sensorValue >= 90) {
				drawable = R.drawable.marker_busy_big;
			} else if (sensorValue >= 65) {
				drawable = R.drawable.marker_75_big;
			} else if (sensorValue >= 40) {
				drawable = R.drawable.marker_50_big;
			} else if (sensorValue >= 15) {
				drawable = R.drawable.marker_25_big;
			} else {
				drawable = R.drawable.marker_available_big;
			}
		} else {
			if (workplace.bookingState.equals("booked")) {
				drawable = R.drawable.rounded_button_red;
			} else if (workplace.bookingState.equals("checked_in")) {
				drawable = R.drawable.rounded_button_red;
			} else if (workplace.sessionState.equals("extended")) {
				drawable = R.drawable.rounded_button_red;
			} else if (workplace.sessionState.equals("occupied")) {
				drawable = R.drawable.rounded_button_red;
			} else if (workplace.sessionState.equals("occupied_no_end_node")) {
				drawable = R.drawable.rounded_button_red;
			} else if (workplace.bookingState.equals("upcoming")) {
				drawable = R.drawable.rounded_button_orange;
			} else if (workplace.sessionState.equals("abandoned")) {
				drawable = R.drawable.rounded_button_orange;
			}

			if (workplace.stage.equalsIgnoreCase("blocked")) {
				drawable = R.drawable.marker_grey;
			}
		}
		return drawable;
	}


	/**
	 * This method converts dp unit to equivalent pixels, depending on device density.
	 *
	 * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into pixels
	 * @param context Context to get resources and device specific display metrics
	 * @return A float value to represent px equivalent to dp depending on device density
	 */
	public static float convertDpToPixel(float dp, Context context) {
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		// 160 dpi is the density baseline, so densityDpi / 160 is the scale factor: on a 480 dpi
		// screen, 10 dp gives 30 px.
		float px = dp * (metrics.densityDpi / 160f);
		return px;
	}


	public static double parseDouble(String value, double defaultValue) {
		// Only null falls back to the default; a non-numeric or empty string makes
		// Double.parseDouble throw NumberFormatException.
		return value != null ? Double.parseDouble(value) : defaultValue;
	}

	/**
	 * Both records must be non-null. The location is built by convertLocationRToLocation, so its
	 * parsing rules apply here too.
	 */
	public static Workplace convertWorkplaceRToWorkplace(WorkplaceR workplaceR, LocationR locationR) {
		Workplace workplace = new Workplace();
		workplace.setId(workplaceR.getId());
		workplace.setName(workplaceR.getName());
		workplace.setSeats(workplaceR.getSeats());
		workplace.setFullTagCode(workplaceR.getFullTagCode());
		workplace.setNotice(workplaceR.getNotice());

		// Null time offset, prices and unavailable flag are replaced by 0.0 or false on workplaceR
		// itself before being copied.
		if (workplaceR.getTimeOffset() == null) {
			workplaceR.setTimeOffset(0.0);
		}
		workplace.setTimeOffset(workplaceR.getTimeOffset());

		//price
		if (workplaceR.getPrice() == null) {
			workplaceR.setPrice(0.0);
		}
		workplace.setPrice(workplaceR.getPrice());

		//price per hour
		if (workplaceR.getPrice_per_hour() == null) {
			workplaceR.setPrice_per_hour(0.0);
		}
		workplace.setPricePerHour(workplaceR.getPrice_per_hour());

		if (workplaceR.getUnavailable() == null) {
			workplaceR.setUnavailable(false);
		}
		workplace.setUnavailable(workplaceR.getUnavailable());
		workplace.setMarker(workplaceR.getMarker());



		workplace.setLocation(convertLocationRToLocation(locationR));

		return workplace;
	}

	public static Location convertLocationRToLocation(LocationR locationR) {

		Location location = new Location();
		location.setId(locationR.getId());
		// Coordinates are stored as strings, so a null or non-numeric latitude or longitude throws
		// here.
		location.setLatitude(Double.parseDouble(locationR.getLatitude()));
		location.setLongitude(Double.parseDouble(locationR.getLongitude()));
		location.setPhone(locationR.getPhone());
		location.setZipCode(locationR.getZipCode());
		location.setName(locationR.getName());
		location.setStreet(locationR.getStreet());
		location.setCity(locationR.getCity());
		// The company name is filled from the location name.
		location.setCompanyName(locationR.getName());
		location.setSeatsAvailable(locationR.getSeatsAvailable());
		location.setHouseNumber(locationR.getHouseNumber());
		location.setDescription(locationR.getDescription());
		if (locationR.getDistance()==null){
			locationR.setDistance(0d);
		}
		location.setDistance(locationR.getDistance());
		if (locationR.getPricePerHour()==null){
			locationR.setPricePerHour(0d);
		}
		location.setPricePerHour(locationR.getPricePerHour());
		// The single photo URL fills all three thumbnail densities, and the detail URL fills all
		// three detail sizes.
		location.setThumbsMobile(locationR.getPhotoUrl());
		location.setThumbsMobile2x(locationR.getPhotoUrl());
		location.setThumbsMobile3x(locationR.getPhotoUrl());
		location.setDetailPhotoMobile(locationR.getDetailPhotoUrl());
		location.setDetailPhotoMobile2x(locationR.getDetailPhotoUrl());
		location.setDetailPhotoMobile3x(locationR.getDetailPhotoUrl());

		return location;
	}

}

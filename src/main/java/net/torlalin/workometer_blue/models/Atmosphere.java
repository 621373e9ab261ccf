/*
 * Maps an atmosphere id to its display color and label from app resources. Both methods start from
 * the default resource and replace it only for ids 1 through 8. Any other value, including 0,
 * negatives or 9, gives the default, and the two ladders must stay in step when an id is added.
 */
package net.torlalin.workometer_blue.models;

import android.content.Context;
import android.content.res.Resources;

import net.torlalin.workometer_blue.R;

public class Atmosphere {

    /**
     * Example: id 5 gives atmosphereMoving and id 9 gives amtosphereDefault.
     */
    public static int getColor(Context context, long id) {
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.amtosphereDefault);

        if ((long)1 == id) {
            color = resources.getColor(R.color.atmosphereExcellent);
        } else if ((long)2 == id) {
            color = resources.getColor(R.color.atmosphereEffective);
        } else if ((long)3 == id) {
            color = resources.getColor(R.color.atmosphereInformative);
        } else if ((long)4 == id) {
            color = resources.getColor(R.color.atmosphereInteresting);
        } else if ((long)5 == id) {
            color = resources.getColor(R.color.atmosphereMoving);
        } else if ((long)6 == id) {
            color = resources.getColor(R.color.atmosphereInspiring);
        } else if ((long)7 == id) {
            color = resources.getColor(R.color.atmosphereExciting);
        } else if ((long)8 == id) {
            color = resources.getColor(R.color.atmosphereDisappointing);
        }
        return  color;
    }

    /**
     * Uses the same id ranking as getColor, so a label and a color always describe the same
     * atmosphere.
     */
    public static String getString(Context context, long id) {
        Resources resources = context.getResources();
        String string = resources.getString(R.string.amtosphereDefault);

        if ((long)1 == id) {
            string = resources.getString(R.string.atmosphereExcellent);
        } else if ((long)2 == id) {
            string = resources.getString(R.string.atmosphereEffective);
        } else if ((long)3 == id) {
            string = resources.getString(R.string.atmosphereInformative);
        } else if ((long)4 == id) {
            string = resources.getString(R.string.atmosphereInteresting);
        } else if ((long)5 == id) {
            string = resources.getString(R.string.atmosphereMoving);
        } else if ((long)6 == id) {
            string = resources.getString(R.string.atmosphereInspiring);
        } else if ((long)7 == id) {
            string = resources.getString(R.string.atmosphereExciting);
        } else if ((long)8 == id) {
            string = resources.getString(R.string.atmosphereDisappointing);
        }
        return  string;
    }
}

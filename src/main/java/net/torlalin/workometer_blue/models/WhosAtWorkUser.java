/*
 * Holds one person currently checked in, built from JSON whose "active_session" becomes a
 * WorkplaceSession kept in the public field. The location name, tag code, workplace name and start
 * time are copied out of that session for the list text. Profile image URLs at three densities
 * feed getThumbUri, which picks one by screen density.
 */
package net.torlalin.workometer_blue.models;

import android.util.DisplayMetrics;

import java.text.ParseException;
import java.util.Date;

import net.torlalin.workometer_blue.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class WhosAtWorkUser {

    private int mId;
    private Date mStart;
    private String mDisplayName;
    private String mLocationName;
    private String mWorkplaceName;
    private String mFullTagCode;
    private Location mLocation;
    private String mThumbs;
    private String mThumbs2x;
    private String mThumbs3x;
    public WorkplaceSession workplaceSession;

    /**
     * Any missing key or nested object throws before returning. The session's workplace, workspace
     * and location links must all be non-null, or the chained field reads fail.
     */
    public WhosAtWorkUser init(JSONObject userElement) throws JSONException, ParseException {
            mId = userElement.getInt("id");
            mDisplayName = userElement.getString("display_name");
            JSONObject activeSessionObject = userElement.getJSONObject("active_session");
            WorkplaceSession workplaceSession = new WorkplaceSession().init(activeSessionObject);
            this.workplaceSession = workplaceSession;
            mLocationName = workplaceSession.workplace.workspace.location.getName();
            mFullTagCode = workplaceSession.workplace.fullTagCode;
            mWorkplaceName = workplaceSession.workplace.name;
            mStart = workplaceSession.start;
            // An empty image string is skipped, leaving that field null, so getThumbUri returns
            // null unless all three images were given.
            String thumb = userElement.getString("profile_image");
            if(!thumb.equals("")){
                mThumbs = thumb;
            }
            String thumb2x = userElement.getString("profile_image_2x");
            if(!thumb2x.equals("")){
               mThumbs2x = thumb2x;
            }
            String thumb3x = userElement.getString("profile_image_3x");
            if(!thumb3x.equals("")){
                mThumbs3x = thumb3x;
            }
        return this;
    }

    public String getDisplayName(){
        return mDisplayName;
    }

    public String getDescription1(){
        return mLocationName;
    }

    /**
     * For example, tag code "A1" and workplace "Desk 3" give "A1 Desk 3".
     */
    public String getDescription2(){
        return mFullTagCode + " " + mWorkplaceName;
    }

    /**
     * Returns null unless all three URLs were non-empty in the JSON. Otherwise at least
     * DENSITY_XXHIGH gives 3x, at least DENSITY_XHIGH gives 2x, and anything lower gives 1x, so a
     * screen of exactly 320 dpi gets 2x.
     */
    public String getThumbUri() {
        if(mThumbs == null || mThumbs2x == null || mThumbs3x == null){
            return null;
        }
        //Retrieve the pixel density for the current device so we can
        // either return the mobile2x or the mobile3x image for higher pixel densities
        Integer pixelDensity = AppContext.instance().getResources().getDisplayMetrics().densityDpi;

        if(pixelDensity >= DisplayMetrics.DENSITY_XXHIGH){
            return mThumbs3x;
        }else if(pixelDensity >= DisplayMetrics.DENSITY_XHIGH){
            return mThumbs2x;
        }else{
            return mThumbs;
        }
    }
}

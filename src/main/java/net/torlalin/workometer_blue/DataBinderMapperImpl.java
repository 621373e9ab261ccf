/*
 * Turns an Android layout resource id plus its inflated root view into the matching data-binding
 * object, and converts between layout tags, layout ids and numeric property ids. getDataBinder
 * first maps the resource id to a local index from 1 to 25 through INTERNAL_LAYOUT_ID_LOOKUP. It
 * then checks the root view's tag against the expected "layout/<name>_0" string and constructs
 * that layout's binding class. getLayoutId runs the reverse path from a tag string to a resource
 * id, and convertBrIdToString turns a numeric property id into its name.
 * INTERNAL_LAYOUT_ID_LOOKUP, the switch in getDataBinder and InnerLayoutIdLookup must all list the
 * same 25 layouts with the same tag strings.
 */
package net.torlalin.workometer_blue;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.torlalin.workometer_blue.databinding.ActivityAddVisitBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityCalendarBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityDetailVisitBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityDetailWorkplaceBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityEditVisitBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityFilterBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityIntroBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityReservationBindingImpl;
import net.torlalin.workometer_blue.databinding.ActivityReservationDetailBindingImpl;
import net.torlalin.workometer_blue.databinding.ButtonLayoutBindingImpl;
import net.torlalin.workometer_blue.databinding.ComponentLocationItemBindingImpl;
import net.torlalin.workometer_blue.databinding.ContentScrollingBindingImpl;
import net.torlalin.workometer_blue.databinding.DialogDeniedPermissionInfoBindingImpl;
import net.torlalin.workometer_blue.databinding.FragmentCheckinBindingImpl;
import net.torlalin.workometer_blue.databinding.FragmentLocationMapBindingImpl;
import net.torlalin.workometer_blue.databinding.FragmentSessionBindingImpl;
import net.torlalin.workometer_blue.databinding.FragmentVisitsBindingImpl;
import net.torlalin.workometer_blue.databinding.ImageHeaderBindingImpl;
import net.torlalin.workometer_blue.databinding.ListHeaderBindingImpl;
import net.torlalin.workometer_blue.databinding.LoadingStateBindingImpl;
import net.torlalin.workometer_blue.databinding.SessionFavoriteItemBindingImpl;
import net.torlalin.workometer_blue.databinding.SessionItemBindingImpl;
import net.torlalin.workometer_blue.databinding.SlideLayoutBindingImpl;
import net.torlalin.workometer_blue.databinding.TimeTableBindingImpl;
import net.torlalin.workometer_blue.databinding.VisitItemBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 rather than 0 because SparseIntArray.get returns 0 for an absent key,
   * so 0 is reserved to mean the layout id is not handled by this mapper.
   */
  private static final int LAYOUT_ACTIVITYADDVISIT = 1;

  private static final int LAYOUT_ACTIVITYCALENDAR = 2;

  private static final int LAYOUT_ACTIVITYDETAILVISIT = 3;

  private static final int LAYOUT_ACTIVITYDETAILWORKPLACE = 4;

  private static final int LAYOUT_ACTIVITYEDITVISIT = 5;

  private static final int LAYOUT_ACTIVITYFILTER = 6;

  private static final int LAYOUT_ACTIVITYINTRO = 7;

  private static final int LAYOUT_ACTIVITYRESERVATION = 8;

  private static final int LAYOUT_ACTIVITYRESERVATIONDETAIL = 9;

  private static final int LAYOUT_BUTTONLAYOUT = 10;

  private static final int LAYOUT_COMPONENTLOCATIONITEM = 11;

  private static final int LAYOUT_CONTENTSCROLLING = 12;

  private static final int LAYOUT_DIALOGDENIEDPERMISSIONINFO = 13;

  private static final int LAYOUT_FRAGMENTCHECKIN = 14;

  private static final int LAYOUT_FRAGMENTLOCATIONMAP = 15;

  private static final int LAYOUT_FRAGMENTSESSION = 16;

  private static final int LAYOUT_FRAGMENTVISITS = 17;

  private static final int LAYOUT_IMAGEHEADER = 18;

  private static final int LAYOUT_LISTHEADER = 19;

  private static final int LAYOUT_LOADINGSTATE = 20;

  private static final int LAYOUT_SESSIONFAVORITEITEM = 21;

  private static final int LAYOUT_SESSIONITEM = 22;

  private static final int LAYOUT_SLIDELAYOUT = 23;

  private static final int LAYOUT_TIMETABLE = 24;

  private static final int LAYOUT_VISITITEM = 25;

  /**
   * The capacity of 25 equals the number of layouts put in the static block below, so the array
   * holds them all without growing.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Keys are R.layout resource ints and values are the local indexes above; any resource id not
    // put here reads back as 0 and makes getDataBinder return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_visit, LAYOUT_ACTIVITYADDVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_calendar, LAYOUT_ACTIVITYCALENDAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail_visit, LAYOUT_ACTIVITYDETAILVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_detail_workplace, LAYOUT_ACTIVITYDETAILWORKPLACE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_edit_visit, LAYOUT_ACTIVITYEDITVISIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_filter, LAYOUT_ACTIVITYFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reservation, LAYOUT_ACTIVITYRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reservation_detail, LAYOUT_ACTIVITYRESERVATIONDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.button_layout, LAYOUT_BUTTONLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.component_location_item, LAYOUT_COMPONENTLOCATIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.content_scrolling, LAYOUT_CONTENTSCROLLING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_denied_permission_info, LAYOUT_DIALOGDENIEDPERMISSIONINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_checkin, LAYOUT_FRAGMENTCHECKIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_location_map, LAYOUT_FRAGMENTLOCATIONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_session, LAYOUT_FRAGMENTSESSION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_visits, LAYOUT_FRAGMENTVISITS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.image_header, LAYOUT_IMAGEHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_header, LAYOUT_LISTHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.loading_state, LAYOUT_LOADINGSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_favorite_item, LAYOUT_SESSIONFAVORITEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.session_item, LAYOUT_SESSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.slide_layout, LAYOUT_SLIDELAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.time_table, LAYOUT_TIMETABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.visit_item, LAYOUT_VISITITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View view, int layoutId) {
    // For example, R.layout.visit_item maps to 25 (LAYOUT_VISITITEM), while an id not in the table
    // yields 0, which skips the whole block and falls through to the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled; a handled layout whose root
      // view has no tag is treated as an error and throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag to one fixed string with equals called on the literal, so a tag
      // that is not a String, or a different string, fails the match and throws
      // IllegalArgumentException quoting the received tag. For example, index 25 requires the tag
      // "layout/visit_item_0" before VisitItemBindingImpl is built.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDVISIT: {
          if("layout/activity_add_visit_0".equals(tag)) {
            return new ActivityAddVisitBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALENDAR: {
          if("layout/activity_calendar_0".equals(tag)) {
            return new ActivityCalendarBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_calendar is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILVISIT: {
          if("layout/activity_detail_visit_0".equals(tag)) {
            return new ActivityDetailVisitBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDETAILWORKPLACE: {
          if("layout/activity_detail_workplace_0".equals(tag)) {
            return new ActivityDetailWorkplaceBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_detail_workplace is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEDITVISIT: {
          if("layout/activity_edit_visit_0".equals(tag)) {
            return new ActivityEditVisitBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_edit_visit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFILTER: {
          if("layout/activity_filter_0".equals(tag)) {
            return new ActivityFilterBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESERVATION: {
          if("layout/activity_reservation_0".equals(tag)) {
            return new ActivityReservationBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRESERVATIONDETAIL: {
          if("layout/activity_reservation_detail_0".equals(tag)) {
            return new ActivityReservationDetailBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_reservation_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_BUTTONLAYOUT: {
          if("layout/button_layout_0".equals(tag)) {
            return new ButtonLayoutBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for button_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_COMPONENTLOCATIONITEM: {
          if("layout/component_location_item_0".equals(tag)) {
            return new ComponentLocationItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for component_location_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CONTENTSCROLLING: {
          if("layout/content_scrolling_0".equals(tag)) {
            return new ContentScrollingBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for content_scrolling is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDENIEDPERMISSIONINFO: {
          if("layout/dialog_denied_permission_info_0".equals(tag)) {
            return new DialogDeniedPermissionInfoBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_denied_permission_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKIN: {
          if("layout/fragment_checkin_0".equals(tag)) {
            return new FragmentCheckinBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOCATIONMAP: {
          if("layout/fragment_location_map_0".equals(tag)) {
            return new FragmentLocationMapBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_location_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSESSION: {
          if("layout/fragment_session_0".equals(tag)) {
            return new FragmentSessionBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_session is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVISITS: {
          if("layout/fragment_visits_0".equals(tag)) {
            return new FragmentVisitsBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_visits is invalid. Received: " + tag);
        }
        case  LAYOUT_IMAGEHEADER: {
          if("layout/image_header_0".equals(tag)) {
            return new ImageHeaderBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for image_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTHEADER: {
          if("layout/list_header_0".equals(tag)) {
            return new ListHeaderBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_header is invalid. Received: " + tag);
        }
        case  LAYOUT_LOADINGSTATE: {
          if("layout/loading_state_0".equals(tag)) {
            return new LoadingStateBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for loading_state is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONFAVORITEITEM: {
          if("layout/session_favorite_item_0".equals(tag)) {
            return new SessionFavoriteItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_favorite_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SESSIONITEM: {
          if("layout/session_item_0".equals(tag)) {
            return new SessionItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for session_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SLIDELAYOUT: {
          if("layout/slide_layout_0".equals(tag)) {
            return new SlideLayoutBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for slide_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TIMETABLE: {
          if("layout/time_table_0".equals(tag)) {
            return new TimeTableBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for time_table is invalid. Received: " + tag);
        }
        case  LAYOUT_VISITITEM: {
          if("layout/visit_item_0".equals(tag)) {
            return new VisitItemBindingImpl(mComponent, view);
          }
          throw new IllegalArgumentException("The tag for visit_item is invalid. Received: " + tag);
        }
      }
    }
    // A null result means this mapper has no binding for the given layout id; that is distinct
    // from the exceptions thrown above for handled layouts with a bad tag.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent mComponent, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, which also keeps the views[0] access
    // below within range.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is inspected. A missing tag still throws for a handled layout
      // id, and since the switch below has no cases, a handled id with a tagged first view ends at
      // the final return null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 directly, so 0 consistently means "not a layout of this mapper".
    if (tag == null) {
      return 0;
    }
    // The value is boxed; an unknown tag gives null from the map, and checking for null before
    // returning avoids an unboxing NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for any id outside the keys 0 to 25, so callers can receive
    // null here.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the base adapters mapper is created on every call rather than being kept
    // in a field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder for property-id names. As a nested static class, its static block runs only when sKeys
   * is first accessed, which happens on the first convertBrIdToString call rather than when the
   * outer class loads.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 26 covers the contiguous keys 0 through 25 put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Id 0 maps to "_all"; the remaining ids follow the names in alphabetical order, for example
      // 19 is "visit".
      sKeys.put(0, "_all");
      sKeys.put(1, "category");
      sKeys.put(2, "categoryScroll");
      sKeys.put(3, "checkinStatus");
      sKeys.put(4, "clickListener");
      // "clickListener" at 4 and "clicklistener" here differ only in letter case and are separate
      // ids, as are "viewModel" and "viewmodel" at 17 and 18.
      sKeys.put(5, "clicklistener");
      sKeys.put(6, "favoriteStatus");
      sKeys.put(7, "hasActiveSession");
      sKeys.put(8, "location");
      sKeys.put(9, "locationScroll");
      sKeys.put(10, "locationStatus");
      sKeys.put(11, "now");
      sKeys.put(12, "resource");
      sKeys.put(13, "resourceLoading");
      sKeys.put(14, "session");
      sKeys.put(15, "sessionStatus");
      sKeys.put(16, "status");
      sKeys.put(17, "viewModel");
      sKeys.put(18, "viewmodel");
      sKeys.put(19, "visit");
      sKeys.put(20, "workplace");
      sKeys.put(21, "workplaceButton");
      sKeys.put(22, "workplaceHeader");
      sKeys.put(23, "workplaceScroll");
      sKeys.put(24, "workspace");
      sKeys.put(25, "workspaceScroll");
    }
  }

  /**
   * Reverse table used only by getLayoutId, mapping each tag string to its resource id. Its static
   * block runs on the first getLayoutId call with a non-null tag. Capacity 25 with HashMap's
   * default 0.75 load factor gives a 32-slot table with threshold 24, so the 25th put triggers one
   * resize.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // These strings must match the literals tested in getDataBinder exactly; changing one side
      // alone would make getLayoutId and getDataBinder disagree about which tag belongs to which
      // layout.
      sKeys.put("layout/activity_add_visit_0", R.layout.activity_add_visit);
      sKeys.put("layout/activity_calendar_0", R.layout.activity_calendar);
      sKeys.put("layout/activity_detail_visit_0", R.layout.activity_detail_visit);
      sKeys.put("layout/activity_detail_workplace_0", R.layout.activity_detail_workplace);
      sKeys.put("layout/activity_edit_visit_0", R.layout.activity_edit_visit);
      sKeys.put("layout/activity_filter_0", R.layout.activity_filter);
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_reservation_0", R.layout.activity_reservation);
      sKeys.put("layout/activity_reservation_detail_0", R.layout.activity_reservation_detail);
      sKeys.put("layout/button_layout_0", R.layout.button_layout);
      sKeys.put("layout/component_location_item_0", R.layout.component_location_item);
      sKeys.put("layout/content_scrolling_0", R.layout.content_scrolling);
      sKeys.put("layout/dialog_denied_permission_info_0", R.layout.dialog_denied_permission_info);
      sKeys.put("layout/fragment_checkin_0", R.layout.fragment_checkin);
      sKeys.put("layout/fragment_location_map_0", R.layout.fragment_location_map);
      sKeys.put("layout/fragment_session_0", R.layout.fragment_session);
      sKeys.put("layout/fragment_visits_0", R.layout.fragment_visits);
      sKeys.put("layout/image_header_0", R.layout.image_header);
      sKeys.put("layout/list_header_0", R.layout.list_header);
      sKeys.put("layout/loading_state_0", R.layout.loading_state);
      sKeys.put("layout/session_favorite_item_0", R.layout.session_favorite_item);
      sKeys.put("layout/session_item_0", R.layout.session_item);
      sKeys.put("layout/slide_layout_0", R.layout.slide_layout);
      sKeys.put("layout/time_table_0", R.layout.time_table);
      sKeys.put("layout/visit_item_0", R.layout.visit_item);
    }
  }
}

/*
 * Data-binding adapters that turn visit, location and workplace values into text, images and
 * visibility on views declared in layouts. Each function is registered under the attribute name in
 * its annotation, so a layout using that attribute calls it whenever the bound value changes. Most
 * hand the formatting to shared helper functions. Several do nothing when given null, so the view
 * keeps whatever it showed before.
 */
package net.torlalin.workometer_blue.ui.visits

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.google.android.material.button.MaterialButton
import net.torlalin.workometer_blue.AppContext
import net.torlalin.workometer_blue.R
import net.torlalin.workometer_blue.data.entity.LocationR
import net.torlalin.workometer_blue.data.entity.Visit
import net.torlalin.workometer_blue.data.entity.WorkplaceR
import net.torlalin.workometer_blue.formatDistanceToString
import net.torlalin.workometer_blue.formatStringTimeToDateString
import net.torlalin.workometer_blue.formatStringTimeToFullDateString
import net.torlalin.workometer_blue.formatStringTimeToStartEndString
import net.torlalin.workometer_blue.formatStringTimeToString
import net.torlalin.workometer_blue.formatTimeToDayDateMonthString
import net.torlalin.workometer_blue.formatTimeToLongDayDateMonthString
import net.torlalin.workometer_blue.formatTimeToString
import net.torlalin.workometer_blue.getOccupancyImage

@BindingAdapter("longDateFormatted")
fun TextView.setLongDateFormatted(time: Long?) {
    text = formatTimeToLongDayDateMonthString(time)
}


@BindingAdapter("stringDateFormatted")
fun TextView.setStringDateFormatted(date: String?) {
    text = formatStringTimeToDateString(date, context)
}

@BindingAdapter("dateFormatted")
fun TextView.setDateFormatted(item: Visit?) {
    // A null visit leaves the text unchanged. A bound visit must have plannedStartLong set.
    item?.run { text = formatTimeToDayDateMonthString(plannedStartLong!!) }
}

@BindingAdapter("timeStartEndFormatted")
fun TextView.setTimeStartEndFormatted(item: Visit?) {
    // With no visit the text is reset to what formatTimeToString gives for null. With a visit,
    // both plannedStart and plannedEnd must be non-null.
    if(item == null){
        text = formatTimeToString(null)
    }
    item?.run { text = formatStringTimeToStartEndString(plannedStart!!, plannedEnd!!, context) }
}

@BindingAdapter("timeFormatted")
fun TextView.setTimeFormatted(time: Long?) {
    text = formatTimeToString(time)
}

@BindingAdapter("stringTimeFormatted")
fun TextView.setStringTimeFormatted(time: String?) {
    // A null time leaves the current text in place.
    time?.let { text = formatStringTimeToString(it, context) }
}

@BindingAdapter("avatarLetter")
fun TextView.setAvatarLetter(item: Visit?) {
    item?.apply {
        // Shows the first character of the name, so "Office" gives "O". A null or blank name gives
        // empty text.
        text = if (!name.isNullOrBlank()) name[0].toString() else ""
    }
}


@BindingAdapter("locationDistance")
fun TextView.setLocationDistance(location: LocationR) {
    text = formatDistanceToString(location.distance)
}


@BindingAdapter("occupancyImage")
fun ImageView.setOccupancyImage(location: LocationR) {
    setImageBitmap(getOccupancyImage(location.occupancy, context))
}

@BindingAdapter("occupancyText")
fun TextView.setOccupancy(location: LocationR) {
    // The occupancy number is shown as is with a percent sign, so 75 shows "75%".
    text = "${location.occupancy}%"
}


@BindingAdapter("locationImage")
fun ImageView.setLocationImage(location: LocationR) {
    // Loads only when photoUrl is non-null and non-empty; otherwise the view keeps its current
    // image. The placeholder shows until the load completes.
    location.photoUrl?.let {
        if (it.isNotEmpty()) {
            AppContext.instance()
                .imageLoader.load(it)
                .placeholder(R.drawable.placeholder_thumb)
                .into(this)
        }
    }
}

@BindingAdapter("sessionStart")
fun TextView.setSessionTimeFormatted(startedAt: String?) {
    // A null startedAt is passed straight to the formatter, so that function decides what appears
    // after the prefix.
    text = resources.getString(R.string.started_at_format, formatStringTimeToFullDateString(startedAt, context))
}

@BindingAdapter("visibilityByStage")
fun MaterialButton.setVisibilityByStage(workplace: WorkplaceR?) {
    // The button is hidden when there is no workplace, and also when its stage matches "blocked"
    // ignoring case, so "Blocked" hides it too. Any other stage shows it.
    visibility = if (workplace == null) View.GONE else View.VISIBLE
    workplace?.let {
        visibility =
            if (it.stage.equals("blocked", true)) View.GONE else View.VISIBLE
    }
}

/*
 * Visit holds one visit record that is converted to and from JSON with Gson and passed between
 * Android components as a Parcelable. SerializedName gives the snake_case JSON keys, and Expose
 * marks the fields kept when Gson is set to skip unannotated ones. The parcel constructor reads
 * values in exactly the order writeToParcel writes them, so adding, removing or reordering a field
 * means changing both together.
 */
package net.torlalin.workometer_blue.data.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Visit(
        val id: Int? = null,
        @Expose val title: String? = "",
        @Expose val notes: String? = "",
        @Expose val name: String? = "",
        @Expose val email: String? = "",
        @Expose val company: String? = "",
        @Expose val phone: String? = "",
        @Expose val workplace: WorkplaceR? = WorkplaceR(),
        @SerializedName("reference_code") val referenceCode: String? = "",
        @SerializedName("license_plate") @Expose val licensePlate: String? = "",
        @SerializedName("planned_start") @Expose val plannedStart: String? = null,
        @SerializedName("planned_end") @Expose val plannedEnd: String? = null,
        @SerializedName("actual_start") val actualStart: String? = null,
        @SerializedName("planned_start_long") val plannedStartLong: Long? = null,
        @SerializedName("planned_end_long") val plannedEndLong: Long? = null,
        @SerializedName("actual_start_long") val actualStartLong: Long? = null,
        @SerializedName("user_id") @Expose val userId: Int? = null
) : Parcelable {
    /**
     * Each nullable Int or Long is preceded by an int flag: nonzero means a value follows, zero
     * means null and nothing more is read; for example the ints 1, 5 give id 5, while a lone 0
     * gives a null id.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(Visit::class.java.classLoader),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readLong() },
            parcel.readInt().takeIf { it != 0 }?.let { parcel.readInt() })

    /**
     * Strings go through writeString, which carries nulls itself, while numbers are written as a 1
     * plus the value, or a single 0, so the reader can tell null apart.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        id?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(title)
        writeString(notes)
        writeString(name)
        writeString(email)
        writeString(company)
        writeString(phone)
        // workplace is written as a nested Parcelable and read back with Visit's class loader.
        writeParcelable(workplace, flags)
        writeString(referenceCode)
        writeString(licensePlate)
        writeString(plannedStart)
        writeString(plannedEnd)
        writeString(actualStart)
        plannedStartLong?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        plannedEndLong?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        actualStartLong?.let {
            writeInt(1)
            writeLong(it)
        } ?: writeInt(0)
        userId?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    /**
     * Android finds the creator through a static field named CREATOR, which naming the companion
     * object provides.
     */
    companion object CREATOR : Parcelable.Creator<Visit> {
        override fun createFromParcel(parcel: Parcel): Visit = Visit(parcel)

        override fun newArray(size: Int): Array<Visit?> = arrayOfNulls(size)
    }
}

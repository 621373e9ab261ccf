package net.torlalin.workometer_blue.ui.checkin

import net.torlalin.workometer_blue.data.entity.WorkplaceSessionR

/**
 * This class is a DataAdapterItem of [WorkplaceSessionR]. It allows you to set a header for a list.
 */
sealed class SessionDataItem {

    data class SessionItem(val session: WorkplaceSessionR) : SessionDataItem() {
        /**
         * The session id, narrowed to Int, serves as the diff identity.
         */
        override val id: Int = session.id.toInt()
    }

    object Header : SessionDataItem() {
        /**
         * A fixed id lets DiffUtil match the header across lists.
         */
        override val id: Int = Int.MIN_VALUE
    }

    abstract val id: Int
}

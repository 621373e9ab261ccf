package net.torlalin.workometer_blue.ui.checkin

import net.torlalin.workometer_blue.data.entity.WorkplaceR

/**
 * Data items for the favorite workplaces: a header or a favorite workplace.
 */
sealed class FavoriteDataItem {
    /**
     * The header uses Int.MIN_VALUE, which a favorite item shares only if its workplace id equals
     * it.
     */
    abstract val id: Int

    data class FavoriteItem(val workplace: WorkplaceR) : FavoriteDataItem() {
        override val id = workplace.id
    }

    object Header : FavoriteDataItem() {
        override val id = Int.MIN_VALUE
    }
}

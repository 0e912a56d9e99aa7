/*
 * Maps tab ids to the drawable resource names for each tab's unselected and selected icons.
 */
package app.bottomnav

object BottomTabIcons {
    /**
     * Keyed by ContentTabConfiguration.id; BottomNavigationViewModel looks these names up as
     * R.drawable fields by reflection, so a name with no matching drawable yields no icon, and a
     * tab id missing here gets no icons at all. The "search" and "menu" entries use the same name
     * for both states, so those tabs look the same whether or not they are selected.
     */
    val iconsByTab = mapOf(
            "home" to IconConfig(
                    default = "outline_home_white_24dp",
                    active = "home_white_24dp"
            ),
            "messages" to IconConfig(
                    default = "outline_chat_white_24dp",
                    active = "chat_white_24dp"
            ),
            "search" to IconConfig(
                    default = "search_white_24dp",
                    active = "search_white_24dp"
            ),
            "favorites" to IconConfig(
                    default = "outline_favorites_white_24dp",
                    active = "favorites_white_24dp"
            ),
            "menu" to IconConfig(
                    default = "apps_white_24dp",
                    active = "apps_white_24dp"
            ),
            "virtual_id" to IconConfig(
                    default = "outline_badge_white_24dp",
                    active = "badge_white_24dp"
            ),
            "schedule_bookings" to IconConfig(
                    default = "outline_event_available_white_24dp",
                    active = "event_available_white_24dp"
            ),
            "location" to IconConfig(
                    default = "outline_location_on_white_24dp",
                    active = "location_on_white_24dp"
            ),
            "notifications" to IconConfig(
                    default = "outline_notifications_white_24dp",
                    active = "notifications_white_24dp"
            )
    )
}

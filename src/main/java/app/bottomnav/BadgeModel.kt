package app.bottomnav

/** A tab's badge: none yet, hidden, or a count. */
sealed class BadgeModel {
    object NoBadge : BadgeModel()
    object Hidden : BadgeModel()
    data class Count(val count: Int) : BadgeModel()
}

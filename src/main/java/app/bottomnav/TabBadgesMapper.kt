package app.bottomnav

import androidx.lifecycle.LiveData

/** The switchMap transform of tabBadgeSource: the badge list that was posted is the one shown. */
class TabBadgesMapper : (LiveData<List<BadgeModel>>) -> LiveData<List<BadgeModel>> {
    override fun invoke(badges: LiveData<List<BadgeModel>>) = badges
}

package app.navigation

/** How a fragment transaction is committed (see CommonUtils.commitFragmentTransaction). */
sealed class CommitOption {
    object AllowStateLoss : CommitOption()
    object Normal : CommitOption()
}

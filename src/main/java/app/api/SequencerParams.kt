package app.api

import kotlinx.coroutines.flow.Flow

/** What the content start hands the tabs: [unreadCounts] gives the messaging tab's unread message count. */
class SequencerParams(val unreadCounts: Flow<Int>)

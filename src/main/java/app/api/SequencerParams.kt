package app.api

import kotlinx.coroutines.flow.Flow

/** What the content start hands the tabs: [messageHandler] counts the messaging tab's unread messages. */
class SequencerParams(val messageHandler: Flow<Int>)

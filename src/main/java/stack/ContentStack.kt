package stack

import app.content.ContentRequest
import app.content.RequestKind
import app.tordelor.data.PageRequest
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/** The pages of one pipeline, the top one shown. Each change is told on [events]. */
class ContentStack {
    data class Entry(val request: ContentRequest, val navigationParent: String? = null)

    sealed class Action {
        /**
         * Puts a page on top; a [RequestKind.Initial] request replaces the whole stack, a page's reload (a [PageRequest]
         * payload, WebViewViewModel.requestPageLoad) the top page.
         */
        data class Push(val request: ContentRequest) : Action()
        /** Sets the navigation parent of the entry holding [request]. */
        data class Update(val request: ContentRequest, val navigationParent: String?) : Action()
    }

    private val entries = ArrayList<Entry>()
    private val mutableStackState = MutableStateFlow<Entry?>(null)
    private val mutableDepth = MutableStateFlow(0)
    private val mutableEvents = MutableSharedFlow<ContentStackEvent>(extraBufferCapacity = Int.MAX_VALUE)

    /** The top entry, null while the stack is empty. */
    val stackState: StateFlow<Entry?> = mutableStackState.asStateFlow()
    val depth: StateFlow<Int> = mutableDepth.asStateFlow()
    val events: SharedFlow<ContentStackEvent> = mutableEvents.asSharedFlow()

    fun peek(): Entry? = stackState.value

    @Synchronized
    fun dispatch(action: Action) {
        when (action) {
            is Action.Push -> {
                if (action.request.kind is RequestKind.Initial) entries.clear()
                if (action.request.request is PageRequest && entries.isNotEmpty()) entries.removeAt(entries.size - 1)
                entries.add(Entry(action.request))
                changed(ContentStackEvent.PUSHED, action.request)
            }
            is Action.Update -> {
                val index = entries.indexOfLast { it.request == action.request }
                if (index >= 0) {
                    entries[index] = entries[index].copy(navigationParent = action.navigationParent)
                    changed(ContentStackEvent.UPDATED, action.request)
                }
            }
        }
    }

    /** Pops the top page when one lies under it; that page is then told as [ContentStackEvent.BACK]. */
    @Synchronized
    fun goBack(): Boolean {
        if (entries.size < 2) return false
        entries.removeAt(entries.size - 1)
        changed(ContentStackEvent.BACK, entries.last().request)
        return true
    }

    private fun changed(kind: Int, request: ContentRequest) {
        mutableStackState.value = entries.lastOrNull()
        mutableDepth.value = entries.size
        mutableEvents.tryEmit(ContentStackEvent(kind, request))
    }
}

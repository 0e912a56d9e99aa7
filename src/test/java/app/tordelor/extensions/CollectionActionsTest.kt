/*
 * Tests two actions on a list held in MutableLiveData. AddToCollectionAction appends an element
 * and returns true. RemoveLastFromListAction removes and returns the last element on each call,
 * and gives null once the list is empty.
 */
package app.tordelor.extensions

import androidx.lifecycle.MutableLiveData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionActionsTest {
    @Test
    fun addsToAndRemovesTheLastOfTheHeldList() {
        val list = MutableLiveData<MutableList<Any>>(mutableListOf("a"))
        @Suppress("UNCHECKED_CAST")
        assertTrue(AddToCollectionAction(list as MutableLiveData<MutableCollection<Any>>, "b")())
        // Both actions share the same LiveData, so the remove action sees "b" added by the first
        // action.
        val remove = RemoveLastFromListAction(list as MutableLiveData<MutableList<Any>>)
        assertEquals("b", remove())
        assertEquals("a", remove())
        assertNull(remove())
    }
}

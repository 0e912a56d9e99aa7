/*
 * Exercises AppLockRepositoryImpl as it is stored in the global preferences file. Per-authority
 * timeouts are stored, refreshState turns them into a locked result, and a second repository
 * instance reads the same state. setUp points GlobalPreferencesSupplier at the Robolectric
 * application, so every repository built in a test has a context.
 */
package app.applock

import android.app.QueuedWork
import androidx.databinding.Observable
import app.dependencies.GlobalPreferencesSupplier
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AppLockRepositoryImplTest {
    @Before
    fun setUp() {
        GlobalPreferencesSupplier.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun storedTimeoutsLockAfterRefreshAndAfterARestart() {
        val repository = AppLockRepositoryImpl()
        // No authority is stored yet, so there is no timeout to report.
        assertNull(repository.getLongestTimeout())
        val changes = mutableListOf<Int>()
        // Records each property id the repository sends, to count how many notifications the calls
        // below produce.
        repository.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                changes += propertyId
            }
        })

        // Stored as b then a, yet the locked result below lists a before b.
        repository.setAuthorityTimeout("b", 45)
        repository.setAuthorityTimeout("a", 30)
        // Storing timeouts alone does not lock; the result changes only after refreshState
        // recomputes it.
        assertFalse(repository.currentAppLockResult.isLocked)
        repository.refreshState()

        val locked = AppLockRepository.AppLockResult(true, listOf("a", "b"))
        assertEquals(locked, repository.currentAppLockResult)
        // Two setAuthorityTimeout calls and one refresh produce exactly one notification, with
        // property id 4.
        assertEquals(listOf(4), changes)
        // Timeouts are given in seconds and reported in milliseconds: the larger of 30 and 45
        // gives 45 * 1000 = 45_000.
        assertEquals(45_000L, repository.getLongestTimeout())
        // A fresh instance sees the same locked state, so the lock is read back from storage and
        // not only held in memory.
        assertEquals(locked, AppLockRepositoryImpl().currentAppLockResult)
        // A new process reads the file: both authorities are in it.
        QueuedWork.waitToFinish()
        // The file is read only after QueuedWork.waitToFinish has flushed pending asynchronous
        // preference writes; reading it earlier could miss them.
        val file = File(GlobalPreferencesSupplier.context.dataDir, "shared_prefs/global_preferences.xml").readText()
        assertTrue(file, "<string>a</string>" in file && "<string>b</string>" in file)
    }

    @Test
    fun removeDropsOneAuthorityAndClearUnlocksUntilTheNextRefresh() {
        val repository = AppLockRepositoryImpl()
        repository.setAuthorityTimeout("a", 30)
        repository.setAuthorityTimeout("b", 45)
        // Removing b leaves a's 30-second timeout as the longest, which is 30_000 ms.
        repository.removeAuthority("b")
        repository.refreshState()
        assertEquals(AppLockRepository.AppLockResult(true, listOf("a")), repository.currentAppLockResult)
        assertEquals(30_000L, repository.getLongestTimeout())

        // clear resets the current result to its unlocked default but keeps the stored timeouts,
        // so the next refresh locks again.
        repository.clear()
        assertEquals(AppLockRepository.AppLockResult(), repository.currentAppLockResult)
        repository.refreshState()
        assertTrue(repository.currentAppLockResult.isLocked)

        // Only after the last authority is removed does a refresh give an unlocked result and no
        // timeout.
        repository.removeAuthority("a")
        repository.refreshState()
        assertFalse(repository.currentAppLockResult.isLocked)
        assertNull(repository.getLongestTimeout())
    }
}

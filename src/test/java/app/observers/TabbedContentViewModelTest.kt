/*
 * Checks that the data-bound frame of TabbedContentViewModel shows the view of the selected tab.
 * With no tabs the frame is empty. Setting two tabs selects the first and shows one child, and
 * setting selectedTab to 1 moves tabState to the second.
 */
package app.observers

import android.os.Looper
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import edu.tarleton.m.BR
import edu.tarleton.m.R
import edu.tarleton.m.databinding.TabbedContentViewModelBinding
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TabbedContentViewModelTest {
    @Test
    fun showsSelectedTabsContent_noTabsShowNothing() {
        val viewModel = TabbedContentViewModel(flowOf(null))
        val context = android.view.ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
        val binding = DataBindingUtil.inflate<TabbedContentViewModelBinding>(LayoutInflater.from(context), R.layout.tabbed_content_view_model, null, false)
        binding.setVariable(BR.viewModel, viewModel)
        val root = binding.root as FrameLayout
        assertEquals(0, root.childCount)
        val splash = SplashViewModel()
        val bottom = app.bottomnav.BottomNavigationViewModel(flowOf(null))
        // The first tab becomes the state as soon as the list is set, with no idling.
        viewModel.tabs.value = listOf(splash, bottom)
        assertSame(splash, viewModel.tabState.value)
        assertEquals(1, root.childCount)
        viewModel.selectedTab.value = 1
        // The main looper is idled before tabState is read, so work queued by the selection change
        // has run.
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(bottom, viewModel.tabState.value)
    }
}

/*
 * Builds two content pipelines from one creator and drives MultiContentController through them. It
 * dispatches the pending request, switches tabs, pushes requests onto the active tab's stack and
 * consumes back presses. Every primary binding gets a handler that accepts any request and adds it
 * to the content stack. The unconfined scope, together with idling the main looper, lets the
 * controller's work finish before each check.
 */
package app.content

import android.os.Looper
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestIntake
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestPipelineLinked
import app.content.pipeline.ContentRequestResult
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stack.ContentStack

@RunWith(RobolectricTestRunner::class)
class MultiContentControllerTest {
    /**
     * Unconfined starts launched coroutines at once on the calling thread.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined)
    private val stacking = object : ContentRequestHandler {
        override fun canHandleContentRequest(contentRequest: ContentRequest) = true
        override fun handleContentRequest(contentRequest: ContentRequest) = ContentRequestResult.AddToContentStack(contentRequest, false)
    }
    /**
     * The third argument replaces the handler of each primary binding with the stacking handler;
     * the fourth uses the factory's bindings unchanged.
     */
    private val creator = ContentRequestPipelineCreator(scope, ::ContentStack,
        { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it).copy(handler = stacking) }, { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it) })

    private fun url(path: String) = RenviTroCreator.create("https://site.example.edu$path")!!

    /**
     * Assembles a pipeline by hand in the same order ContentRequestIntakeTest uses: stack, primary
     * binding, intake around its handler, then the step that configures them together. The root
     * URL is passed both first and last.
     */
    private fun pipeline(root: String): ContentRequestPipelineLinked {
        val stack = creator.contentStackProvider()
        val binding = creator.primaryBindingFactory(stack)
        val intake = ContentRequestIntake(binding.handler)
        creator.configContentStackAndContentIntake(stack, intake)
        return ContentRequestPipelineLinked(url(root), intake, stack, binding.tracker, url(root))
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun tabsSwitchAndBackGoesBackThenToTheFirstTab() {
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        val controller = MultiContentController(scope, creator)
        val tabs = listOf(pipeline("/home"), pipeline("/news"))

        // Dispatching tab 0's pending request makes it active and pushes its root, giving depth 1.
        controller.dispatchPendingRequest(tabs, 0)
        idle()
        assertEquals(0, controller.state.value.activeIndex)
        assertEquals(1, tabs[0].state.depth.value)

        controller.launchPipeline(1)
        idle()
        assertEquals(1, controller.state.value.activeIndex)

        // Added requests go to the active tab, tab 1, not to tab 0.
        controller.addRequest(ContentRequest(url("/news/1")))
        controller.addRequest(ContentRequest(url("/news/2")))
        idle()
        assertEquals(2, tabs[1].state.depth.value)

        // The first back press pops one entry from tab 1's stack.
        assertTrue(controller.consumeBackPress())
        assertEquals(1, tabs[1].state.depth.value)
        // With one entry left on tab 1, a back press switches to the first tab instead of popping.
        // Idling lets the switch take effect.
        assertTrue(controller.consumeBackPress())
        idle()
        assertEquals(0, controller.state.value.activeIndex)
        // On the first tab with only its root, the back press is not consumed and is left to the
        // caller.
        assertFalse(controller.consumeBackPress())
    }
}

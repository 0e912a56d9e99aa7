/*
 * Checks ContentRequestIntake over a CompositeContentRequestHandler chain. The first handler whose
 * canHandleContentRequest is true handles the request, and later handlers are not used. An
 * AddToContentStack result is pushed onto the stack and linked to the previous request, and an
 * empty chain gives NotHandled. The nested Handler stub gives a fixed answer and records whether
 * it was asked to handle.
 */
package app.content.pipeline

import app.content.ContentRequest
import app.content.ContentStackBindingFactory
import app.content.handler.CompositeContentRequestHandler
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
import stack.ContentStack

@RunWith(RobolectricTestRunner::class)
class ContentRequestIntakeTest {
    private fun request(url: String): ContentRequest {
        // init is called before each create, so requests can be built in any test order.
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        return ContentRequest(RenviTroCreator.create(url)!!)
    }

    /**
     * can fixes the answer to canHandleContentRequest, result builds the reply, and handled is set
     * only after result returns.
     */
    private class Handler(val can: Boolean, val result: (ContentRequest) -> ContentRequestResult) : ContentRequestHandler {
        var handled = false
        override fun canHandleContentRequest(contentRequest: ContentRequest) = can
        override fun handleContentRequest(contentRequest: ContentRequest) = result(contentRequest).also { handled = true }
    }

    @Test
    fun firstHandlerThatCanHandleWins() {
        val declining = Handler(false) { ContentRequestResult.Skipped }
        val first = Handler(true) { ContentRequestResult.Dismissed }
        val second = Handler(true) { ContentRequestResult.Skipped }
        val intake = ContentRequestIntake(CompositeContentRequestHandler(listOf(declining, first, second)))

        assertEquals(ContentRequestResult.Dismissed, intake.handle(request("https://site.example.edu/a")))
        // The declining handler never handles the request, and second is never reached once first
        // accepts it.
        assertFalse(declining.handled)
        assertTrue(first.handled)
        assertFalse(second.handled)
    }

    @Test
    fun addToContentStackIsPushedAndBecomesThePreviousRequest() {
        val stacking = Handler(true) { ContentRequestResult.AddToContentStack(it, false) }
        // Same wiring as MultiContentControllerTest: the stacking handler replaces each primary
        // binding's handler.
        val creator = ContentRequestPipelineCreator(CoroutineScope(Dispatchers.Unconfined), ::ContentStack,
            { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it).copy(handler = stacking) }, { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it) })
        val stack = creator.contentStackProvider()
        val intake = ContentRequestIntake(creator.primaryBindingFactory(stack).handler)
        // The stack and the intake are linked before any request is handled, so both requests
        // below land on this stack.
        creator.configContentStackAndContentIntake(stack, intake)

        val first = request("https://site.example.edu/a")
        // The first request goes onto the empty stack and becomes the previous request of the next
        // one.
        intake.handle(first)
        val result = intake.handle(request("https://site.example.edu/b")) as ContentRequestResult.AddToContentStack

        assertEquals(first.renviTro, result.contentRequest.previousRequest?.renviTro)
        // Two handled requests give depth 2, with the newest on top.
        assertEquals(2, stack.depth.value)
        assertEquals(result.contentRequest, stack.peek()?.request)
    }

    @Test
    fun notHandledWhenNoHandlerCan() {
        val chain = CompositeContentRequestHandler(emptyList())
        // With an empty chain, any URL ends as NotHandled; "geo:0,0" shows that create accepts a
        // non-web scheme.
        val request = request("geo:0,0")
        val result = ContentRequestIntake(chain).handle(request)

        // NotHandled carries back the request it was given.
        assertTrue(result is ContentRequestResult.NotHandled)
        assertEquals(request.renviTro, (result as ContentRequestResult.NotHandled).contentRequest.renviTro)
    }
}

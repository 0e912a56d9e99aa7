/*
 * Checks ContentStack, a back stack of content requests, both on its own and wired into a request
 * pipeline. The first two tests dispatch Push actions directly and check the depth, the goBack
 * results and the events collected on an Unconfined scope. The third sends requests through a
 * ContentRequestIntake whose handler asks for every request to be stacked. It then checks that
 * going back submits the page underneath again, marked as coming from the stack, without stacking
 * it a second time.
 */
package stack

import app.content.ContentRequest
import app.content.ContentRequestOrigin
import app.content.ContentStackBindingFactory
import app.content.RequestKind
import app.content.pipeline.ContentRequestHandler
import app.content.pipeline.ContentRequestIntake
import app.content.pipeline.ContentRequestPipelineCreator
import app.content.pipeline.ContentRequestResult
import app.renvitro.RenviTroCreator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ContentStackTest {
    private fun request(url: String, kind: RequestKind = RequestKind.Linked): ContentRequest {
        // The URL creator is set up before every creation, so requests can be built in any test
        // order; a null from create fails at the !!.
        RenviTroCreator.init({ "https://app.example.edu" }, { "https://site.example.edu" }, { "edu.tarleton.m" })
        return ContentRequest(RenviTroCreator.create(url)!!, kind = kind)
    }

    @Test
    fun pushesAndGoingBackAreToldAsEvents() {
        val stack = ContentStack()
        val events = mutableListOf<ContentStackEvent>()
        // The Unconfined dispatcher runs the collector in place on each emission, so each event is
        // in the list as soon as dispatch returns, with no looper to pump.
        stack.events.onEach { events.add(it) }.launchIn(CoroutineScope(Dispatchers.Unconfined))
        val a = request("https://site.example.edu/a")
        val b = request("https://site.example.edu/b")

        stack.dispatch(ContentStack.Action.Push(a))
        stack.dispatch(ContentStack.Action.Push(b))
        assertEquals(2, stack.depth.value)
        // With two entries, the first goBack pops b and returns true; with one left, the second
        // returns false and keeps a, as the depth of 1 below shows.
        assertTrue(stack.goBack())
        assertFalse(stack.goBack())

        assertEquals(listOf(ContentStackEvent(ContentStackEvent.PUSHED, a), ContentStackEvent(ContentStackEvent.PUSHED, b),
            ContentStackEvent(ContentStackEvent.BACK, a)), events)
        assertEquals(1, stack.depth.value)
        assertEquals(a, stack.peek()?.request)
    }

    @Test
    fun initialRequestReplacesTheStack() {
        val stack = ContentStack()
        stack.dispatch(ContentStack.Action.Push(request("https://site.example.edu/a")))
        stack.dispatch(ContentStack.Action.Push(request("https://site.example.edu/b")))
        // An Initial request replaces whatever was stacked, so two Linked pushes followed by it
        // leave a depth of 1.
        stack.dispatch(ContentStack.Action.Push(request("https://site.example.edu/", RequestKind.Initial)))
        assertEquals(1, stack.depth.value)
    }

    @Test
    fun thePageShownAfterGoingBackIsRequestedAgainWithoutBeingStackedTwice() {
        val seen = mutableListOf<ContentRequest>()
        val stacking = object : ContentRequestHandler {
            override fun canHandleContentRequest(contentRequest: ContentRequest) = true
            override fun handleContentRequest(contentRequest: ContentRequest) =
                ContentRequestResult.AddToContentStack(contentRequest, false).also { seen.add(contentRequest) }
        }
        // Both binding factories build bindings on the Robolectric application with an empty
        // callback; configContentStackAndContentIntake then joins this stack to this intake for
        // the checks below.
        val creator = ContentRequestPipelineCreator(CoroutineScope(Dispatchers.Unconfined), ::ContentStack,
            { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it) }, { ContentStackBindingFactory(RuntimeEnvironment.getApplication(), {})(it) })
        val stack = ContentStack()
        val intake = ContentRequestIntake(stacking)
        creator.configContentStackAndContentIntake(stack, intake)
        val a = request("https://site.example.edu/a")
        intake.handle(a)
        intake.handle(request("https://site.example.edu/b"))

        // Going back from b to a makes the pipeline hand a to the handler again, which is why
        // seen's last entry is a re-request of a.
        assertTrue(stack.goBack())

        assertEquals(ContentRequestOrigin.FromContentStack, seen.last().origin)
        assertEquals(a.renviTro, seen.last().renviTro)
        // The depth stays 1: the re-requested a is not pushed onto itself, even though the handler
        // returned a result asking to stack it.
        assertEquals(1, stack.depth.value)
    }
}

package app.content

import app.content.handler.CompositeContentRequestHandler
import app.content.pipeline.ContentRequestHandler
import stack.ContentStack

/**
 * Builds each content stack's handler chain and tracker: the binding factory that the pipeline
 * creator is given. The first handler that can handle a request handles it, so the list keeps the
 * order that the handlers' conditions need:
 *  1. the bridge (garlelix): page ready, page state change, console, navigation, then JavaScript;
 *  2. login (LoginContentRequestHandler);
 *  3. site switch, then app switch;
 *  4. download; 5. plugin, native app, contact, intent; 6. external and internal browser;
 *  7. the URL schemes: kgonative, webcal, data, plugin http, then web content
 *     (WebContentHttpUrlSchemeContentRequestHandler(contentStack, tracker));
 *  8. the catch-all DefaultUrlSchemeContentRequestHandler last.
 * Handlers are added to [handlers] in that order as their issues bring them into the build.
 */
class ContentStackBindingFactory(
    /** Builds a stack's LoginContentRequestHandler from the stack and its tracker (none when null). */
    private val loginHandler: ((ContentStack, NavigationTracker) -> ContentRequestHandler)? = null
) : (ContentStack) -> ContentStackBinding {
    override fun invoke(contentStack: ContentStack): ContentStackBinding {
        val tracker = NavigationTracker()
        val handlers = listOfNotNull<ContentRequestHandler>(
            loginHandler?.invoke(contentStack, tracker),
        )
        return ContentStackBinding(CompositeContentRequestHandler(handlers), tracker)
    }
}

/*
 * Exercises DialogClickAction's two modes. With a LinkHandler and a URL, a click sends the hello
 * and locatesite API links to the API callback as requests, does nothing for any other API link or
 * a null URL, and opens a web address as content. With a DialogPrompt and a continuation, a click
 * clears the prompt's dialog and then resumes the continuation with Unit.
 */
package app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import org.robolectric.RuntimeEnvironment;
import api.HelloApiRequest;
import app.api.BaseRequest;
import app.api.LocateSiteApiRequest;
import app.content.ContentRequest;
import app.renvitro.RenviTroCreator;
import app.tordelor.data.RequestData;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import navigation.LinkHandler;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogClickActionTest {

    @Test
    public void linkButtonsSendHelloOrLocateSiteOrOpenThePage() {
        RenviTroCreator.init(() -> "https://app.example.edu", () -> "https://site.example.edu", () -> "edu.tarleton.m");
        List<ContentRequest> pages = new ArrayList<>();
        List<BaseRequest> apis = new ArrayList<>();
        // Each sink records what it gets and returns Unit, which is how Java satisfies a Kotlin
        // function type that returns nothing.
        LinkHandler links = new LinkHandler(r -> { pages.add(r); return Unit.INSTANCE; }, r -> { apis.add(r); return Unit.INSTANCE; });
        for (String url : new String[] {"kgo://api/tordelor/hello.json", "kgo://api/tordelor/locatesite.json", "kgo://api/tordelor/other.json", null}) {
            new DialogClickAction(links, url, 2).onClick(null, 0);
        }
        // The list equality needs the request types to compare equal by value, and its order shows
        // each link was handled in the order clicked.
        assertEquals(List.of(new HelloApiRequest(), new LocateSiteApiRequest()), apis);
        assertEquals(0, pages.size());

        // A page, even one whose path names the hello file, is opened as content.
        String page = "https://site.example.edu/tordelor/hello.json";
        new DialogClickAction(links, page, 2).onClick(null, 0);
        assertEquals(page, pages.get(0).getRenviTro().getOriginalUrl());
        assertEquals(page, ((RequestData) pages.get(0).getRequest()).getUrl());
        assertEquals(2, apis.size());
    }

    @Test
    public void promptButtonClearsTheDialogBeforeResuming() {
        DialogPrompt prompt = new DialogPrompt();
        prompt.dialog = new Dialog(RuntimeEnvironment.getApplication());
        List<Object> resumed = new ArrayList<>();
        Continuation<Unit> state = new Continuation<Unit>() {
            @Override public CoroutineContext getContext() { return EmptyCoroutineContext.INSTANCE; }
            // The continuation records the result only if the dialog was already cleared when it
            // resumed, so the order of the two steps is checked, not just their outcome.
            @Override public void resumeWith(Object result) { resumed.add(prompt.dialog == null ? result : "dialog still held"); }
        };
        new DialogClickAction(prompt, state, 0).onClick(null, 0);
        assertNull(prompt.dialog);
        assertEquals(List.of(Unit.INSTANCE), resumed);
    }
}

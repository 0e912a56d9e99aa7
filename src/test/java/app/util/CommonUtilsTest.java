/*
 * Tests for the CommonUtils helpers, run under Robolectric so that Dialog, FragmentManager and
 * RecyclerView work on the JVM. The first test covers pure parsing: colours, CSS-like dimensions,
 * content types, ranges and bridge URLs. The second drives dialogs and back-stack calls against a
 * live activity and then a finished one. The third checks biometric texts and adapter reuse. The
 * last covers host canonicalising, duration formatting, file encoding and coroutine helpers. The
 * bridge checks register URL suppliers with RenviTroCreator.init before building any
 * ContentRequest.
 */
package app.util;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ListItemAdapter;
import app.config.AppConfig;
import app.content.ContentRange;
import app.content.ContentRequest;
import app.navigation.CommitOption;
import app.renvitro.RenviTroCreator;
import app.tordelor.extensions.NotificationOption;

import com.fasterxml.jackson.databind.node.TextNode;

import java.util.Arrays;

import edu.tarleton.m.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {
    @Test
    public void parsesColoursDimensionsAndTypes() {
        // A three-digit form widens each digit and gets full alpha, so #F80 becomes FF8800 with
        // alpha FF.
        assertEquals(0xFFFF8800, CommonUtils.parseHexColor(new TextNode("#F80"), 7));
        // Eight digits are read alpha first, so 80 is the alpha byte and FF0000 the colour.
        assertEquals(0x80FF0000, CommonUtils.parseHexColor(new TextNode("80FF0000"), 7));
        // Any invalid digit makes the parser return the fallback, the second argument 7.
        assertEquals(7, CommonUtils.parseHexColor(new TextNode("#GG0"), 7));
        // Here 16 is the base and 1 the default, and a percentage is taken of the base: 50% of 16
        // gives 8.
        assertEquals(8, CommonUtils.parseDimension(new TextNode("50%"), 1, 16));
        // Surrounding spaces are trimmed and em multiplies the same base: 1.5 × 16 = 24.
        assertEquals(24, CommonUtils.parseDimension(new TextNode(" 1.5em "), 1, 16));
        // A negative size falls back to the default 1.
        assertEquals(1, CommonUtils.parseDimension(new TextNode("-2px"), 1, 16));
        // A unit the parser does not accept, such as vw, also yields the default.
        assertEquals(1, CommonUtils.parseDimension(new TextNode("2vw"), 1, 16));
        assertTrue(CommonUtils.isTextContentType("text/html"));
        assertFalse(CommonUtils.isTextContentType("image/png"));
        // Parameters after the media type, like a charset, do not stop a text match.
        assertTrue(CommonUtils.isTextContentType("text/html; charset=utf-8"));
        assertTrue(CommonUtils.isCalendarType("text/calendar"));
        // ContentRange(2, 5) excludes its end, so the range holds 2, 3 and 4.
        assertEquals(Arrays.asList(2, 3, 4), kotlin.collections.CollectionsKt.toList(CommonUtils.toRange(new ContentRange(2, 5))));
        // Registers the app URL, site URL and scheme suppliers before any request is parsed.
        RenviTroCreator.init(() -> "https://app.example.edu", () -> "https://site.example.edu", () -> "edu.tarleton.m");
        ContentRequest bridge = ContentRequest.fromUrl("garlelix://page/ready");
        // The garlelix scheme marks a bridge request, and the first argument may be null.
        assertTrue(CommonUtils.isBridgeRequest(null, bridge));
        // For a bridge URL the host becomes the body and the path the request URL: page and
        // /ready.
        assertEquals("page", CommonUtils.getRequestBody(null, bridge));
        assertEquals("/ready", CommonUtils.getRequestUrl(null, bridge));
        // An ordinary https link on the site is not a bridge request.
        assertFalse(CommonUtils.isBridgeRequest(null, ContentRequest.fromUrl("https://site.example.edu/a")));
    }

    @Test
    public void showsAndDismissesOnlyWhileTheActivityLives() {
        // setup() drives the activity through create, start and resume, so dialogs attach to a
        // live window.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity activity = controller.get();
        Dialog dialog = new Dialog(activity);
        // Show and dismiss both succeed while the activity lives, and a later dismissSafely on the
        // already dismissed dialog returns false.
        assertTrue(CommonUtils.showSafely(dialog));
        assertTrue(CommonUtils.dismissDialogSafely(dialog));
        assertFalse(CommonUtils.dismissSafely(dialog));

        FragmentManager manager = activity.getSupportFragmentManager();
        // With an empty back stack, popping with an Immediate option that carries no arguments
        // returns false.
        assertFalse(CommonUtils.popBackStackWithArgs(manager, new NotificationOption.Immediate()));
        activity.setContentView(new FrameLayout(activity));
        // Committing with CommitOption.Normal returns a non-null id. executePendingTransactions
        // then applies it, so the later pop finds the entry named f.
        Integer id = CommonUtils.commitFragmentTransaction(
                manager.beginTransaction().add(new Fragment(), "f").addToBackStack("f"), CommitOption.Normal.INSTANCE);
        assertNotNull(id);
        manager.executePendingTransactions();
        // An inclusive pop by the name f removes that entry as well, leaving zero.
        assertTrue(CommonUtils.popBackStackWithArgs(manager, new NotificationOption.Immediate("f", null, FragmentManager.POP_BACK_STACK_INCLUSIVE)));
        assertEquals(0, manager.getBackStackEntryCount());

        // Once finish is called, showSafely refuses a new dialog and returns false.
        activity.finish();
        assertFalse(CommonUtils.showSafely(new Dialog(activity)));
    }

    @Test
    public void biometricTextsAndListBinding() {
        Context context = RuntimeEnvironment.getApplication();
        // With no context the error text is empty, whatever the code.
        assertEquals("", CommonUtils.getBiometricErrorMessage(null, 7));
        // Code 9 maps to the lockout string, and an unmapped code such as 99 falls back to the
        // default error message.
        assertEquals(context.getString(R.string.fingerprint_error_lockout), CommonUtils.getBiometricErrorMessage(context, 9));
        assertEquals(context.getString(R.string.default_error_msg), CommonUtils.getBiometricErrorMessage(context, 99));
        AppConfig.init(context);
        assertEquals("Unlock Tordelor", CommonUtils.buildAuthPromptInfo(context).getTitle());

        RecyclerView list = new RecyclerView(context);
        // A null list still installs a ListItemAdapter, with zero items.
        CommonUtils.bindItems(list, null);
        ListItemAdapter adapter = (ListItemAdapter) list.getAdapter();
        assertEquals(0, adapter.getItemCount());
        // Binding again keeps the same adapter instance, and its count becomes 2.
        CommonUtils.bindItems(list, Arrays.asList("a", "b"));
        assertSame(adapter, list.getAdapter());
        assertEquals(2, adapter.getItemCount());
    }

    @Test
    public void libraryPiecesOnGivenInput() throws Exception {
        // The brackets around an IPv6 literal are stripped.
        assertEquals("::1", CommonUtils.canonicalizeHost("[::1]"));
        // The longest run of zero groups is the one compressed to ::, so the three zeros go rather
        // than the first pair.
        assertEquals("1:0:0:2::3", CommonUtils.canonicalizeHost("1:0:0:2:0:0:0:3"));
        // Hostnames are lower-cased.
        assertEquals("www.ex.com", CommonUtils.canonicalizeHost("WWW.Ex.COM"));
        // A host containing a space is rejected with null.
        assertNull(CommonUtils.canonicalizeHost("a b"));
        // 999500 ns rounds to 1 ms and is right-aligned in a six-character field.
        assertEquals("  1 ms", CommonUtils.formatDuration(999_500));
        // The expected 9 is 1 + 2 × 4, the last step of 4 from 1 that stays within 10.
        assertEquals(9, CommonUtils.alignToStep(1, 10, 4));
        java.io.File file = java.io.File.createTempFile("enc", ".bin");
        // encode writes both bytes of the buffer to the temp file and returns true, with null as
        // the third argument.
        assertTrue(CommonUtils.INSTANCE_A.encode(java.nio.ByteBuffer.wrap(new byte[]{1, 2}), file, null));
        assertEquals(2, file.length());
        // A state flow created from null starts with a null value.
        assertNull(CommonUtils.createStateFlow(null).getValue());
        // runBlocking drives the suspending runWithContext from Java by passing the continuation
        // explicitly. The block runs on the IO dispatcher and its result x comes back.
        assertEquals("x", kotlinx.coroutines.BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> CommonUtils.runWithContext(kotlinx.coroutines.Dispatchers.getIO(), (s, c) -> "x", cont)));
    }
}

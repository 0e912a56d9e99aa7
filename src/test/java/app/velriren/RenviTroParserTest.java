/*
 * Tests for RenviTroImpl, which classifies a link by its scheme, host and reserved query
 * parameters and rebuilds an absolute URL that carries a _renvitro_type parameter. The parsers
 * come from parse, which supplies fixed app, site and scheme values as lambdas. The cases cover
 * empty input, relative resolution, kgo and app-scheme hosts, reserved and repeated parameters,
 * contact and intent schemes, the _current path, flags, addParam, unescaping, query listing and
 * RenviTroCreator's factory methods.
 */
package app.velriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import app.renvitro.RenviTroCreator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RenviTroParserTest {
    /**
     * Relative URLs resolve against APP, and SITE sits under it at /site, where kgo and _current
     * paths are mapped.
     */
    private static final String APP = "https://app.example.edu/";
    private static final String SITE = "https://app.example.edu/site";

    /**
     * The three suppliers are the app URL, the site URL and the app's own scheme, in the order
     * RenviTroCreator.init takes them.
     */
    private static RenviTroImpl parse(String url) {
        return new RenviTroImpl(url, () -> APP, () -> SITE, () -> "edu.tarleton.m");
    }

    @Test
    public void blankOrUnparsableUrlGivesSafeEmptyAnswers() {
        // With a null app URL a relative path has nothing to resolve against, so it gives the same
        // empty answers as blank input.
        RenviTroImpl noBase = new RenviTroImpl("relative/path", () -> null, () -> SITE, () -> "edu.tarleton.m");
        for (RenviTroImpl r : List.of(parse("  "), noBase)) {
            assertNull(r.getType());
            assertNull(r.getAbsoluteUrl());
            assertTrue(r.getAllParams().isEmpty());
            assertTrue(r.getPathSegments().isEmpty());
            assertFalse(r.isHttp() || r.isContentUrl() || r.hasParameter("a"));
            // Adding a parameter still does not let an unparsed URL produce an absolute one.
            r.addParam("a", "1");
            assertNull(r.getAbsoluteUrl());
        }
    }

    @Test
    public void relativeUrlResolvesAndHostDecidesWebOrExternal() {
        // The relative path resolves against APP. Its host is the app host, so the type is web and
        // _renvitro_type=web is appended after the existing parameters.
        RenviTroImpl r = parse("/site/news?id=3");
        assertEquals("web", r.getType());
        assertEquals("https://app.example.edu/site/news?id=3&_renvitro_type=web", r.getAbsoluteUrl());
        assertTrue(r.isHttp());
        // A host other than the app host gives the type external.
        RenviTroImpl off = parse("https://elsewhere.org/x");
        assertEquals("external", off.getType());
        assertTrue(off.isExternal() && off.isInternal());
        // Two parsers built from the same string count as one set entry, so equality and hash
        // follow the URL.
        assertEquals(1, new HashSet<>(List.of(r, parse("/site/news?id=3"))).size());
    }

    @Test
    public void kgoAndAppSchemeUrlsTakeTheirTypeFromTheHost() {
        RenviTroImpl web = parse("kgo://web/news/item?x=1&flag");
        assertEquals("https://app.example.edu/site/news/item?flag&x=1&_renvitro_type=web", web.getAbsoluteUrl());
        // For kgo the host, here api, becomes the type, and the path is placed under the site
        // path.
        RenviTroImpl api = parse("kgo://api/tordelor/hello.json");
        assertEquals("api", api.getType());
        assertEquals("/site/tordelor/hello.json", api.getPath());
        assertFalse(api.isContentUrl());
        // A URL in the app's own scheme keeps its form, and its host sms becomes the type, which
        // counts as a contact type.
        RenviTroImpl sms = parse("edu.tarleton.m://sms?body=hi");
        assertTrue(sms.isContactType());
        assertEquals("edu.tarleton.m://sms?body=hi&_renvitro_type=sms", sms.getAbsoluteUrl());
        // An unrecognised kgo host falls back to web.
        assertEquals("web", parse("kgo://unheard/x").getType());
    }

    @Test
    public void reservedRepeatedAndValuelessParametersAreSplit() {
        // A repeated name with the same value collapses to one entry, while distinct values keep
        // their order. Of the two _renvitro_type values only the first, native_app, is kept.
        RenviTroImpl r = parse("https://other.example.com/p?a=1&a=2&a=1&_renvitro_type=native_app&_renvitro_type=app"
                + "&_renvitro_lat=5&_kgologin_state=s&_kgologin_action=go&flag&_renvitro_navigationparent=none");
        assertTrue(r.isNativeApp());
        assertEquals(List.of("1", "2"), r.getAllParams().get("a"));
        // Only these three names are internal here. _renvitro_lat and _kgologin_state stay in the
        // external URL.
        assertEquals(Map.of("_renvitro_type", List.of("native_app"), "_kgologin_action", List.of("go"),
                "_renvitro_navigationparent", List.of("none")), r.getInternalParams());
        // The external URL leaves out the internal parameters and writes valueless names first.
        assertEquals("https://other.example.com/p?flag&a=1&a=2&_renvitro_lat=5&_kgologin_state=s", r.getExternalUrl());
        // A navigation parent of none still counts as valid.
        assertTrue(r.hasParameter("flag") && r.needsLogin() && r.isNavigationParentValid());
        assertEquals("none", r.getNavigationParent());
    }

    @Test
    public void schemesGiveContactWebcalAndIntentTypes() {
        // The mailto, tel and sms schemes map to the email, phone and sms types. A mailto URL
        // comes back unchanged, with no type parameter.
        assertEquals("email", parse("mailto:a@b.edu").getType());
        assertEquals("mailto:a@b.edu", parse("mailto:a@b.edu").getAbsoluteUrl());
        assertEquals("phone", parse("tel:+15551234").getType());
        assertTrue(parse("sms:+15551234").isContactType());
        // webcal keeps its scheme but gains the type parameter.
        assertEquals("webcal://cal.example.com/x.ics?_renvitro_type=webcal",
                parse("webcal://cal.example.com/x.ics").getAbsoluteUrl());
        // An intent URL with an Intent fragment is flagged as an intent and still typed external.
        RenviTroImpl intent = parse("intent://scan/#Intent;scheme=zxing;end");
        assertTrue(intent.isIntent());
        assertEquals("external", intent.getType());
    }

    @Test
    public void currentPathTakesTheInternalPath() {
        // A leading _current segment on the app host is replaced by the site path, keeping any
        // further path and query.
        assertEquals("https://app.example.edu/site?_renvitro_type=web", parse("https://app.example.edu/_current").getAbsoluteUrl());
        assertEquals("https://app.example.edu/site/page?a=1&_renvitro_type=web",
                parse("https://app.example.edu/_current/page?a=1").getAbsoluteUrl());
    }

    @Test
    public void flagsComeFromReservedParameters() {
        // _renvitro_download marks a download.
        assertTrue(parse("https://app.example.edu/site/f.pdf?_renvitro_download=1").isDownload());
        assertTrue(parse("kgo://site?_renvitro_siteswitch=s2").hasSiteSwitch());
        assertFalse(parse("kgo://web?_renvitro_siteswitch=s2").hasSiteSwitch());
        // The plugin name comes from _renvitro_nativeplugin.
        RenviTroImpl plugin = parse("kgo://native_plugin?_renvitro_nativeplugin=scanner");
        assertTrue(plugin.hasNativePlugin());
        assertEquals("scanner", plugin.getNativePlugin());
        // The kgo login host needs login, and the bare site URL does not.
        assertTrue(parse("kgo://login/start").needsLogin());
        assertFalse(parse(SITE).needsLogin());
        // A percent-encoded absolute URL in _renvitro_navigationparent counts as an absolute
        // navigation parent.
        assertTrue(parse(SITE + "?_renvitro_navigationparent=https%3A%2F%2Fapp.example.edu%2Fx").hasAbsoluteNavigationParent());
    }

    @Test
    public void addParamAppendsAndNullValueAddsAValuelessName() {
        RenviTroImpl r = parse("https://app.example.edu/site/p?a=1");
        // A null value adds a valueless name, which is written first. New parameters follow the
        // type parameter, and a space is encoded as %20, not +.
        r.addParam("flag", null);
        r.addParam("b", "2 3");
        assertEquals("https://app.example.edu/site/p?flag&a=1&_renvitro_type=web&b=2%203", r.getAbsoluteUrl());
        // A valueless name has no first value, so the result is null.
        assertNull(r.getFirstParameter("flag"));
    }

    @Test
    public void unescapeKeepsInvalidEscapesAndDecodesUtf8Runs() {
        // An invalid escape like %zz is kept literally, + becomes a space, and the UTF-8 run
        // %C3%A9 decodes to é.
        assertEquals("a%zzb é", new ParamQuerySanitizer().unescape("a%zzb+%C3%A9"));
    }

    @Test
    public void queryParamsListEveryValuePerName() {
        // Repeated names collect all their values in order.
        assertEquals(Map.of("a", List.of("1", "2"), "b", List.of("3")),
                UrlMatcher.INSTANCE.queryParams(Uri.parse("x://h?a=1&a=2&b=3")));
    }

    @Test
    public void creatorBuildsFromStringAndIntent() {
        // Clearing getAppUrl before init makes init take these suppliers. Clearing it again at the
        // end leaves the next test free to register its own.
        RenviTroCreator.getAppUrl = null;
        RenviTroCreator.init(() -> APP, () -> SITE, () -> "edu.tarleton.m");
        assertTrue(RenviTroCreator.isInitialized());
        // create returns null for a null string.
        assertNull(RenviTroCreator.create(null));
        // fromIntent reads the intent's data URI, here a mailto link.
        assertEquals("email", RenviTroCreator.fromIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mailto:x@y.edu"))).getType());
        assertEquals("web", RenviTroCreator.create("/site").getType());
        RenviTroCreator.getAppUrl = null;
    }
}

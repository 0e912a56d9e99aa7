/*
 * Unit tests for the API reply parsers and serializers. Each test either feeds JSON text to a
 * parser and compares the result with a value built by hand, or round-trips a value through its
 * serializer and parser. The cases cover general and endpoint replies, login and logout tokens,
 * hello navigation, the sites config, messaging registration and request parameters, and footer
 * and navigation entries. The private assertThrows wraps JUnit's version so the exception class
 * comes from the type argument.
 */
package app.api

import app.api.ApiRequests.MessagingRequestParams.Companion.toRequestMap
import app.places.PlaceEntry
import app.tordelor.extensions.buildObjectNode
import app.tordelor.extensions.parseJsonNode
import app.tordelor.errors.TordelorErrorInfo
import com.fasterxml.jackson.core.JsonProcessingException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ApiParsersTest {
    @Test
    fun generalReplyGivesHashesErrorOrAnErrorForBadJson() {
        val parse = ParseGeneralResponse()
        // Only the three hashes are given, so Success is expected with its first two values null.
        assertEquals(GeneralApiResponse.Success(null, null, "n", "u", "c"),
            parse("""{"navigationMenuAPIHash":"n","userMenuAPIHash":"u","siteConfigAPIHash":"c","error":null}"""))
        // The message is trimmed from " Try later " to "Try later", and the missing code and title
        // come out as 0 and an empty title.
        assertEquals(GeneralApiResponse.Error(TordelorErrorInfo(0, "", "Try later")), parse("""{"error":{"message":" Try later "}}"""))
        // Malformed JSON does not throw here; it becomes an Error whose title is not empty.
        val bad = parse("{not json") as GeneralApiResponse.Error
        assertTrue((bad.tordelorError as TordelorErrorInfo).title.isNotEmpty())
    }

    @Test
    fun endpointReplyIsItsResponseNode() {
        // Done wraps the response node itself, not the whole reply.
        assertEquals(Done("""{"a":1}""".parseJsonNode()), ParseEndpointResponse()("""{"response":{"a":1}}"""))
        // Without a response key the parser returns null. Only text that cannot be parsed, here a
        // lone bracket, throws.
        assertNull(ParseEndpointResponse()("""{"command":"x"}"""))
        assertThrows<JsonProcessingException> { ParseEndpointResponse()("[") }
    }

    @Test
    fun loginAndLogoutTokenReplies() {
        val login = LoginApiResponse.parse("""{"command":"logintoken","response":{"login":true,"userId":" u1 ",
            "userAttributes":{"name":"Ann"},"returnURL":"https%3A%2F%2Fx.edu%2Fa","options":["remember"],"appLockTimeout":0}}""")
        // The logintoken command maps to 1, userId is trimmed, returnURL is URL-decoded, and
        // appLockTimeout 0 is expected to come out as null.
        assertEquals(LoginApiResponse(1, true, "u1", null, mapOf("name" to "Ann"), "https://x.edu/a", null, listOf("remember"), null, null), login)
        val logout = LoginApiResponse.parse("""{"command":"logouttoken","response":{"logout":"true","logoutTokenAPI":"a%20b","appLockTimeout":60}}""")
        // The logouttoken command maps to 2. A logout of "true" as a string still reads as true,
        // a%20b decodes to "a b", missing attributes and options become an empty map and list, and
        // a timeout of 60 stays 60.
        assertEquals(LoginApiResponse(2, true, null, null, emptyMap(), null, null, emptyList(), "a b", 60L), logout)
        val e = assertThrows<UnexpectedCommandException> { LoginApiResponse.parse("""{"command":"hello","response":{}}""") }
        // Any other command throws, with a message naming the command received and both accepted
        // commands.
        assertEquals("Unexpected command in response: hello, expected to be logintoken, logouttoken", e.message)
    }

    @Test
    fun helloNavigationIsTabsOrAMenu() {
        val menu = HelloParser("""{"navigation":{"sections":[{"title":"Main","links":[{"url":"/a","label":"A"}]}],
            "header":{"actionUrl":"/search","paramName":"q"},"footer":{"siteText":"Site","siteTextURL":"/s","height":"40"}}}""")
        assertEquals(Hello(NavigationMenu(
            listOf(MenuSection("Main", listOf(MenuLink("/a", "A", null, null, null, null, null)))),
            SortOrder("/search", "q"), MenuFooter(null, "Site", "/s", 40))), menu)
        // A reply without navigation gives Hello(null), not an error.
        assertEquals(Hello(null), HelloParser("""{"stateHash":"s"}"""))
        assertThrows<JsonProcessingException> { HelloParser("{") }
    }

    @Test
    fun sitesConfigReadsWithoutSiteGroupsAndRoundTrips() {
        val noGroups = SitesConfigParser("""{"sites":{" main ":{"title":"Main","url":"https://m.edu","sitegroup":"east"}}}""")
        // The site key " main " is trimmed to main. With no sitegroups object, the sitegroup name
        // resolves to null and the group list is empty.
        assertEquals(SitesConfig(listOf(SitesConfig.Site("main", "Main", "https://m.edu", null)), emptyList()), noGroups)
        val json = """{"sitegroups":{"east":{"title":"East","location":{"lat":1.5,"lon":2,"altitude":3}},"west":{"location":{"lat":1}}},
            "sites":{"main":{"url":"https://m.edu","sitegroup":"east"}}}"""
        val config = SitesConfigParser(json)
        // A lon of 2 reads as 2.0 and the altitude as a Float.
        val east = PlaceEntry("east", "East", PlaceEntry.Coordinates(1.5, 2.0, 3f))
        // west has only lat and no title, so both its title and its coordinates are expected to be
        // null.
        assertEquals(listOf(east, PlaceEntry("west", null, null)), config.siteGroups)
        assertEquals(east, config.sites.single().siteGroup)
        // Serializing and parsing again must give an equal config, and the serializer returns null
        // for null input.
        assertEquals(config, SitesConfigParser(SitesConfigSerializer(config)!!))
        assertNull(SitesConfigSerializer(null))
    }

    @Test
    fun messagingRegistrationRoundTripsAndParamsLeaveNullsOut() {
        val registration = MessagingRegistration("d", "p", "https://m.edu", null, "fcm", "t", 99L)
        assertEquals(registration, MessagingRegistrationParser(MessagingRegistrationSerializer(registration)!!))
        assertNull(MessagingRegistrationSerializer(null))
        val params = ApiRequests.MessagingRequestParams("m", "tok", null, "dev", null).toRequestMap()
        // Null parameters are dropped, platform android is added, and the first argument m appears
        // under none of the keys.
        assertEquals(mapOf("device_token" to listOf("tok"), "device_id" to listOf("dev"), "platform" to listOf("android")), params)
    }

    @Test
    fun footerAndNavigationEntriesMapToJsonAndBack() {
        val footer = buildObjectNode(MenuFooterSerializer(MenuFooter("<b>", null, "/s", 40)))
        // Null fields are written as JSON null rather than left out, unlike the request parameters
        // above.
        assertEquals("""{"html":"<b>","siteText":null,"siteTextURL":"/s","height":40}""", footer.toString())
        val entry = """{"home":{"title":"Home","url":"/h"}}""".parseJsonNode().fields().next()
        // An entry becomes a pair of its key and a NavigationItem built from its title and url.
        assertEquals("home" to app.navigation.NavigationItem("Home", "/h"), ParseNavigationEntry()(entry))
    }

    private inline fun <reified T : Throwable> assertThrows(crossinline block: () -> Unit): T =
        org.junit.Assert.assertThrows(T::class.java) { block() }
}

/*
 * Drives MainActivity and DownLoadIntentService under Robolectric against TestHost's server. The
 * first test checks that the fetched rule, the common headers and the version code are each used:
 * the rule decides which pasted link starts the service, a higher version code brings the update
 * dialog, and the headers go with the service's page request. A second test calls
 * HtmlVideoInterceptor through a plain OkHttpClient to pin how it builds the video JSON from the
 * query, the page and the video tag. A third checks AppObserver's parsing and its error path.
 * Cleanup lambdas gathered during a test run in close.
 */
package com.tiktok.downloader

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tiktok.downloader.api.CommonParams
import com.tiktok.downloader.service.DownLoadIntentService
import com.tiktok.downloader.ui.main.MainActivity
import com.valdevik.common.base.BaseApplication
import com.valdevik.common.base.net.common.exception.ApiException
import com.valdevik.common.base.net.interceptor.HtmlVideoInterceptor
import com.valdevik.common.base.net.model.BaseResponseModel
import com.valdevik.common.base.net.model.PatternCheckModel
import com.valdevik.common.base.ui.observer.AppObserver
import com.valdevik.common.base.ui.observer.ResponseObserver
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration


/** Remote config on resume, and the rules HtmlVideoInterceptor rests on. */
@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {
    /**
     * This is a getter evaluated on each read, so every test sees the application that Robolectric
     * builds for that test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Teardown steps are added as resources are made. Close runs them newest first, so the service
     * is cancelled and destroyed before the activity that was built ahead of it.
     */
    private val closers = ArrayList<() -> Unit>()

    @After
    fun close() {
        closers.asReversed().forEach { it() }
        // The property is process-wide, so clearing it keeps this test's version code out of later
        // tests.
        System.clearProperty("stub.version.code")
    }

    @Test
    fun configFetchedOnResumeAndUsed() {
        val stubRule = "(http|https)://(127\\.0\\.0\\.1|localhost)(:\\d+)?/@[^/]+/video/(\\d+)"
        val userAgent = "Mozilla/5.0 (Linux; Android 9) StubClient/1.0"
        // Reading the lazy server starts it and sets the base-URL properties before MainActivity
        // builds anything.
        TestHost.server
        // This is the version code the server reports. With 1 the later check expects no update
        // dialog, and 2 on the next resume brings one.
        System.setProperty("stub.version.code", "1")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // setup runs create, start and resume, so the config fetch is already under way when this
        // returns.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        closers += { controller.pause().stop().destroy() }
        val activity = controller.get()
        val updateTitle = activity.getString(R.string.tip_version_update)
        // The dialog is found by its visible text, not by its class, so any showing dialog that
        // carries the update title counts.
        fun updateDialog() = ShadowDialog.getShownDialogs().firstOrNull {
            it.isShowing && TestHost.shownTexts(it.window!!.decorView).contains(updateTitle)
        }
        fun updateShown() = updateDialog() != null
        // The wait needs the rule list to be exactly this one rule and CommonParams to hold
        // exactly these two headers. A leftover built-in rule or an extra header would keep this
        // from ever holding, and the wait would time out after 20 s.
        idleUntil("rules and headers stored") {
            BaseApplication.application.getMatchRoles().map { it.patternRole } == listOf(stubRule) &&
                CommonParams.get() == mapOf("User-Agent" to userAgent, "Accept-Language" to "en-US,en;q=0.9")
        }
        // Equal versionCode: no update dialog (give the third request time to land too).
        repeat(50) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        // The dialog's absence is taken as final only after about one second of waiting: 50 rounds
        // of 20 ms on both the looper clock and the wall clock.
        assertFalse(updateShown())

        // The stored rule decides: the stub's link is accepted, a link only the built-in rules
        // would take is not.
        fun download(link: String) {
            activity.findViewById<EditText>(R.id.et_tiktok_url).setText(link)
            activity.findViewById<View>(R.id.tv_start_download).performClick()
        }
        download("https://www.example.com/@u/video/123")
        // A rejected link shows only as a toast, so the test waits for the toast and then checks
        // that no service start was queued.
        idleUntil("url_wrong toast") { ShadowToast.showedToast(activity.getString(R.string.url_wrong)) }
        assertNull(shadowOf(app).nextStartedService)
        download(TestHost.videoLink())
        var started: Intent? = null
        // nextStartedService removes the intent it returns, so the intent is kept in started as it
        // is read. The assertNull that follows shows exactly one start was queued.
        idleUntil("service start") { shadowOf(app).nextStartedService?.also { started = it } != null }
        assertEquals(DownLoadIntentService::class.java.name, started!!.component!!.className)
        assertNull(shadowOf(app).nextStartedService)

        // Higher versionCode on the next resume: the update dialog.
        System.setProperty("stub.version.code", "2")
        // Pausing and resuming triggers a second fetch, and this fetch reads version code 2.
        controller.pause().resume()
        idleUntil("update dialog") { updateShown() }
        // Its confirm opens this app's store page.
        updateDialog()!!.findViewById<View>(R.id.tv_confirm).performClick()
        // The confirm click must have started an activity whose data is the market URI for this
        // package.
        assertEquals("market://details?id=" + app.packageName, shadowOf(app).nextStartedActivity.dataString)

        // The stored headers go with the page request the service makes.
        val before = TestHost.server.lastPageHeaders()
        // Reusing the captured intent gives the service the same link the click produced.
        val service = Robolectric.buildIntentService(DownLoadIntentService::class.java, started).create()
        closers += { service.get().onCancel(); service.destroy() }
        // handleIntent runs on the test thread, but the page request completes later, which is why
        // the identity check below is polled.
        service.handleIntent()
        idleUntil("page request") { TestHost.server.lastPageHeaders() !== before }
        val headers = TestHost.server.lastPageHeaders()
        assertEquals(userAgent, headers.getFirst("User-Agent"))
        assertEquals("en-US,en;q=0.9", headers.getFirst("Accept-Language"))
    }

    @Test
    fun htmlVideoInterceptorRules() {
        val page = TestHost.videoLink("1001")
        val media = TestHost.server.baseUrl() + "/media/1001.mp4"
        val client = OkHttpClient.Builder().addInterceptor(HtmlVideoInterceptor()).build()
        // fetch calls base, which is the API's video path by default. It sends the two headers the
        // interceptor looks for: tikDownSign, and coustomUrl pointing at the page. It adds an
        // optional videoObjectJson query. The body is parsed as a JSON object, so an HTML answer
        // would throw here.
        fun fetch(query: String?, c: OkHttpClient = client, base: String = TestHost.server.baseUrl() + "/aweme/v1/aweme/"): JsonObject {
            val url = HttpUrl.parse(base)!!.newBuilder()
            query?.let { url.addQueryParameter("videoObjectJson", it) }
            val request = Request.Builder().url(url.build())
                .header("tikDownSign", "tikDownSign").header("coustomUrl", page).build()
            return JsonParser.parseString(c.newCall(request).execute().body()!!.string()).asJsonObject
        }

        // Without the sign the page comes back as it is.
        val plain = client.newCall(Request.Builder().url(page).build()).execute().body()!!.string()
        // Without tikDownSign the interceptor passes the page through, and the page still carries
        // its videoObject element.
        assertTrue(plain.contains("id=\"videoObject\""))

        // The page's videoObject, fetched from coustomUrl instead of the base URL.
        val fromPage = fetch(null)
        // For id 1001 the name comes out as the file name 1001.mp4, and contentUrl as the server's
        // absolute /media URL for the same id.
        assertEquals("1001.mp4", fromPage["name"].asString)
        assertEquals(media, fromPage["contentUrl"].asString)
        // An original URL that answers with a page of its own: that answer is closed, coustomUrl's is used.
        assertEquals("1001.mp4", fetch(null, base = TestHost.videoLink("1002"))["name"].asString)

        // Query JSON wins over the page; a blank noWaterUrl is dropped.
        val fromQuery = fetch("""{"name":"q","contentUrl":"http://h/q.mp4","noWaterUrl":""}""")
        // Fields present in the query JSON are kept as given, and a noWaterUrl holding an empty
        // string is removed rather than kept empty.
        assertEquals("q", fromQuery["name"].asString)
        assertEquals("http://h/q.mp4", fromQuery["contentUrl"].asString)
        assertFalse(fromQuery.has("noWaterUrl"))

        // A query JSON without contentUrl takes the page's video tag.
        val filled = fetch("""{"name":"q","noWaterUrl":"http://h/n.mp4"}""")
        // contentUrl is filled from the page with the same media URL as in fromPage, while the
        // query's noWaterUrl is kept.
        assertEquals(media, filled["contentUrl"].asString)
        assertEquals("http://h/n.mp4", filled["noWaterUrl"].asString)

        // A page without videoObject: a model holding only the video tag's src.
        val tagOnly = client.newBuilder().addInterceptor {
            Response.Builder().request(it.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("text/html"), "<p><video class=\"v\" src=\"http://h/v.mp4\" controls></video></p>"))
                .build()
        }.build()
        val fallback = fetch(null, tagOnly)
        // The fallback model has contentUrl as its only key, so no name or other field is filled
        // in.
        assertEquals(setOf("contentUrl"), fallback.keySet())
        assertEquals("http://h/v.mp4", fallback["contentUrl"].asString)
    }

    @Test
    fun appObserverParsesAnyTypeAndReportsAnUnreadableBody() {
        val errors = ArrayList<ApiException>()
        val wrapped = object : AppObserver<BaseResponseModel<PatternCheckModel>>() {
            override fun onApiError(ex: ApiException) { errors += ex }
        }
        // parseJson fills the generic type given to AppObserver, here BaseResponseModel of
        // PatternCheckModel, down to data.patternRole.
        assertEquals("a.*", wrapped.parseJson("""{"errorCode":1,"data":{"patternRole":"a.*"}}""").data!!.patternRole)
        // ResponseObserver hands the raw body to the wrapped AppObserver. A body that is not JSON
        // must come out as exactly one onApiError call, not as an exception thrown from onNext.
        val observer = ResponseObserver(wrapped)
        observer.onNext(ResponseBody.create(MediaType.parse("application/json"), "not json"))
        assertEquals(1, errors.size)
    }
}

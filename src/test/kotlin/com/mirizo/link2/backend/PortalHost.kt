package com.mirizo.link2.backend

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.content.pm.verify.domain.DomainVerificationUserState
import android.content.pm.verify.domain.IDomainVerificationManager
import android.net.Uri
import android.os.Looper
import android.os.Process
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationResponse
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowServiceManager
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** What the local servers (started by startLocalServers) keep: GET /local/records. */
fun localRecords(app: Context): List<JSONObject> {
    val base = app.getSharedPreferences("com.mirizo.link2.prefs", 0).getString(SERVER_BASE_URL, null)
    return JSONArray(URL("$base/local/records").readText()).let { a -> (0 until a.length()).map { a.getJSONObject(it) } }
}

/**
 * The user's other app (or another install) signs in at the local sign-in stand-in as [user] over
 * HTTP, at [base] + [authorize] and + [token]: its bearer token.
 */
fun otherAppToken(base: String, authorize: String, token: String, user: String = "rider"): String {
    val redirect = "&client_id=other.app&redirect_uri=" + Uri.encode("other.app:/cb")
    val login = URL("$base$authorize?response_type=code$redirect").openConnection() as HttpURLConnection
    login.instanceFollowRedirects = false
    login.doOutput = true
    login.outputStream.use { it.write("username=$user".toByteArray()) }
    val code = Uri.parse(login.getHeaderField("Location")).getQueryParameter("code")
    val exchange = URL("$base$token").openConnection() as HttpURLConnection
    exchange.doOutput = true
    exchange.outputStream.use { it.write("grant_type=authorization_code&code=$code$redirect".toByteArray()) }
    return JSONObject(exchange.inputStream.bufferedReader().readText()).getString("access_token")
}

/**
 * Host set-up, not app code: the phone's browser (with a Custom Tabs service, which the app's
 * sign-in asks for). signIn plays the system and the browser: it starts the activities the sign-in
 * starts, opens the authorize page on the local sign-in stand-in, logs in as [user] and hands the
 * redirect to the app, as the browser does through the app's intent filter.
 */
object Browser {
    private const val PACKAGE = "org.example.browser"

    fun install(app: Application) {
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = PACKAGE
            versionName = "1.0"
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
            applicationInfo = ApplicationInfo().apply { packageName = PACKAGE }
        })
        val activity = ComponentName(PACKAGE, "$PACKAGE.Browser")
        pm.addActivityIfNotPresent(activity)
        pm.addIntentFilterForActivity(activity, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            addCategory(Intent.CATEGORY_DEFAULT)
            addDataScheme("http")
            addDataScheme("https")
        })
        val tabs = ComponentName(PACKAGE, "$PACKAGE.Tabs")
        pm.addServiceIfNotPresent(tabs)
        pm.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService"))
        // the user let the app open its sign-in links (Android 12+ asks the domain verification service)
        val linkState = DomainVerificationUserState(UUID.randomUUID(), app.packageName, Process.myUserHandle(), true,
            mapOf("www.oauth-link.example" to DomainVerificationUserState.DOMAIN_STATE_SELECTED))
        ShadowServiceManager.addBinderService(Context.DOMAIN_VERIFICATION_SERVICE, IDomainVerificationManager::class.java,
            Proxy.newProxyInstance(app.classLoader, arrayOf(IDomainVerificationManager::class.java)) { _, method, _ ->
                if (method.name == "getDomainVerificationUserState") linkState else null
            } as IDomainVerificationManager)
    }

    fun signIn(app: Application, user: String) {
        var management: ActivityController<AuthorizationManagementActivity>? = null
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val intent = shadowOf(app).nextStartedActivity
            when {
                intent == null -> Thread.sleep(20)
                intent.component?.className == AuthorizationManagementActivity::class.java.name ->
                    management = management?.apply { newIntent(intent).pause().resume() }
                        ?: Robolectric.buildActivity(AuthorizationManagementActivity::class.java, intent).setup()
                intent.`package` == PACKAGE -> Robolectric.buildActivity(CustomRedirectUriReceiverActivity::class.java,
                    Intent(Intent.ACTION_VIEW, logIn(intent.data!!, user)).setClassName(app, CustomRedirectUriReceiverActivity::class.java.name)).create()
                intent.component?.className == CustomRedirectUriReceiverActivity::class.java.name -> {
                    Robolectric.buildActivity(CustomRedirectUriReceiverActivity::class.java, intent).create()
                    if (AuthorizationResponse.fromIntent(intent) != null) break
                }
            }
        }
        // the receiver hands AppAuth's activity an empty intent on the way out
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /** The browser's part: the authorize page, its login form posted, the redirect it answers with. */
    private fun logIn(page: Uri, user: String): Uri {
        val form = URL(page.toString()).openConnection() as HttpURLConnection
        check(form.responseCode == 200) { "authorize page: ${form.responseCode}" }
        val post = URL(page.toString()).openConnection() as HttpURLConnection
        post.instanceFollowRedirects = false
        post.doOutput = true
        post.outputStream.use { it.write("username=$user".toByteArray()) }
        check(post.responseCode == 302) { "login: ${post.responseCode}" }
        return Uri.parse(post.getHeaderField("Location"))
    }
}

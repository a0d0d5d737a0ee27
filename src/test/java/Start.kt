import android.content.pm.PackageInfo
import app.Host
import app.documents.DocumentsModule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.HealthModule

/** The start: creates the modules as the Expo runtime does and calls them, printing what they give. */
@RunWith(RobolectricTestRunner::class)
class Start {
  @Test
  fun run() {
    val host = Host(DocumentsModule::class.java, HealthModule::class.java)
    shadowOf(host.activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.apps.healthdata" })
    fun show(module: String, function: String, vararg args: Any?) =
      println("$module.$function(${args.joinToString()}) -> " + runCatching { host.call(module, function, *args) }.fold({ "$it" }, { "error: ${it.message}" }))
    show("BatiHealth", "sdkStatus")
    show("BatiHealth", "upsertSessions", """[{"id":"s1","offsetMinutes":60,"start":1000,"end":2000,"version":1,"exerciseType":8,"title":"Run","notes":null,"segments":[],"route":null,"distance":{"id":"s1-distance","meters":1500}}]""")
    show("BatiHealth", "deleteSessions", listOf("s1"))
    show("BatiSave", "copySensitive", "secret")
    host.events.forEach { println("event ${it.first} ${it.second}") }
  }
}

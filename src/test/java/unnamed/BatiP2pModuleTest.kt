/*
 * Tests the BatiP2p module with two hosts in one process: a listens and b dials over loopback, and
 * a admits peers by pin. The pin comes from the identity loadOrCreateIdentity returns in this
 * process, and the test relies on b dialing with that same identity. Announcement and discovery
 * are driven by calling the NsdManager shadow's listeners by hand, since both hosts share the one
 * application's NsdManager.
 */
package unnamed

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import app.Host
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.spec.ECGenParameterSpec
import java.net.InetAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BatiP2pModuleTest {
  private val a = Host(BatiP2pModule::class.java)
  private val b = Host(BatiP2pModule::class.java)
  private val pin = CommonPins.pinOf(BatiP2pModule.loadOrCreateIdentity().first[0])
  private val nsd get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NsdManager::class.java)!!)

  private fun Host.p2p(function: String, vararg args: Any?) = call("BatiP2p", function, *args)

  private fun Host.module() = appContext.modules.getValue("BatiP2p").first as BatiP2pModule

  @Test
  fun pinnedPeersExchangeText() {
    // Port 0 asks for any free port; listen returns the port actually bound, which b then dials.
    val port = a.p2p("listen", listOf(pin), true, 0) as Int
    val dialed = b.p2p("dial", "127.0.0.1", port, "peer-a") as Int
    // Each side has its own id for the link. a learns its id only from onConnected, and every
    // event is checked against the receiving side's own id.
    val accepted = a.waitFor("onConnected")!!["id"]

    b.p2p("send", dialed, "hello")
    assertEquals(mapOf("id" to accepted, "data" to "hello"), a.waitFor("onData"))
    a.p2p("send", accepted, "hi")
    assertEquals(mapOf("id" to dialed, "data" to "hi"), b.waitFor("onData"))

    // Closing on one side must report onClosed on both sides.
    b.p2p("close", dialed)
    assertEquals(dialed, b.waitFor("onClosed")!!["id"])
    assertEquals(accepted, a.waitFor("onClosed")!!["id"])
    a.p2p("stopListening")
  }

  @Test
  fun peerWithUnknownPinIsRefused() {
    val port = a.p2p("listen", listOf("not-the-peer"), false, 0) as Int
    val dialed = b.p2p("dial", "127.0.0.1", port, "peer-a") as Int
    // A refused dial shows up on b only as onClosed for its id, with no data delivered.
    assertEquals(dialed, b.waitFor("onClosed")!!["id"])
    assertTrue(b.events.none { it.first == "onData" })
    a.p2p("stopListening")
  }

  @Test
  fun announcedPeerIsFoundByBrowsing() {
    a.p2p("announce", "peer-a", 4242)
    b.p2p("browse")
    val announced = nsd.getRegisteredServiceInfo(a.module().registration!!)!!
    // The registered service info is handed to b's single discovery listener, then resolved with a
    // loopback host. onFound must then carry the announced name and port.
    nsd.getDiscoveryListeners("_batip2p._tcp")!!.single().onServiceFound(announced)
    @Suppress("DEPRECATION")
    nsd.getResolveListeners(announced)!!.single().onServiceResolved(announced.apply { host = InetAddress.getLoopbackAddress() })
    assertEquals(mapOf("name" to "peer-a", "address" to "127.0.0.1", "port" to 4242), b.waitFor("onFound"))
  }

  @Test
  fun foundServicesAreResolvedOneAtATime() {
    b.p2p("browse")
    val first = NsdServiceInfo().apply { serviceName = "one"; serviceType = "_batip2p._tcp" }
    val second = NsdServiceInfo().apply { serviceName = "two"; serviceType = "_batip2p._tcp" }
    val discovery = nsd.getDiscoveryListeners("_batip2p._tcp")!!.single()
    discovery.onServiceFound(first)
    discovery.onServiceFound(second)
    // While the first found service is being resolved, the second must wait; it gets a resolve
    // listener only after the first resolve fails.
    assertTrue(nsd.getResolveListeners(second).isNullOrEmpty())
    nsd.getResolveListeners(first)!!.single().onResolveFailed(first, NsdManager.FAILURE_INTERNAL_ERROR)
    assertEquals(1, nsd.getResolveListeners(second)!!.size)
  }

  @Test
  fun keyThatCannotSignWithDigestNoneIsReplaced() {
    // Creates, under the alias bati.p2p.device, an EC key that allows only SHA-256 digests.
    // loadOrCreateIdentity must then return a key whose digests include NONE.
    val spec = KeyGenParameterSpec.Builder("bati.p2p.device", KeyProperties.PURPOSE_SIGN)
      .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1")).setDigests(KeyProperties.DIGEST_SHA256).build()
    KeyPairGenerator.getInstance("EC", "AndroidKeyStore").apply { initialize(spec); generateKeyPair() }
    val key = BatiP2pModule.loadOrCreateIdentity().second
    assertTrue("NONE" in KeyFactory.getInstance("EC", "AndroidKeyStore").getKeySpec(key, KeyInfo::class.java).digests)
  }
}

/*
 * Tests the BatiScanner view by attaching it to the host activity and checking the onScan and
 * onCameraError events it sends.
 */
package expo.modules.batiscanner

import app.Host
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.CameraProvider

@RunWith(RobolectricTestRunner::class)
class BatiScannerViewTest {
  private val host = Host(BatiScannerModule::class.java)
  private val camera = CameraProvider.instance.lifecycleProvider

  private fun attach() = host.activity.setContentView(host.appContext.createView("BatiScanner", host.activity))

  private fun scans() = synchronized(host.events) { host.events.filter { it.first == "onScan" }.map { it.second!!["text"] } }

  @Test
  fun scannedCodeIsSentOnce() {
    host.addBackCamera()
    attach()
    host.idle()
    // Two equal codes in a row, then an empty frame, then a new code must yield just two scans, so
    // a repeat of the same text is not sent again.
    listOf("bati:42", "bati:42", null, "bati:7").forEach { camera.feed(host.qrFrame(it)) }
    host.until { scans().takeIf { it.size == 2 } }
    assertEquals(listOf("bati:42", "bati:7"), scans())
  }

  @Test
  fun missingCameraIsReported() {
    // No back camera is added here, so the camera manager lists none.
    attach()
    assertEquals("No available camera can be found", host.waitFor("onCameraError")!!["message"])
  }

  @Test
  fun viewWithoutActivityReportsIt() {
    // Without an activity provider the view has no activity to bind to, and must report that as a
    // camera error.
    host.appContext.activityProvider = null
    attach()
    assertEquals("no activity", host.waitFor("onCameraError")!!["message"])
  }
}

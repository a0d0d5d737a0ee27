/*
 * Registers the QR scanner view with JavaScript under the module name BatiScanner, with its two
 * events.
 */
package expo.modules.batiscanner

import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition

class BatiScannerModule : Module() {
  override fun definition() = ModuleDefinition {
    Name("BatiScanner")

    View(BatiScannerView::class) {
      Events("onScan", "onCameraError")
    }
  }
}

/*
 * The peer pins that every BatiP2p TLS context trusts: listen and setPins fill this one shared set.
 * A pin is the Base64 (no wrap) SHA-256 digest of a certificate's encoded public key.
 */
package unnamed

import android.util.Base64
import java.security.MessageDigest
import java.security.cert.X509Certificate
import java.util.concurrent.ConcurrentHashMap

object CommonPins {
    val pins: MutableSet<String> = ConcurrentHashMap.newKeySet()

    fun pinOf(certificate: X509Certificate): String =
        Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(certificate.publicKey.encoded), Base64.NO_WRAP)
}

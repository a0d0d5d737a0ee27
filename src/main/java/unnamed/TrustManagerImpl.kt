/*
 * Trusts a peer, client or server, only when the pin of its leaf certificate is in CommonPins.
 */
package unnamed

import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.X509TrustManager

class TrustManagerImpl : X509TrustManager {
    override fun checkClientTrusted(chain: Array<X509Certificate>, authType: String) = check(chain)

    override fun checkServerTrusted(chain: Array<X509Certificate>, authType: String) = check(chain)

    override fun getAcceptedIssuers(): Array<X509Certificate> = emptyArray()

    private fun check(chain: Array<X509Certificate>) {
        if (chain.isEmpty() || CommonPins.pinOf(chain[0]) !in CommonPins.pins) {
            throw CertificateException("PIN unexpected device")
        }
    }
}

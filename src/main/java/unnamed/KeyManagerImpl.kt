/*
 * Presents the device's keystore identity, one certificate chain and its private key, to every
 * TLS peer that accepts its key type, as server and as client.
 */
package unnamed

import java.net.Socket
import java.security.Principal
import java.security.PrivateKey
import java.security.cert.X509Certificate
import javax.net.ssl.SSLEngine
import javax.net.ssl.X509ExtendedKeyManager

class KeyManagerImpl(private val chain: Array<X509Certificate>, private val key: PrivateKey) : X509ExtendedKeyManager() {
    /**
     * The single alias is offered only for a key type equal to the private key's algorithm name,
     * for example "EC" for an EC key; issuers and sockets are ignored.
     */
    private fun aliasFor(keyType: String?) = if (keyType == key.algorithm) ALIAS else null

    /**
     * Returns the alias at the first offered type that matches, or null when none matches or the
     * list is null.
     */
    override fun chooseClientAlias(keyTypes: Array<String>?, issuers: Array<Principal>?, socket: Socket?) =
        keyTypes?.firstNotNullOfOrNull { aliasFor(it) }

    override fun chooseServerAlias(keyType: String?, issuers: Array<Principal>?, socket: Socket?) = aliasFor(keyType)

    /**
     * The engine variants reuse the socket logic, because the choice depends only on the key type.
     */
    override fun chooseEngineClientAlias(keyTypes: Array<String>?, issuers: Array<Principal>?, engine: SSLEngine?) =
        chooseClientAlias(keyTypes, issuers, null)

    override fun chooseEngineServerAlias(keyType: String?, issuers: Array<Principal>?, engine: SSLEngine?) = aliasFor(keyType)

    override fun getClientAliases(keyType: String?, issuers: Array<Principal>?) = aliasFor(keyType)?.let { arrayOf(it) }

    override fun getServerAliases(keyType: String?, issuers: Array<Principal>?) = aliasFor(keyType)?.let { arrayOf(it) }

    /**
     * Any other alias, null included, gets no chain and no key.
     */
    override fun getCertificateChain(alias: String?) = if (alias == ALIAS) chain else null

    override fun getPrivateKey(alias: String?) = if (alias == ALIAS) key else null

    private companion object {
        const val ALIAS = "device"
    }
}

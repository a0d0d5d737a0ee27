// Stand-in for the device's "AndroidKeyStore" security provider, which Robolectric lacks. Keys are
// really generated (EC from a KeyGenParameterSpec) with a self-signed certificate made by
// BouncyCastle, and kept in this process's memory under their alias. KeyStore, KeyPairGenerator
// and KeyFactory (KeyInfo specs) serve only what the p2p module asks of them.
package unnamed

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import java.io.InputStream
import java.io.OutputStream
import java.math.BigInteger
import java.security.Key
import java.security.KeyFactorySpi
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyPairGeneratorSpi
import java.security.KeyStoreSpi
import java.security.PrivateKey
import java.security.Provider
import java.security.PublicKey
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.security.spec.KeySpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder

class AndroidKeyStoreProvider : Provider("AndroidKeyStore", "1.0", "Stand-in for the Android keystore") {
  init {
    put("KeyStore.AndroidKeyStore", Store::class.java.name)
    put("KeyPairGenerator.EC", Generator::class.java.name)
    put("KeyFactory.EC", Factory::class.java.name)
  }

  class Entry(val key: PrivateKey, val chain: Array<Certificate>, val spec: KeyGenParameterSpec, val created: Date)

  class Store : KeyStoreSpi() {
    private fun entry(alias: String) = entries[alias]

    override fun engineGetKey(alias: String, password: CharArray?): Key? = entry(alias)?.key
    override fun engineGetCertificateChain(alias: String) = entry(alias)?.chain
    override fun engineGetCertificate(alias: String) = entry(alias)?.chain?.first()
    override fun engineGetCreationDate(alias: String) = entry(alias)?.created
    override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw UnsupportedOperationException()
    override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    override fun engineDeleteEntry(alias: String) { entries.remove(alias) }
    override fun engineAliases(): Enumeration<String> = Collections.enumeration(entries.keys.toList())
    override fun engineContainsAlias(alias: String) = entries.containsKey(alias)
    override fun engineSize() = entries.size
    override fun engineIsKeyEntry(alias: String) = entries.containsKey(alias)
    override fun engineIsCertificateEntry(alias: String) = false
    override fun engineGetCertificateAlias(cert: Certificate) = entries.entries.firstOrNull { it.value.chain.first() == cert }?.key
    override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    /**
     * A non-null stream is ignored here, while the Android keystore rejects one with
     * IllegalArgumentException.
     */
    override fun engineLoad(stream: InputStream?, password: CharArray?) {}
  }

  /** Generates an EC key pair for the spec and stores it with a self-signed certificate. */
  class Generator : KeyPairGeneratorSpi() {
    private var spec: KeyGenParameterSpec? = null

    override fun initialize(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException("needs a KeyGenParameterSpec")

    override fun initialize(params: AlgorithmParameterSpec, random: SecureRandom?) {
      spec = params as KeyGenParameterSpec
    }

    override fun generateKeyPair(): KeyPair {
      val spec = spec ?: throw IllegalStateException("not initialized")
      // The spec's key size is never read, so only algorithmParameterSpec picks the curve, while
      // the Android keystore also honours the key size.
      val pair = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_EC).apply { initialize(spec.algorithmParameterSpec) }.generateKeyPair()
      // The serial number comes from System.nanoTime rather than from the spec's
      // certificateSerialNumber, which a device uses.
      val holder = JcaX509v3CertificateBuilder(
        spec.certificateSubject, BigInteger.valueOf(System.nanoTime()), spec.certificateNotBefore, spec.certificateNotAfter,
        spec.certificateSubject, pair.public,
      ).build(JcaContentSignerBuilder("SHA256withECDSA").build(pair.private))
      val certificate = JcaX509CertificateConverter().getCertificate(holder)
      entries[spec.keystoreAlias] = Entry(pair.private, arrayOf(certificate), spec, Date())
      return pair
    }
  }

  /** Describes a stored private key as KeyInfo; other specs are not served. */
  class Factory : KeyFactorySpi() {
    override fun engineGeneratePublic(keySpec: KeySpec?): PublicKey = throw UnsupportedOperationException()
    override fun engineGeneratePrivate(keySpec: KeySpec?): PrivateKey = throw UnsupportedOperationException()
    override fun engineTranslateKey(key: Key?): Key = throw UnsupportedOperationException()

    override fun <T : KeySpec> engineGetKeySpec(key: Key, keySpec: Class<T>): T {
      val (alias, entry) = entries.entries.first { it.value.key == key }
      val spec = entry.spec
      // Key size, hardware, security level and authentication fields are fixed values here rather
      // than the key's real properties. A keySpec class other than KeyInfo fails in cast rather
      // than with InvalidKeySpecException.
      return keySpec.cast(KeyInfo(
        alias, false, KeyProperties.ORIGIN_GENERATED, 256, spec.keyValidityStart, spec.keyValidityForOriginationEnd,
        spec.keyValidityForConsumptionEnd, spec.purposes, spec.encryptionPaddings, spec.signaturePaddings, spec.digests,
        spec.blockModes, false, 0, 0, false, false, false, false, false, false, KeyProperties.SECURITY_LEVEL_SOFTWARE, -1,
      ))
    }
  }

  companion object {
    val entries = java.util.concurrent.ConcurrentHashMap<String, Entry>()

    /** Installs the provider once, as the device does at process start. */
    fun install() {
      if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
    }
  }
}

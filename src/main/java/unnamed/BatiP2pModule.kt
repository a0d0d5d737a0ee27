/*
 * Exposes a peer-to-peer TLS transport to JavaScript as the Expo module BatiP2p: it accepts TLS
 * connections on a port, dials peers, moves UTF-8 text over each connection, and advertises or
 * browses a DNS-SD service type through Android NSD. Every TLS context is built from one EC key
 * pair kept in the Android keystore, together with the shared pin list that listen and setPins
 * fill. Each accepted or dialed socket is wrapped in a ClientConnection under an integer id. Its
 * data and close callbacks come back to JavaScript as onData and onClosed events carrying that id.
 * stopListening, close and OnDestroy all work through the connections map, and OnDestroy also
 * undoes NSD registration and discovery.
 */
package unnamed

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.provider.Settings
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyInfo
import android.security.keystore.KeyProperties
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.functions.Coroutine
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.IOException
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.Socket
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.cert.X509Certificate
import java.security.spec.ECGenParameterSpec
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import javax.net.ssl.KeyManager
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLServerSocket
import javax.net.ssl.SSLSocket
import javax.net.ssl.TrustManager
import javax.security.auth.x500.X500Principal

class BatiP2pModule : Module() {
    /**
     * Set by listen before the accept thread starts, and cleared by that thread when its loop
     * ends; listen refuses to start while it is true.
     */
    @Volatile var running: Boolean = false
    @Volatile var serverSocket: SSLServerSocket? = null
    @Volatile var registration: NsdRegistration? = null
    @Volatile var discovery: NsdDiscovery? = null
    /**
     * Guard for resolveNext. It is true while a resolveService call is waiting for its callback.
     */
    var resolving: Boolean = false
    /**
     * Live connections by id, for both accepted and dialed sockets; send and close look ids up
     * here, and an unknown id is ignored.
     */
    val connections = ConcurrentHashMap<Int, ClientConnection>()
    val nextConnectionId = AtomicInteger(1)
    /**
     * Holds the id that deviceId hands out, so repeated calls on the same module instance return
     * the same UUID.
     */
    val idSet = ConcurrentHashMap.newKeySet<Any>()
    val started = AtomicBoolean(false)
    /**
     * Ids of connections accepted by the server socket. stopListening uses them to close only
     * those and leave dialed connections open.
     */
    val listenerIds = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Services waiting to be resolved, taken from the front by resolveNext.
     */
    val resolveQueue = ArrayDeque<NsdServiceInfo>()

    override fun definition() = ModuleDefinition {
        Name("BatiP2p")

        Events(
            "onConnected",
            "onData",
            "onClosed",
            "onFound",
        )

        Function("deviceId") {
            // On the first call no id is stored yet, so a random UUID is made and kept; later
            // calls return the stored one.
            idSet.firstOrNull() ?: UUID.randomUUID().toString().let {
                idSet.add(it)
                it
            }
        }

        Function("deviceName") {
            // Returns null when there is no React context, and also when neither the global device
            // name nor the Bluetooth name is set and non-blank.
            appContext.reactContext?.let { ctx ->
                val globalName = Settings.Global.getString(ctx.contentResolver, Settings.Global.DEVICE_NAME)

                if (!globalName.isNullOrBlank()) {
                    globalName
                } else {
                    val secureName = Settings.Secure.getString(ctx.contentResolver, "bluetooth_name")

                    if (!secureName.isNullOrBlank()) {
                        secureName
                    } else {
                        null
                    }
                }
            }
        }

        // Collects the addresses of every interface that is up and not loopback. IPv4 addresses
        // are always included, IPv6 ones only when includeIpv6 is true, and if the interface list
        // is null the result is empty.
        AsyncFunction("localAddresses") Coroutine { includeIpv6: Boolean ->
            NetworkInterface.getNetworkInterfaces()?.toList()
                ?.filter { it.isUp && !it.isLoopback }
                ?.flatMap { it.inetAddresses.toList() }
                ?.mapNotNull { addr ->
                    when {
                        addr is Inet6Address && includeIpv6 -> {
                            // Any zone suffix is dropped and the numeric scope is appended after
                            // "%25", the percent-encoded '%'. For example, fe80::1 on scope 3
                            // becomes "fe80::1%253".
                            val clean = addr.hostAddress?.substringBefore('%') ?: return@mapNotNull null
                            "$clean%25${addr.scopeId}"
                        }
                        addr is Inet4Address ->
                            addr.hostAddress
                        else ->
                            null
                    }
                }
                ?: emptyList<String>()
        }

        AsyncFunction("listen") Coroutine { pins: List<String>, requireClientAuth: Boolean, port: Int ->
            check(!running) { throw CodedException("listener already running", null) }

            // The incoming pins replace the whole shared pin set, unlike setPins with replace set
            // to false.
            CommonPins.pins.apply {
                clear()
                addAll(pins)
            }

            val sslCtx = createSslContext(TrustManagerImpl())

            // Port 0 lets the system pick a free port, which is why the bound localPort is
            // returned at the end rather than the argument.
            val server = sslCtx.serverSocketFactory.createServerSocket(port) as SSLServerSocket
            server.needClientAuth = requireClientAuth

            serverSocket = server
            running = true

            // The accept loop runs on its own thread. An IOException while the socket is still
            // open is skipped so that one failed handshake does not stop the listener. Closing the
            // socket in stopListening makes accept throw, which ends the loop.
            Thread {
                try {
                    while (!server.isClosed) {
                        try {
                            val client = server.accept()
                            val id = addConnection(client, true)
                            sendEvent("onConnected", mapOf("id" to id, "address" to client.inetAddress.hostAddress))
                        } catch (e: IOException) {
                            if (server.isClosed) break
                        }
                    }
                } finally {
                    running = false
                }
            }.apply { priority = Thread.MAX_PRIORITY }.start()

            server.localPort
        }

        // With replace set to false the pins are added to the existing set; with true the set is
        // emptied first.
        Function("setPins") { pins: List<String>, replace: Boolean ->
            CommonPins.pins.apply {
                if (replace) {
                    clear()
                }
                addAll(pins)
            }
            Unit
        }

        Function("stopListening") {
            stopListening()
            Unit
        }

        AsyncFunction("dial") Coroutine { address: String, port: Int, remoteHost: String ->

            val socket = createSslContext(TrustManagerImpl())
                .socketFactory.createSocket() as SSLSocket

            val resolved = InetAddress.getByName(address)
            val target =
                if (resolved is Inet6Address && resolved.isLinkLocalAddress && resolved.scopeId == 0) {
                    bindToLocalInterface(resolved)
                } else {
                    resolved
                }

            // Removes SSLv3 and every TLSv1.x name except TLSv1.3, so ["TLSv1.2","TLSv1.3"]
            // becomes ["TLSv1.3"].
            socket.enabledProtocols = socket.enabledProtocols
                .filterNot { it == "SSLv3" || it.startsWith("TLSv1") && !it.startsWith("TLSv1.3") }
                .toTypedArray()

            socket.enabledCipherSuites = socket.enabledCipherSuites.filterNot { it.endsWith("_WITH_NULL_SHA") }.toTypedArray()

            socket.sslParameters = socket.sslParameters.apply {
                // The SNI host is the peer's name plus ".device", for example "abc" becomes
                // "abc.device".
                serverNames = listOf(SNIHostName("$remoteHost.device"))
            }

            // Waits at most 5000 ms for the TCP connection.
            socket.connect(InetSocketAddress(target, port), 5000)

            // Dialed sockets are registered with isListener set to false, so stopListening leaves
            // them open.
            val id = addConnection(socket, false)

            sendEvent(
                "onConnected",
                mapOf(
                    "id" to id,
                    "address" to address,
                )
            )

            id
        }

        AsyncFunction("send") Coroutine { id: Int, payload: String ->
            connections[id]?.send(payload.toByteArray())
            Unit
        }

        AsyncFunction("close") Coroutine { id: Int ->
            connections[id]?.close("closed by local")
            // The id is removed here as well, so a closed id is gone from both sets regardless of
            // what ClientConnection.close does.
            connections.remove(id)
            listenerIds.remove(id)
            Unit
        }

        Function("announce") { name: String, port: Int ->
            val info = NsdServiceInfo().apply {
                serviceName = name
                serviceType = "_batip2p._tcp"
                this.port = port
            }
            val listener = NsdRegistration()
            // The listener is kept so that teardown can unregister it; a later announce unregisters
            // and replaces the stored one.
            runCatching { registration?.let { getNsdManager().unregisterService(it) } }
            registration = listener
            getNsdManager().registerService(info, NsdManager.PROTOCOL_DNS_SD, listener)
            Unit
        }

        Function("browse") {
            val listener = NsdDiscovery(this@BatiP2pModule)
            // A running discovery is stopped before the new listener replaces it.
            runCatching { discovery?.let { getNsdManager().stopServiceDiscovery(it) } }
            discovery = listener
            getNsdManager().discoverServices("_batip2p._tcp", NsdManager.PROTOCOL_DNS_SD, listener)
            Unit
        }

        Function("stopDiscovery") {
            discovery?.let {
                // runCatching swallows any failure to stop, and the reference is cleared anyway.
                runCatching { getNsdManager().stopServiceDiscovery(it) }
            }
            discovery = null
            Unit
        }

        OnDestroy {
            // NSD cleanup comes first. stopListening then closes the accepted connections, and the
            // loop closes whatever is left, which covers the dialed ones.
            teardown(this@BatiP2pModule)
            stopListening()
            connections.values.forEach { it.close("module destroyed") }
            connections.clear()
            started.set(false)
        }
    }

    fun getNsdManager(): NsdManager {
        // Throws a CodedException when the module has no React context, so every NSD call fails in
        // that case.
        val context = appContext.reactContext ?: throw CodedException("no context", null)
        return context.getSystemService(Context.NSD_SERVICE) as NsdManager
    }

    fun addConnection(socket: Socket, isListener: Boolean): Int {
        // Ids start at 1 and only ever grow, so an id is never reused within a module instance.
        val id = nextConnectionId.getAndIncrement()

        if (isListener) {
            listenerIds.add(id)
        }

        connections[id] = ClientConnection(
            id,
            socket,
            ConnectionListener(id),
            ConnectionCloser(id, isListener),
        )

        return id
    }

    private inner class ConnectionCloser(
        private val id: Int,
        private val isListener: Boolean,
    ) : () -> Unit {
        /**
         * Runs when a connection reports it has closed: it drops the id from both sets and tells
         * JavaScript with onClosed.
         */
        override fun invoke() {
            connections.remove(id)
            if (isListener) {
                listenerIds.remove(id)
            }
            sendEvent("onClosed", mapOf("id" to id))
        }
    }

    private inner class ConnectionListener(private val id: Int) : (ByteArray) -> Unit {
        override fun invoke(bytes: ByteArray) {
            // The bytes are decoded as UTF-8 and passed to JavaScript as a string under the
            // connection's id.
            sendEvent("onData", mapOf("id" to id, "data" to String(bytes)))
        }
    }

    /** Resolves the next queued service; only one resolve runs at a time. */
    fun resolveNext() {
        if (resolving) return
        val next = resolveQueue.let {
            if (it.isEmpty()) null else it.removeFirst()
        } ?: return
        // The flag is set before the resolve call; onResolved clears it and moves on to the next
        // queued service.
        resolving = true
        val onResolved = {
            resolving = false
            resolveNext()
        }
        try {
            @Suppress("DEPRECATION")
            getNsdManager().resolveService(next, PeerResolveListener(onResolved, this))
        } catch (e: IllegalArgumentException) {
            // When resolveService rejects the request, the chain continues with the next service
            // instead of stalling with resolving still true.
            onResolved()
        }
    }

    fun stopListening() {
        serverSocket?.let {
            try { it.close() } catch (e: Throwable) {}
        }
        serverSocket = null
        // A copy of the ids is iterated because closing a connection can remove ids from
        // listenerIds during the loop.
        listenerIds.toList().forEach { id ->
            connections[id]?.close("listener stopped")
        }
        listenerIds.clear()
    }

    companion object {
        /**
         * The keystore identity is loaded again on each call. Passing null as the random source
         * lets SSLContext use its default.
         */
        fun createSslContext(trustManager: TrustManagerImpl): SSLContext {
            val (chain, key) = loadOrCreateIdentity()
            return SSLContext.getInstance("TLS").apply {
                init(arrayOf<KeyManager>(KeyManagerImpl(chain, key)), arrayOf<TrustManager>(trustManager), null)
            }
        }

        /**
         * Gives the address the scope of the first Wi-Fi interface that is up,
         * else of the first non-cellular one; without either it is returned as is.
         */
        fun bindToLocalInterface(address: Inet6Address): Inet6Address {
            val candidates = NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                .filter { it.isUp && !it.isLoopback }

            // For example, with interfaces rmnet0 and wlan0 both up, wlan0 is chosen; with rmnet0
            // and eth0, eth0 is chosen.
            val localInterface = candidates.find { it.name.startsWith("wlan") }
                ?: candidates.find { !isCellularInterface(it.name) }
                ?: return address

            return Inet6Address.getByAddress(
                null,
                address.address,
                localInterface,
            )
        }

        fun teardown(module: BatiP2pModule) {
            // Each step is wrapped separately so that a failure to unregister does not skip
            // stopping discovery or clearing the queue.
            runCatching { module.registration?.let { module.getNsdManager().unregisterService(it) } }
            module.registration = null
            runCatching { module.discovery?.let { module.getNsdManager().stopServiceDiscovery(it) } }
            module.discovery = null
            synchronized(module.resolveQueue) {
                module.resolveQueue.clear()
            }
        }

        /** Device key pair in the Android keystore; recreated when it cannot sign with digest NONE. */
        fun loadOrCreateIdentity(): Pair<Array<X509Certificate>, PrivateKey> {
            val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
            if (keyStore.containsAlias(ALIAS)) {
                val existingKey = keyStore.getKey(ALIAS, null) as PrivateKey
                val factory = KeyFactory.getInstance(existingKey.algorithm, "AndroidKeyStore")
                val info = factory.getKeySpec(existingKey, KeyInfo::class.java)

                // An existing key whose allowed digests do not include NONE is deleted here, so
                // the next block generates a new one.
                if ("NONE" !in info.digests) {
                    keyStore.deleteEntry(ALIAS)
                }
            }

            if (!keyStore.containsAlias(ALIAS)) {
                val now = System.currentTimeMillis()
                val spec =
                    KeyGenParameterSpec.Builder(
                        ALIAS,
                        KeyProperties.PURPOSE_SIGN,
                    )
                        .setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
                        .setDigests(KeyProperties.DIGEST_NONE,
                            KeyProperties.DIGEST_SHA256,
                            KeyProperties.DIGEST_SHA384,
                            KeyProperties.DIGEST_SHA512,
                        )
                        .setCertificateSubject(X500Principal("CN=device"))
                        .setCertificateNotBefore(Date(now - 24 * 60 * 60 * 1000))
                        .setCertificateNotAfter(Date(now + 100L * 365 * 24 * 60 * 60 * 1000))
                        .build()

                // The key pair is generated straight into the keystore under ALIAS, and the chain
                // and key are then read back from the store.
                KeyPairGenerator.getInstance(
                    KeyProperties.KEY_ALGORITHM_EC,
                    "AndroidKeyStore",
                ).apply { initialize(spec); generateKeyPair() }
            }

            val chain = keyStore.getCertificateChain(ALIAS)
                .map { it as X509Certificate }
                .toTypedArray()

            val privateKey = keyStore.getKey(ALIAS, null) as PrivateKey

            return chain to privateKey
        }

        fun isCellularInterface(name: String): Boolean {
            // Matches by prefix, so "rmnet_data0" counts as cellular and "eth0" does not.
            return listOf("rmnet", "ccmni", "pdp", "radio").any { name.startsWith(it) }
        }
    }
}

/**
 * A fixed keystore alias, so every createSslContext call uses the same device key pair.
 */
private const val ALIAS: String = "bati.p2p.device"

/*
 * One BatiP2p connection: a thread reads the socket and hands each chunk that arrives to onData;
 * onClosed runs once, when the peer ends the stream, reading fails or close is called.
 */
package unnamed

import java.net.Socket
import java.util.concurrent.atomic.AtomicBoolean

class ClientConnection(
    val id: Int,
    private val socket: Socket,
    private val onData: (ByteArray) -> Unit,
    private val onClosed: () -> Unit,
) {
    private val closed = AtomicBoolean(false)

    init {
        Thread {
            try {
                val input = socket.getInputStream()
                val buffer = ByteArray(8192)
                while (true) {
                    val read = input.read(buffer)
                    if (read < 0) break
                    onData(buffer.copyOf(read))
                }
            } catch (e: Exception) {
                // A failed read ends the connection like the end of the stream does.
            }
            close("ended")
        }.start()
    }

    fun send(bytes: ByteArray) {
        synchronized(socket) {
            socket.getOutputStream().apply { write(bytes); flush() }
        }
    }

    fun close(reason: String) {
        if (!closed.compareAndSet(false, true)) return
        try { socket.close() } catch (e: Exception) {}
        onClosed()
    }
}

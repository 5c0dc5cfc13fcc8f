/*
 * Stand-in for the online file scanner (an outside service), on loopback. It holds the files it has
 * been given and one byte signature per engine; GET /api/v3/files/<sha256> finds the held file with
 * that hash and answers last_analysis_stats from matching each engine's signature against the file's
 * bytes (404 for a hash it does not hold). Point the app at it with the "scan_server" preference
 * base_url.
 */
package stubs.scan

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.MessageDigest

class ScanServerStub(private val engines: Map<String, ByteArray>) : AutoCloseable {
    private val files = mutableMapOf<String, ByteArray>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/api/v3/files/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    /** A file the scanner has seen, kept under its SHA-256. */
    fun add(bytes: ByteArray) {
        files[MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }] = bytes
    }

    private fun answer(exchange: HttpExchange) {
        val bytes = files[exchange.requestURI.path.substringAfterLast('/').lowercase()]
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val flagged = engines.values.count { signature -> bytes.indices.any { at -> matches(bytes, signature, at) } }
        val stats = JSONObject().put("malicious", flagged).put("undetected", engines.size - flagged)
        val body = JSONObject().put("data", JSONObject().put("attributes", JSONObject().put("last_analysis_stats", stats)))
            .toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun matches(bytes: ByteArray, signature: ByteArray, at: Int) =
        at + signature.size <= bytes.size && signature.indices.all { bytes[at + it] == signature[it] }

    override fun close() = server.stop(0)
}

/*
 * Stand-in for the self-hosted update server (a host absent here), on loopback. It holds releases
 * and answers GET /api/v1/apps/<appId>/update?version_code=N with the newest release above N (or
 * "no update"), forced when any newer release is forced, and serves each release's APK bytes at
 * /apk/<versionCode>. Point the app at it with the "update_server" preferences (base_url, app_id).
 */
package stubs.update

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetAddress
import java.net.InetSocketAddress

class UpdateServerStub(private val appId: String) : AutoCloseable {

    class Release(val versionCode: Int, val versionName: String, val forced: Boolean, val apk: ByteArray)

    val releases = mutableListOf<Release>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    init {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val query = exchange.requestURI.query.orEmpty().split('&').associate {
            it.substringBefore('=') to it.substringAfter('=', "")
        }
        when {
            path == "/api/v1/apps/$appId/update" -> {
                val current = query["version_code"]?.toIntOrNull() ?: 0
                val newer = releases.filter { it.versionCode > current }
                val latest = newer.maxByOrNull { it.versionCode }
                val json = JSONObject()
                    .put("app_name", "Gallery Opto")
                    .put("channel", "community")
                    .put("update_available", latest != null)
                    .put("force_update", newer.any { it.forced })
                    .put("total_builds", latest?.versionCode ?: current)
                    .put("latest_version", latest?.versionName ?: "")
                    .put("is_full_url", latest != null)
                    .put("full_url_secure", latest != null)
                    .put("full_download_url", latest?.let { "$baseUrl/apk/${it.versionCode}" } ?: "")
                send(exchange, 200, json.toString().toByteArray(), "application/json")
            }
            path.startsWith("/apk/") -> {
                val release = releases.firstOrNull { it.versionCode.toString() == path.removePrefix("/apk/") }
                if (release == null) send(exchange, 404, ByteArray(0), "text/plain")
                else send(exchange, 200, release.apk, "application/vnd.android.package-archive")
            }
            else -> send(exchange, 404, ByteArray(0), "text/plain")
        }
    }

    private fun send(exchange: HttpExchange, code: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
    }

    override fun close() = server.stop(0)
}

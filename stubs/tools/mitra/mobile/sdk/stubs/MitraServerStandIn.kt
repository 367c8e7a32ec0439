/*
 * Stand-in for the Mitra server, which can't be had here: a small working HTTP server on 127.0.0.1
 * that serves the endpoints of AuthApiService, DeviceApiService and MeasurementApi with the JSON
 * shapes of their DTOs, and keeps everything in memory. It checks the one user it is given, issues
 * random tokens with lifetimes, answers 401 to a missing, unknown or stale bearer token, serves the
 * device models it is given, stores devices and records the usages it receives for the devices it
 * knows. Its licence
 * endpoints always refuse (403): a licence server stand-in never grants.
 */
package tools.mitra.mobile.sdk.stubs

import com.squareup.moshi.Moshi
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

class MitraServerStandIn(
    private val userName: String,
    private val password: String,
    private val accessLifetimeSeconds: Int = 300,
    private val refreshLifetimeSeconds: Int = 3600,
) {
    data class Model(
        val modelId: String,
        val name: String,
        val bluetoothName: String,
        val typeCode: String,
        val isSdkCompatible: Boolean = true,
        /** Characteristic UUID to name, served as sdkSettings.gattCharacteristics. */
        val characteristics: Map<String, String> = emptyMap(),
    )

    data class Device(
        val deviceId: String,
        val name: String,
        val description: String,
        val macAddress: String,
        val firmware: String,
        val modelId: String,
    )

    private val json = Moshi.Builder().build().adapter(Any::class.java)
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    private val accessTokens = mutableMapOf<String, Long>()
    private val refreshTokens = mutableMapOf<String, Long>()
    private val models = mutableListOf<Model>()
    private val devices = mutableMapOf<String, Device>()
    private val usages = mutableMapOf<String, MutableList<Any?>>()

    /** Each request as "METHOD path Authorization-header", in the order received. */
    val requests: MutableList<String> = CopyOnWriteArrayList()

    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Runs with the device id when usages arrive, before the answer goes back. */
    var onUsages: (deviceId: String) -> Unit = {}

    fun addModel(model: Model) = synchronized(this) { models += model }

    fun addDevice(device: Device) = synchronized(this) { devices[device.macAddress] = device }

    fun device(macAddress: String): Device? = synchronized(this) { devices[macAddress] }

    /** The usages received for a device, each as its JSON object. */
    fun usages(deviceId: String): List<Any?> = synchronized(this) { usages[deviceId].orEmpty().toList() }

    fun start(): MitraServerStandIn = apply {
        server.createContext("/") { exchange ->
            try {
                synchronized(this) { handle(exchange) }
            } catch (e: Exception) {
                reply(exchange, 500, mapOf("error" to e.toString()))
            }
        }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val query = parseForm(exchange.requestURI.rawQuery)
        val bearer = exchange.requestHeaders.getFirst("Authorization")
        requests += "$method $path $bearer"
        val body = exchange.requestBody.readBytes().decodeToString()

        when {
            method == "POST" && path == "/api/auth/login" -> {
                val form = parseForm(body)
                if (form["username"] == userName && form["password"] == password) {
                    reply(exchange, 200, issueTokens())
                } else {
                    reply(exchange, 401, mapOf("error" to "Wrong user name or password"))
                }
            }
            method == "POST" && path == "/api/auth/refresh" -> {
                val refreshToken = parseForm(body)["refreshToken"]
                if (refreshToken != null && isValid(refreshTokens, refreshToken)) {
                    refreshTokens.remove(refreshToken)
                    reply(exchange, 200, issueTokens())
                } else {
                    reply(exchange, 401, mapOf("error" to "Unknown or expired refresh token"))
                }
            }
            !isValid(accessTokens, bearer?.removePrefix("Bearer ").orEmpty()) ->
                reply(exchange, 401, mapOf("error" to "Unknown or expired access token"))
            method == "POST" && path == "/api/auth/logout" -> {
                accessTokens.remove(bearer!!.removePrefix("Bearer "))
                reply(exchange, 200, null)
            }
            method == "GET" && path == "/api/device/models" ->
                reply(exchange, 200, models.filter { it.matches(query) }.map { it.toJson() })
            method == "GET" && path.startsWith("/api/device/model/") -> {
                val model = models.firstOrNull { it.modelId == path.substringAfterLast('/') }
                if (model == null) reply(exchange, 404, null) else reply(exchange, 200, model.toDetailedJson())
            }
            method == "GET" && path == "/api/device/sdkmobile" -> {
                val device = devices[query["deviceMacAddress"]]
                if (device == null) reply(exchange, 404, null) else reply(exchange, 200, device.toJson())
            }
            method == "POST" && path == "/api/device/sdkmobile/registration" -> {
                @Suppress("UNCHECKED_CAST")
                val request = json.fromJson(body) as Map<String, Any?>
                val modelId = request["modelId"] as String
                if (models.none { it.modelId == modelId }) {
                    reply(exchange, 404, mapOf("error" to "Unknown model"))
                } else {
                    val device = Device(
                        deviceId = UUID.randomUUID().toString(),
                        name = request["name"] as String,
                        description = request["description"] as String,
                        macAddress = request["macAddress"] as String,
                        firmware = request["firmware"] as String,
                        modelId = modelId,
                    )
                    devices[device.macAddress] = device
                    reply(exchange, 200, device.toJson())
                }
            }
            path.startsWith("/api/license/") ->
                reply(exchange, 403, mapOf("error" to "No licence can be granted"))
            method == "POST" && path.matches(Regex("/api/assembly/device/[^/]+/usage")) -> {
                val deviceId = path.split('/')[4]
                @Suppress("UNCHECKED_CAST")
                val received = (json.fromJson(body) as Map<String, Any?>)["Usages"] as List<Any?>
                if (devices.values.none { it.deviceId == deviceId }) {
                    reply(exchange, 404, mapOf("error" to "Unknown device"))
                } else {
                    usages.getOrPut(deviceId) { mutableListOf() }.addAll(received)
                    onUsages(deviceId)
                    reply(exchange, 200, null)
                }
            }
            else -> reply(exchange, 404, null)
        }
    }

    private fun issueTokens(): Map<String, Any> {
        val now = System.currentTimeMillis()
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = now + accessLifetimeSeconds * 1000L
        refreshTokens[refresh] = now + refreshLifetimeSeconds * 1000L
        return mapOf(
            "accessToken" to access,
            "accessExpiresIn" to accessLifetimeSeconds,
            "refreshToken" to refresh,
            "refreshExpiresIn" to refreshLifetimeSeconds,
        )
    }

    private fun isValid(tokens: Map<String, Long>, token: String): Boolean =
        (tokens[token] ?: 0L) > System.currentTimeMillis()

    private fun Model.matches(query: Map<String, String>): Boolean =
        query["name"].let { it == null || it == name } &&
            query["type"].let { it == null || it == typeCode } &&
            query["sdkCompatible"].let { it == null || it.toBoolean() == isSdkCompatible }

    private fun Model.toJson(): Map<String, Any?> = mapOf(
        "modelId" to modelId,
        "name" to name,
        "bluetoothName" to bluetoothName,
        "description" to "$name description",
        "comment" to null,
        "manufacturer" to "Stand-in manufacturer",
        "type" to mapOf("code" to typeCode, "name" to typeCode, "description" to null),
        "isSdkCompatible" to isSdkCompatible,
    )

    private fun Model.toDetailedJson(): Map<String, Any?> = toJson() + mapOf(
        "sdkSettings" to mapOf(
            "gattCharacteristics" to characteristics.map { (uuid, name) -> mapOf("uuid" to uuid, "name" to name) }
        )
    )

    private fun Device.toJson(): Map<String, Any?> = mapOf(
        "deviceId" to deviceId,
        "name" to name,
        "description" to description,
        "comment" to null,
        "macAddress" to macAddress,
        "firmware" to firmware,
        "model" to models.first { it.modelId == modelId }.toJson(),
    )

    private fun parseForm(text: String?): Map<String, String> =
        text.orEmpty().split('&').filter { '=' in it }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
        }

    private fun reply(exchange: HttpExchange, status: Int, body: Any?) {
        val bytes = if (body == null) ByteArray(0) else json.toJson(body).toByteArray()
        exchange.responseHeaders.set("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}

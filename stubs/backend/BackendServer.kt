// Stand-in for the SDK's backend, an outside server that can't be had here: a small HTTP server on
// localhost that keeps its state in memory and answers from it. Tests start it in-process on a free
// port (BackendServer().start()) and point SdkController.baseUrl at its baseUrl; main() runs it from
// the command line on the port given as its argument. Each endpoint is one route(...) in init.
package backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartReader
import okhttp3.ResponseBody.Companion.toResponseBody
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class BackendServer(port: Int = 0) {

    /** One request to an endpoint; params are the groups of the route's path pattern. */
    class Call(val exchange: HttpExchange, val params: List<String>) {
        val body: ByteArray by lazy { exchange.requestBody.readBytes() }

        fun json(): JsonObject = JsonParser.parseString(String(body)).asJsonObject

        fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    }

    /** An endpoint's answer: the HTTP status and a body sent as JSON. */
    class Reply(val status: Int, val body: Any)

    private class Route(val method: String, val path: Regex, val handler: (Call) -> Reply)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val routes = CopyOnWriteArrayList<Route>()
    private val gson = Gson()

    /** Every analytics event received, in order, as sent. */
    val analyticsEvents: MutableList<JsonObject> = CopyOnWriteArrayList()

    /** The SDK tokens the server accepts, each with the time (epoch ms) it expires. */
    val sdkTokens: MutableMap<String, Long> = ConcurrentHashMap()

    /** An uploaded document media file with its form fields (media_type, side, document_type). */
    class Media(val fileName: String, val fields: Map<String, String>, val data: ByteArray)

    /** Uploaded media and created documents (the ids of their media), by id. */
    val media: MutableMap<String, Media> = ConcurrentHashMap()
    val documents: MutableMap<String, List<String>> = ConcurrentHashMap()

    /**
     * A workflow run: its applicant, its tasks in order (each {"type", "id", "config"}), how many are
     * done, the document each task was completed with, by task id, and the last poll's Accept-Language.
     */
    class WorkflowRun(val applicantId: String, val tasks: List<JsonObject>) {
        var completedTasks = 0
        var language: String? = null
        val taskDocuments: MutableMap<String, String> = ConcurrentHashMap()
        val currentTask: JsonObject? get() = tasks.getOrNull(completedTasks)
    }

    /** The workflow runs by id, set up before the SDK asks for them. */
    val workflowRuns: MutableMap<String, WorkflowRun> = ConcurrentHashMap()

    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    init {
        route("POST", "/analytics") { call ->
            val event = call.json()
            val name = event.get("event")?.asString
            if (name.isNullOrBlank()) {
                Reply(400, mapOf("error" to "The event has no name"))
            } else {
                analyticsEvents += event
                Reply(200, mapOf("message" to "Event $name stored, ${analyticsEvents.size} so far"))
            }
        }
        route("POST", "/documents/media", withToken { call ->
            val fields = mutableMapOf<String, String>()
            var file: Media? = null
            MultipartReader(call.body.toResponseBody(call.header("Content-Type")?.toMediaTypeOrNull())).use { reader ->
                while (true) {
                    val part = reader.nextPart() ?: break
                    val disposition = part.headers["Content-Disposition"].orEmpty()
                    val name = Regex("\\bname=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1).orEmpty()
                    val fileName = Regex("filename=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1)
                    if (fileName == null) fields[name] = part.body.readUtf8()
                    else file = Media(fileName, fields, part.body.readByteArray())
                }
            }
            if (file?.data?.isNotEmpty() != true || fields["media_type"] == null) {
                Reply(400, mapOf("error" to "A media upload needs a non-empty file and a media_type"))
            } else {
                val id = UUID.randomUUID().toString()
                media[id] = file!!
                Reply(200, mapOf("media_id" to id))
            }
        })
        route("POST", "/documents", withToken { call ->
            val mediaIds = call.json().getAsJsonArray("media_ids")?.map { it.asString }
            if (mediaIds.isNullOrEmpty() || !media.keys.containsAll(mediaIds)) {
                Reply(400, mapOf("error" to "Unknown media ids $mediaIds"))
            } else {
                val id = UUID.randomUUID().toString()
                documents[id] = mediaIds
                Reply(200, mapOf("id" to id))
            }
        })
        route("GET", "/workflow_runs/([^/]+)", withToken { call ->
            val run = workflowRuns[call.params[0]] ?: return@withToken Reply(404, mapOf("error" to "No workflow run"))
            run.language = call.header("Accept-Language")
            val task = run.currentTask
            Reply(200, mapOf(
                "id" to call.params[0], "applicant_id" to run.applicantId,
                "task_type" to task?.get("type"), "task_id" to task?.get("id"), "config" to (task?.get("config") ?: JsonObject()),
                "finished" to (task == null), "has_remaining_interactive_tasks" to (task != null),
            ))
        })
        route("POST", "/workflow_runs/([^/]+)/tasks/([^/]+)/complete", withToken { call ->
            val run = workflowRuns[call.params[0]] ?: return@withToken Reply(404, mapOf("error" to "No workflow run"))
            if (run.currentTask?.get("id")?.asString != call.params[1]) {
                return@withToken Reply(409, mapOf("error" to "Task ${call.params[1]} is not the current task"))
            }
            val documentId = call.json().get("document_id")?.asString
            if (documentId != null && documentId !in documents) {
                return@withToken Reply(400, mapOf("error" to "Unknown document $documentId"))
            }
            documentId?.let { run.taskDocuments[call.params[1]] = it }
            run.completedTasks++
            Reply(200, mapOf("completed" to call.params[1]))
        })
        server.createContext("/") { answer(it) }
    }

    /** Answers [method] requests whose whole path matches the regular expression [path]. */
    fun route(method: String, path: String, handler: (Call) -> Reply) {
        routes += Route(method, Regex(path), handler)
    }

    /** Answers 401 when the request's SDK token (Authorization: Bearer <token>) is unknown or expired. */
    private fun withToken(handler: (Call) -> Reply): (Call) -> Reply = { call ->
        val expiry = sdkTokens[call.header("Authorization")?.removePrefix("Bearer ")]
        if (expiry == null || expiry < System.currentTimeMillis()) Reply(401, mapOf("error" to "Unknown or expired token"))
        else handler(call)
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val method = exchange.requestMethod
        val path = exchange.requestURI.path
        val reply = try {
            routes.firstNotNullOfOrNull { route ->
                route.path.matchEntire(path)?.takeIf { route.method == method }
                    ?.let { route.handler(Call(exchange, it.groupValues.drop(1))) }
            } ?: Reply(404, mapOf("error" to "No endpoint for $method $path"))
        } catch (e: Exception) {
            Reply(500, mapOf("error" to e.toString()))
        }
        val bytes = gson.toJson(reply.body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(reply.status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
        exchange.close()
    }
}

/**
 * Runs the stand-in until the process is stopped; the port is the first argument, SDK tokens it
 * accepts follow, and a JSON file of workflow runs, {"<run id>": {"applicant_id": ..., "tasks": [...]}}.
 */
fun main(args: Array<String>) {
    val server = BackendServer(args[0].toInt()).start()
    args.drop(1).filterNot { it.endsWith(".json") }.forEach { server.sdkTokens[it] = Long.MAX_VALUE }
    args.filter { it.endsWith(".json") }.flatMap { JsonParser.parseString(File(it).readText()).asJsonObject.entrySet() }.forEach { (id, run) ->
        val tasks = run.asJsonObject["tasks"].asJsonArray.map { it.asJsonObject }
        server.workflowRuns[id] = BackendServer.WorkflowRun(run.asJsonObject["applicant_id"].asString, tasks)
    }
    println("Backend stand-in listening on ${server.baseUrl}")
}

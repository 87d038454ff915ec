/*
 * Stand-in for the catalog's WordPress server, serving a folder such as stubs/site on 127.0.0.1.
 * GET posts?include=..&per_page=.. answers the posts of <dir>/posts.json whose ids are in include,
 * in include's order, at most per_page of them, with {site} replaced by the site's base URL.
 * Any other path serves the file of that name under dir, 404 when there is none; a failure is 500.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class ModSite(private val dir: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val base get() = "http://127.0.0.1:${server.address.port}/"

    fun start(): String {
        server.createContext("/") { exchange -> exchange.use { answer(it) } }
        server.start()
        return base
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val name = exchange.requestURI.path.removePrefix("/")
        val (status, body) = try {
            val file = File(dir, name)
            when {
                name == "posts" -> 200 to posts(exchange.requestURI.query)
                file.isFile -> 200 to file.readBytes()
                else -> 404 to ByteArray(0)
            }
        } catch (e: Exception) {
            500 to ByteArray(0)
        }
        exchange.sendResponseHeaders(status, if (body.isEmpty()) -1 else body.size.toLong())
        exchange.responseBody.write(body)
    }

    /**
     * Reads only include and per_page and always answers in include's order, whereas WordPress
     * orders by date unless orderby=include is given and defaults per_page to 10; here a missing
     * per_page gives 500.
     */
    private fun posts(query: String): ByteArray {
        val parameters = query.split("&").associate { it.substringBefore("=") to it.substringAfter("=") }
        val posts = Gson().fromJson(File(dir, "posts.json").readText().replace("{site}", base), JsonArray::class.java)
                .map { it.asJsonObject }
        val answer = JsonArray()
        parameters.getValue("include").split(",")
                .mapNotNull { id -> posts.find { it["id"].asString == id } }
                .take(parameters.getValue("per_page").toInt())
                .forEach { answer.add(it) }
        return answer.toString().toByteArray()
    }
}

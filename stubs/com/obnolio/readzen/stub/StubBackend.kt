/*
 * Every request to the server bound by start reaches handle, which reads the body as JSON (an
 * unreadable or empty body becomes an empty object), maps a Bearer token to an email through
 * tokens, picks a reply by method and path, and writes it as JSON with that status, closing the
 * exchange even when a step throws. Register and login both go through session, which records a
 * new token each time, so one user may hold several valid tokens.
 */
package com.obnolio.readzen.stub

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URI
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * STAND-IN for the ReadZen backend, which can't be had here: an in-process HTTP server on
 * 127.0.0.1, on the port of the system property readzen.baseUrl (BuildConfig.BASE_URL), serving
 * only the endpoints the app calls. Sign-in keeps registered users and their passwords and issues
 * tokens; billing answers unpaid and refuses every promo code. Only [markPaid], called by a test,
 * makes a user paid. Pricing differs from the app's fallback 9.99 / 79.99 / 199.99.
 */
object StubBackend {
    private val gson = Gson()
    private val pricing = mapOf("monthly" to 12.49, "yearly" to 99.5, "lifetime" to 249.0)

    // Robolectric may load this class once per sandbox; the state lives in the JVM-wide system
    // properties so every copy shares one server and one set of users.
    @Suppress("UNCHECKED_CAST")
    private fun <V> shared(name: String) = System.getProperties()
        .computeIfAbsent("readzen.stub.$name") { ConcurrentHashMap<String, V>() } as ConcurrentHashMap<String, V>

    private val passwords = shared<String>("passwords") // email -> password
    private val userIds = shared<String>("userIds")     // email -> user id
    private val tokens = shared<String>("tokens")       // token -> email
    private val paid = shared<Boolean>("paid")          // email -> true once a test paid

    /** Starts the server once per JVM; later calls do nothing. */
    @Synchronized
    fun start() {
        if (System.getProperties().containsKey("readzen.stub.server")) return
        val port = URI(System.getProperty("readzen.baseUrl")).port
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { handle(it) }
        server.start()
        System.getProperties()["readzen.stub.server"] = server
    }

    /** Test-only: the user's subscription becomes active. */
    fun markPaid(email: String) {
        paid[email] = true
    }

    private fun handle(ex: HttpExchange) {
        try {
            val body = runCatching {
                gson.fromJson(ex.requestBody.reader().readText(), JsonObject::class.java)
            }.getOrNull() ?: JsonObject()
            fun str(key: String) = body.get(key)?.takeUnless { it.isJsonNull }?.asString
            val caller = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            val (code, reply) = when ("${ex.requestMethod} ${ex.requestURI.path}") {
                "POST /api/v1/auth/register" -> {
                    val email = str("email")
                    val password = str("password")
                    when {
                        email.isNullOrBlank() || password.isNullOrBlank() -> 400 to error("Email and password required")
                        passwords.putIfAbsent(email, password) != null -> 409 to error("Email already registered")
                        else -> 200 to session(email)
                    }
                }
                "POST /api/v1/auth/login" -> {
                    val email = str("email")
                    if (email != null && passwords[email] == str("password")) 200 to session(email)
                    else 401 to mapOf("message" to "Invalid email or password")
                }
                "POST /api/v1/auth/change-password" -> when {
                    caller == null -> 401 to error("Not authenticated")
                    passwords[caller] != str("current_password") -> 400 to error("Current password is incorrect")
                    else -> {
                        passwords[caller] = str("new_password")!!
                        200 to mapOf("success" to true)
                    }
                }
                "GET /api/v1/subscription/pricing" -> 200 to pricing
                "GET /api/v1/subscription/status" ->
                    if (caller == null) 401 to error("Not authenticated")
                    else 200 to mapOf(
                        "has_subscription" to (paid[caller] == true),
                        "subscription_required" to true,
                        "pricing" to pricing,
                    )
                "POST /api/v1/subscription/redeem" ->
                    if (caller == null) 401 to error("Not authenticated")
                    else 200 to mapOf("success" to false, "error" to "Invalid or expired code")
                else -> 404 to error("Not found")
            }
            val bytes = gson.toJson(reply).toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.write(bytes)
        } finally {
            ex.close()
        }
    }

    private fun error(message: String) = mapOf("error" to message)

    /** The login / register reply: a fresh token for the user. */
    private fun session(email: String): Map<String, Any> {
        val token = UUID.randomUUID().toString()
        tokens[token] = email
        return mapOf(
            "access_token" to token,
            "token_type" to "bearer",
            "user_id" to userIds.computeIfAbsent(email) { UUID.randomUUID().toString() },
            "email" to email,
            "has_subscription" to (paid[email] == true),
        )
    }
}

// Stand-in for the Sentry SDK: baggage, options with their DSN, the scope and its callbacks.
package io.sentry

import io.sentry.protocol.SentryId
import io.sentry.protocol.User
import java.net.URI
import tracing.PropagationContext

interface ILogger

interface c2_2

/** A scope, handed in by the hub. */
fun interface k0_2 { fun clear() }

/** A scope as the hub hands it in. */
interface IScope {
    val propagationContext: PropagationContext
    val user: User?
    val replayId: SentryId
}

class Scope {
    fun interface IWithPropagationContext { fun accept(propagationContext: PropagationContext) }
}

class Baggage(val logger: ILogger) {
    val values = HashMap<String, String?>()
    var mutable = true

    fun set(key: String, value: String?) { values[key] = value }

    companion object { @JvmStatic fun getSegment(user: User) = user.segment }
}

class Dsn(dsn: String) {
    val publicKey: String? = URI(dsn).userInfo?.substringBefore(':')
}

class SentryOptions(var dsn: String, var release: String? = null, var environment: String? = null) {
    var logger: ILogger = object : ILogger {}

    fun retrieveParsedDsn() = Dsn(dsn)
}

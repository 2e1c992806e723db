// Stand-in for Sentry's protocol types: a 32-digit hex id and a user with its segment.
package io.sentry.protocol

import java.util.UUID

data class SentryId(val hex: String = UUID.randomUUID().toString().replace("-", "")) {
    override fun toString() = hex

    companion object { @JvmField val EMPTY_ID = SentryId("0".repeat(32)) }
}

class User(val segment: String? = null)

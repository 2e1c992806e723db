// Stand-in for Sentry's propagation context: a trace id and the baggage it carries.
package tracing

import io.sentry.Baggage
import io.sentry.protocol.SentryId

class PropagationContext(val traceId: SentryId = SentryId(), var baggage: Baggage? = null)

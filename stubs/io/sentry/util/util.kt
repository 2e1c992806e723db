// Stand-in for a Sentry callback interface that PlatformAdapter implements; no member is called.
package io.sentry.util

interface b_2 { interface a_2 }

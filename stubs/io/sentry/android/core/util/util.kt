// Stand-in for a Sentry Android callback interface that PlatformAdapter implements; no member is called.
package io.sentry.android.core.util

interface a_2 { interface a_3 }

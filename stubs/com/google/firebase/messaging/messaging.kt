// Stand-in for Firebase Messaging: its auto-init setting, its app with the data-collection
// default, the topics subscriber, and the holder of wakeful intents.
package com.google.firebase.messaging

import android.content.Intent
import java.util.function.Supplier

class FirebaseMessaging(val firebaseApp: FirebaseApp, autoInitEnabled: Boolean? = null) {
    val autoInit = AutoInit(autoInitEnabled)

    class AutoInit(var autoInitEnabled: Boolean?) {
        var initialized = false

        fun initialize() { initialized = true }
    }
}

class FirebaseApp(dataCollectionDefaultEnabled: Boolean) {
    var deleted = false
    val dataCollectionConfigStorage = Supplier { DataCollectionConfigStorage(dataCollectionDefaultEnabled) }

    fun checkNotDeleted() = check(!deleted) { "FirebaseApp was deleted" }
}

class DataCollectionConfigStorage(val dataCollectionDefaultEnabled: Boolean)

class TopicsSubscriber {
    var syncStarted = false

    fun startTopicsSyncIfNecessary() { syncStarted = true }
}

/** Ends the wakeful hold that an intent carries, marked by its [WAKEFUL] extra. */
object l0_2 {
    const val WAKEFUL = "wakeful"

    fun a(intent: Intent?) { intent?.removeExtra(WAKEFUL) }
}

// Stand-in for sqflite's database, its worker and tasks, over a real Android SQLite database.
package sqlite

import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import operations.Operation

class Database(val sqlite: SQLiteDatabase) {
    var currentTransactionId: Int? = null
    var lastTransactionId = 0

    /** Runs the operation's sql with its arguments bound; false, after answering the error, when it fails. */
    fun executeOrError(operation: Operation): Boolean = try {
        val arguments = operation.getArgument("arguments") as List<*>? ?: listOf<Any?>()
        sqlite.execSQL(operation.getArgument("sql") as String, arguments.toTypedArray())
        true
    } catch (e: SQLException) {
        operation.error("sqlite_error", e.message, null)
        false
    }
}

class DatabaseTask(val runnable: Runnable)

class DatabaseWorker(val onTaskCompleted: Runnable) { var lastTask: DatabaseTask? = null }

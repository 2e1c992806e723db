// Stand-in for sqflite's operation: a call's arguments and its error answer.
package operations

interface Operation {
    fun getArgument(key: String): Any?

    fun hasTransactionIdArgument(): Boolean

    fun error(code: String, message: String?, details: Any?)
}

// Stand-in for sqflite's operation over a method call's arguments, answered through its result.
package ops

import io.flutter.plugin.common.MethodChannel
import operations.Operation

class BaseOperation(private val arguments: Map<String, Any?>, private val result: MethodChannel.Result) : Operation {
    override fun getArgument(key: String) = arguments[key]

    override fun hasTransactionIdArgument() = arguments.containsKey("transactionId")

    override fun error(code: String, message: String?, details: Any?) = result.error(code, message, details)

    fun success(value: Any?) = result.success(value)
}

// Stand-in for AndroidX Fragment's logging switch and special-effects operations.
package androidx.fragment.app

import android.util.Log

object FragmentManager {
    fun isLoggingEnabled(level: Int) = Log.isLoggable("FragmentManager", level)
}

class SpecialEffectsController {
    open class Effect

    /** An operation is complete once none of its effects still runs. */
    class Operation(vararg effects: Effect) {
        val runningEffects = effects.toMutableList()
        val isComplete get() = runningEffects.isEmpty()

        fun completeEffect(effect: Effect) { runningEffects.remove(effect) }
    }
}

class DefaultSpecialEffectsController {
    class TransitionEffect : SpecialEffectsController.Effect()
}

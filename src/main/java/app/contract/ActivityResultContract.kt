package app.contract

import android.content.Context
import android.content.Intent

/**
 * An [ActivityResultContract] defines how to create the [Intent] that starts an activity for a given
 * input and how to turn the result code and [Intent] it returns into an output value.
 */
abstract class ActivityResultContract<I, O> {
    /**
     * An *optional* method that returns a result for the given input right away.
     *
     * @param context the context to use
     *
     * @param input the immutable input for this contract
     *
     * @return the result, or null when none is available right away
     */
    open fun getSynchronousResult(
        context: Context,
        input: I
    ): a_3<O>? {
        // Null means no immediate answer, so the intent from createIntent has to be launched.
        // Subclasses override this when the result is already known.
        return null
    }

    /**
     * An abstract method to define how to generate the [Intent] used to start
     * the activity for the given input.
     *
     * @param context the context to use for creating the
     * base [Intent]
     *
     * @param input the immutable input for this contract
     *
     * @return the [Intent] used to start the generic Activity
     */
    abstract fun createIntent(
        context: Context,
        input: I
    ): Intent?

    /**
     * An abstract method to define how to convert a `resultCode` and
     * an [Intent] into an output value.
     *
     * @param resultCode the `resultCode` received
     * @param intent the `intent` received
     *
     * @return The output type for this contract
     */
    abstract fun parseResult(
        resultCode: Int,
        intent: Intent?
    ): O

    /**
     * A result returned by [ActivityResultContract.getSynchronousResult].
     *
     * @param value the result value
     */
    class a_3<T>(
        val value: T
    )
}

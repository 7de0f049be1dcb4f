package processing

/**
 * Asynchronous handler of values.
 */
public interface Processor {
    /**
     * Processes the [value], suspending until done.
     */
    public suspend fun process(value: Any)
    /**
     * Cleans up the [value].
     */
    public fun cleanup(value: Any)
}

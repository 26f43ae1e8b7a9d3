package listeners

/** Receives the name typed into the rename dialog (DialogUtils). */
interface CompletionListener {
    /**
     * Not a fun interface, so Kotlin callers implement it with an object.
     */
    fun onNameEntered(name: String)
}

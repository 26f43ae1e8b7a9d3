/*
 * Runs an undelivered-element callback on an element and wraps anything it throws in an
 * UndeliveredElementException. bindUndeliveredHandler turns reportUndelivered into a throwable
 * handler that ignores its argument, and reportUndelivered passes any resulting exception to
 * handleCoroutineException.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.internal.UndeliveredElementException

internal fun <T> bindUndeliveredHandler(
    onUndeliveredElement: (T) -> Unit,
    element: T,
    context: CoroutineContext
): (Throwable) -> Unit = { reportUndelivered(onUndeliveredElement, element, context) }

internal fun <T> reportUndelivered(
    onUndeliveredElement: (T) -> Unit,
    element: T,
    context: CoroutineContext
) {
    val ex = invokeUndeliveredHandler(onUndeliveredElement, element, null)
    if (ex != null) handleCoroutineException(context, ex)
}

internal fun <T> invokeUndeliveredHandler(
    onUndeliveredElement: (T) -> Unit,
    element: T,
    ex: UndeliveredElementException? = null
): UndeliveredElementException? = try {
    onUndeliveredElement(element)
    ex
} catch (t: Throwable) {
    // With no earlier exception, or one already caused by t, a new exception wraps t; otherwise t
    // is added as suppressed to the existing one.
    if (ex == null || ex.cause === t) {
        UndeliveredElementException("Exception in undelivered element handler for $element", t)
    } else {
        ex.addSuppressed(t)
        ex
    }
}

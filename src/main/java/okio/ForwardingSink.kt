/*
 * Forwards every Sink call (write, flush, timeout and close) unchanged to the wrapped delegate, so
 * subclasses override only the calls they need to intercept.
 */
package okio

import java.io.IOException

abstract class ForwardingSink(@get:JvmName(name = "delegate") val delegate: Sink) : Sink {
    @Throws(IOException::class)
    override fun write(source: Buffer, byteCount: Long) {
        delegate.write(source, byteCount)
    }

    @Throws(IOException::class)
    override fun flush() {
        delegate.flush()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString(): String {
        // Prints the runtime subclass name around the delegate, for example Foo(inner sink).
        return this.javaClass.simpleName + "(" + delegate + ")"
    }

    @Deprecated(message = "moved to val", replaceWith = ReplaceWith(expression = "delegate"), level = DeprecationLevel.ERROR)
    @JvmName(name = "-deprecated_delegate")
    fun delegate(): Sink {
        return delegate
    }
}

package app.details.download

/** Listener that does nothing. */
object NoOpListener : f.c.d_2 { override fun a() { } }

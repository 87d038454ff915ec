package app.details.download

/** Listener that does nothing. */
object EmptyTaskListener : f.c.b { override fun a() { } }

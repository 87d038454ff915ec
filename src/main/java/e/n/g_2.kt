package e.n

import d.a.b0

/**
 * Declares no members, so subclasses must supply whatever b0 requires.
 */
abstract class g_2 : b0

package e.n

import kotlinx.coroutines.CoroutineScope

/**
 * Declares no members, so subclasses must supply whatever CoroutineScope requires.
 */
abstract class g_2 : CoroutineScope

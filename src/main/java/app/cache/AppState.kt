/*
 * Holds process-wide mutable state shared between screens, such as the mod the catalog last
 * selected.
 */
package app.cache

import app.model.FileModel
import app.model.ModModel

object AppState {
    public var isReady: Boolean = false
    public var isPremium = false
    public var selectedMod: ModModel? = null
    public var selectedFile: FileModel? = null
    public var downloadPath: String = ""
}

/*
 * One catalog entry built from a server post, together with its file entries.
 */
package app.model

public class ModModel(public val id: Int, public val name: String, public val description: String, public val files: List<FileModel>,
                      public val url: String, public val imageUrl: String
) {

}

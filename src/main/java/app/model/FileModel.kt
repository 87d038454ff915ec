/*
 * One file entry of a mod, copied from the server response: title, URL and path.
 */
package app.model

public class FileModel(public val title: String, public val url: String, public val path: String) {
}

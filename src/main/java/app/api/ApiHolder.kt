/*
 * Gives the rest of the app one shared handle to the mod server service that ApiClient builds.
 */
package app.api

object ApiHolder {
    val modServer: ModServerService = ApiClient.modServerService
}

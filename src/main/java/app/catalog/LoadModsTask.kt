/*
 * Fetches the posts named in the id string and maps each server record and its files into app
 * models, for use on a background thread.
 */
package app.catalog

import app.api.ApiHolder
import app.model.FileModel
import app.model.ModModel
import java.util.concurrent.Callable

public class LoadModsTask(private val ids: String) : Callable<List<ModModel>> {

    override fun call(): List<ModModel>? {
        // execute() blocks the calling thread, and a network failure throws out of call; a
        // response without a body yields null, which LoadSuccessCallback reports as an error.
        return ApiHolder.modServer.fetchPosts(ids, 100, "include").execute().body()?.map {
            ModModel(
                id = it.id,
                name = it.titleServerModel.title,
                description = it.contentServerModel.description,
                url = it.url,
                imageUrl = it.imageUrl,
                files = it.metaBox.files.map { fileModel ->
                    FileModel(
                        title = fileModel.name,
                        url = fileModel.url,
                        path = fileModel.path
                    )
                }
            )
        }
    }
}

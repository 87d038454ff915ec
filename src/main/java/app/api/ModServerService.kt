/*
 * Declares the single GET request the catalog uses to fetch mod posts, relative to ApiClient's
 * base URL.
 */
package app.api

import com.privitia.lamiconds.internet.mod.response.ModServerModel
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface ModServerService {
    @GET("posts")
    fun fetchPosts(@Query("include") include: String, @Query("per_page") limit: Int, @Query("orderby") orderBy: String): Call<List<ModServerModel>>
}

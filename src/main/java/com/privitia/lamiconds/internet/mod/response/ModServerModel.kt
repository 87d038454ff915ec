/*
 * Gson fills these classes from one post's JSON: annotated properties take the named keys, the
 * others (id, files, name, url, path) match keys of their own name, and title and content each
 * hold their text under rendered.
 */
package com.privitia.lamiconds.internet.mod.response

import com.google.gson.annotations.SerializedName

/** One post of the WordPress REST API, as LoadModsTask reads it. */
class ModServerModel(
    val id: Int,
    @SerializedName("title") val titleServerModel: TitleServerModel,
    @SerializedName("content") val contentServerModel: ContentServerModel,
    @SerializedName("link") val url: String,
    @SerializedName("jetpack_featured_media_url") val imageUrl: String,
    @SerializedName("meta_box") val metaBox: MetaBoxServerModel
)

class TitleServerModel(@SerializedName("rendered") val title: String)

class ContentServerModel(@SerializedName("rendered") val description: String)

class MetaBoxServerModel(val files: List<FileServerModel>)

class FileServerModel(val name: String, val url: String, val path: String)

package app.api

import android.content.res.Resources
import android.util.Base64
import androidx.core.os.ConfigurationCompat
import java.nio.charset.StandardCharsets
import java.util.Locale
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    private val retrofit: Retrofit

    init {
        // The locale is read once, so a later language change keeps the base URL chosen here.
        val locale: Locale = ConfigurationCompat.getLocales(Resources.getSystem().configuration)[0]
        // the same encoded base URL is used for every locale
        val byteArray = if (locale.language == "ru") {
            Base64.decode("eHl6aHR0cHM6Ly9sdWNreW1vZHMucnUvcnUvd3AtanNvbi93cC92Mi8=", Base64.URL_SAFE)
        } else {
            Base64.decode("eHl6aHR0cHM6Ly9sdWNreW1vZHMucnUvd3AtanNvbi93cC92Mi8=", Base64.URL_SAFE)
        }
        // substring(3) drops the first three decoded characters. Retrofit rejects a base URL
        // without a trailing slash.
        // The JVM system property api.url, when set, replaces it.
        retrofit =
            Retrofit.Builder().baseUrl(System.getProperty("api.url") ?: String(byteArray, StandardCharsets.UTF_8).substring(3))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
    }

    val modServerService: ModServerService = retrofit.create(ModServerService::class.java)
}

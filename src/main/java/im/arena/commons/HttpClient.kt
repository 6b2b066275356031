/*
 * Builds the OkHttp client: each request passes, in order, through logging, a header interceptor
 * adding app identity and platform headers, and an offline interceptor that forces cache use when
 * no network is found. Network responses pass a cache interceptor and are stored in a 25 MiB disk
 * cache under the app cache directory. isOnline backs the offline check, using the capability API
 * from Android M and the older network-info API below it.
 */
package im.arena.commons

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import androidx.annotation.Keep
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

@Keep
internal object HttpClient {

    private const val HEADER_KEY_LIBRARY_VERSION = "x-sdk-version"
    private const val HEADER_KEY_APP_IDENTIFIER = "x-app-identifier"
    private const val HEADER_KEY_CLIENT_VERSION = "x-client-version"
    private const val HEADER_KEY_PLATFORM = "x-platform-id"
    private const val HEADER_VALUE_PLATFORM = "Android"

    /**
     * 25 × 1024 × 1024 = 26,214,400 bytes, the maximum size of the disk cache.
     */
    private const val CACHE_SIZE = (25 * 1024 * 1024).toLong()
    private const val TIME_OUT = 10L
    private const val CACHE_ARENA = "arena_http_client"

    /**
     * If the package lookup fails, the identity headers go out as empty strings. Application
     * interceptors run in the order added, so the logger sees each request before the header
     * interceptor has set its headers.
     */
    fun builderOkHttp(context: Context, logLevel: LogLevel): OkHttpClient {
        val contextApp = context.applicationContext
        val packageInfo = packageInfo(contextApp)
        return OkHttpClient.Builder()
            .addInterceptor(providerInterceptorLogging(logLevel))
            .addInterceptor(
                providerHeaderInterceptor(
                    packageInfo?.packageName,
                    packageInfo?.versionName
                )
            )
            .addInterceptor(providerInterceptorOffline(context))
            .addNetworkInterceptor(providerInterceptorCache())
            .cache(
                Cache(
                    File(contextApp.cacheDir, CACHE_ARENA),
                    CACHE_SIZE
                )
            )
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Only DEBUG logs full headers and bodies; any other level turns logging off.
     */
    private fun providerInterceptorLogging(logLevel: LogLevel): HttpLoggingInterceptor {
        val level = if (logLevel == LogLevel.DEBUG)
            HttpLoggingInterceptor.Level.BODY
        else
            HttpLoggingInterceptor.Level.NONE
        return HttpLoggingInterceptor().setLevel(level)
    }

    /**
     * Flags 0 asks for no extra fields; a NameNotFoundException yields null, which the caller
     * turns into empty header values.
     */
    private fun packageInfo(context: Context): PackageInfo? {
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    private fun providerInterceptorOffline(context: Context): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                var request = chain.request()
                // When offline, FORCE_CACHE makes OkHttp answer from the cache only; if nothing
                // usable is cached it returns a 504 instead of going to the network.
                if (!isOnline(context.applicationContext)) {
                    request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build()
                }
                return chain.proceed(request)
            }

        }
    }

    private fun providerInterceptorCache(): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                val originalResponse = chain.proceed(chain.request())
                val cacheControl = originalResponse.cacheControl

                // Responses marked public are returned as they are; others are rebuilt from their
                // own headers, so the cache stores the server's Cache-Control either way.
                return if (cacheControl.isPublic) {
                    originalResponse
                } else {
                    originalResponse.newBuilder()
                        .headers(originalResponse.headers)
                        .build()
                }
            }
        }
    }

    private fun providerHeaderInterceptor(
        applicationId: String?,
        versionName: String?
    ): Interceptor {
        return object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // header() replaces any value already set under the same name, so these four
                // values override ones set by the caller.
                val request = chain.request().newBuilder()
                    .header(HEADER_KEY_APP_IDENTIFIER, applicationId ?: "")
                    .header(HEADER_KEY_CLIENT_VERSION, versionName ?: "")
                    .header(HEADER_KEY_LIBRARY_VERSION, "1.16.0")
                    .header(HEADER_KEY_PLATFORM, HEADER_VALUE_PLATFORM)
                return chain.proceed(request.build())
            }
        }
    }

    /**
     * The active network counts as online only when it uses Wi-Fi, cellular or Ethernet; other
     * transports, or a missing connectivity service, give false.
     */
    fun isOnline(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val activeNetwork = connectivityManager.activeNetwork
                val networkCapabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork)
                // With no active network, getNetworkCapabilities returns null, and that case
                // counts as offline.
                return if (networkCapabilities != null) {
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                } else {
                    false
                }
            } else {
                // Before M, a network that is still connecting already counts as online.
                val activeNetwork = connectivityManager.activeNetworkInfo
                return activeNetwork?.isConnectedOrConnecting ?: false
            }
        }
        return false
    }
}

/*
 * Connects OkHttp's cookie hooks to a MemoryCookieStore: response cookies are added, and each
 * request gets the store's matches.
 */
package com.lm.sdk.library.http

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl(private val store: MemoryCookieStore) : CookieJar {
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) = store.add(url, cookies)

    override fun loadForRequest(url: HttpUrl): List<Cookie> = store.get(url)
}

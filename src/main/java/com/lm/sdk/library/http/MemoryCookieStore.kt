package com.lm.sdk.library.http

import okhttp3.Cookie
import okhttp3.HttpUrl

/** Cookies by host, in memory; a new cookie replaces one of the same name, expired ones are dropped. */
class MemoryCookieStore {
    private val cookies = HashMap<String, MutableList<Cookie>>()

    @Synchronized
    fun add(url: HttpUrl, list: List<Cookie>) {
        val kept = cookies.getOrPut(url.host()) { ArrayList() }
        kept.removeAll { old -> list.any { it.name() == old.name() } }
        kept.addAll(list)
    }

    @Synchronized
    fun get(url: HttpUrl): List<Cookie> {
        val kept = cookies[url.host()] ?: return emptyList()
        val now = System.currentTimeMillis()
        kept.removeAll { it.expiresAt() < now }
        return kept.filter { it.matches(url) }
    }
}

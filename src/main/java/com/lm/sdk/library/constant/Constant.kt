/*
 * Holds the key PreferencesUtils stores the request token under.
 */
package com.lm.sdk.library.constant

object Constant {
    const val TOKEN = "token"
}

/*
 * Holds the YouTube API key as a compile-time constant.
 */
package com.eltato

object Config {
    const val YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY"
}

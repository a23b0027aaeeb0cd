/*
 * Maps a seed to a repeatable number in [0, max); max must be positive or nextInt throws.
 */
package com.uncopt.android.filebrowser.sdk

import java.util.Random

object Scrambler {
    fun next(seed: Int, max: Int): Int {
        val random = Random(seed.toLong())
        return random.nextInt(max)
    }
}

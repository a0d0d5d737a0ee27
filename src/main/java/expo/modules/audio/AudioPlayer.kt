/*
 * Exposes seconds-based position, duration and seeking over a player that counts milliseconds, and
 * applies volume changes in a coroutine launched on the source's scope.
 */
package expo.modules.audio

import B2.O_2
import U9.d_2
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal interface AudioPlayer {
  val player: O_2
  val status: Map<String, Any?>
  val source: d_2?

  var volume: Float
  val isPlaying: Boolean
    get() = this.player.m()
  val isReady: Boolean
  var isStopped: Boolean

  val playerVolume: Float
    get() = this.player.k()

  /**
   * Milliseconds become seconds, so 2500 gives 2.5.
   */
  fun getPositionSeconds(): Double {
    return this.player.W0() / 1000.0
  }

  fun getDurationSeconds(): Double {
    // -9223372036854775807L is the player's "time unset" marker
    return if (this.player.getDuration() != -9223372036854775807L) {
      this.player.getDuration() / 1000.0
    } else 0.0
  }

  fun seekToSeconds(seconds: Double) {
    // Fractions below a millisecond are truncated, so 1.2345 seconds becomes 1234.
    this.player.z0((seconds * 1000).toLong())
  }

  fun setVolumeAsync(volume: Float?): Job? {
    // Without a source there is no scope, so nothing is launched and null is returned.
    val scope = this.source?.y() ?: return null

    return scope.launch {
      // A null volume means 1, and out-of-range values clamp, so 1.5 becomes 1 and -0.2 becomes 0.
      val targetVolume = volume?.coerceIn(0f, 1f) ?: 1f

      // Until the player is ready only the stored volume is updated; the player itself stays silent
      if (!this@AudioPlayer.isReady) {
        // A zero target leaves the stored volume unchanged.
        if (targetVolume > 0) {
          this@AudioPlayer.volume = targetVolume
        }
        this@AudioPlayer.player.h(0f)
      } else {
        this@AudioPlayer.volume = targetVolume
        this@AudioPlayer.player.h(targetVolume)
      }
    }
  }

  fun pause() {
    this.player.pause()
  }

  fun stop() {
    this.player.e()
  }
}

/*
 * Rewinds the player to the start each time a sound finishes, so the same beep can be played again
 * without reloading it.
 */
package com.selravan.kids.activity;

import android.media.MediaPlayer;

final class BeepCompletionListener implements MediaPlayer.OnCompletionListener {
    final MipcaActivityCapture activity;

    BeepCompletionListener(MipcaActivityCapture activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        player.seekTo(0);
    }
}

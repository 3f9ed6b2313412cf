/*
 * Routes clicks on the three locus playback controls to the activity's locus player, matched by
 * view id. The play button toggles between pausing and playing.
 */
package com.selravan.kids.activity;

import android.view.View;

import com.selravan.kids.R;

final class LocusPlayControlClickListener implements View.OnClickListener {
	final MyMainActivity activity;

	LocusPlayControlClickListener(MyMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.locus_play_contol_play_iv:
			if (activity.locusPlayer.isPlaying()) {
				activity.locusPlayer.pausePlayback();
			} else {
				// Called with null arguments and false, unlike the track load in MainHandler,
				// which passes the list, seek bar and button.
				activity.locusPlayer.startPlayback(null, false, null, null);
			}
			break;
		case R.id.locus_play_contol_playPre_iv:
			activity.locusPlayer.stepBackward();
			break;
		case R.id.locus_play_contol_playNext_iv:
			activity.locusPlayer.stepForward();
		}
	}
}

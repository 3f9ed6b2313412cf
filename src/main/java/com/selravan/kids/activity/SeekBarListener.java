package com.selravan.kids.activity;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final MyMainActivity mainActivity;

    private boolean dragging;

	private SeekBarListener(MyMainActivity a) {
		mainActivity = a;
	}

	SeekBarListener(MyMainActivity a, byte unused) {
		this(a);
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		if (dragging)
			mainActivity.locusPlayer.seekTo(progress, false);
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		dragging = true;
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		dragging = false;
		mainActivity.locusPlayer.seekTo(seekBar.getProgress(), true);
	}

}

/*
 * Runs track playback steps on the handler's thread. Message 0 carries one track point: a point
 * without a marker gets one added, and a point with a marker is centred on the map and its info
 * shown. The last point ends playback, resets the play button and sends message 1 after 1.5 s.
 * Message 1 fits the map to every track point. Message 3 resets the player's static state.
 */
package com.selravan.kids.extra;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.model.LatLngBounds;
import com.selravan.kids.R;
import com.selravan.kids.extra.net.LocusResult;

import java.util.Iterator;

final class LocusPlayHandler extends Handler {
	final LocusPlayer activity;

	LocusPlayHandler(LocusPlayer player) {
		super();
		activity = player;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			LocusResult locusResult = (LocusResult) msg.obj;
			if (activity.markerOptionsMap.get(locusResult) == null)
				activity.addLocusPoint(locusResult);
			else {
				activity.baiduMap
						.setMapStatus(MapStatusUpdateFactory
								.newLatLng(locusResult.latlng));
				activity.showPointInfo(locusResult, false);
			}
			if (locusResult.next == null) {
				activity.finished = true;
				activity.playButton
						.setBackgroundResource(R.drawable.selravan_play_select);
				activity.handler.sendEmptyMessageDelayed(1, 1500);
			}
			// Progress is the point's 1-based position in the list, so the final point fills the
			// bar.
			activity.seekBar
					.setProgress(activity.locusList.indexOf(locusResult) + 1);
			break;
		case 3:
			LocusPlayer.resetStatic();
			break;
		case 1:
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			Iterator<LocusResult> iterator = activity.locusList.iterator();
			LocusResult r = null;
			while (iterator.hasNext()) {
				r = iterator.next();
				builder.include(r.latlng);
			}
			activity.baiduMap.animateMapStatus(MapStatusUpdateFactory
					.newLatLngBounds(builder.build()));
			break;
		}
	}
}

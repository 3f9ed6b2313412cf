/*
 * TimerTask run on the Timer's own thread each minute; it only posts message 1 so the heartbeat
 * request starts on heartbeatHandler's thread.
 */
package com.selravan.kids.service;

import java.util.TimerTask;

final class PollTimerTask extends TimerTask {
    final InformationService service;

    PollTimerTask(InformationService serv) {
        service = serv;

    }
    @SuppressWarnings("static-access")
	@Override
    public final void run() {
        service.heartbeatHandler.sendEmptyMessage(1);
    }
}

/*
 * Handler that turns PollTimerTask's message 1 into a heartbeat request: it builds the JSON with
 * buildHeartbeat and runs an HttpRequestTask that is given the service's resultHandler; other
 * codes are ignored.
 */
package com.selravan.kids.service;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.util.HttpRequestTask;

final class HeartbeatHandler extends Handler {
    final InformationService service;

    HeartbeatHandler(InformationService informationservice) {
        service = informationservice;
    }

    @SuppressWarnings("static-access")
	public final void handleMessage(Message m) {
        switch (m.what) {
            case 1:
                String url = service.buildHeartbeat();
                HttpRequestTask task = new HttpRequestTask(service.resultHandler,service.context);
                task.execute(url);
                break;
        }
    }
}

/*
 * Handler for the service's request results: message 1 only rebroadcasts, while message 2 parses a
 * JSON body with Gson and turns its groups into alerts before broadcasting.
 */
package com.selravan.kids.service;

import android.os.Handler;
import android.os.Message;

import com.selravan.kids.entity.SystemLog;
import com.selravan.kids.model2.Container;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

final class ResultHandler extends Handler {
    final InformationService service;

    ResultHandler(InformationService informationservice) {
        service = informationservice;
    }

    @Override
    public final void handleMessage(Message m) {
        switch (m.what) {
            case 1:
                service.broadcastNewInfo();
                break;
            case 2:
                // m.obj must be the response text, and it must map to a Container with data
                // present, since getData() is dereferenced directly.
                String obj = (String) m.obj;
                Gson gson = new GsonBuilder().create();
                Container container = gson.fromJson(obj,Container.class);
                ArrayList authPasses = container.getData().authPasses;
                ArrayList authPhones = container.getData().authPhones;
                // pendingItems is replaced, not appended to, and systemLogs is reset before the
                // broadcast goes out.
                service.pendingItems = service.buildMessages(container.getData().groups);
                service.systemLogs = new ArrayList<SystemLog>();
                service.broadcastNewInfo();
                break;
        }
    }
}

/*
 * Nordic DFU service whose progress notification opens NotificationActivity; all else comes from
 * DfuBaseService.
 */
package com.teldalia.kt.ble;

import android.app.Activity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class DfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        return NotificationActivity.class;
    }
}

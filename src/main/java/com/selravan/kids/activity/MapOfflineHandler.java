/*
 * Lets other code close the offline city search dialog by message: what 0 dismisses it if it is
 * showing, and any other message is ignored.
 */
package com.selravan.kids.activity;

import android.os.Handler;
import android.os.Message;

final class MapOfflineHandler extends Handler
{
  final MapOfflineActivity activity;

  MapOfflineHandler(MapOfflineActivity mapOfflineActivity)
  {
    this.activity = mapOfflineActivity;
  }

  public final void handleMessage(Message msg) {
    if (msg.what == 0)
      this.activity.citySearchDialog.dismissIfShowing();
  }
}

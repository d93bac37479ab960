/*
 * Stores a result code delivered to this handlerless receiver in a volatile field; getResult polls
 * it every 100 ms for up to 500 ms, -1 meaning nothing yet.
 */
package com.dravenex.emusnesxl.util;

import android.os.Bundle;
import android.os.ResultReceiver;

public class IMMResult extends ResultReceiver {
  public volatile int result = -1;
  public IMMResult() {
    super(null);
  }

  public void onReceiveResult(int r, Bundle data) {
    result = r;
  }

  // poll result value for up to 500 milliseconds
  public int getResult() {
    int sleep = 0;
    while (result == -1 && sleep < 500) {
      try {
        Thread.sleep(100);
        sleep += 100;
      } catch (InterruptedException e) {
      }
    }
    return result;
  }
}

/*
 * Background loop that posts a PollPostTask to the handler, so service.tick runs on the handler's
 * thread. It then sleeps service.delayMillis, repeating until the thread is interrupted.
 */
package com.norritix;

import android.os.Handler;

class PollingTask implements Runnable {
    final Handler handler;
    final preferenceclockservice service;

    PollingTask(preferenceclockservice paramHandler, Handler localHandler)
    {
      this.service = paramHandler;
      this.handler = localHandler;
    }

    @Override
    public void run()
    {
      try
      {
    	  while (!Thread.currentThread().isInterrupted())
    	  {
	          this.handler.post(new PollPostTask(this));          	
	      	  Thread.sleep(service.delayMillis);
    	  }
      }
      catch (InterruptedException localInterruptedException)
      {
          // Restores the interrupt flag, which the InterruptedException cleared.
          Thread.currentThread().interrupt();
          localInterruptedException.printStackTrace();
      }
    }
  }

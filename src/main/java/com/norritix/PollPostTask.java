/*
 * Runnable that PollingTask posts; each run calls tick on that task's service.
 */
package com.norritix;

class PollPostTask
  implements Runnable
{
  final PollingTask parent;

  PollPostTask(PollingTask paramPollingTask)
  {
    this.parent = paramPollingTask;
  }

  @Override
  public void run()
  {
    this.parent.service.tick();
  }
}

/*
 * Hands its task to the finisher's finish method when run; both kind branches make the same call.
 */
package dispatch;

import app.nativesession.NativeSession;

import tasks.TaskArgument;

public final class DispatchTask implements Runnable {

  public final NativeSession finisher;
  public final TaskArgument task;
  public final int kind;

  public DispatchTask(NativeSession finisher, TaskArgument task, int kind) {
    this.kind = kind;
    this.finisher = finisher;
    this.task = task;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        this.finisher.finish(this.task);
        break;
      default:
        this.finisher.finish(this.task);
        break;
    }
  }
}

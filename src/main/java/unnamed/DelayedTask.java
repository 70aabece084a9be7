package unnamed;

import java.util.TimerTask;

/**
 * A task run a moment later on the program's timer.
 */
public final class DelayedTask extends TimerTask
{
    private final int task;

    public DelayedTask(int task)
    {
        this.task = task;
    }

    public void run() {} // SKELETON: status form issue
}

package unnamed;

import java.util.TimerTask;

import jimm.Jimm;

/**
 * A task run a moment later on the program's timer. 6: opens the edit form of the xtraz entry
 * current in the status form's mode row.
 */
public final class DelayedTask extends TimerTask
{
	private final int task;

	public DelayedTask(int task)
	{
		this.task = task;
	}

	public void run()
	{
		StatusEditForm form = (StatusEditForm) Jimm.getStatusEditForm();
		if (task == 6 && form.focusIndex == 1 && form.modeChoice.getSelectedIndex() > 0) {
			form.onLeftSoftKey(form);
		}
	}
}

package unnamed;

/**
 * The frame that answers an authorization request.
 */
public final class StatusPacket
{
	public final StatusEvent event;

	public StatusPacket(StatusEvent event)
	{
		this.event = event;
	}
}

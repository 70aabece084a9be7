package unnamed;

/**
 * What a chat keeps of each message: flags (text offset in the low 24 bits, 0x08000000 for an
 * outgoing message, 0x10000000 when it carries a plugin) and its time.
 */
public final class MessageInfo
{
	public int flags;

	public long time;

	public MessageInfo(boolean incoming, long time, int textOffset, boolean hasPlugin)
	{
		this.flags = (textOffset & 0xFFFFFF) | (incoming ? 0 : 0x08000000) | (hasPlugin ? 0x10000000 : 0);
		this.time = time;
	}

	public boolean isIncoming()
	{
		return (flags & 0x08000000) == 0;
	}
}

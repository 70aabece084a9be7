package unnamed;

/**
 * A chosen file to send.
 */
public interface FileSource
{
	/** The file's URL, or null when none is chosen. */
	String getFileName();
}

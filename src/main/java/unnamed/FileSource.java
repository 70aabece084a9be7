package unnamed;

/**
 * A chosen file to send.
 */
public interface FileSource
{
    String getFileName();
}

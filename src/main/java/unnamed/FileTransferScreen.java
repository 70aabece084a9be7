package unnamed;

/**
 * Sends a file to the contact. SKELETON: fast-type issue.
 */
public final class FileTransferScreen
{
    public void setSource(FileSource source) {}
    public void setSending(boolean sending) {}
    public void show() {}
}

package unnamed;

/**
 * A parsed entry header.
 */
public interface ZipHeader
{
	byte[] toBytes();
}

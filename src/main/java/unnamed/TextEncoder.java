package unnamed;

/**
 * Encodes a text of the profile for the server.
 */
public final class TextEncoder
{
    public static String encode(String text)
    {
        return text; // SKELETON: profile issue
    }
}

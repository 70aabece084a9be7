package unnamed;

/**
 * Text conversions. SKELETON: chatbot and fast-type issues.
 */
public final class TextConverter
{
    public String encode(String text) { return text; }
    public String decode(String text) { return text; }
    public static String normalizeWord(String word) { return word; }
    public static String normalizeText(String text) { return text; }
}

package unnamed;

/**
 * Text conversions: SMS transliteration, and the normal form the chatbot compares.
 */
public final class TextConverter
{
	/** Cyrillic letters and their Latin spellings, in pairs; decoding tries the longest first. */
	private static final String[] SMS = StringUtil.split("щ sch ж zh ч ch ш sh ё yo ю yu я ya э e' а a б b в v г g д d е e з z и i й j к k л l м m н n о o п p р r с s т t у u ф f х h ц c ъ # ы y ь '", ' ');

	/** Spells Cyrillic letters in Latin (SMS transliteration): "Привет" gives "Privet". */
	public String encode(String text)
	{
		return convert(text, 0);
	}

	/** The reverse of encode. */
	public String decode(String text)
	{
		return convert(text, 1);
	}

	private static String convert(String text, int from)
	{
		StringBuffer out = new StringBuffer();
		String lower = text.toLowerCase();
		for (int i = 0; i < text.length();) {
			String s = text.substring(i, i + 1);
			int n = 1;
			for (int k = 0; k < SMS.length; k += 2) {
				if (lower.startsWith(SMS[k + from], i)) {
					s = SMS[k + 1 - from];
					n = SMS[k + from].length();
					if (Character.isUpperCase(text.charAt(i))) {
						s = s.substring(0, 1).toUpperCase() + s.substring(1);
					}
					break;
				}
			}
			out.append(s);
			i += n;
		}
		return out.toString();
	}
	/** Lower case, letters and digits only: "Hello," gives "hello". */
	public static String normalizeWord(String word)
	{
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < word.length(); i++) {
			char c = Character.toLowerCase(word.charAt(i));
			if (Character.isDigit(c) || c != Character.toUpperCase(c)) {
				out.append(c);
			}
		}
		return out.toString();
	}

	/**
	 * The normalized words, one space apart, then a closing '?' or '!' of the text:
	 * "Hi,  how are YOU?" gives "hi how are you?".
	 */
	public static String normalizeText(String text)
	{
		StringBuffer out = new StringBuffer();
		String[] words = StringUtil.split(text.replace('\n', ' '), ' ');
		for (int i = 0; i < words.length; i++) {
			String word = normalizeWord(words[i]);
			if (word.length() > 0) {
				out.append(out.length() > 0 ? " " : "").append(word);
			}
		}
		text = text.trim();
		if (text.endsWith("?") || text.endsWith("!")) {
			out.append(text.charAt(text.length() - 1));
		}
		return out.toString();
	}
}

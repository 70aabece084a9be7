package unnamed;

import java.util.Random;
import java.util.Vector;

/**
 * Answers incoming messages from its entries: a worker over the queue of requests. An entry
 * matches by kind ('(' all keywords are words of the text, '{' any is, '[' the text holds the
 * phrase) and by ending (unless '.', the text must end in it); one of its answers, at random,
 * goes back to the sender. No match: nothing is sent.
 */
public final class Chatbot implements Runnable
{
	public Vector entries = new Vector();

	public Vector queue = new Vector();

	private final Random random = new Random();

	public void run()
	{
		while (true) {
			ChatbotRequest request = (ChatbotRequest) queue.firstElement();
			String answer = answer(request.text);
			if (answer != null) {
				try {
					Actions.sendMessage(answer, request.contact);
				} catch (ProtocolException e) {
				}
			}
			synchronized (queue) {
				queue.removeElementAt(0);
				if (queue.isEmpty()) {
					return;
				}
			}
		}
	}

	/** A random answer of the first entry that matches the normalized text, or null. */
	private String answer(String text)
	{
		byte ending = (byte) '.';
		if (text.endsWith("?") || text.endsWith("!")) {
			ending = (byte) text.charAt(text.length() - 1);
			text = text.substring(0, text.length() - 1);
		}
		String words = " " + text + " ";
		for (int i = 0; i < entries.size(); i++) {
			ChatbotEntry entry = (ChatbotEntry) entries.elementAt(i);
			if (entry.keywords == null || entry.ending != '.' && entry.ending != ending) {
				continue;
			}
			int found = 0;
			for (int k = 0; k < entry.keywords.length; k++) {
				if (words.indexOf(" " + entry.keywords[k] + " ") >= 0) {
					found++;
				}
			}
			boolean match = entry.kind == '(' ? found == entry.keywords.length
					: entry.kind == '{' ? found > 0
					: words.indexOf(" " + TextConverter.normalizeText(entry.keywords[0]) + " ") >= 0;
			if (match) {
				return entry.answers[random.nextInt(entry.answers.length)].trim();
			}
		}
		return null;
	}
}

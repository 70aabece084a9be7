package unnamed;

/**
 * A pattern of the chatbot: its kind, ending and keywords, and its answers.
 */
public final class ChatbotEntry
{
	public byte kind;

	public byte ending;

	public String[] keywords;

	public String[] answers;
}

package unnamed;

/**
 * An incoming message waiting for the chatbot.
 */
public final class ChatbotRequest
{
	public String text;

	public Contact contact;
}

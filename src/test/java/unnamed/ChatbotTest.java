/*
 * Checks automatic chat answers with option 49 on and the dictionary loaded: a second account on
 * the local server receives two texts, and each must bring a reply matching one of the
 * alternatives in its regular expression. A third text, which differs from the second only by a
 * missing question mark, must get no answer.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ChatbotTest
{
	@Test
	public void matchingMessagesGetOneOfTheirAnswersOthersNone() throws Exception
	{
		Emulator.start();
		Options.values[49] = "1";
		try {
			ChatScreen.loadDictionary();
			AccountData bob = new AccountData("100002", "localhost", Emulator.port);
			Contact alice = new Contact(bob, "100001", "Alice", false);
			bob.contacts.addElement(alice);
			bob.connect();
			Thread.sleep(300);
			ChatScreen chat = bob.getChatManager().getChat("100001");
			String[] texts = { "Well, hello Alice", "How are you?" };
			String[] answers = { "Hi there, nice to hear from you.|Hi! Good to see you.",
				"Fine, thanks. And you\\?|All good here, thank you." };
			for (int i = 0; i < 2; i++) {
				Actions.sendMessage(texts[i], alice);
				String answer = answers[i];
				Emulator.waitFor(() -> bob.getChatManager().getInfo("100001").matches(answer));
				assertTrue(bob.getChatManager().getInfo("100001").matches(answer));
			}
			Actions.sendMessage("How are you", alice);
			Thread.sleep(500);
			// Five messages means two texts and their two answers plus the last text unanswered.
			assertEquals(5, chat.getMessages().size());
		} finally {
			// The option is switched off again even on failure, so the other tests run without
			// answers.
			Options.values[49] = "0";
		}
	}
}

package unnamed;

import java.util.Vector;

/**
 * Answers incoming messages from its entries. SKELETON: chatbot issue.
 */
public final class Chatbot implements Runnable
{
    public Vector entries = new Vector();

    public Vector queue = new Vector();

    public void run() {}
}

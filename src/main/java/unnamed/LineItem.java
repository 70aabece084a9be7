package unnamed;

/**
 * A piece of a chat line: a text in one colour and style, or an icon.
 */
public final class LineItem
{
	public Icon icon;

	public String text = "";

	public int color;

	/** 0 plain, 1 bold. */
	public int style;
}

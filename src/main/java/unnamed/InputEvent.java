package unnamed;

/**
 * A key or pointer input on a list row.
 */
public final class InputEvent
{
}

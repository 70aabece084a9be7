package unnamed;

import javax.microedition.lcdui.List;

/**
 * The list the profile form is opened over. SKELETON: profile issue.
 */
public final class ParentList extends List implements ItemSource
{
    public ParentList()
    {
        super("", List.IMPLICIT);
    }

    public String getItemName(int index)
    {
        return String.valueOf(index + 1);
    }
}

package unnamed;

/**
 * A contact of the account, on the contact list or temporary (an unknown sender).
 */
public final class Contact
{
    public String id;

    public String uin;

    public AccountData account;

    public boolean highlighted;

    public GroupItem groupItem;

    private String name;

    public Contact(AccountData account, String uin, String name, boolean temporary)
    {
        this.account = account;
        this.id = uin;
        this.uin = uin;
        this.name = name;
        this.groupItem = new GroupItem(temporary ? -1 : 0);
    }

    // SKELETON: written in the connection issue.
    public void setHighlighted(boolean on) { highlighted = on; }
    public void closeChat() {}
    public int getIntValue(int id) { return 0; }
    public void setIntValue(int id, int value) {}
    public boolean hasCapability(int cap) { return false; }
    public boolean isTemporary() { return groupItem.getIndex() == -1; }
    public void remove() {}
    public void setEventState(int state) {}
    public boolean hasOption(int option) { return false; }
    public String getString(int id) { return name; }
    public void notifyMessage(String from, String name, String text) {}
    public void setFlag(int flag, boolean on) {}
}

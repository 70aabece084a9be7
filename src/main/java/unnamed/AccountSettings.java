package unnamed;

/**
 * The account's settings: 0 status code, 1 privacy level, 2 xtraz mode; the status texts.
 */
public final class AccountSettings
{
    private final AccountData account;

    public AccountSettings(AccountData account)
    {
        this.account = account;
    }

    // SKELETON: written in the status and profile issues.
    public int getValue(byte id) { return id == 2 ? StatusCodes.NONE : id == 1 ? 1 : 0; }
    public void setValue(byte id, int value) {}
    public void save() {}
    public String getText(byte index) { return ""; }
    public void request(String key, ProfileData data) {}
}

package unnamed;

/**
 * The values of the user's profile, by index.
 */
public final class ProfileData
{
    public final String[] values;

    public ProfileData(String[] values)
    {
        this.values = values;
    }
}

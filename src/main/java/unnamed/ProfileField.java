package unnamed;

/**
 * A choice of the profile form: the index chosen is its value.
 */
public final class ProfileField
{
    public int value; // SKELETON: profile issue
}

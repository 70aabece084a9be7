package unnamed;

/**
 * Builds the choices of the profile form.
 */
public final class ChoiceFactory
{
    public static ProfileField create(String label, String items, int selected, boolean a, boolean b)
    {
        return new ProfileField(); // SKELETON: profile issue
    }
}

package color.support.v4.app;

/**
 * Fragment of the color support library: a support fragment whose child fragments are reached
 * through the library's own {@link FragmentManager}.
 */
public class Fragment extends android.support.v4.app.Fragment {

    /** The manager of the fragments placed inside this one. */
    public final FragmentManager getColorChildFragmentManager() {
        return new FragmentManager(getChildFragmentManager());
    }
}

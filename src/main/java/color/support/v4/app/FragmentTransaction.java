package color.support.v4.app;

/**
 * A series of edit operations on the fragments of a {@link FragmentManager}, applied by commit.
 */
public class FragmentTransaction {
    private final android.support.v4.app.FragmentTransaction transaction;

    FragmentTransaction(android.support.v4.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /**
     * Removes a fragment; its view, if any, is taken out of its container.
     */
    public FragmentTransaction a(android.support.v4.app.Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /**
     * Schedules the operations to run on the main thread; returns the back stack id or -1.
     */
    public int a() {
        return transaction.commit();
    }

    /**
     * Adds a fragment to the container with the given view id, under the tag.
     */
    public FragmentTransaction a(int containerViewId, android.support.v4.app.Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /**
     * Like {@link #a()}, but allowed after the activity's state is saved.
     */
    public int b() {
        return transaction.commitAllowingStateLoss();
    }
}

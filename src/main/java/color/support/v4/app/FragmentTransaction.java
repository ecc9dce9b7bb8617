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
    public FragmentTransaction remove(android.support.v4.app.Fragment fragment) {
        transaction.remove(fragment);
        return this;
    }

    /**
     * Schedules the operations to run on the main thread; returns the back stack id or -1.
     */
    public int commit() {
        return transaction.commit();
    }

    /**
     * Adds a fragment to the container with the given view id, under the tag.
     */
    public FragmentTransaction add(int containerViewId, android.support.v4.app.Fragment fragment, String tag) {
        transaction.add(containerViewId, fragment, tag);
        return this;
    }

    /**
     * Like {@link #commit()}, but allowed after the activity's state is saved.
     */
    public int commitAllowingStateLoss() {
        return transaction.commitAllowingStateLoss();
    }
}

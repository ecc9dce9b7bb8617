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
}

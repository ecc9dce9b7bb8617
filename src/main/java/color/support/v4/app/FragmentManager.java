package color.support.v4.app;

/**
 * Fragment manager of the color support library. It manages the support fragments of its activity
 * or parent fragment through the manager it was made for.
 */
public class FragmentManager extends android.support.v4.app.FragmentManager {
    private final android.support.v4.app.FragmentManager manager;

    public FragmentManager(android.support.v4.app.FragmentManager manager) {
        this.manager = manager;
    }

    /**
     * Finds a fragment by the tag it was added with; null when there is none.
     */
    public Fragment findFragment(String tag) {
        return (Fragment) manager.findFragmentByTag(tag);
    }

    /**
     * Starts a series of edit operations on the fragments of this manager.
     */
    public FragmentTransaction startTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }

    @Override
    public android.support.v4.app.FragmentTransaction beginTransaction() {
        return manager.beginTransaction();
    }

    @Override
    public boolean executePendingTransactions() {
        return manager.executePendingTransactions();
    }

    @Override
    public android.support.v4.app.Fragment findFragmentById(int arg0) {
        return manager.findFragmentById(arg0);
    }

    @Override
    public android.support.v4.app.Fragment findFragmentByTag(java.lang.String arg0) {
        return manager.findFragmentByTag(arg0);
    }

    @Override
    public void popBackStack() {
        manager.popBackStack();
    }

    @Override
    public boolean popBackStackImmediate() {
        return manager.popBackStackImmediate();
    }

    @Override
    public void popBackStack(java.lang.String arg0, int arg1) {
        manager.popBackStack(arg0, arg1);
    }

    @Override
    public boolean popBackStackImmediate(java.lang.String arg0, int arg1) {
        return manager.popBackStackImmediate(arg0, arg1);
    }

    @Override
    public void popBackStack(int arg0, int arg1) {
        manager.popBackStack(arg0, arg1);
    }

    @Override
    public boolean popBackStackImmediate(int arg0, int arg1) {
        return manager.popBackStackImmediate(arg0, arg1);
    }

    @Override
    public int getBackStackEntryCount() {
        return manager.getBackStackEntryCount();
    }

    @Override
    public android.support.v4.app.FragmentManager.BackStackEntry getBackStackEntryAt(int arg0) {
        return manager.getBackStackEntryAt(arg0);
    }

    @Override
    public void addOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener arg0) {
        manager.addOnBackStackChangedListener(arg0);
    }

    @Override
    public void removeOnBackStackChangedListener(android.support.v4.app.FragmentManager.OnBackStackChangedListener arg0) {
        manager.removeOnBackStackChangedListener(arg0);
    }

    @Override
    public void putFragment(android.os.Bundle arg0, java.lang.String arg1, android.support.v4.app.Fragment arg2) {
        manager.putFragment(arg0, arg1, arg2);
    }

    @Override
    public android.support.v4.app.Fragment getFragment(android.os.Bundle arg0, java.lang.String arg1) {
        return manager.getFragment(arg0, arg1);
    }

    @Override
    public java.util.List<android.support.v4.app.Fragment> getFragments() {
        return manager.getFragments();
    }

    @Override
    public android.support.v4.app.Fragment.SavedState saveFragmentInstanceState(android.support.v4.app.Fragment arg0) {
        return manager.saveFragmentInstanceState(arg0);
    }

    @Override
    public boolean isDestroyed() {
        return manager.isDestroyed();
    }

    @Override
    public void registerFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks arg0, boolean arg1) {
        manager.registerFragmentLifecycleCallbacks(arg0, arg1);
    }

    @Override
    public void unregisterFragmentLifecycleCallbacks(android.support.v4.app.FragmentManager.FragmentLifecycleCallbacks arg0) {
        manager.unregisterFragmentLifecycleCallbacks(arg0);
    }

    @Override
    public android.support.v4.app.Fragment getPrimaryNavigationFragment() {
        return manager.getPrimaryNavigationFragment();
    }

    @Override
    public void dump(java.lang.String arg0, java.io.FileDescriptor arg1, java.io.PrintWriter arg2, java.lang.String[] arg3) {
        manager.dump(arg0, arg1, arg2, arg3);
    }

    @Override
    public boolean isStateSaved() {
        return manager.isStateSaved();
    }
}

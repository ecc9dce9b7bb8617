package color.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment of the color support library, a support fragment whose lifecycle hooks are the short
 * methods below: the support lifecycle calls each hook after its own step, and an override of a
 * hook calls its super like the lifecycle methods do.
 */
public class Fragment extends android.support.v4.app.Fragment {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        a(activity);
    }

    /** Called when the fragment is attached to its activity. */
    public void a(Activity activity) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    /** Builds the fragment's view; null for a fragment without one. */
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    /** Called once the view from a(LayoutInflater, ViewGroup, Bundle) exists. */
    public void a(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        d(savedInstanceState);
    }

    /**
     * Called when the fragment is created, after it is attached and before its view is built, so
     * the activity and the arguments are already there.
     */
    public void d(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
        m();
    }

    /** Called when the fragment is visible and active. */
    public void m() {
    }

    @Override
    public void onPause() {
        super.onPause();
        n();
    }

    /** Called when the fragment is no longer resumed. */
    public void n() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        q();
    }

    /** Called when the fragment is no longer in use. */
    public void q() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        a(requestCode, resultCode, data);
    }

    /** Receives the result of an activity this fragment started for a result. */
    public void a(int requestCode, int resultCode, Intent data) {
    }

    /** The manager of the fragments placed inside this one. */
    public final FragmentManager getColorChildFragmentManager() {
        return new FragmentManager(getChildFragmentManager());
    }
}

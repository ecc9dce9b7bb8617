package color.support.v7.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toolbar;

import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.ixlalor.market.activity.ThemeCategoryActivity;
import com.ixlalor.market.search.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The library's action bar: a screen's title and its search menu, which opens the search. */
@RunWith(RobolectricTestRunner.class)
public class AppCompatActivityTest {

    @Test
    public void theActionBarShowsTheTitleAndItsSearchItemOpensTheSearch() {
        TestDevice.onWifi();
        ThemeCategoryActivity activity = Robolectric.buildActivity(ThemeCategoryActivity.class,
                new Intent("android.intent.action.OPPO_LIST_THEME")).setup().get();

        ActionBar bar = activity.getSupportActionBar();
        assertNotNull(bar);
        assertEquals(activity.getString(R.string.category_oppo_theme), String.valueOf(activity.getActionBar().getTitle()));
        assertTrue(bar.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = toolbarOf(activity.getWindow().getDecorView()).getMenu();
        assertNotNull(menu.findItem(R.id.action_search));

        menu.performIdentifierAction(R.id.action_search, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    private static Toolbar toolbarOf(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Toolbar found = toolbarOf(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}

package com.ixlalor.market.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.ScreenText;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A product's permissions, grouped, from its detail page. */
@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    /** The device's own description of a permission and its group. */
    private static void deviceKnows(String permission, String label, String group, String groupLabel) {
        PermissionGroupInfo g = new PermissionGroupInfo();
        g.name = group;
        g.nonLocalizedLabel = groupLabel;
        PermissionInfo p = new PermissionInfo();
        p.name = permission;
        p.group = group;
        p.nonLocalizedLabel = label;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionGroupInfo(g);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPermissionInfo(p);
    }

    @Test
    public void thePermissionsShowUnderTheirGroups() throws InterruptedException {
        deviceKnows("android.permission.INTERNET", "full network access", "android.permission-group.NETWORK", "Network");
        deviceKnows("android.permission.READ_CONTACTS", "read your contacts", "android.permission-group.CONTACTS", "Contacts");
        ProductDetailActivity detail = CommentActivityTest.detailOf(101, "Pocket Notes");
        ScreenText.tapOnScreen(detail.findViewById(R.id.view_permission));
        Intent intent = shadowOf(detail).getNextStartedActivity();

        PermissionActivity permissions = Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
        List<String> texts = ScreenText.waitFor(permissions, "Network");
        assertTrue(texts.toString(), texts.contains("full network access") && texts.contains("Contacts")
                && texts.contains("read your contacts"));
    }
}

package com.ixlalor.market.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.ixlalor.market.MarketServer;
import com.ixlalor.market.R;
import com.ixlalor.market.TestDevice;
import com.oppo.upgrade.activity.UpgradeDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The settings' upgrade row checks the upgrade server by hand. */
@RunWith(RobolectricTestRunner.class)
public class SettingUpgradeRowTest {

    @ClassRule
    public static final MarketServer server = new MarketServer();

    private static SettingActivityNew clickUpgradeRow() {
        TestDevice.onWifi();
        SettingActivityNew settings = Robolectric.buildActivity(SettingActivityNew.class).setup().get();
        int row = 0;
        while (settings.adapter.getItem(row) != settings.upgradeItem) {
            row++;
        }
        ((ListView) settings.findViewById(R.id.listview_setting)).performItemClick(null, row, row);
        assertTrue(settings.upgradeItem.showProgress);
        return settings;
    }

    @Test
    public void theUpgradeRowFindsTheNewVersionAndOffersIt() throws InterruptedException {
        SettingActivityNew settings = clickUpgradeRow();

        Intent offer = null;
        for (int i = 0; i < 300 && offer == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            offer = shadowOf(settings).getNextStartedActivity();
        }
        assertTrue(String.valueOf(offer), offer != null
                && offer.getComponent().getClassName().equals(UpgradeDialog.class.getName()));
        assertTrue(settings.upgradeItem.hasUpgrade);
        assertFalse(settings.upgradeItem.showProgress);
    }

    @Test
    public void holdingTheServersVersionAlreadyIsToldSo() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.ixlalor.market").versionCode = 900;
        SettingActivityNew settings = clickUpgradeRow();

        String told = settings.getString(R.string.upgrade_update_already);
        for (int i = 0; i < 300 && !told.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(told, ShadowToast.getTextOfLatestToast());
        assertFalse(settings.upgradeItem.hasUpgrade);
        assertNull(shadowOf(settings).getNextStartedActivity());
    }
}

/*
 * Collects the exposure records of the rows currently on screen in a BaseListPage and passes them
 * to the page's exposure tracker.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.cpd.exposure.ExposureCheckable;
import com.ixlalor.market.cpd.exposure.ExposureRecord;
import com.ixlalor.market.statis.StatisLogger;

class ListPageExposureChecker
  implements ExposureCheckable
{
  final BaseListPage list;

  ListPageExposureChecker(BaseListPage list)
  {
    this.list = list;
  }

  @Override
  public void checkViewsExposure()
  {
    if (list.listView != null)
    {
      int i = list.listView.getFirstVisiblePosition();
      // Number of visible rows: first 5 and last 9 gives 5. getChildAt counts from the first
      // visible row, so k starts at 0.
      int j = list.listView.getLastVisiblePosition() - i + 1;
      for (int k = 0; k < j; k++)
      {
        View localView = list.listView.getChildAt(k);
        if (localView == null)
          continue;
        ExposureRecord localExposureRecord = (ExposureRecord)localView.getTag(R.id.tag_exposure_count);
        // Rows whose view carries no record tag are skipped.
        if (localExposureRecord == null)
          continue;
        localExposureRecord.extra = ("" + list.categoryId);
        localExposureRecord.setTransInfo(StatisLogger.newDefaultTransInformation(list, list.intent));
        list.exposureTracker.addRecord(localExposureRecord);
      }
    }
  }
}

/*
 * Builds the default title-bar widget by inflating a layout with a search button, then showing or
 * hiding that button and wiring it to a listener that opens search. A static helper also counts
 * cached download records whose status is in a fixed set. It stores that count in a shared static
 * field and returns the stored value again when reading the cache throws.
 */
package com.ixlalor.market.view.titleview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixlalor.market.R;
import com.ixlalor.market.download.DownloadInfo;
import com.ixlalor.market.util.RecordDao;

import java.util.ArrayList;
import java.util.HashMap;

public class DefaultTitleCustomView implements TitleCustomView
{
	private View rootView;
    Context context = null;
	private ImageView searchButton;

	private boolean showSearch = true;
    private boolean titleEnabled = true;

    /**
     * Copies the cache, keeps records whose status is one of seven listed values and returns how
     * many there are. For example, statuses 0, 3 and 8 give 2. Null entries are skipped.
     */
    public static int countMatchingTasks(){
        ArrayList<Integer> needCountTaskStatus = new ArrayList<>();
        needCountTaskStatus.add(0);
        needCountTaskStatus.add(1);
        needCountTaskStatus.add(2);
        needCountTaskStatus.add(6);
        needCountTaskStatus.add(4);
        needCountTaskStatus.add(7);
        needCountTaskStatus.add(8);

        ArrayList<DownloadInfo> dlList = new ArrayList<>();
        try {
            // Iterates a shallow clone, so the loop does not walk the shared cache map itself.
            HashMap<Long, DownloadInfo> dlsCache = (HashMap<Long, DownloadInfo>) RecordDao.getCache().clone();
			for (Long cacheKey : dlsCache.keySet()) {
                DownloadInfo dlRecord = dlsCache.get(cacheKey.longValue());
                if (dlRecord == null) {
                    continue;
                }
                if (needCountTaskStatus.contains(dlRecord.status)) {
                    dlList.add(dlRecord);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // fall back to the last known count
            return count;
        }

        // Updates the static field shared by every caller and instance before returning the same
        // size.
        count = dlList.size();
        return dlList.size();
    }

    /**
     * Last successful result of countMatchingTasks, kept for the failure path.
     */
    public static int count = 0;
	
	private View.OnClickListener searchClickListener = new SearchButtonClickListener(this);

	public DefaultTitleCustomView(Context ctx)
	{
		this(ctx, true, true);
	}
	
	/**
	 * The layout is inflated with no parent, so the caller must attach getView() somewhere, as
	 * TitleLayout.setCustomView does.
	 */
	public DefaultTitleCustomView(Context ctx, boolean showSearch, boolean showDownload)
	{
		context = ctx;
		LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.title_custom_view_default, null);
		this.showSearch = showSearch;
        this.titleEnabled = showDownload;
		initViews();
	}
	
	private void initViews()
	{
		searchButton = (ImageView) rootView.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(searchClickListener);

		// GONE rather than INVISIBLE, so a hidden button takes no space in the title bar.
		searchButton.setVisibility(showSearch ? View.VISIBLE : View.GONE);
        
	}

	@Override
	public View getView()
	{
		return rootView;
	}
}

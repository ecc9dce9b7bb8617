/*
 * Pages a list of activities that can handle an intent into grid views inside a view pager, and
 * launches the one the user taps. Each page's items are loaded on a cached thread pool, waited on
 * synchronously, and stored in an LRU cache keyed by page index. When rememberChoice has been set
 * through the check box listener, a launch also registers an intent filter built from the intent
 * and the chosen ResolveInfo as the preferred activity. Launching and opening app details both end
 * in dismissOrFinish, which dismisses the dialog if one was given, or else unregisters the
 * package-removed receiver and finishes the activity.
 */
package com.calvofen.support.widget;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.PatternMatcher;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import color.support.v7.app.AlertDialog;
import color.support.v7.appcompat.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class ResolverPagerAdapter extends PagerAdapter implements ColorGridView.OnItemClickListener{
    private List<ColorGridView> gridViews;
    private List<ResolveInfo> resolveInfos = new ArrayList<>();
    private Context context;
    private LruCache<Integer, ColorItem[][]> pageCache;
    private int pageCount;
    private Intent baseIntent;
    /**
     * When non-null, it is sent the chosen component after a successful start.
     */
    private IntentSender chosenComponentSender;
    private ExecutorService executor;
    /**
     * Written by CheckChangeListener and read by launchApp.
     */
    boolean rememberChoice = false;
    /**
     * Keeps unregisterReceiverOnce from unregistering the package receiver twice.
     */
    private boolean receiverRegistered;
    private Activity activity = null;
    private BroadcastReceiver packageRemovedReceiver = new PackageRemovedReceiver(this);
    /**
     * Static, so it is shared by every adapter and overwritten by each constructor;
     * AppInfoLoadTask slices pages with it.
     */
    public static int itemsPerPage = 4;
    private boolean always;
    private AlertDialog dialog;

    public ResolverPagerAdapter(Context context, List<ColorGridView> listGrid,
                                List<ResolveInfo> listRi, int pagesCount,
                                Intent intent,
                                CheckBox cb,
                                AlertDialog dialog,
                                boolean always) {
        // The context must be an Activity, or this cast throws.
        activity = (Activity) context;
        executor = Executors.newCachedThreadPool();
        gridViews = listGrid;
        initCache();
        pageCount = pagesCount;
        this.context = context;
        resolveInfos = listRi;
        baseIntent = intent;
        this.dialog = dialog;
        this.always = always;
        // Landscape pages hold 4 items and portrait pages 8.
        if (this.context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            itemsPerPage = 4;
        } else {
            itemsPerPage = 8;
        }

        // Without a check box, rememberChoice stays false and no preferred activity is saved.
        if (cb != null) {
            cb.setOnCheckedChangeListener(new CheckChangeListener(this));
        }

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        localIntentFilter.addDataScheme("package");
        // The only shown call that undoes this registration is unregisterReceiverOnce, reached
        // from the finish branch of dismissOrFinish.
        this.context.registerReceiver(this.packageRemovedReceiver, localIntentFilter);
        receiverRegistered = true;
    }

    private void initCache() {
        // Max heap in KiB; the cache limit is one eighth of it. Example: a 256 MiB heap gives i =
        // 262144 and a maxSize of 32768, while entrySize is the full 262144.
        int i = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int j = i / 8;
        pageCache = new PageLruCache(this, j, i);
    }

    private static boolean isLaunchDisabled() {
        return false;
    }

    /**
     * Each page gets a new grid view that is added to the pager and filled synchronously by
     * bindPage; the view itself is returned as the page key, which isViewFromObject compares by
     * identity.
     */
    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        ColorGridView gridView = new ColorGridView(context);
        ((ColorResolverDialogViewPager) container).addView(gridView);
        bindPage(position, gridView);
        return gridView;
    }

    /**
     * Starts the tapped entry explicitly from a copy of the base intent, optionally saves it as
     * the preferred handler, then closes the chooser.
     */
    @Override
    public void launchApp(int position) {
        IntentFilter localIntentFilter = new IntentFilter();
        Intent localIntent = new Intent(baseIntent);

        // FORWARD_RESULT passes the launching activity's result request on to the chosen app.
        localIntent.addFlags(
                Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        ActivityInfo localActivityInfo = resolveInfos.get(position).activityInfo;
        localIntent.setComponent(new ComponentName(
                localActivityInfo.applicationInfo.packageName, localActivityInfo.name));

        if (!isLaunchDisabled()) {
            startIntent(localIntent, activity, always);
            activity.overridePendingTransition(R.anim.oppo_open_slide_enter,
                    R.anim.oppo_open_slide_exit);
        }

        ResolveInfo ri = resolveInfos.get(position);
        if (rememberChoice) {
            // Build a filter matching this intent and store the chosen activity as preferred
            String action = localIntent.getAction();
            if (action != null) {
                localIntentFilter.addAction(action);
            }

            Set<String> categories = localIntent.getCategories();
            if (categories != null) {
                for (String cat : categories) {
                    localIntentFilter.addCategory(cat);
                }
            }
            localIntentFilter.addCategory(Intent.CATEGORY_DEFAULT);

            // Keeps only the category bits of the match value; when the entry matched by MIME
            // type, the intent's resolved type is added to the filter.
            int cat = ri.match & 0xfff0000;
            Uri datachanged = localIntent.getData();
            if (cat == IntentFilter.MATCH_CATEGORY_TYPE) {
                String type = localIntent.resolveType(context);
                if (type != null) {
                    try {
                        localIntentFilter.addDataType(type);
                    } catch (IntentFilter.MalformedMimeTypeException e) {
                        // A malformed MIME type nulls the filter, which skips all data matching
                        // below and the preferred-activity call.
                        localIntentFilter = null;
                    }
                }
            }
            if (localIntentFilter != null && datachanged != null && datachanged.getScheme() != null) {
                // The scheme is added unless the match was by type and the scheme is file or
                // content. Example: a type match on a content URI adds no scheme, while an http
                // URI matched by category adds http.
                if (cat != IntentFilter.MATCH_CATEGORY_TYPE
                        || (!"file".equals(datachanged.getScheme()) && !"content".equals(datachanged.getScheme()))) {
                    localIntentFilter.addDataScheme(datachanged.getScheme());

                    Iterator it;
                    if (ri.filter != null) {
                        it = ri.filter.authoritiesIterator();
                        int port;
                        if (it != null) {
                            while (it.hasNext()) {
                                IntentFilter.AuthorityEntry auth = (IntentFilter.AuthorityEntry) it
                                        .next();
                                // Copies the first authority in the chosen app's filter that
                                // matches the data URI; a negative port is passed as null.
                                int linkMatch = auth.match(datachanged);
                                if (linkMatch >= 0) {
                                    port = auth.getPort();

                                    localIntentFilter.addDataAuthority(auth.getHost(),
                                            port >= 0 ? Integer.toString(port) : null);

                                    break;
                                }

                            }
                        }

                        it = ri.filter.pathsIterator();
                        if (it != null) {
                            String path = datachanged.getPath();
                            // Likewise copies the first path pattern that matches, with its
                            // pattern type; a URI with no path adds none.
                            while (path != null && it.hasNext()) {
                                PatternMatcher pe = (PatternMatcher) it.next();
                                if (pe.match(path)) {
                                    localIntentFilter.addDataPath(pe.getPath(), pe.getType());

                                    break;
                                }
                            }

                        }
                    }
                }
            }

            int infosSize = resolveInfos.size();
            ComponentName[] localComponentNames = new ComponentName[infosSize];

            // The highest match value among all candidates becomes the preference's match level,
            // and every candidate is listed as the set it was chosen from.
            int inMaxMatchLevelfo = 0;
            for (int i = 0; i < infosSize; i++) {
                ResolveInfo inMaxMatchLeveletInfo = resolveInfos.get(i);
                localComponentNames[i] = new ComponentName(inMaxMatchLeveletInfo.activityInfo.packageName,
                        inMaxMatchLeveletInfo.activityInfo.name);

                if (inMaxMatchLeveletInfo.match > inMaxMatchLevelfo) {
                    inMaxMatchLevelfo = inMaxMatchLeveletInfo.match;
                }
            }
            ComponentName localComponentName = localIntent.getComponent();
            // Null means the MIME type was malformed, so no preference is saved.
            if (localIntentFilter != null) {
                context.getPackageManager().addPreferredActivity(localIntentFilter, inMaxMatchLevelfo, localComponentNames,
                        localComponentName);
            }
        }

        // Runs after every launch attempt, including one whose start threw.
        dismissOrFinish();
    }

    /**
     * On a cache hit the stored items are used; otherwise the page is loaded on the executor while
     * the calling thread blocks on get until the load finishes.
     */
    public void bindPage(int position, ColorGridView gridView) {
        ColorItem[][] info = getCachedPage(position);

        if (info == null) {
            AppInfoLoadTask task = new AppInfoLoadTask(position);
            try {
                info = (ColorItem[][]) executor.submit(task).get();
            } catch (CancellationException e) {
               e.printStackTrace();
            } catch (ExecutionException e) {
               e.printStackTrace();
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
        }

        // After any load failure info is still null, so the grid stays empty and gets no click
        // listener.
        if (info != null) {
            gridView.setAppInfo(info);
            // Receives position + 1, for example 3 for page index 2.
            gridView.setPageCount(position + 1);
            gridView.setOnItemClickListener(this);
        }
    }

    void sendChosenComponent(Intent paramIntent) {
        // Does nothing without a sender or when the intent has no explicit component, and a failed
        // send is ignored.
        if (chosenComponentSender != null) {
            ComponentName activity = paramIntent.getComponent();
            if (activity != null) {
                Intent localIntent = new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, activity);
                try {
                    chosenComponentSender.sendIntent(context, Activity.RESULT_OK, localIntent, null, null);
                } catch (IntentSender.SendIntentException localSendIntentException) {
                }
            }
        }
    }

    public void startIntent(Intent intent, Activity activity, boolean paramBoolean) {
        // A RuntimeException from startActivity, such as no matching activity, is logged and
        // sendChosenComponent is skipped.
        try {
            activity.startActivity(intent);
            sendChosenComponent(intent);
        } catch (RuntimeException re) {
            re.printStackTrace();
        }

    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ColorResolverDialogViewPager) container).removeView((ColorGridView) object);

    }

    public void cachePage(Integer key, ColorItem[][] items) {
        // Keeps the first items stored for a key, so a later load of the same page does not
        // replace them.
        if (getCachedPage(key) == null) {
            pageCache.put(key, items);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Returns null when the page was never loaded or has been evicted.
     */
    public ColorItem[][] getCachedPage(Integer temp) {
        return pageCache.get(temp);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    /**
     * Callable that loads one page's items on the executor thread and caches them before returning
     * them.
     */
    private class AppInfoLoadTask implements Callable<ColorItem[][]> {
        int page;

        AppInfoLoadTask(int page) {
            this.page = page;
        }
        public ColorItem[][] loadPage() {
            // Takes the range from page*itemsPerPage up to the smaller of (page+1)*itemsPerPage
            // and the size. Example: 10 apps at 8 per page gives indices 0 to 7 for page 0 and 8
            // to 9 for page 1.
            List<ResolveInfo> resList = resolveInfos.subList(page * itemsPerPage, (page + 1)
                    * itemsPerPage > resolveInfos.size() ? resolveInfos.size() : (page + 1)
                    * itemsPerPage);

            ColorItem[][] listArrayItems = AppInfoLoader.loadItems(
                    resList,
                    context.getPackageManager(),
                    (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            // Caching happens inside the task, so the page is stored even if the waiting caller
            // was interrupted.
            cachePage(page, listArrayItems);
            return listArrayItems;
        }

        @Override
        public ColorItem[][] call() throws Exception {
            return loadPage();
        }
    }


    /**
     * Opens the system app-details screen for the tapped entry's package, then closes the chooser.
     */
    @Override
    public void showAppDetails(int position) {
        ActivityInfo localActivityInfo = resolveInfos.get(position).activityInfo;
        // CLEAR_WHEN_TASK_RESET marks the details screen to be cleared from the task when the task
        // is reset.
        Intent localIntent = new Intent()
                .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", localActivityInfo.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        if (!isLaunchDisabled()) {
            context.startActivity(localIntent);
        }
        dismissOrFinish();

    }

    public void dismissOrFinish() {
        // With a dialog, only the dialog is dismissed; otherwise the receiver is unregistered
        // before the activity finishes, and an activity that is already finishing is left alone.
        if (dialog != null) {
            dialog.dismiss();
        } else if (activity != null && !activity.isFinishing()) {
            unregisterReceiverOnce();
            activity.finish();
        }
    }

    public void unregisterReceiverOnce() {
        // The flag check means a second call does nothing; unregistering a receiver that is no
        // longer registered would throw IllegalArgumentException.
        if (receiverRegistered && activity != null) {
            activity.unregisterReceiver(packageRemovedReceiver);
            receiverRegistered = false;
        }
    }

}

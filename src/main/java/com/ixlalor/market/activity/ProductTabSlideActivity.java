/*
 * Lists the products of one category under a tab bar of its subcategories, or hands off to
 * FontListActivity for the font category. onCreate decides between the two; the list path calls
 * initViews, which shows the first fragment with the tab bar hidden. updateCategories later fills
 * the tabs with an "all" entry followed by the subcategories and applies a preselected subcategory
 * once. Each tab change builds a new CategoryProductListFragment, whose arguments use the category
 * id at that tab position.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixlalor.market.R;
import com.ixlalor.market.category.CategoryProductListFragment;
import com.ixlalor.market.download.StatusChangeListener;
import com.ixlalor.market.model.CategoryEntry;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DownloadActions;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.widget.ThirdCategoryTopView;

import java.util.ArrayList;
import java.util.List;

public class ProductTabSlideActivity extends BaseActivity implements StatusChangeListener, ThirdCategoryTopView.PageChangeListener {
	String categorySpecial;
	CategoryProductListFragment fragment;
	List<CategoryEntry> categories;
	int categoryId;
	int subCategoryId = -1;
	String firstCategoryName = null;
	String categoryName;
	ThirdCategoryTopView topView;
	FrameLayout fragmentContainer;
	ImageView lineView;

	private int topViewHeight = 0;

	/**
	 * subCategoryId is a category id to preselect once the tabs load, not a tab position; -1 means
	 * no preselection.
	 */
	public static Intent newIntent(Context ctx, String firstCategory, String categoryName, int categoryId, int subCategoryId) {
		Intent intent = new Intent(ctx, ProductTabSlideActivity.class);
		intent.putExtra("extra.key.first.category.name", firstCategory);
		intent.putExtra("extra.key.category.name", categoryName);
		intent.putExtra("extra.key.category.id", categoryId);
		intent.putExtra("extra.key.category.subindex", subCategoryId);
		return intent;
	}

	/**
	 * Forwards the category name, the download extras and the path node, then finishes so this
	 * activity does not stay in the back stack.
	 */
	private void openFontList() {
        Intent intent = new Intent(this, FontListActivity.class);
        intent.putExtra("extra.key.category.name",getIntent().getStringExtra("extra.key.category.name"));
        intent.putExtra("go_back_to_launcher_app", true);
        DownloadActions.copyFromExtras(getIntent(), intent);
        MarketUtils.appendPathNode(intent, getIntent(), null);
        startActivity(intent);
        finish();
	}

	private void updateTitle() {
		setTitle(categoryName);
	}

	// Prepends an "all" entry for the parent category and fills the tab bar
	public int updateCategories(List<CategoryEntry> info) {

		// With null info the list and tabs stay as they are, but the height is still read and
		// subCategoryId still applied.
		if (info != null) {
			categories.clear();
			// Position 0 always stands for the parent category itself. Example: categoryId 5 and
			// info [A(7), B(9)] give the tabs "all", A, B with ids 5, 7, 9.
			CategoryEntry entry = new CategoryEntry();
			entry.id = categoryId;
			entry.name = getString(R.string.all);
			categories.add(entry);
			categories.addAll(info);
			ArrayList<String> newCateGoryList = new ArrayList<String>();
			for(int i = 0; i<categories.size();i++){
				newCateGoryList.add(categories.get(i).name);
			}
			topView.setDatas(newCateGoryList);
			topView.setVisibility(View.VISIBLE);
			lineView.setVisibility(View.VISIBLE);
		}
		// Read on every call, so a later showFragment passes the current height to the fragment.
		topViewHeight = topView.getViewHeight();
		// subCategoryId holds a category id, not a position, so it is matched against ids. It is reset
		// to -1 so the selection is applied only once.
		if (subCategoryId != -1) {
			for (int i = 0; i < categories.size(); i++) {
				if (subCategoryId == categories.get(i).id) {
					topView.setCurrentPositon(i);
				}
			}
			subCategoryId = -1;
		}
		return topViewHeight;
	}

	@Override
	public void onStatusChange(long productId, int status, String errorMessage) {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		categorySpecial = getIntent().getStringExtra("extra.key.category.special");
		if ("android.intent.action.OPPO_LIST_SUB_CATEGORY"
				.equals(getIntent().getAction())) {
			// For the sub-category action, a "font" special hands off to the font list at once and
			// skips building this page.
			if(!TextUtils.isEmpty(categorySpecial) && categorySpecial.equals("font")){
				 openFontList();
				 return;
			}
			activityHelper.backToLauncher = true;
		}
		if("android.intent.action.OPPO_LIST_LIVE_WALLPAPER".equals(getIntent().getAction())){
		    activityHelper.backToLauncher = true;
		}
		// The font list also opens when the category id equals the stored font category id; in
		// that case no layout is set.
		if(getIntent().getIntExtra("extra.key.category.id", 0) == AppPreferences.getFontCid(this)){
		    openFontList();
		}else{
		    setContentView(R.layout.activity_third_category);
		    categories = new ArrayList<CategoryEntry>();
		    categoryId = getIntent().getIntExtra("extra.key.category.id", 0);
		    categoryName = getIntent().getStringExtra("extra.key.category.name");
		    // Category 101 gets its title from a string resource instead of the extra.
		    if(categoryId == 101){
		    	categoryName = getString(R.string.category_oppo_live_wallpaper);
		    }
		    subCategoryId = getIntent().getIntExtra("extra.key.category.subindex", -1);
		    firstCategoryName = getIntent().getStringExtra("extra.key.first.category.name");
		    initViews();
		}
	}

	void showFragment(int page) {

		// When the first category is "app" or "game", page 0 reports one id and every other page
		// another. Page 0 also reports the second id while a preselection is still pending
		// (subCategoryId not negative). Other first categories send no report.
		String advReportId = "0";
		if("app".equals(firstCategoryName)){
			if(page == 0 && subCategoryId < 0){
				advReportId = "11003";
			}else{
				advReportId = "11004";
			}
		}else if("game".equals(firstCategoryName)){
			if(page == 0 && subCategoryId < 0){
				advReportId = "12003";
			}else{
				advReportId = "12004";
			}
		}
		
		if (advReportId != "0") {
			StatisLogger.reportAdvClick(this, advReportId, 
					categories.size() <= 0 ? categoryId + "" : categories.get(page).id + "");
		}
		fragment = new CategoryProductListFragment();
		Bundle args = new Bundle();

		if (!"android.intent.action.OPPO_LIST_LIVE_WALLPAPER".equals(getIntent().getAction()) && !"android.intent.action.OPPO_LIST_SUB_CATEGORY"
				.equals(getIntent().getAction())) {
			// Ordinary launches copy the download extras unchanged; the two list actions use
			// copyFromExtrasOr with a value chosen by whether a special category was given.
			DownloadActions.copyFromExtrasToBundle(getIntent(), args);
		} else {
			if (!TextUtils.isEmpty(categorySpecial)) {
				DownloadActions.copyFromExtrasOr(getIntent(), args, 1091);
			} else {
				DownloadActions.copyFromExtrasOr(getIntent(), args, 1029);
			}
		}
		MarketUtils.putPathNodesToBundle(args,
				getIntent(),
				"FLEJ");
		// Before updateCategories has run the list is empty, so page 0 uses the parent categoryId;
		// afterwards the page index selects the entry, with 0 still meaning the parent.
		if (categories.size() <= 0) {
			args.putInt("extra.key.category.id", categoryId);
		} else {
			args.putInt("extra.key.category.id", categories.get(page).id);
		}
		args.putInt("extra.key.enter.category", getIntent()
				.getIntExtra("extra.key.enter.category", -1));
		if (page == 0) {
			args.putBoolean("extra.is.second.cate", true);
		}
		args.putParcelable("extra.key.statis.intent", StatisLogger.newDefaultTransInformation(null, getIntent()));
		args.putString("extra.key.first.category.name", firstCategoryName);
		args.putInt("extra.key.category.top.view.height", topViewHeight);
		fragment.setArguments(args);
		// Replaces the fragment in the container, so only the list for the current tab is kept.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	
	}

	void initViews() {
		updateTitle();
		topView = (ThirdCategoryTopView) findViewById(R.id.top_view);
		lineView = (ImageView) findViewById(R.id.iv_line);
		// Tabs and divider stay hidden until updateCategories receives a list; the first fragment
		// is shown without waiting for it.
		lineView.setVisibility(View.INVISIBLE);
		topView.setVisibility(View.GONE);
		topView.setPageListener(this);
		fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
		showFragment(0);
	}

	@Override
	public void onPageChange(int page) {
		showFragment(page);
	}
}

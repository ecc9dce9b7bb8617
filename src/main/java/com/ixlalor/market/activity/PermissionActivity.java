/*
 * Lists an app's requested permissions, grouped by permission group. The comma-separated
 * permission names come from the bannerUrl field of the ProductDetail passed in the intent.
 * groupPermissions resolves each name through PackageManager into a group label and a permission
 * label, and loadData turns the resulting map into PermissionEntry rows, which PermissionAdapter
 * shows below a header view.
 */
package com.ixlalor.market.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlalor.market.R;
import com.ixlalor.market.model.ProductDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionActivity extends BaseActivity {

	private ListView listView;
	private List<PermissionEntry> permissionItems = new ArrayList<PermissionEntry>();

	/**
	 * Builds a map from group label to comma-joined permission labels; a null detail or bannerUrl
	 * gives an empty map. Example: two names whose groups share label G, with labels A and B, give
	 * G mapped to "A,B".
	 */
	private Map<String, String> groupPermissions(Context context, ProductDetail detail){
		String[] permissions = new String[0];
		if(detail != null && detail.bannerUrl != null){
			permissions = detail.bannerUrl.split(",");
		}
		
		Map<String, String> permisMap = new HashMap<String, String>();
		PackageManager pm = getPackageManager();
		for(String permission : permissions){
			PermissionInfo pi = null;
			PermissionGroupInfo pgi = null;
			// A name the package manager does not know throws NameNotFoundException and leaves pi
			// or pgi null.
			try{
				pi = pm.getPermissionInfo(permission, 0);
				pgi = pm.getPermissionGroupInfo(pi.group, 0);
			}catch (Exception e) {
				// unknown permission or group: skipped below
			}
			
			if(pi == null || pgi == null)
				continue;
			
			CharSequence _gi = pgi.loadLabel(pm);
			CharSequence _pi = pi.loadLabel(pm);
			
			if(pgi != null && _pi != null){
				// A repeated group label appends to the existing text rather than replacing it.
				if(permisMap.containsKey(_gi.toString())){
					permisMap.put(_gi.toString(), permisMap.get(_gi.toString()) + "," + _pi.toString());
				}else{
					permisMap.put(_gi.toString(), _pi.toString());
				}
			}
		}
		
		return permisMap;
	}
	
	private void initViews(){
		setTitle(R.string.text_app_permission);

		listView = (ListView) findViewById(R.id.lv_product);
	}
	
	private void loadData(){
		ProductDetail detail = (ProductDetail) getIntent().getParcelableExtra("extra.key.product.detail");
		Map<String, String> permisMap = groupPermissions(getBaseContext(), detail);
		// HashMap key order is unspecified, so the row order is too.
		if(permisMap != null && !permisMap.isEmpty()){
			for(String title : permisMap.keySet()){
				PermissionEntry entry = new PermissionEntry(title, permisMap.get(title));
				permissionItems.add(entry);
			}
		}
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(createHeaderView());
		PermissionAdapter pa = new PermissionAdapter();
		listView.setAdapter(pa);
	}
	
	private View createHeaderView(){
		return View.inflate(getBaseContext(), R.layout.head_view_permission, null);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apk_permission);
		
		initViews();
		loadData();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
	private class PermissionEntry{
		String title;
		String description;
		public PermissionEntry(String title, String description){
			this.title = title;
			this.description = description;
		}
	}
	
	private class ViewHolder{
		public TextView groupView;
		public TextView descView;
	}
	
	private class PermissionAdapter extends BaseAdapter{
		
		public PermissionEntry getItemAt(int position){
			return permissionItems.get(position);
		}
		
		@Override
		public int getCount() {
			return permissionItems.size();
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row and its cached TextViews when one is given, and inflates only
			// for new rows.
			if(convertView == null){
				convertView = View.inflate(getBaseContext(), R.layout.list_item_permission, null);
				holder = new ViewHolder();
				holder.groupView = (TextView) convertView.findViewById(R.id.tv_group);
				holder.descView = (TextView) convertView.findViewById(R.id.tv_desc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			
			PermissionEntry entry = getItemAt(position);
			holder.groupView.setText(entry.title);
			holder.descView.setText(entry.description);
			
			return convertView;
		}
	}
}

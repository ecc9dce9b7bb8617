/*
 * Holds one app's usage record (package name, install time, last open time, a persistent id and a
 * bit field of recent-use days) and moves it between a database row, a Parcel and a live
 * package-manager query. The static helpers turn a millisecond timestamp into a localized phrase
 * by measuring the time since that moment and sorting it into today, yesterday, a day count, or a
 * wider month-scale bucket. In all three helpers a timestamp of 0 picks the "no used" string. The
 * Cursor constructor and toContentValues share the same five column names, so a rename on one side
 * breaks the round trip.
 */
package com.ixlalor.market.model;

import android.app.AlarmManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.ReflectUtil;

public class AppUsageRecord implements Parcelable {
	/**
	 * Epoch milliseconds, filled from the package manager by the String constructor or from the
	 * cursor row.
	 */
	public long installTime = 0;
	public String packageName;
	/**
	 * 0 means no open was recorded; hasLastOpened and the label helpers test for exactly this
	 * value.
	 */
	public long lastOpenTime = 0;
	public int recentUsedDaysBits = 0;
	/**
	 * Stays -1 when the record is built from a package name alone.
	 */
	public int persistentId = -1;

	/**
	 * Queries the package manager at once, so installTime is 0 when the package cannot be found.
	 */
	public AppUsageRecord(final String packageName) {
		this.packageName = packageName;
		this.installTime = getPackageInstallTime(packageName);
	}

	/**
	 * Reads the cursor's current row, so the cursor must already sit on a row and expose all five
	 * columns. A null cursor leaves every field at its default.
	 */
	public AppUsageRecord(final Cursor cursor) {
		if (null != cursor) {
			this.packageName = cursor.getString(cursor
					.getColumnIndex("package_name"));
			this.installTime = cursor.getLong(cursor
					.getColumnIndex("app_install_time"));
			this.lastOpenTime = cursor.getLong(cursor
					.getColumnIndex("app_last_open_time"));
			this.persistentId = cursor.getInt(cursor
					.getColumnIndex("app_presistent_id"));
			this.recentUsedDaysBits = cursor
					.getInt(cursor
							.getColumnIndex("app_recent_used_days_bits"));
		}
	}

	/**
	 * Reads in the order writeToParcel writes: package name, install time, last open time, then
	 * persistent id. Reordering either side shifts every later value.
	 */
	public AppUsageRecord(Parcel src) {
		if (null != src) {
			this.packageName = src.readString();
			this.installTime = src.readLong();
			this.lastOpenTime = src.readLong();
			this.persistentId = src.readInt();
		}
	}

	/**
	 * Returns a fixed prefix followed by a relative-time phrase, with only the phrase coloured.
	 * Example: an open five and a half days ago gives diff / INTERVAL_DAY = 5, which reaches the
	 * default case and formats the by-day string with 5.
	 */
	public static CharSequence getLastOpenLabel(final Context context,
			final long lastOpenTime) {
		final long currentTime = System.currentTimeMillis();
		final long diff = currentTime - lastOpenTime;
		String oneTime = context
				.getString(R.string.manager_download_app_usage_label_last_open);
		String twoTime;
		// Zero is tested before the difference, because now minus 0 would otherwise fall into the
		// oldest bucket.
		if (0 == lastOpenTime) {
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_no_used);
		} else if (diff < 0) {
			// open time lies in the future
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_today);
		} else if (diff <= AlarmManager.INTERVAL_DAY) {
			// Within 24 hours the choice rests on whether MarketUtils.formatDay gives different
			// strings for now and for the open time. A time less than a day old can therefore
			// still read as yesterday.
			if (!MarketUtils.formatDay(currentTime).equals(
					MarketUtils.formatDay(lastOpenTime))) {
				// just for one day not in 24 hours
				twoTime = context
						.getString(R.string.manager_download_app_usage_label_last_open_yesterday);
			} else {
				twoTime = context
						.getString(R.string.manager_download_app_usage_label_last_open_today);
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 15)) {
			// Here diff is above one day and at most fifteen days, so interval runs from 1 to 15
			// and case 0 cannot occur. For example, 36 hours gives 1 (yesterday) and 50 hours
			// gives 2.
			final long interval = diff / AlarmManager.INTERVAL_DAY;
			switch ((int) interval) {
			case 1:
				twoTime = context
						.getString(R.string.manager_download_app_usage_label_last_open_yesterday);
				break;
			case 2:
				twoTime = context
						.getString(R.string.manager_download_app_usage_label_last_open_the_day_before_yesterday);
				break;
			default:
				twoTime = context
						.getString(
								R.string.manager_download_app_usage_label_last_open_by_day,
								interval);
				break;
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 30)) {
			// Past 15 days the buckets widen: up to 30 days reads as half a month, up to 90 as one
			// month, up to 180 as three months, and anything longer as six months.
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_half_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 90)) {
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_one_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 180)) {
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_three_month);
		} else {
			twoTime = context
					.getString(R.string.manager_download_app_usage_label_last_open_six_month);
		}
		// The span starts where the prefix ends. SPAN_EXCLUSIVE_INCLUSIVE makes any text later
		// appended after the phrase take the same colour.
		SpannableStringBuilder builder = new SpannableStringBuilder(oneTime
				+ twoTime);
		builder.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.color_market_style_six)), oneTime.length(),
				(oneTime + twoTime).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return builder;
	}

	/**
	 * Returns the later of PackageInfo's firstInstallTime and lastUpdateTime, both read by
	 * reflection, so an updated app reports its update time. Any failure is printed and yields 0,
	 * which the label helpers treat as no time recorded. Failures include an unknown package, a
	 * missing field, or a null field value that breaks unboxing in Math.max. The application-wide
	 * context must already be set.
	 */
	public static Long getPackageInstallTime(final String packageName) {
		Long firstInstallTime = 0L;
		PackageManager pm = OPPOMarketApplication.appContext
				.getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(packageName, 0);
			Long tempFirstInstallTime = (Long) ReflectUtil
					.getDeclaredFieldValue(packageInfo, "firstInstallTime");
			Long tempLastUpdateTime = (Long) ReflectUtil
					.getDeclaredFieldValue(packageInfo, "lastUpdateTime");
			firstInstallTime = Math.max(tempFirstInstallTime,
					tempLastUpdateTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return firstInstallTime;
	}

	/**
	 * Buckets like getLastOpenLabel but with install strings and different month steps: half a
	 * month up to 30 days, one month up to 60, two months up to 90, three months beyond that.
	 * Returns a plain String with the prefix first and no colouring.
	 */
	public static String getInstallLabel(final Context context,
			final long lastInstallTime) {
		final long currentTime = System.currentTimeMillis();
		final long diff = currentTime - lastInstallTime;
		String twoTime;
		if (0 == lastInstallTime) {
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_no_used);
		} else if (diff < 0) {
			// install time lies in the future
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_today);
		} else if (diff <= AlarmManager.INTERVAL_DAY) {
			if (!MarketUtils.formatDay(currentTime).equals(
					MarketUtils.formatDay(lastInstallTime))) {
				// just for one day not in 24 hours
				twoTime = context
						.getString(R.string.uninstall_app_usage_label_install_yesterday);
			} else {
				twoTime = context
						.getString(R.string.uninstall_app_usage_label_install_today);
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 15)) {
			final long interval = diff / AlarmManager.INTERVAL_DAY;
			switch ((int) interval) {
			case 1:
				twoTime = context
						.getString(R.string.uninstall_app_usage_label_install_yesterday);
				break;
			case 2:
				twoTime = context
						.getString(R.string.uninstall_app_usage_label_install_the_day_before_yesterday);
				break;
			default:
				twoTime = context
						.getString(
								R.string.uninstall_app_usage_label_install_by_day,
								interval);
				break;
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 30)) {
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_half_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 60)) {
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_one_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 90)) {
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_two_month);
		} else {
			twoTime = context
					.getString(R.string.uninstall_app_usage_label_install_three_month);
		}
		String oneTime = context
				.getString(R.string.uninstall_app_usage_label_install_time_prefix);
		return oneTime + twoTime;
	}

	/**
	 * Returns only the relative phrase, with no prefix and no span, using the same
	 * 15/30/90/180-day thresholds as getLastOpenLabel.
	 */
	public static String getUninstallLastOpenLabel(final Context context,
			final long lastOpenTime) {
		final long currentTime = System.currentTimeMillis();
		final long diff = currentTime - lastOpenTime;
		String oneTime;
		if (0 == lastOpenTime) {
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_no_used);
		} else if (diff < 0) {
			// A time later than now is shown as today.
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_today);
		} else if (diff <= AlarmManager.INTERVAL_DAY) {
			if (!MarketUtils.formatDay(currentTime).equals(
					MarketUtils.formatDay(lastOpenTime))) {
				// just for the one day not the 24 hours
				oneTime = context
						.getString(R.string.uninstall_app_usage_label_last_open_yesterday);
			} else {
				oneTime = context
						.getString(R.string.uninstall_app_usage_label_last_open_today);
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 15)) {
			final long interval = diff / AlarmManager.INTERVAL_DAY;
			switch ((int) interval) {
			case 1:
				oneTime = context
						.getString(R.string.uninstall_app_usage_label_last_open_yesterday);
				break;
			case 2:
				oneTime = context
						.getString(R.string.uninstall_app_usage_label_last_open_the_day_before_yesterday);
				break;
			default:
				oneTime = context
						.getString(
								R.string.uninstall_app_usage_label_last_open_by_day,
								interval);
				break;
			}
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 30)) {
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_half_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 90)) {
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_one_month);
		} else if (diff <= (AlarmManager.INTERVAL_DAY * 180)) {
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_three_month);
		} else {
			oneTime = context
					.getString(R.string.uninstall_app_usage_label_last_open_six_month);
		}
		return oneTime;
	}

	/**
	 * Whether has or not a last opened record
	 * 
	 * @return Return true ,if we have a last open record, otherwise return false
	 */
	public boolean hasLastOpened() {
		// This is the same 0 that the label helpers show as never used.
		return 0 != lastOpenTime;
	}

	/**
	 * Set current AppUsageRecord information to the ContentValues.
	 * 
	 * @return result of the operation.
	 */
	public ContentValues toContentValues() {
		// These keys must match the column names the Cursor constructor reads, including
		// app_presistent_id exactly as written.
		ContentValues result = new ContentValues();
		result.put("package_name", packageName);
		result.put("app_install_time", installTime);
		result.put("app_last_open_time", lastOpenTime);
		result.put("app_presistent_id", persistentId);
		result.put("app_recent_used_days_bits", recentUsedDaysBits);
		return result;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A null Parcel receives nothing.
		if (null != dest) {
			dest.writeString(packageName);
			dest.writeLong(installTime);
			dest.writeLong(lastOpenTime);
			dest.writeInt(persistentId);
		}
	}

	/**
	 * Android uses this field to rebuild records from a Parcel.
	 */
	public static final Parcelable.Creator<AppUsageRecord> CREATOR = new AppUsageRecordCreator();
}

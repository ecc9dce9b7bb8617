/*
 * Moves installed apps between internal and external storage, one at a time. onStartCommand checks
 * the requested package and move type, queues the package in the static pendingMoves unless it is
 * already queued, and calls processNextMove. processNextMove takes the head of the queue into the
 * static currentMove and asks the package manager, through PackageManagerReflect, to move it.
 * Outcomes from the PackageMoveObserver callback, and early results from processNextMove, are
 * posted to handler as what=0 messages carrying a MoveResult. The static listeners are told of
 * waiting, start, progress, end, exception, finish and cancel.
 */
package com.ixlalor.market.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageMoveObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.ItemViewHolder;
import com.ixlalor.market.reflect.PackageManagerReflect;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.MarketUtils;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 提供应用移动功能。
 */
public class MoveApplicationService extends Service {
	private PackageMoveObserver moveObserver;//移动结果监听器
	public static LinkedList<ItemViewHolder> pendingMoves = new LinkedList<ItemViewHolder>();//等待移动任务列表
	private boolean cancelRequested = false;//是否有终结当前操作的请求
	private boolean oneKeyMove = false;//是否批量移动应用
	/**
	 * Once an intent sets this to false, every start command returns before queuing anything. That
	 * lasts until a batch intent brings able_to_notify true again, or a cancel in processNextMove
	 * resets it.
	 */
	private boolean notifyEnabled = true;
	/**
	 * The queue length when the latest start command arrived; it is the total when batch progress
	 * steps are counted.
	 */
	private int queueSizeAtStart = 0;

	/**
	 * Static, so listeners outlive any one service instance. addMoveListener skips duplicates, and
	 * each notify method skips null entries.
	 */
	private static ArrayList<MoveListener> listeners = new ArrayList<MoveApplicationService.MoveListener>();
	public static ItemViewHolder currentMove = null;//当前正在移动的任务

	final Handler handler = new MoveApplicationHandler(this);

	public interface MoveListener {
		void onMoveStart(String pkgName);
		void onMoveEnd(String pkgName, int moveType, int resultCode);
		void onMoveWait(String pkgName);
		void onMoveUpdate();
		void onMoveException(String pkgName);
		void onMoveFinish();
		void onMoveCancel();
	}

	private void notifyMoveStart(String pkgName) {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveStart(pkgName);
			}
		}
	}

	private void notifyMoveProgress(int doneItemSize, int totalItemSize) {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveUpdate();
			}
		}
	}

	void notifyMoveEnd(String pkgName, int moveType, int resultCode) {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveEnd(pkgName, moveType, resultCode);
			}
		}
	}

	private void notifyMoveWait(String pkgName) {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveWait(pkgName);
			}
		}
	}

	private void notifyMoveException(String pkgName) {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveException(pkgName);
			}
		}
	}

	private void notifyMoveFinish() {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveFinish();
			}
		}
	}

	private void notifyMoveCancel() {
		for (MoveListener listener : listeners) {
			if (listener != null) {
				listener.onMoveCancel();
			}
		}
	}

	public static void addMoveListener(MoveListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public static void removeMoveListener(MoveListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	public static void moveApplication(Context context, ItemViewHolder item) {
		moveApplicationWithOptions(context, item, null);
	}

	/**
	 * Only the batch flag is copied from the bundle. The package name comes from item.desc and the
	 * move type from item.position, and the close flag is always false.
	 */
	public static void moveApplicationWithOptions(Context context, ItemViewHolder item, Bundle bundle) {
		AppLog.logTimestamped("MoveApplicationService", "moveApplication");
		Intent startIntent = new Intent(context, MoveApplicationService.class);
		if (bundle != null) {
			boolean oneKey = bundle.getBoolean("extra.key.one_key_move", false);
			startIntent.putExtra("extra.key.one_key_move", oneKey);
		}
		startIntent.putExtra("extra.key.packagename", item.desc);
		startIntent.putExtra("extra.key.move_type", item.position);
		startIntent.putExtra("extra.key.close", false);
		context.startService(startIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		currentMove = null;
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		AppLog.logTimestamped("MoveApplicationService", "onStartCommand");
		// A null intent, as on a restart, changes no state.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		boolean cancel = intent.getBooleanExtra("extra.key.cancel", false);
		// A cancel only takes effect when processNextMove runs. That happens below only if this
		// same intent also carries a valid package and move type.
		cancelRequested = cancel;

		// Defaults to true, so an intent without the extra counts as a batch move; this includes
		// moveApplication, which passes no bundle.
		oneKeyMove = intent.getBooleanExtra("extra.key.one_key_move", true);
		if (oneKeyMove) {
			notifyEnabled = intent.getBooleanExtra("extra.key.able_to_notify", notifyEnabled);
		}

		if (!notifyEnabled) {
			AppLog.logTimestamped("MoveApplicationService", "不能接受消息");
			return super.onStartCommand(intent, flags, startId);
		}

		queueSizeAtStart = pendingMoves.size();

		boolean close = intent.getBooleanExtra("extra.key.close", false);
		if (close) {
			stopSelf();
			return super.onStartCommand(intent, flags, startId);
		}

		String pkgName = intent.getStringExtra("extra.key.packagename");
		int moveType = intent.getIntExtra("extra.key.move_type", -1);
		// Only move types 1 and 2 are accepted. A missing extra gives -1 and ends here before any
		// wait notice is sent.
		if (MarketUtils.isEmptyValue(pkgName) || !(moveType == 2 || moveType == 1)) {
			return super.onStartCommand(intent, flags, startId);
		}

		notifyMoveWait(pkgName);

		// A package already waiting is not queued twice, though listeners have just been told it
		// waits. currentMove is not checked here.
		for (ItemViewHolder item : pendingMoves) {
			if (item.desc.equals(pkgName)) {
				return super.onStartCommand(intent, flags, startId);
			}
		}

		ItemViewHolder moveItem = new ItemViewHolder();
		moveItem.desc = pkgName;
		moveItem.position = moveType;
		pendingMoves.addLast(moveItem);

		processNextMove();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs after each enqueue and handles three cases. A pending cancel sends a what=2 message,
	 * empties the queue and notifies listeners. An idle service with queued work starts the next
	 * move. With nothing in progress, listeners hear that all moves finished, and a what=1 message
	 * is scheduled 60 seconds later, replacing any earlier one.
	 */
	final void processNextMove() {
		if (cancelRequested) {
			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);

			pendingMoves.clear();
			notifyMoveCancel();
			notifyEnabled = true;

			return;
		}

		// An empty queue reports finish here, and again at the end when nothing is moving.
		if (pendingMoves.size() == 0) {
			notifyMoveFinish();
		}

		if ((currentMove == null) && (pendingMoves.size() > 0)) {
			if (oneKeyMove) {
				// Steps count from 1. For example, with 3 queued at start and 3 still pending,
				// this is step 3 - 3 + 1 = 1 of 3.
				notifyMoveProgress(queueSizeAtStart - pendingMoves.size() + 1, queueSizeAtStart);
			}

			// Starting a move cancels any pending idle message.
			handler.removeMessages(1);
			currentMove = pendingMoves.removeFirst();
			notifyMoveStart(currentMove.desc);

			try {
				PackageManager pm = OPPOMarketApplication.appContext.getPackageManager();
				PackageInfo info = pm.getPackageInfo(currentMove.desc, 0);
				// A package without application info is answered at once with result code 1,
				// through the same what=0 message the observer uses, and no move is requested.
				if ((info == null) || (info.applicationInfo == null)) {
					MoveResult result = new MoveResult();
					result.moveType = currentMove.position;
					result.packageName = currentMove.desc;
					result.resultCode = 1;

					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);

					return;
				}

				if( moveObserver == null ) {
					moveObserver = new PackageMoveObserver();
				}

				// Target the other storage: 1 when the app is on external storage, else 2
				int newLocation = 2;
				if( (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0 ) {
					newLocation = 1;
				}

				// A move type that does not match the opposite storage is answered at once with
				// result code 1 and no move. For example, an internal app (newLocation 2)
				// requested with type 1 ends here.
				if( currentMove.position != newLocation ) {
					MoveResult result = new MoveResult();
					result.moveType = currentMove.position;
					result.packageName = currentMove.desc;
					result.resultCode = 1;

					Message msg = Message.obtain();
					msg.what = 0;
					msg.obj = result;
					handler.sendMessage(msg);

					return;
				}

				PackageManagerReflect.movePackage(pm, currentMove.desc, moveObserver, newLocation);
			}
			catch (Exception e) {
				notifyMoveException(currentMove.desc);
				stopSelf();
				currentMove = null;
			}
		}

		// Skipped while a move is in progress, because currentMove stays set until the result is
		// handled elsewhere.
		if (currentMove == null) {
			notifyMoveFinish();

			Message msg = Message.obtain();
			msg.what = 1;
			handler.removeMessages(1);
			handler.sendMessageDelayed(msg, 60000L);
		}
	}

	private class PackageMoveObserver extends IPackageMoveObserver.Stub {
		// The system's current observer reports by move id: only a final status is passed on,
		// -100 (MOVE_SUCCEEDED) as the old success code 1 and failures (below -100) unchanged.
		@Override
		public void onCreated(int moveId, Bundle extras) {
		}

		@Override
		public void onStatusChanged(int moveId, int status, long estMillis) throws RemoteException {
			// The package name is read from currentMove when the callback arrives, so currentMove
			// must still hold the move that was started.
			if (status == -100) {
				packageMoved(currentMove.desc, 1);
			} else if (status < -100) {
				packageMoved(currentMove.desc, status);
			}
		}

		/**
		 * Builds a MoveResult carrying currentMove's move type and the given code, and posts it as
		 * a what=0 message for handler to process.
		 */
		public void packageMoved(String packageName, int resultCode) throws RemoteException {
			MoveResult result = new MoveResult();
			result.moveType = currentMove.position;
			result.packageName = packageName;
			result.resultCode = resultCode;

			Message msg = Message.obtain();
			msg.what = 0;
			msg.obj = result;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Carries one move outcome from processNextMove or the observer to handler as msg.obj; the
	 * private constructor limits creation to the enclosing service.
	 */
	static class MoveResult {
		public int moveType;
		public String packageName;
		public int resultCode;

		private MoveResult() {}
	}

}

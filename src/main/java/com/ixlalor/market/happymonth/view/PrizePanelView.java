/*
 * A bottom-anchored panel that shows the user's red-bag awards in a grid and slides between a
 * collapsed and an expanded height. A toggle runs a translation on the inner content and a fade on
 * a gray overlay, and PanelSpreadListener or PanelRetractListener sets the final bottom margin
 * when the slide ends. isPanelShow flips as soon as a toggle starts. Tapping a prize logs it and
 * opens a handler chosen by award type. Network results arrive through the ResultCallback methods
 * and either replace the prize list or merge a lottery award into it.
 */
package com.ixlalor.market.happymonth.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.ixlalor.market.R;
import com.ixlalor.market.activity.NBeanDetailActivity;
import com.ixlalor.market.common.image.AsyncImageLoader;
import com.ixlalor.market.happymonth.RedBagAwardInfo;
import com.ixlalor.market.happymonth.dialog.HappyMonthDialogs;
import com.ixlalor.market.model.GenericRecord;
import com.ixlalor.market.request.RequestSender;
import com.ixlalor.market.request.ResultCallback;
import com.ixlalor.market.statis.StatisLogger;
import com.ixlalor.market.statis.TabIdProvider;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ProductViewHelper;
import com.ixlalor.market.util.UserCenterHelper;
import com.oppo.appstore.common.api.lottery.model.RedbagAward;
import com.oppo.appstore.common.api.lottery.model.RedbagAwardResponse;
import com.oppo.appstore.common.api.lottery.model.RedbagLotteryRequest;

import java.util.List;

public class PrizePanelView extends RelativeLayout implements View.OnClickListener, ResultCallback, TabIdProvider {

    TextView tvSpread = null;

    ImageView ivArraws = null;

    PrizePanelGridView gvPrizes = null;

    private ViewAnimator vaContent = null;

    View vGray = null;

    private View llPrize = null;

    private View rlPrizeContent = null;

    /**
     * Collapsed and expanded heights in dp, converted to pixels once in init.
     */
    private int mPanelRetractHightDP = 143;

    private int mPanelSpreadHightDP = 390;

    /**
     * Used as the gray overlay's top margin, converted to pixels in init.
     */
    private int mTitleHight = 42; //title height

    /**
     * Pixel forms of the expanded and collapsed heights; the collapsed bottom margin is
     * mRetractHeight - mMaxSpreadHeight.
     */
    int mMaxSpreadHeight;

    int mRetractHeight;

    /**
     * Distance the panel travels on a toggle, recomputed on each toggle and read by the animation
     * listeners.
     */
    int mDisplacementDistance;

    /**
     * llPrize height plus grid height, measured again on each toggle.
     */
    int mViewHeight;

    private AsyncImageLoader imageLoader;

    /**
     * True while the panel counts as expanded; it changes when a toggle starts, not when its
     * animation ends.
     */
    boolean isPanelShow = false;

    /**
     * Null until setPrizes runs; addNewPrize and refreshData iterate it without a null check.
     */
    private List<RedBagAwardInfo> lPrizes = null;

    /**
     * Screen size in pixels, used for the swipe thresholds and passed to the grid.
     */
    int mWindowHeight;

    int mWindowWidth;

    /**
     * Opens NBeanDetailActivity after a login started from a type-0 prize succeeds.
     */
    LoginListener mMyLoginListener = new LoginListener();

    public class LoginListener implements UserCenterHelper.LoginCallback {
        @Override
        public void loginSuccessed() {
            Intent intent = new Intent(getContext(), NBeanDetailActivity.class);
            mContext.startActivity(intent);
        }

        @Override
        public void loginFailed() {
        }
    }

    /**
     * Used to start screens, show dialogs and read the launch intent for statistics.
     */
    private Activity mContext;

    public PrizePanelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PrizePanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PrizePanelView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        mContext = (Activity) context;
        WindowManager wm = (WindowManager)getContext()
                .getSystemService(Context.WINDOW_SERVICE);
        mRetractHeight = ProductViewHelper.dipToPx(getContext(), mPanelRetractHightDP);
        mMaxSpreadHeight = ProductViewHelper.dipToPx(getContext(), mPanelSpreadHightDP);
        mWindowHeight = wm.getDefaultDisplay().getHeight();
        mWindowWidth = wm.getDefaultDisplay().getWidth();
        imageLoader = new AsyncImageLoader(context);
        // Inflates into this view, so the findViewById calls below find its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.prize_panel_activity,this);
        tvSpread = (TextView) findViewById(R.id.tv_spread);
        ivArraws = (ImageView) findViewById(R.id.iv_arraws);
        llPrize = (View) findViewById(R.id.ll_prize);
        // Swipes are read from llPrize, while the grid starts with touch dispatch off and gets it
        // only when the panel opens.
        llPrize.setOnTouchListener(new PanelTouchListener(this));
        tvSpread.setOnClickListener(this);
        ivArraws.setOnClickListener(this);
        vGray = findViewById(R.id.v_gray);
        vGray.setOnClickListener(this);
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.setMargins(0, ProductViewHelper.dipToPx(getContext(), mTitleHight), 0, 0);
        vGray.setLayoutParams(llp);
        rlPrizeContent = findViewById(R.id.rl_prize_content);
        vaContent = (ViewAnimator) findViewById(R.id.va_content);
        gvPrizes = (PrizePanelGridView) findViewById(R.id.gv_prize);
        gvPrizes.setAdapter(new PrizeAdapter());
        gvPrizes.setAbleToDispatchTouch(false);
        gvPrizes.setWindowWidth(mWindowWidth);
        gvPrizes.setWindowHight(mWindowHeight);
        gvPrizes.setPanelView(this);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Starts collapsed: with mRetractHeight 286 and mMaxSpreadHeight 780 the bottom margin is
        // -494.
        flp.bottomMargin = mRetractHeight - mMaxSpreadHeight;
        setLayoutParams(flp);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws the grid and the toggle
     * controls.
     */
    public void setPrizes(List<RedBagAwardInfo> prizes) {
        this.lPrizes = prizes;
        refeshPanel();
    }

    /**
     * Redraws the grid from lPrizes as it stands, since the adapter reads that list directly.
     */
    public void refeshData() {
        ((PrizeAdapter)gvPrizes.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Merges an award into lPrizes and returns the entry now shown for it. A type 3 award updates
     * the entry with the same awardId in place and is appended only when none matches. Every other
     * type is appended, even if its id is already listed. The grid is then redrawn and a new
     * lottery request is sent.
     */
    public RedBagAwardInfo addNewPrize(RedbagAward award) {
        RedBagAwardInfo newRedAward = null;
        boolean replaced = false;
        if (award.getType() == 3) {
            for (RedBagAwardInfo existsRedAward : lPrizes) {
                if (award.getAwardId() == existsRedAward.awardId) {
                    existsRedAward.loadFromAward(award);
                    newRedAward = existsRedAward;
                    replaced = true;
                    break;
                }
            }
        } else {
            newRedAward = new RedBagAwardInfo(award);
            lPrizes.add(newRedAward);
            replaced = true;
        }
        // Reached only for a type 3 award with no matching entry.
        if (!replaced && newRedAward == null) {
            newRedAward = new RedBagAwardInfo(award);
            lPrizes.add(newRedAward);
        }
        refeshData();
        requestData();
        return newRedAward;
    }

    /**
     * The toggle controls appear only above four prizes: 4 prizes hide them and turn spreading
     * off, 5 show them. ViewAnimator child 1 is shown when prizes exist, and child 0 for a null or
     * empty list.
     */
    public void refeshPanel() {
        refeshData();
        if(lPrizes != null && lPrizes.size() > 0) {
            if (lPrizes.size() > 4) {
                tvSpread.setVisibility(View.VISIBLE);
                ivArraws.setVisibility(View.VISIBLE);
                gvPrizes.setAbleToSpread(true);
            } else {
                tvSpread.setVisibility(View.GONE);
                ivArraws.setVisibility(View.GONE);
                gvPrizes.setAbleToSpread(false);
            }
            vaContent.setDisplayedChild(1);
        } else {
            tvSpread.setVisibility(View.GONE);
            ivArraws.setVisibility(View.GONE);
            gvPrizes.setAbleToSpread(false);
            vaContent.setDisplayedChild(0);
        }
    }

    /**
     * True while the panel is expanded.
     */
    public boolean isPanelSpread() {
        return isPanelShow;
    }

    public List<RedBagAwardInfo> getPrizes() {
        return lPrizes;
    }

    /**
     * Binds lPrizes to grid rows and handles clicks on a row's name, icon and check button;
     * getCount treats a null list as empty.
     */
    class PrizeAdapter extends BaseAdapter implements OnClickListener {

        @Override
        public int getCount() {
            return lPrizes == null ? 0 : lPrizes.size();
        }

        @Override
        public Object getItem(int position) {
            return lPrizes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids never tell rows apart.
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder2 holder;
            // New rows get a holder and click listeners once; recycled rows take both from their
            // tag.
            if (convertView == null) {
                convertView = View.inflate(getContext(), R.layout.layout_prize_item, null);
                holder = new ViewHolder2();
                holder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                holder.checkView = (TextView) convertView.findViewById(R.id.b_check);
                holder.checkBgView = convertView.findViewById(R.id.fl_check);
                holder.nameView.setOnClickListener(this);
                holder.iconView.setOnClickListener(this);
                holder.checkView.setOnClickListener(this);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            RedBagAwardInfo info = (RedBagAwardInfo) getItem(position);
            // Shows the exchange style only for a prize that can be exchanged and has not been
            // yet; every other prize gets the check style.
            if (!info.hasExchange && info.isExchange) {
                holder.checkView.setTextColor(Color.WHITE);
                holder.checkView.setText(PrizePanelView.this.getContext().getString(R.string.prize_panel_exchange));
                holder.checkBgView.setBackgroundResource(R.drawable.prize_panel_exchange_button_bg);
            } else {
                holder.checkView.setTextColor(0xfff84a41);
                holder.checkView.setText(PrizePanelView.this.getContext().getString(R.string.prize_panel_check));
                holder.checkBgView.setBackgroundResource(R.drawable.prize_panel_check_button_bg);
            }
            imageLoader.loadImage(info.iconUrl, new ImageViewAware(holder.iconView), false, false);
            // Type 0 shows a count only above one, as in "Coin*3"; type 3 always shows count over
            // total, as in "Shard*2/5".
            switch (info.awardType) {
                case 0:
                    if (info.num > 1) {
                        holder.nameView.setText(info.awardName + "*" + info.num);
                    } else {
                        holder.nameView.setText(info.awardName);
                    }
                    break;
                case 3:
                    holder.nameView.setText(info.awardName + "*" + info.num + "/"
                            + info.pieceTotalNum);
                    break;
                default:
                    holder.nameView.setText(info.awardName);
                    break;
            }
            // The row's current position is stored on each clickable child because recycled rows
            // move; onClick reads it back.
            holder.nameView.setTag(position);
            holder.iconView.setTag(position);
            holder.checkView.setTag(position);
            return convertView;
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_name:
                case R.id.iv_icon:
                case R.id.b_check:
                    // Unboxes the Integer position that getView stored in the tag.
                    int flag = (int) view.getTag();
                    RedBagAwardInfo info = (RedBagAwardInfo) getItem(flag);
                    // Each click is logged first; types outside 0 to 5 do nothing more.
                    StatisLogger.reportRedbag(PrizePanelView.this, mContext.getIntent(), info);
                    switch (info.awardType) {
                        case 0:
                            // Type 0 goes through login, and mMyLoginListener opens the detail
                            // screen when it succeeds.
                            UserCenterHelper.loginWithCallback(
                                    mContext, mMyLoginListener);
                            break;
                        case 1:
                            // This view is passed twice, once for each listener argument the
                            // dialog takes.
                            HappyMonthDialogs.showAddressDialog(
                                    mContext, info, PrizePanelView.this, PrizePanelView.this);
                            break;
                        case 2:
                            HappyMonthDialogs.showCdkeyDialog(mContext, info);
                            break;
                        case 3:
                            HappyMonthDialogs.showDebrisDialog(mContext, info);
                            break;
                        case 4:
                        case 5:
                            HappyMonthDialogs.showPhoneDialog(mContext, info, PrizePanelView.this);
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }

        class ViewHolder2 {
            ImageView iconView;

            TextView nameView;

            TextView checkView;

            View checkBgView;
        }
    }

    /**
     * The toggle label, the arrow and the gray overlay all toggle the panel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_spread:
            case R.id.iv_arraws:
            case R.id.v_gray:
                spreadAndRetractPanel();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the state after the toggle; with four or fewer prizes nothing moves, so the
     * unchanged state comes back.
     */
    public boolean changePanelStatus() {
        spreadAndRetractPanel();
        return isPanelShow;
    }

    /**
     * Reloads from award every entry whose awardId matches info's; it does not redraw the grid, so
     * callers notify the adapter.
     */
    public void refreshData(RedBagAwardInfo info , RedbagAward award) {
        for (RedBagAwardInfo existsRedAward : lPrizes) {
            if (info.awardId == existsRedAward.awardId) {
                existsRedAward.loadFromAward(award);
            }
        }
    }

    /**
     * Does nothing with four or fewer prizes, matching refeshPanel, which hides the toggle
     * controls in that case.
     */
    public void spreadAndRetractPanel() {
        if(lPrizes != null && lPrizes.size() > 4) {
            mViewHeight = llPrize.getHeight() + gvPrizes.getHeight();
            // Travel is the smaller of the measured and maximum heights, minus the collapsed
            // height: measured 600, maximum 780 and collapsed 286 give 314, while measured 900
            // gives 780 - 286 = 494.
            if (mViewHeight < mMaxSpreadHeight) {
                mDisplacementDistance = mViewHeight
                        - mRetractHeight;
            } else {
                mDisplacementDistance = mMaxSpreadHeight
                        - mRetractHeight;
            }
            TranslateAnimation panelAnimation;
            AlphaAnimation gvAnimation;
            // Closing: grid touches go off, the overlay fades out and the content slides down by
            // the travel, then PanelSpreadListener sets the collapsed margin.
            if (isPanelShow) {
                gvPrizes.setAbleToDispatchTouch(false);
                gvAnimation = new AlphaAnimation(1.0f, 0.0f);
                gvAnimation.setAnimationListener(new GrayFadeOutListener(this));
                panelAnimation = new TranslateAnimation(0, 0, 0,
                        mDisplacementDistance);
                panelAnimation.setAnimationListener(new PanelSpreadListener(this));
                isPanelShow = false;
            } else {
                // Opening: grid touches go on, the overlay fades in and the content slides up by
                // the travel, then PanelRetractListener sets the raised margin.
                gvPrizes.setAbleToDispatchTouch(true);
                gvAnimation = new AlphaAnimation(0.0f, 1.0f);
                gvAnimation.setAnimationListener(new GrayFadeInListener(this));
                panelAnimation = new TranslateAnimation(0, 0, 0,
                        -mDisplacementDistance);
                panelAnimation.setAnimationListener(new PanelRetractListener(this));
                isPanelShow = true;
            }
            // Both animations last 250 ms, so the fade and the slide end together.
            panelAnimation.setDuration(250l);
            panelAnimation.setFillEnabled(true);
            gvAnimation.setDuration(250l);
            // The slide runs on the inner content, and the listeners then move this whole view to
            // match.
            rlPrizeContent.startAnimation(panelAnimation);
            vGray.startAnimation(gvAnimation);
        }
    }

    /**
     * Sends a lottery request carrying the user id from UserCenterHelper; replies come back
     * through this view's ResultCallback methods.
     */
    private void requestData() {
        String uid = UserCenterHelper.getUserIdIfLoggedIn(mContext);
        RedbagLotteryRequest redbagHappyRequest = new RedbagLotteryRequest();
        redbagHappyRequest.setUserToken(uid);
        RequestSender.sendRedbagLottery(this, redbagHappyRequest);
    }

    /**
     * Only launcher 137 failures are reported, with a toast whose message depends on whether a
     * network is available; other failures are ignored.
     */
    @Override
    public void clientDidFailWithError(int requestLauncher, int statusCode,
                                       String errorMessage, GenericRecord paramData) {
        switch (requestLauncher) {
        case 137:
            AppLog.logTimestamped("rb", requestLauncher + "/" + statusCode + "/" + errorMessage);
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, mContext.getString(R.string.submit_fail_net_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.submit_fail_no_net),
                        Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void clientDidGetResultObject(Object data, int requestLauncher) {
        switch (requestLauncher) {
        case 136:
            setPrizes((List<RedBagAwardInfo>) data);
            break;
        case 137:
            AppLog.logTimestamped("rb", requestLauncher + "/" + data);
            RedbagAwardResponse resonpse = (RedbagAwardResponse) data;
            // A non-zero status shows a retry toast and skips the merge, the dialogs and the
            // follow-up request.
            if(resonpse.getStatus() != 0){
                Toast.makeText(mContext, mContext.getString(R.string.submit_fail_retry),
                        Toast.LENGTH_SHORT).show();
                break;
            }
            // This wrapper supplies the id and type; the entries inside lPrizes are the ones
            // updated.
            final RedBagAwardInfo awardInfo = new RedBagAwardInfo(resonpse.getRedbagAward());
            refreshData(awardInfo , resonpse.getRedbagAward());
            ((PrizeAdapter) gvPrizes.getAdapter()).notifyDataSetChanged();
            // Only types 1, 4 and 5 ask for details right away; other types are just merged.
            switch (awardInfo.awardType) {
                case 1:
                    HappyMonthDialogs.showAddressDialog(getContext(), awardInfo, this, this);
                    break;
                case 4:
                case 5:
                    HappyMonthDialogs.showPhoneDialog(getContext(), awardInfo, this);
                    break;
            }
            // Requests the lottery state again after each successful merge.
            requestData();
            break;
        default:
            break;
        }
    }

    /**
     * The remaining ResultCallback methods take no action in this view.
     */
    @Override
    public void clientGetResult(int resId, String ptr, int requestLauncher) {
    }

    @Override
    public void clientGetPbBytes(byte[] responseData, String requestUrl,
                                 int requestLauncher) {
    }

    @Override
    public void clientDidSerializeResultObject(Object object, int calledID) {
    }

    /**
     * Returns one tab id for every page, so all statistics from this view share it.
     */
    @Override
    public String getTabId(int page) {
        return "21002";
    }

    /**
     * Clears the back-reference that init gave the grid through setPanelView(this).
     */
    public void onDestroy() {
        gvPrizes.setPanelView(null);
    }
}

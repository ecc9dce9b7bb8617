/*
 * Runs a network diagnostic screen. A button starts a background thread that fetches the user's
 * public address, pings the configured host, checks general web reachability, posts one protobuf
 * request and times two downloads. It writes each result into one of ten CheckItem rows and
 * updates a shared progress value. The thread sends message 1 to the handler first, message 2
 * after each status change, and message 3 last. A list adapter maps fixed positions to the rows
 * and turns each status code into a label, text style and speed icon. The feedback button and
 * buildReport both read the same rows after a run.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.nearme.feedback.FeedbackHelper;
import com.nearme.market.common.protobuf.request.FestivalImageRequest;

import com.ixlalor.market.R;
import com.ixlalor.market.request.http.AppHttpPost;
import com.ixlalor.market.task.NetCheckUploadTask;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.DialogHelper;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.NetworkProbe;
import com.ixlalor.market.util.NetworkUtils;
import com.ixlalor.market.util.ServerUrl;
import com.ixlalor.market.util.StatsReporter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class NetCheckActivity extends BaseActivity implements View.OnClickListener, NetCheckUploadTask.UploadCallback {

    /**
     * Set to this activity in onCreate; the adapter and the worker thread use it for resources,
     * styles and preferences.
     */
    Context context;
    LinearLayout backLayout;
    ViewAnimator topAnimator;
    ViewAnimator bottomAnimator;
    Button checkButton;
    ListView listView;
    Button feedbackButton;
    ProgressBar progressBar;
    ImageView cycleImage;

    /**
     * Stays 0 until a run finishes, then holds System.currentTimeMillis() from the end of the run.
     */
    long testTime = 0;
    /**
     * Null before the first run, and "" when the address lookup fails.
     */
    String userIp;
    /**
     * Set to true once the success toast has been shown; after that, the no-network branch no
     * longer opens dialog 2.
     */
    boolean uploaded = false;

    /**
     * The ten rows are created in initItems and changed in place by CheckThread. The adapter
     * returns them by position 0 to 9 in this declaration order.
     */
    CheckItem mainServerConfig;
    CheckItem mainServerConnect;
    CheckItem downServerConfig;
    CheckItem downServerConnect;
    CheckItem picServerConfig;
    CheckItem picServerConnect;
    CheckItem webSpeed;
    CheckItem mainServerSpeed;
    CheckItem downServerSpeed;
    CheckItem picServerSpeed;

    CheckItemAdapter adapter;
    /**
     * Percentage written by CheckThread after each step: 20, 40, 60, 70, 80, 90 and then 100.
     */
    int progress;

    /**
     * Mutable result row. The meaning of speed depends on the row: a 1/0 flag for the web and main
     * speed rows, and kb/s for the two download rows. ping holds a reply percentage for the
     * connect rows. ip starts as "" so the hint can be formatted before any ping.
     */
    private static class CheckItem {
        public String title;
        public String hint;
        public int status = 4; // 1: normal, 2: abnormal, 3: check, 4: wait,5.GENERAL,6.SLOW ,7.FAST,8.nonet,9.very slow
        public float speed;
        public int ping;
        public String ip = "";

        public CheckItem() {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initItems, because initItems binds the adapter to the list
        // view that initViews looks up.
        setContentView(R.layout.activity_net_check);
        context = this;

        initViews();
        initItems();
    }

    @Override
    public Dialog onCreateDialog(int id, Bundle arguments) {
        // Ids other than 1 and 2 fall through the switch and return null.
        Dialog dialog = null;
        switch (id) {
            case 1:
                dialog = DialogHelper.createProgressDialog(context, id, getString(R.string.check_uploading), true, null);
                break;
            case 2:
                dialog = DialogHelper.createConfirmDialog(context, id, getString(R.string.check_upload_fail), null);
                break;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating or adding any menu items.
        return true;
    }

    void initViews() {
        setTitle(getString(R.string.net_check));
        this.backLayout = (LinearLayout) findViewById(R.id.ll_back);
        backLayout.setOnClickListener(this);
        this.topAnimator = (ViewAnimator) findViewById(R.id.va_top);
        this.bottomAnimator = (ViewAnimator) findViewById(R.id.va_bottom);
        this.checkButton = (Button) findViewById(R.id.btn_check);
        checkButton.setOnClickListener(this);
        this.listView = (ListView) findViewById(R.id.lv_list_view);
        listView.setClickable(false);
        this.progressBar = (ProgressBar) findViewById(R.id.pb_progress);
        this.feedbackButton = (Button) findViewById(R.id.btn_feedback);
        feedbackButton.setOnClickListener(this);
        this.cycleImage = (ImageView) findViewById(R.id.iv_cycle);
        // The rotation starts as soon as the views are set up, whether or not a check is running.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation);
        cycleImage.startAnimation(animation);
    }

    void initItems() {
        this.mainServerConfig = new CheckItem();
        mainServerConfig.title = getString(R.string.main_server_config);
        mainServerConfig.hint = getString(R.string.main_server_config_hint);
        this.mainServerConnect = new CheckItem();
        mainServerConnect.title = getString(R.string.main_server_connect);
        mainServerConnect.hint = getString(R.string.main_server_connect_hint);
        this.downServerConfig = new CheckItem();
        downServerConfig.title = getString(R.string.down_server_config);
        // ip is still "" at this point, so the hint shows the server_ip text with an empty address
        // until pingHost rewrites it.
        downServerConfig.hint = getString(R.string.server_ip, downServerConfig.ip);
        this.downServerConnect = new CheckItem();
        downServerConnect.title = getString(R.string.down_server_connect);
        downServerConnect.hint = getString(R.string.down_server_connect_hint);
        this.picServerConfig = new CheckItem();
        picServerConfig.title = getString(R.string.pic_server_config);
        // Formatted from downServerConfig.ip, which is also "" at this point; pingHost later
        // replaces this hint with the row's own address.
        picServerConfig.hint = getString(R.string.server_ip, downServerConfig.ip);
        this.picServerConnect = new CheckItem();
        picServerConnect.title = getString(R.string.pic_server_connect);
        picServerConnect.hint = getString(R.string.pic_server_connect_hint);
        this.webSpeed = new CheckItem();
        webSpeed.title = getString(R.string.web_speed);
        webSpeed.hint = getString(R.string.web_speed_hint);
        this.mainServerSpeed = new CheckItem();
        mainServerSpeed.title = getString(R.string.main_server_speed);
        mainServerSpeed.hint = getString(R.string.main_server_speed_hint);
        this.downServerSpeed = new CheckItem();
        downServerSpeed.title = getString(R.string.down_server_speed);
        downServerSpeed.hint = getString(R.string.down_server_speed_hint);
        this.picServerSpeed = new CheckItem();
        picServerSpeed.title = getString(R.string.pic_server_speed);
        picServerSpeed.hint = getString(R.string.pic_server_speed_hint);

        // The adapter is created only after all ten rows exist, because getView dereferences every
        // row it is asked for.
        adapter = new CheckItemAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                onBackPressed();
                break;
            case R.id.btn_check:
                // The check runs off the UI thread because it blocks on ping, HTTP reads and
                // sleeps.
                new CheckThread().start();
                StatsReporter.recordStatsAsync(context, 16227);
                break;
            case R.id.btn_feedback:
                StatsReporter.recordStatsAsync(context, 16228);
                // Before any check has run, both download speeds are 0, so this branch is taken
                // and the upload message path is used.
                if (hasAbnormalItem()) {
                    // 网络无连接, 显示upload失败
                    if (!NetworkUtils.isNetworkAvailable(context) && !uploaded) {
                        showDialog(2);
                    } else {
                        // 直接提示已经上传
                        Toast.makeText(context, R.string.check_upload_succ, Toast.LENGTH_SHORT).show();
                        uploaded = true;
                    }
                } else {
                    // 打开意见反馈
                    FeedbackHelper.enableNotify(this);
                    FeedbackHelper.openFeedback(this);
                }
                break;
        }
    }

    // return true if any item is abnormal (also if the check fails)
    boolean hasAbnormalItem() {
        // Starts as true, so an exception while reading the rows counts as abnormal. Eight rows
        // are judged by status 2 alone, and the two download rows by a speed below 10. For
        // example, a download speed of 9.5 makes the result abnormal even though its status is 9,
        // not 2. Rows still at status 3 or 4 do not count on their own.
        boolean abnormal = true;
        try {
            if (mainServerConfig.status != 2
                    && mainServerConnect.status != 2
                    && downServerConfig.status != 2
                    && downServerConnect.status != 2
                    && picServerConfig.status != 2
                    && picServerConnect.status != 2
                    && webSpeed.status != 2
                    && mainServerSpeed.status != 2
                    && !(downServerSpeed.speed < 10)
                    && !(picServerSpeed.speed < 10)) {
                abnormal = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return abnormal;
    }

    class CheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Message 1 is sent once at the start. Message 2 follows each status change, and
            // message 3 is sent after the last step.
            NetCheckActivity.this.handler.sendEmptyMessage(1);

            // step 1.1，测试主服务器配置
            NetCheckActivity.this.mainServerConfig.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            // The public address is fetched before the first ping, and it is used only by
            // buildReport.
            NetCheckActivity.this.userIp = fetchUserIp();
            // Uses only the host part of ServerUrl.host. pingHost fills the config row's ip,
            // status and hint, and the connect row's ping and status.
            pingHost(Uri.parse(ServerUrl.host).getHost(), mainServerConfig, mainServerConnect);
            // pingHost replaced this hint with the server_ip text. This line restores the fixed
            // main hint, so the main address remains only in the ip field.
            NetCheckActivity.this.mainServerConfig.hint = getString(R.string.main_server_config_hint);
            NetCheckActivity.this.progress = 20;

            // step 2.1，测试下载服务器配置
            NetCheckActivity.this.downServerConfig.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            // The download and picture steps ping the same host extracted from ServerUrl.host as
            // step 1.
            pingHost(Uri.parse(ServerUrl.host).getHost(), downServerConfig, downServerConnect);
            NetCheckActivity.this.progress = 40;

            // step 3.1，测试图片服务器配置
            NetCheckActivity.this.picServerConfig.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            pingHost(Uri.parse(ServerUrl.host).getHost(), picServerConfig, picServerConnect);
            NetCheckActivity.this.progress = 60;

            // step 3.3，测试互联网连通性
            NetCheckActivity.this.webSpeed.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            // The result is 1 when the probe page was fetched and matched, and 0 otherwise. It is
            // stored in speed, and the status is derived from it.
            NetCheckActivity.this.webSpeed.speed = checkBaiduReachable(NetworkProbe.SERVER);
            if (NetCheckActivity.this.webSpeed.speed == 1) {
                NetCheckActivity.this.webSpeed.status = 1;
            } else {
                NetCheckActivity.this.webSpeed.status = 2;
            }
            NetCheckActivity.this.progress = 70;

            // step 4，测试主服务器速度
            NetCheckActivity.this.mainServerSpeed.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            // Returns 1 only for an HTTP 200 reply; any other outcome marks the row abnormal.
            NetCheckActivity.this.mainServerSpeed.speed = checkFestivalService();
            if (NetCheckActivity.this.mainServerSpeed.speed == 1) {
                NetCheckActivity.this.mainServerSpeed.status = 1;
            } else {
                NetCheckActivity.this.mainServerSpeed.status = 2;
            }
            NetCheckActivity.this.progress = 80;

            // step 5，测试下载服务器速度
            NetCheckActivity.this.downServerSpeed.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            // measureDownloadSpeed sleeps 900 ms, then reads for about three seconds, so this step
            // takes roughly four seconds.
            float speed = measureDownloadSpeed(ServerUrl.host + "/uploadFiles/StoreUpload/GoogleServicesFramework.apk");
            // DecimalFormat follows the default locale, and in a locale with a comma separator it
            // would give "12,34", which Float.parseFloat rejects. US symbols are used for the
            // format, so 12.345 becomes "12.35" and then 12.35f.
            DecimalFormat decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
            NetCheckActivity.this.downServerSpeed.speed = Float.parseFloat(decimalFormat.format(speed));
            // The status uses the unrounded speed while the row shows the rounded value. For
            // example, 9.996 is displayed as 10.00 but still gets status 9.
            setSpeedStatus(NetCheckActivity.this.downServerSpeed, speed);
            NetCheckActivity.this.progress = 90;

            // step 6，测试图片服务器速度
            NetCheckActivity.this.picServerSpeed.status = 3;
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            speed = measureDownloadSpeed(ServerUrl.host + "/uploadFiles/StoreUpload/GoogleServicesFramework.apk");
            // The same US-symbol format is used for both speed steps.
            decimalFormat = new DecimalFormat("###0.00", new DecimalFormatSymbols(Locale.US));
            NetCheckActivity.this.picServerSpeed.speed = Float.parseFloat(decimalFormat.format(speed));
            setSpeedStatus(NetCheckActivity.this.picServerSpeed, speed);
            NetCheckActivity.this.progress = 100;

            // step 7，记录测试时间
            NetCheckActivity.this.testTime = System.currentTimeMillis();
            // 记录extSystem和extUser
            AppPreferences.setNetCheckExtSystem(context, MarketUtils.getExtSystemId(context));
            AppPreferences.setNetCheckExtUser(context, MarketUtils.getExtUserId(context));

            // 处理结束
            NetCheckActivity.this.handler.sendEmptyMessage(2);
            NetCheckActivity.this.handler.sendEmptyMessage(3);
        }
    }

    /**
     * Maps kb/s to a status code. Only exactly 0 gives 8. For example, 5 gives 9, 30 gives 6, 120
     * gives 5, and 200 or more gives 7.
     */
    private void setSpeedStatus(CheckItem item, float speed) {
        if (speed == 0) {
            item.status = 8;
        } else if (speed < 10) {
            item.status = 9;
        } else if (speed < 50) {
            item.status = 6;
        } else if (speed >= 50 && speed < 200) {
            item.status = 5;
        } else {
            item.status = 7;
        }
    }

    private int checkFestivalService() {
        boolean success = false;
        // The client is created outside the try, so the finally block can shut down its connection
        // manager on both success and exception.
        DefaultHttpClient httpClient = NetworkUtils.createHttpClient(10000, 10000);
        HttpPost request = null;
        String url = AppConfig.festivalImageUrl;
        try {
            // Builds a protobuf body from today's date as eight digits (year, month, day), the
            // stored screen size and the mobile name, and sends it as an octet-stream POST.
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            FestivalImageRequest.Builder builder = new FestivalImageRequest.Builder();
            builder.time(format.format(Calendar.getInstance().getTime()));
            builder.screen(AppPreferences.getScreenSize(this));
            builder.mobile(AppPreferences.getMobileName(this));
            byte[] body = builder.build().toByteArray();
            AppLog.logTimestamped("market", "get festivalImage Url: " + url);
            request = new AppHttpPost(url);
            request.addHeader("Content-Type", "application/octet-stream");
            request.setEntity(new ByteArrayEntity(body));
            HttpResponse httpResponse = httpClient.execute(request);
            if (httpResponse != null) {
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Any status other than 200, a null response or a thrown exception leaves success
                // false.
                if (statusCode == 200) {
                    success = true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            try {
                if (httpClient != null && httpClient.getConnectionManager() != null) {
                    httpClient.getConnectionManager().shutdown();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Returns an int flag that the caller stores in a float speed field.
        return success ? 1 : 0;
    }

    private String fetchUserIp() {
        HttpURLConnection connection = null;
        try {
            // The page is expected to carry the address inside square brackets.
            String pageUrl = NetworkProbe.SERVER + "/ic.asp";
            connection = NetworkUtils.openConnection(this, pageUrl);
            connection.setDoInput(true);
            String pageContent = NetworkProbe.decodeContent(connection.getInputStream(), false);
            if (!TextUtils.isEmpty(pageContent)) {
                try {
                    int start = pageContent.indexOf("[");
                    int end = pageContent.indexOf("]");
                    if (end > start) {
                        String ip = pageContent.substring(start + 1, end);
                        if (ip.length() >= 7) {
                            return ip;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Any failure or unmatched page gives "".
        return "";
    }

    private String pingHost(String hostName, CheckItem serverItem, CheckItem pingItem) {
        String status = "";
        try {
            long start = System.currentTimeMillis();
            // -c 4 sends four echo requests and -w 30 sets a 30-second deadline. waitFor blocks
            // until ping exits, and only then is its output read and joined without line breaks.
            Process process = Runtime.getRuntime().exec("ping -c 4 -w 30 " + hostName);
            int exitVal = process.waitFor();

            // read command result
            InputStream ins = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
            StringBuffer sb = new StringBuffer();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();

            // Exit codes 0 and 1 are treated as a completed run and parsed. Any other code marks
            // both rows abnormal and clears ip.
            if (exitVal == 0 || exitVal == 1) {
                status = "success";
                // A null from parseServerIp gives status 2, and the null ip then flows into the
                // hint and into buildReport.
                serverItem.ip = parseServerIp(sb.toString());
                if (!TextUtils.isEmpty(serverItem.ip)) {
                    serverItem.status = 1;
                } else {
                    serverItem.status = 2;
                }
                serverItem.hint = getString(R.string.server_ip, serverItem.ip);
                // Four requests are sent, so two replies give 50 and a normal status, while one
                // reply gives 25 and an abnormal status.
                pingItem.ping = countPingReplies(sb.toString());
                if (pingItem.ping >= 50) {
                    pingItem.status = 1;
                } else {
                    pingItem.status = 2;
                }
            } else {
                status = "faild";
                serverItem.ip = "";
                serverItem.status = 2;
                pingItem.status = 2;
            }
        } catch (IOException e) {
            // If ping cannot be run, both rows are marked abnormal.
            e.printStackTrace();
            serverItem.status = 2;
            pingItem.status = 2;
        } catch (InterruptedException e) {
            // An interrupt leaves both rows as they were; the config row stays at status 3 and the
            // connect row keeps its earlier status.
            e.printStackTrace();
        }
        return status;
    }

    public String parseServerIp(String pingResult) {
        if (!TextUtils.isEmpty(pingResult)) {
            int start = pingResult.indexOf("(");
            int end = pingResult.indexOf(")");
            if (end > start) {
                String ip = pingResult.substring(start + 1, end);
                if (ip.length() >= 7) {
                    return ip;
                }
            }
        }
        return null;
    }

    // percentage of the 4 pings that got a reply
    public int countPingReplies(String pingResult) {
        // Counts each lowercase "from", as in each reply line "bytes from", cutting the string
        // past every match so the loop ends. The match is case-sensitive, so "From" in error lines
        // is not counted. The count is scaled to the four requests: 3 matches give 75. More than
        // four matches give over 100.
        int count = 0;
        if (!TextUtils.isEmpty(pingResult)) {
            String target = "from";
            while (pingResult.indexOf(target) != -1) {
                count++;
                pingResult = pingResult.substring(pingResult.indexOf(target) + target.length());
            }
        }
        return count * 100 / 4;
    }

    /**
     * Decodes the body as gzip when the Content-Encoding header says so. It returns 1 only if the
     * page contains the expected domain text. Any exception, including a null body, gives 0.
     */
    public int checkBaiduReachable(String urlString) {
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = NetworkUtils.openConnection(this, urlString);
            connection.setDoInput(true);
            long start = System.currentTimeMillis();
            String pageContent = NetworkProbe.decodeContent(connection.getInputStream(),
                    "gzip".equalsIgnoreCase(connection.getHeaderField("Content-Encoding")));
            success = pageContent.contains("baidu.com");
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return success ? 1 : 0;
    }

    /**
     * @param urlStr address to download from, for at most three seconds
     * @return kb/s
     */
    public float measureDownloadSpeed(String urlStr) {
        float speed = 0;
        long start = 0;
        long size = 0;
        HttpURLConnection connection = null;
        try {
            Thread.sleep(900);
            connection = NetworkUtils.openConnection(this, urlStr);
            connection.setDoInput(true);
            start = System.currentTimeMillis();
            InputStream ins = connection.getInputStream();
            byte[] buffer = new byte[1024 * 4];
            int offset = 0;
            // The read happens before the time check, so the chunk read after 3000 ms is not
            // added. A read of 0 or -1 also ends the loop.
            while ((offset = ins.read(buffer, 0, buffer.length)) > 0 && System.currentTimeMillis() - start < 3000) {
                size += offset;
            }
            ins.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (start > 0) {
            // Elapsed time is taken after close and disconnect. For example, 600 KB over 3.0 s
            // gives 200 kb/s, which setSpeedStatus marks as status 7. If opening the connection or
            // the sleep throws, start stays 0 and the method returns 0.
            speed = (size / 1024f) / ((System.currentTimeMillis() - start) / 1000f);
        }
        return speed;
    }

    class CheckItemAdapter extends BaseAdapter {
        private CheckItemAdapter() {
        }

        @Override
        public int getCount() {
            // Must match the cases 0 to 9 in getItem; any other position returns null.
            return 10;
        }

        @Override
        public Object getItem(int position) {
            CheckItem item = null;
            switch (position) {
                case 0:
                    item = mainServerConfig;
                    break;
                case 1:
                    item = mainServerConnect;
                    break;
                case 2:
                    item = downServerConfig;
                    break;
                case 3:
                    item = downServerConnect;
                    break;
                case 4:
                    item = picServerConfig;
                    break;
                case 5:
                    item = picServerConnect;
                    break;
                case 6:
                    item = webSpeed;
                    break;
                case 7:
                    item = mainServerSpeed;
                    break;
                case 8:
                    item = downServerSpeed;
                    break;
                case 9:
                    item = picServerSpeed;
                    break;
            }
            return item;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder = null;
            // A row view is inflated only when none is recycled, and its ViewHolder is cached in
            // the tag for reuse.
            if (view == null) {
                view = View.inflate(NetCheckActivity.this, R.layout.net_check_item, null);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_title);
                holder.hint = (TextView) view.findViewById(R.id.tv_hint);
                holder.status = (TextView) view.findViewById(R.id.tv_status);
                holder.speed = (TextView) view.findViewById(R.id.tv_speed);
                holder.speedIcon = (ImageView) view.findViewById(R.id.iv_speed_icon);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            CheckItem item = (CheckItem) getItem(position);
            holder.title.setText(item.title);
            holder.hint.setText(item.hint);
            // Visibility and status style are reset on every bind because views are recycled;
            // otherwise a reused row could keep another row's speed icon or colour.
            holder.speedIcon.setVisibility(View.GONE);
            holder.speed.setVisibility(View.GONE);
            holder.status.setTextAppearance(context, R.style.font_style_c1);
            String status = null;
            // Statuses 1 to 4 show only a label. Statuses 5 to 9 also show the speed text and an
            // icon, for example "12.35kb/s". Statuses 6 and 9 share the slow label and differ only
            // in icon and style.
            switch (item.status) {
                case 1:
                    status = getString(R.string.check_status_normal);
                    holder.status.setTextAppearance(context, R.style.font_style_d1);
                    break;
                case 2:
                    status = getString(R.string.check_status_abnormal);
                    holder.status.setTextAppearance(context, R.style.font_style_l1);
                    break;
                case 3:
                    status = getString(R.string.check_status_checking);
                    break;
                case 4:
                    status = getString(R.string.check_status_waiting);
                    break;
                case 5:
                    status = getString(R.string.check_status_general);
                    holder.speed.setVisibility(View.VISIBLE);
                    holder.speed.setText(item.speed + "kb/s");
                    holder.speedIcon.setVisibility(View.VISIBLE);
                    holder.speedIcon.setImageResource(R.drawable.speed_general);
                    holder.status.setTextAppearance(context, R.style.font_style_d1);
                    holder.speed.setTextAppearance(context, R.style.font_style_d1);
                    break;
                case 6:
                    status = getString(R.string.check_status_slow);
                    holder.speed.setVisibility(View.VISIBLE);
                    holder.speed.setText(item.speed + "kb/s");
                    holder.speedIcon.setVisibility(View.VISIBLE);
                    holder.speedIcon.setImageResource(R.drawable.speed_yellow);
                    holder.status.setTextAppearance(context, R.style.font_style_e1);
                    holder.speed.setTextAppearance(context, R.style.font_style_e1);
                    break;
                case 7:
                    status = getString(R.string.check_status_fast);
                    holder.speed.setVisibility(View.VISIBLE);
                    holder.speed.setText(item.speed + "kb/s");
                    holder.speedIcon.setVisibility(View.VISIBLE);
                    holder.speedIcon.setImageResource(R.drawable.speed_fast);
                    holder.status.setTextAppearance(context, R.style.font_style_d1);
                    holder.speed.setTextAppearance(context, R.style.font_style_d1);
                    break;
                case 8:
                    status = getString(R.string.check_status_nonet);
                    holder.speed.setVisibility(View.VISIBLE);
                    holder.speed.setText(item.speed + "kb/s");
                    holder.speedIcon.setVisibility(View.VISIBLE);
                    holder.speedIcon.setImageResource(R.drawable.speed_nonet);
                    holder.status.setTextAppearance(context, R.style.font_style_l1);
                    holder.speed.setTextAppearance(context, R.style.font_style_l1);
                    break;
                case 9:
                    status = getString(R.string.check_status_slow);
                    holder.speed.setVisibility(View.VISIBLE);
                    holder.speed.setText(item.speed + "kb/s");
                    holder.speedIcon.setVisibility(View.VISIBLE);
                    holder.speedIcon.setImageResource(R.drawable.speed_slow);
                    holder.status.setTextAppearance(context, R.style.font_style_l1);
                    holder.speed.setTextAppearance(context, R.style.font_style_l1);
                    break;
            }
            holder.status.setText(status);
            return view;
        }

        private class ViewHolder {
            public TextView title;
            public TextView hint;
            public TextView status;
            public TextView speed;
            public ImageView speedIcon;
        }
    }

    /**
     * Created at field initialisation with a reference to this activity; CheckThread posts
     * messages 1, 2 and 3 to it.
     */
    Handler handler = new NetCheckHandler(this);

    /**
     * Serialises the rows to a JSON string, or returns null if building it throws. mainServerSpeed
     * and pageSpeed are cast to int, so they are sent as "1" or "0". The download speeds keep
     * their rounded float text, such as "12.35". The ping fields carry the reply percentages.
     */
    final String buildReport() {
        String msgBody = null;
        try {
            JSONObject object = new JSONObject();
            object.put("mainServerIp", mainServerConfig.ip);
            object.put("mainServerPing", mainServerConnect.ping);
            object.put("mainServerSpeed", (int) mainServerSpeed.speed + "");
            object.put("downServerIp", downServerConfig.ip);
            object.put("downServerPing", downServerConnect.ping);
            object.put("downServerSpeed", downServerSpeed.speed + "");
            object.put("picServerIp", picServerConfig.ip);
            object.put("picServerPing", picServerConnect.ping);
            object.put("picServerSpeed", picServerSpeed.speed + "");
            object.put("testTime", testTime);
            object.put("userIp", userIp);
            object.put("pageSpeed", (int) webSpeed.speed + "");
            msgBody = object.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return msgBody;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}

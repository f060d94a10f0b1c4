/*
 * Shows the user's invitation QR code and a paged list of invited users with a total count. init
 * loads the QR code and page 1 of the list. Pull-to-refresh resets to page 1 and load-more asks
 * for the next page. The loadingMore and refreshing flags tell the shared response handler whether
 * to replace rows, append them or finish the matching indicator. pageNumber, agentList and those
 * flags are shared by all loads, and finishFailedLoad rewinds them after a failure. The QR bitmap
 * is kept so the save action can write it to storage, and both requests are unsubscribed in
 * onDestroy.
 */
package com.solrator.solrator.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.solrator.solrator.R;
import com.solrator.solrator.adapter.AgentAdapter;
import com.solrator.solrator.bean.AgentInfoBean;
import com.solrator.solrator.bean.QrCodeInfoBean;
import com.solrator.solrator.bean.obj.AgentInfo;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.BitmapUtil;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.jiacaizichan.baselibrary.utils.PermissionUtil;
import com.jiacaizichan.baselibrary.utils.QRCodeUtil;
import com.jiacaizichan.baselibrary.utils.SpannableUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AgentActivity extends BaseActivity implements PermissionUtil.OnRequestPermissionsResultCallbacks, OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.agent_ac_rv)
    RecyclerView mRv;
    @BindView(R.id.my_agent_ac_srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.agent_ac_iv_qrcode)
    ImageView mIvQrcode;
    @BindView(R.id.iv_agent_no)
    ImageView mIvNoData;
    @BindView(R.id.tv_agent_total)
    TextView mTvTotal;

    /**
     * Built from the server's QR text in handleQrCodeResult. While it is still null, saving shows
     * a failure toast instead.
     */
    private Bitmap qrCodeBitmap;
    private ArrayList<AgentInfo> agentList;//全局变量：存储用户的代理列表
    private AgentAdapter adapter;//列表适配器
    /**
     * Set by onLoadMore or onRefresh and cleared once the matching response or failure is handled;
     * while either is set, loadAgents skips the full-screen loading indicator.
     */
    private boolean loadingMore, refreshing;
    /**
     * pageNumber is 1-based and pageSize is set to 30 in initData; agentCount feeds the
     * invited-count label.
     */
    private int total, pageNumber, pageSize, agentCount;
    /**
     * Kept so onDestroy can unsubscribe both requests; they are assigned by the loads started from
     * initData, so onDestroy needs init to have run.
     */
    private Subscription qrCodeSubscription, agentsSubscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_agent;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView(){
        mRv.setLayoutManager(new LinearLayoutManager(context));
        setTitleText("立即邀请");
        setLeftIcon(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });
    }

    private void initData(){
        // Refresh and load-more start enabled; an empty result can switch them off in
        // handleAgentResult.
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        pageNumber = 1;
        pageSize = 30;
        agentList = new ArrayList<>();
        // Both requests start together: loadAgents shows the loading indicator, and either
        // request's completion dismisses it.
        loadQrCode();
        loadAgents();
    }

    @OnClick(R.id.agent_ac_tv_save)//点击存储二维码图片
    public void saveImage(View view){
        // When the check passes the bitmap is saved here; onPermissionsGranted repeats the same
        // save for the permission-result path.
        if(PermissionUtil.checkPermission(this, 1)){//检测是否具备相应的权限
            if (qrCodeBitmap != null) {
                // The value returned by saveBitmap is shown in the toast as the storage location.
                showToast("图片存储在：" + BitmapUtil.saveBitmap(qrCodeBitmap, "solrator", "image", "qrcode.png"));
            } else {
                showToast("存储失败");
            }
        }
    }

    private void loadQrCode(){
        Map<String, String> data = new HashMap<>();
        data.put("sessionId", sessionId);
        data.put("type", String.valueOf(4));
        qrCodeSubscription = ApiManager.getInstance()
                .getService()
                .getQrCodeInfo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<QrCodeInfoBean>() {
                    @Override
                    public void onCompleted() {
                        AgentActivity.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                        // The indicator is only dismissed here when no refresh or load-more is
                        // running, matching when loadAgents shows it.
                        if(!loadingMore && !refreshing){
                            AgentActivity.this.dismissLoading();
                        }
                    }

                    @Override
                    public void onNext(QrCodeInfoBean qrCodeInfoBean) {
                        handleQrCodeResult(qrCodeInfoBean);
                    }

                    public void handleQrCodeResult(QrCodeInfoBean qrCodeInfoBean){
                        int code = qrCodeInfoBean.getCode();
                        switch (code){
                            case 1:
                                // The bitmap is kept in the field as well as displayed, so
                                // saveImage can write the same image later.
                                qrCodeBitmap = QRCodeUtil.createQRCodeBitmap(qrCodeInfoBean.getUserQrcode().getQrcode(), 150, null, null, "1", Color.BLACK, Color.WHITE, null, null, 0);
                                Glide.with(context).load(qrCodeBitmap).into(mIvQrcode);
                                break;
                            case 101:
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                                break;
                            default:
                                showToast(qrCodeInfoBean.getMessage());
                                break;
                        }
                    }
                });
    }

    private void loadAgents(){
        // Paging loads rely on the refresh layout's own indicator instead of the full-screen
        // loading dialog.
        if (!loadingMore && !refreshing) {
            showLoading();
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("sessionId", sessionId);
        data.put("pageSize", String.valueOf(pageSize));
        data.put("pageNumber", String.valueOf(pageNumber));
        agentsSubscription = ApiManager.getInstance()
                .getService()
                .getAgentUserList(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AgentInfoBean>() {
                    @Override
                    public void onCompleted() {
                        AgentActivity.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        AgentActivity.this.dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onNext(AgentInfoBean agentInfoBean) {
                        handleAgentResult(agentInfoBean);
                    }

                    public void handleAgentResult(AgentInfoBean agentInfoBean){
                        int code = agentInfoBean.getCode();
                        switch (code){
                            case 1:
                                // agentCount and total both take the total reported by the server,
                                // not the size of the returned page.
                                agentCount = agentInfoBean.getAgentResult().getTotal();
                                // Index 6 is the length of the prefix before the count, so the
                                // count and the unit after it get the grey color, e.g. 12 gives a
                                // 9-character label with characters 6 to 8 colored.
                                SpannableUtil totalLabel = new SpannableUtil("已邀请用户：" + agentCount + "位");
                                mTvTotal.setText(totalLabel.setColor(6, totalLabel.length(), "#666666").build());
                                ArrayList<AgentInfo> agents = (ArrayList<AgentInfo>) agentInfoBean.getAgentResult().getAgentUserList();
                                total = agentInfoBean.getAgentResult().getTotal();
                                // An empty page is handled according to the load that asked for
                                // it. A refresh shows the empty state and turns refresh off, and a
                                // load-more marks the end of data. The first load shows the empty
                                // state and turns off both gestures. The return skips the list
                                // update.
                                if(agents == null || agents.size() <= 0){//无数据返回
                                    if(refreshing){
                                        showToast("您没有下级代理");
                                        refreshing = false;
                                        mTvTotal.setVisibility(View.GONE);
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        smartRefreshLayout.finishRefresh();
                                        smartRefreshLayout.setEnableRefresh(false);
                                    }else if(loadingMore){
                                        loadingMore = false;
                                        showToast("没有更多下级代理");
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    }else {
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        mTvTotal.setVisibility(View.GONE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        smartRefreshLayout.setEnableRefresh(false);
                                        smartRefreshLayout.setEnableLoadMore(false);
                                    }
                                    return;
                                }
                                // A refresh replaces the rows with page 1 and a load-more appends
                                // its page; the first load, with neither flag set, appends to the
                                // empty list.
                                if (refreshing) {
                                    agentList.clear();
                                    smartRefreshLayout.finishRefresh();
                                    refreshing = false;
                                } else if (loadingMore) {
                                    smartRefreshLayout.finishLoadMore();
                                    loadingMore = false;
                                }
                                agentList.addAll(agents);
                                setupRecyclerView();
                                break;
                            case 101:
                                // This session-expiry branch closes activities through
                                // ActivityLink.finishAll before opening LoginActivity, instead of
                                // finishing only this one.
                                ActivityLink.finishAll();
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                showToast(agentInfoBean.getMessage());
                                // Server errors other than 101 rewind the paging state the same
                                // way a network failure does.
                                finishFailedLoad();
                                break;
                        }
                    }
                });
    }

    /** A failed refresh or load-more ends its indicator and keeps the rows shown. */
    private void finishFailedLoad() {
        // Only the indicator that was active is finished. pageNumber then becomes the number of
        // pages the shown rows fill, rounded up. For example, 45 rows with pageSize 30 give
        // (45+29)/30 = 2, so the next load-more asks for page 3, and 0 rows give 0, so it asks for
        // page 1.
        if (loadingMore) {
            smartRefreshLayout.finishLoadMore();
            loadingMore = false;
        }
        if (refreshing) {
            smartRefreshLayout.finishRefresh();
            refreshing = false;
        }
        // The next load-more asks for the page after the rows shown.
        pageNumber = (agentList.size() + pageSize - 1) / pageSize;
    }

    //展示列表
    private void setupRecyclerView() {
        // The adapter and divider are created once, on the first non-empty page; later pages only
        // notify the adapter, which was built over this same agentList.
        if (adapter == null) {
            adapter = new AgentAdapter(context, agentList);
            mRv.setAdapter(adapter);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.cut_off_line));
            mRv.addItemDecoration(dividerItemDecoration);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request; a failure rewinds it through finishFailedLoad.
        loadingMore = true;
        pageNumber ++;
        loadAgents();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh restarts at page 1. handleAgentResult clears agentList only when that page
        // arrives with rows, so the old rows stay visible until then.
        refreshing = true;
        pageNumber = 1;
        loadAgents();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil receives this activity as its callback object, which is how
        // onPermissionsGranted and onPermissionsDenied are reached.
        PermissionUtil.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted) {
        // Saves when every requested permission was granted, or when write-storage is at least
        // among those granted.
        if (isAllGranted || perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (qrCodeBitmap != null) {
                showToast("图片存储在：" + BitmapUtil.saveBitmap(qrCodeBitmap, "solrator","image", "qrcode.png"));
            } else {
                showToast("存储失败");
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps pending responses from updating the views of a destroyed activity.
        qrCodeSubscription.unsubscribe();
        agentsSubscription.unsubscribe();
    }
}

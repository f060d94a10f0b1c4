/*
 * Shows a paged list of coupons, fetched with hadUsed set to 1, with pull-to-refresh and
 * load-more. Every fetch goes through loadCoupons, which sends the session and page parameters to
 * the coupon service on an IO thread and handles the reply on the main thread. The isRefreshing
 * and isLoadingMore flags are set by the listener callbacks before a fetch. They decide how a
 * reply is merged into the shared coupons list and which indicator is finished. pageNumber is
 * advanced by load-more, reset by refresh and recomputed from the list size after a failure. An
 * empty first page swaps the list for a placeholder image.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.CouponAdapter;
import com.solrator.solrator.bean.CouponResultBean;
import com.solrator.solrator.bean.obj.CouponInfo;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.ActivityLink;
import com.jiacaizichan.baselibrary.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OldCouponActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.old_coupon_ac_rv)
    RecyclerView mRv;

    @BindView(R.id.old_coupon_ac_srl)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.iv_old_coupon_no)
    ImageView mIvNoData;

    private CouponAdapter couponAdapter;

    /**
     * Holds every row shown. The adapter keeps a reference to this same list, so it is cleared and
     * appended in place and never replaced.
     */
    private ArrayList<CouponInfo> coupons;

    /**
     * Set to 20 in initViews and sent with each request. It is also the divisor used when
     * pageNumber is recomputed after a failure.
     */
    private int pageSize;

    /**
     * One-based page index sent with each request.
     */
    private int pageNumber;

    /**
     * Set by onRefresh before its fetch and cleared when the reply is handled. While it or
     * isLoadingMore is true, loadCoupons skips the blocking loading dialog.
     */
    private boolean isRefreshing;

    private boolean isLoadingMore;

    /**
     * Each loadCoupons call overwrites this, so onDestroy can only unsubscribe the latest request.
     */
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_old_coupon;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        setTitleText("历史优惠券");
        setLeftButton(R.drawable.icon_back, new OnClickListener() {
            @Override
            public void onClick() {
                finish();
            }
        });

        // The layout manager is attached here, before initViews starts the first fetch.
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initViews() {
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);
        // The first load starts at page 1 with both flags false, so it is the one fetch that shows
        // the loading dialog.
        pageNumber = 1;
        pageSize = 20;

        coupons = new ArrayList<>();
        loadCoupons();
    }

    private void loadCoupons() {
        // pull-to-refresh and load-more have their own indicators
        if (!isLoadingMore && !isRefreshing) {
            showLoading();
        }

        Map<String, String> params = new HashMap<>();
        params.put("sessionId", mSessionId);
        // Every value is sent as a string, so the numbers are converted here.
        params.put("hadUsed", String.valueOf(1));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        // subscribeOn runs the network call on the IO pool, and observeOn brings the callbacks
        // back to the main thread. This matters because every callback touches views.
        subscription = ApiManager.getInstance().createService().getMyCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CouponResultBean>() {
                    @Override
                    public void onCompleted() {
                        // dismissLoading runs on both completion and error, so the dialog closes
                        // however the stream ends.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.error(e.getMessage());
                        finishFailedLoad();
                    }

                    @Override
                    public void onNext(CouponResultBean couponResultBean) {
                        handleResult(couponResultBean);
                    }

                    private void handleResult(CouponResultBean baseResult) {
                        switch (baseResult.getCode()) {
                            case 1:
                                // Compares the reported total with one page. With pageSize 20, a
                                // total of 12 switches load-more off after this reply, and a total
                                // of 35 leaves it on.
                                if (baseResult.getUserCoupons().getTotal() < pageSize) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }

                                ArrayList<CouponInfo> couponInfos = (ArrayList<CouponInfo>) baseResult.getUserCoupons().getCouponList();
                                if (couponInfos != null && couponInfos.size() > 0) {
                                    // Old rows are dropped only once a non-empty refresh page
                                    // arrives. A refresh that fails leaves the previous rows on
                                    // screen.
                                    if (isRefreshing) {
                                        coupons.clear();
                                        smartRefreshLayout.finishRefresh();
                                        isRefreshing = false;
                                    } else if (isLoadingMore) {
                                        smartRefreshLayout.finishLoadMore();
                                        isLoadingMore = false;
                                    }
                                    // Appended in place, so the adapter that shares this list sees
                                    // the new rows once refreshAdapter runs.
                                    coupons.addAll(couponInfos);

                                    refreshAdapter();
                                } else {
                                    // For an empty page, the active mode decides the result. A
                                    // load-more reports there is nothing more, and a refresh or
                                    // the first load shows the placeholder.
                                    if (isRefreshing){
                                        isRefreshing = false;
                                        smartRefreshLayout.finishRefresh();
                                        // Refresh is switched off along with showing the
                                        // placeholder, so the hidden list can't be pulled again on
                                        // this screen.
                                        smartRefreshLayout.setEnableRefresh(false);
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                    }else if (isLoadingMore) {
                                        showToast("没有更多优惠券");
                                        isLoadingMore = false;
                                        // Puts the footer into its no-more-data state, so further
                                        // pulls don't start another page request.
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        // First load with an empty page. Both gestures are
                                        // switched off and only the placeholder remains visible.
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        smartRefreshLayout.setEnableRefresh(false);
                                        smartRefreshLayout.setEnableLoadMore(false);
                                    }
                                }


                                break;

                            case 101:
                                // Code 101 closes every activity tracked by ActivityLink before
                                // the login screen is started from this one.
                                ActivityLink.finishAll();
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                startActivity(intent);
                                break;

                            default:
                                // Any other code shows the server's message and then ends an
                                // active indicator the same way a network error does.
                                showToast(baseResult.getMessage());
                                finishFailedLoad();
                                break;
                        }
                    }
                });

    }

    /**
     * A failed refresh or load-more ends its indicator and keeps the rows shown; the next
     * load-more asks for the page after them.
     */
    private void finishFailedLoad() {
        if (isRefreshing) {
            isRefreshing = false;
            smartRefreshLayout.finishRefresh();
        } else if (isLoadingMore) {
            isLoadingMore = false;
            smartRefreshLayout.finishLoadMore();
        }
        // Rounds the row count up to whole pages. With 40 rows this gives (40 + 19) / 20 = 2, so
        // the next onLoadMore asks for page 3. With no rows it gives 0, so the next request is
        // page 1.
        pageNumber = (coupons.size() + pageSize - 1) / pageSize;
    }

    /**
     * The adapter is created on the first non-empty page and given the shared list. After that,
     * only notifyDataSetChanged() is called on it.
     */
    private void refreshAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new CouponAdapter(mContext,coupons,3);
            mRv.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // The page counter moves before the request is sent. If the request fails,
        // finishFailedLoad recomputes it from the rows held.
        isLoadingMore = true;
        pageNumber++;
        loadCoupons();
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Goes back to page 1. Existing rows are replaced when a non-empty result arrives and give
        // way to the placeholder when an empty one does.
        isRefreshing = true;
        pageNumber = 1;
        loadCoupons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of a pending reply, whose callbacks would otherwise touch the views of a
        // destroyed activity.
        subscription.unsubscribe();
    }
}

/*
 * Shows the user's coupons in pages of 20 inside a pull-to-refresh layout. requestCoupons builds
 * each query from pageNumber and pageSize. The refreshing and loadingMore flags, set by onRefresh
 * and onLoadMore before they call it, decide whether a page replaces or extends couponList and
 * which indicator to finish. An empty page with neither flag set, or an empty refresh, swaps the
 * list for a no-data image. A 101 result closes all activities through ActivityLink and opens
 * LoginActivity. The adapter is created on the first non-empty page and shares couponList, so
 * later pages only need a notify.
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

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CouponActivity extends BaseActivity
        implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.coupon_ac_rv)
    RecyclerView mRv;
    @BindView(R.id.my_coupon_ac_srl)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.iv_coupon_no_data)
    ImageView mIvNoData;

    /**
     * Holds the same couponList instance, so changes to that list appear after
     * notifyDataSetChanged.
     */
    private CouponAdapter couponAdapter;
    private ArrayList<CouponInfo> couponList;
    /**
     * One-based page index, reset to 1 by onRefresh and advanced by onLoadMore before each
     * request.
     */
    private int pageNumber;
    private int pageSize;
    /**
     * At most one of these is expected to be true; both false means the first load from
     * initRefresh.
     */
    private boolean loadingMore;
    private boolean refreshing;
    private Subscription subscription;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        initTitleBar();
        initRefresh();
    }

    /**
     * The layout manager is set here, before any page arrives, because refreshAdapter attaches the
     * adapter to mRv without setting one.
     */
    private void initTitleBar() {
        mRv.setLayoutManager(new LinearLayoutManager(context));
        setTitleText("我的优惠券");
        setLeftIcon(R.drawable.icon_back,
                new OnClickListener() {
                    @Override
                    public void onClick() {
                        CouponActivity.this.finish();
                    }
                });
        setRightText("历史优惠券", null,
                new OnClickListenerRight() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(context, OldCouponActivity.class);
                        startActivity(intent);
                    }
                });
    }

    /**
     * pageNumber, pageSize and couponList must be set before requestCoupons, since the result
     * handler reads pageSize and appends to couponList.
     */
    private void initRefresh() {
        smartRefreshLayout.setEnableLoadMore(true);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnLoadMoreListener(this);
        smartRefreshLayout.setOnRefreshListener(this);

        pageNumber = 1;
        pageSize = 20;
        couponList = new ArrayList<CouponInfo>();
        requestCoupons();
    }

    private void requestCoupons() {
        // the loading dialog is only shown for the first load, not for pull gestures
        if (!loadingMore && !refreshing) {
            showLoading();
        }
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sessionId", sessionId);
        // The same value 2 is passed to CouponAdapter when it is created.
        params.put("hadUsed", String.valueOf(2));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNumber", String.valueOf(pageNumber));
        // Each request replaces the stored subscription, so onDestroy only unsubscribes the most
        // recent one.
        subscription = ApiManager.getInstance().getService().getMyCoupon(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((CouponResultBean) o);
                    }

                    @Override
                    public void onCompleted() {
                        CouponActivity.this.dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        CouponActivity.this.dismissLoading();
                        showToast("连接失败,请检查网络状况后重试");
                        LogUtil.log(e.getMessage());
                        finishFailedLoad();
                    }

                    public void handleResult(CouponResultBean result) {
                        int code = result.getCode();
                        switch (code) {
                            case 1:
                                // A total below one page disables load-more; for example a total
                                // of 12 against a pageSize of 20 leaves only pull-to-refresh.
                                if (result.getUserCoupons().getTotal() < pageSize) {
                                    smartRefreshLayout.setEnableLoadMore(false);
                                }
                                ArrayList<CouponInfo> coupons = (ArrayList<CouponInfo>) result.getUserCoupons()
                                        .getCouponList();
                                if (coupons != null && coupons.size() > 0) {
                                    // A refresh clears the old rows first so page 1 replaces them,
                                    // while load-more appends. For example, 20 rows plus a second
                                    // page of 5 gives 25.
                                    if (refreshing) {
                                        couponList.clear();
                                        smartRefreshLayout.finishRefresh();
                                        refreshing = false;
                                    } else if (loadingMore) {
                                        smartRefreshLayout.finishLoadMore();
                                        loadingMore = false;
                                    }
                                    couponList.addAll(coupons);
                                    refreshAdapter();
                                } else {
                                    // An empty refresh hides the list, shows the no-data image and
                                    // disables pulling, so the screen stays on that image.
                                    if (refreshing) {
                                        refreshing = false;
                                        smartRefreshLayout.finishRefresh();
                                        smartRefreshLayout.setEnableRefresh(false);
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                    } else if (loadingMore) {
                                        showToast("没有更多优惠券");
                                        loadingMore = false;
                                        smartRefreshLayout.finishLoadMoreWithNoMoreData();
                                    } else {
                                        mIvNoData.setVisibility(View.VISIBLE);
                                        smartRefreshLayout.setVisibility(View.GONE);
                                        smartRefreshLayout.setEnableRefresh(false);
                                        smartRefreshLayout.setEnableLoadMore(false);
                                    }
                                }
                                break;
                            case 101:
                                // All open activities are closed before LoginActivity starts, so
                                // back does not return to a screen with an expired session.
                                ActivityLink.finishAll();
                                showToast("用户未登录或登录超时，请重新登录");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                break;
                            default:
                                showToast(result.getMessage());
                                // Non-success codes other than 101 still end any running indicator
                                // and reset the page counter.
                                finishFailedLoad();
                        }
                    }
                });
    }

    /** A failed refresh or load-more ends its indicator and keeps the rows shown. */
    private void finishFailedLoad() {
        // Example: with 40 rows shown, a failed load-more had raised pageNumber to 3; it becomes
        // (40 + 19) / 20 = 2, so the next onLoadMore asks for page 3 again. With no rows it
        // becomes 0, and the next load-more asks for page 1.
        if (refreshing) {
            refreshing = false;
            smartRefreshLayout.finishRefresh();
        } else if (loadingMore) {
            loadingMore = false;
            smartRefreshLayout.finishLoadMore();
        }
        // The next load-more asks for the page after the rows shown.
        pageNumber = (couponList.size() + pageSize - 1) / pageSize;
    }

    /**
     * The adapter is built from the first page that has rows; after that only a notify is needed
     * because it reads couponList directly.
     */
    private void refreshAdapter() {
        if (couponAdapter == null) {
            couponAdapter = new CouponAdapter(context, couponList, 2);
            mRv.setAdapter(couponAdapter);
        } else {
            couponAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The page counter moves before the request; finishFailedLoad winds it back if the request
     * fails.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;
        pageNumber++;
        requestCoupons();
    }

    /**
     * Refreshing always restarts from page 1, and the handler clears the old rows when that page
     * arrives.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        refreshing = true;
        pageNumber = 1;
        requestCoupons();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscription.unsubscribe();
    }
}

/*
 * Lists the user's rental orders with orderStatus 1, twenty per page, in a pull-to-refresh list
 * that also loads more pages on scroll. pageNumber, refreshing and loadingMore are shared between
 * the refresh listeners and the response handler. onRefresh and onLoadMore set a flag and a page
 * before calling loadOrders, and handleOrders or finishFailedLoad clears the flag and ends the
 * matching SmartRefreshLayout animation. Results are appended to the orders field, which the
 * adapter displays directly, and an empty first page replaces the list with a no-data image.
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
import com.solrator.solrator.adapter.RentRecordAdapter;
import com.solrator.solrator.bean.OrderInfoResultBean;
import com.solrator.solrator.bean.obj.OrderInfo;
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

public class RentRecordActivity extends BaseActivity implements OnLoadMoreListener,OnRefreshListener {

	@BindView(R.id.rent_record_ac_rv)
	RecyclerView mRv;
	@BindView(R.id.rent_record_ac_srl)
	SmartRefreshLayout mSrl;
	@BindView(R.id.iv_rent_record_no)
	ImageView mIvNoData;

	private RentRecordAdapter adapter;

	/**
	 * Shared with RentRecordAdapter, which is given this same list, so changes show after
	 * notifyDataSetChanged.
	 */
	private ArrayList<OrderInfo> orders;
	/**
	 * Page to request next; starts at 1, raised by onLoadMore and reset to 1 by onRefresh.
	 */
	private int pageNumber;
	private int pageSize;
	/**
	 * These flags are set while a pull-to-refresh or load-more request runs; they pick which
	 * animation to end and keep the full-screen loading dialog from showing.
	 */
	private boolean refreshing;
	private boolean loadingMore;
	/**
	 * Only the latest request is kept, for cancelling in onDestroy.
	 */
	private Subscription subscription;
	@Override
	public void init(Bundle savedInstanceState) {
		initViews();
		setupRefresh();
	}

	private void initViews() {
		mRv.setLayoutManager(new LinearLayoutManager(mContext));

		setTitleText("租赁历史");
		setLeftButton(R.drawable.icon_back, new OnClickListener() {
			@Override
			public void onClick() {
				RentRecordActivity.this.finish();
			}
		});
	}

	private void setupRefresh() {
		mSrl.setEnableLoadMore(true);
		mSrl.setEnableRefresh(true);
		mSrl.setOnLoadMoreListener(this);
		mSrl.setOnRefreshListener(this);

		pageNumber = 1;
		pageSize = 20;
		orders = new ArrayList<>();
		loadOrders();
	}

	/**
	 * 加载租赁列表数据
	 */
	private void loadOrders() {
		// The refresh layout shows its own indicator during refresh and load-more, so the loading
		// dialog appears only for the first load.
		if (!refreshing && !loadingMore) {
			showLoading();
		}
		HashMap<String, String> params = new HashMap<>();
		params.put("sessionId", mSessionId);
		params.put("orderStatus", String.valueOf(1));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("pageNumber", String.valueOf(pageNumber));
		subscription = ApiManager.getInstance().createService().getMyUpRepayOrder(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<OrderInfoResultBean>() {
					@Override
					public void onCompleted() {
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						RentRecordActivity.this.dismissLoading();
						showToast("连接失败,请检查网络状况后重试");
						LogUtil.log(e.getMessage());
						finishFailedLoad();
					}

					@Override
					public void onNext(OrderInfoResultBean bean) {
						handleOrders(bean);
					}

					public void handleOrders(OrderInfoResultBean bean) {
						switch (bean.getCode()) {
							case 1: {
								// This local list shadows the field, which is why the field is
								// reached through RentRecordActivity.this.
								ArrayList<OrderInfo> orders = (ArrayList<OrderInfo>) bean.getMyUpRepayOrder().getMyUpRepayOrderList();
								if (orders != null && orders.size() > 0) {
									// A refresh drops the old orders before the new first page is
									// appended; a load-more appends to them.
									if (refreshing) {
										RentRecordActivity.this.orders.clear();
										mSrl.finishRefresh();
										refreshing = false;
									} else if (loadingMore) {
										mSrl.finishLoadMore();
										loadingMore = false;
									}
									RentRecordActivity.this.orders.addAll(orders);
									updateAdapter();
								} else {
									// Empty after a refresh: the list is hidden behind the no-data
									// image and refresh is switched off. Empty on load-more: the
									// layout is told there are no more pages. Empty on the first
									// load: same as a refresh, with load-more also switched off.
									if (refreshing) {
										showToast("您没有租赁历史");
										refreshing = false;
										mSrl.finishRefresh();
										mSrl.setEnableRefresh(false);
										mIvNoData.setVisibility(View.VISIBLE);
										mSrl.setVisibility(View.GONE);
									} else if (loadingMore) {
										showToast("没有更多数据");
										loadingMore = false;
										mSrl.finishLoadMoreWithNoMoreData();
									} else {
										mIvNoData.setVisibility(View.VISIBLE);
										mSrl.setVisibility(View.GONE);
										mSrl.setEnableRefresh(false);
										mSrl.setEnableLoadMore(false);
									}
								}
							}
							break;
							case 101:
								ActivityLink.finishAll();
								showToast("用户未登录或登录超时，请重新登录");
								Intent intent = new Intent(mContext, LoginActivity.class);
								startActivity(intent);
								break;
							default:
								showToast(bean.getMessage());
								finishFailedLoad();
								break;
						}
					}
                });
	}

	/**
	 * A failed refresh or load-more ends its animation and keeps the orders shown; the next
	 * load-more asks for the page after them.
	 */
	private void finishFailedLoad() {
		if (refreshing) {
			refreshing = false;
			mSrl.finishRefresh();
		} else if (loadingMore) {
			loadingMore = false;
			mSrl.finishLoadMore();
		}
		// Rounds up: with 45 orders and pageSize 20, (45 + 19) / 20 = 3, so the next load-more
		// requests page 4. With 40 orders the result is 2 and the next request is page 3; with
		// none it is 0, so load-more asks for page 1.
		pageNumber = (orders.size() + pageSize - 1) / pageSize;
	}

	private void updateAdapter() {
		// The adapter is created on the first non-empty page; later pages only notify it, since it
		// already holds the orders list.
		if (adapter == null) {
			adapter = new RentRecordAdapter(mContext, orders);
			mRv.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onLoadMore(RefreshLayout refreshlayout) {
		loadingMore = true;
		// Incremented before the request; finishFailedLoad recomputes it if the request fails.
		pageNumber++;
		loadOrders();
	}

	@Override
	public void onRefresh(RefreshLayout refreshlayout) {
		refreshing = true;
		pageNumber = 1;
		loadOrders();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_rent_record;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the latest request so its callbacks stop once the activity is gone.
		subscription.unsubscribe();
	}
}

/*
 * Shows the user's payout accounts: a list of bank cards followed by one Alipay row, fetched from
 * the server each time the screen resumes. loadBankCards stores the card list and Alipay account
 * in fields and builds the adapter once, later only updating it. onItemClick reads those same
 * fields to map a tapped row either to a request that changes the default card or to
 * ChangeAccountActivity. A server code of 101 sends the user to LoginActivity and closes this
 * screen.
 */
package com.solrator.solrator.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.solrator.solrator.R;
import com.solrator.solrator.adapter.ReceiveAccountAdapter;
import com.solrator.solrator.bean.BankCardInfoResultBean;
import com.solrator.solrator.bean.ResultBean;
import com.solrator.solrator.bean.obj.BankCardInfo;
import com.solrator.solrator.utils.ApiManager;
import com.jiacaizichan.baselibrary.activity.BaseActivity;
import com.jiacaizichan.baselibrary.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceiveAccountActivity extends BaseActivity implements ReceiveAccountAdapter.OnItemClickListener {

	@BindView(R.id.receive_account_ac_rv)
	RecyclerView mRv;
	/**
	 * Card list shown by the adapter; null until a successful reply supplies one, and onItemClick
	 * treats null as having only the Alipay row.
	 */
	private ArrayList<BankCardInfo> bankCards;
	/**
	 * Alipay account from the last successful reply, shown by the adapter and passed to
	 * ChangeAccountActivity.
	 */
	private String alipayAccount;
	/**
	 * Created by the first successful load and reused afterwards, so the click listener is set
	 * only once.
	 */
	private ReceiveAccountAdapter adapter;

	@Override
	public void init(Bundle savedInstanceState) {
		initViews();
	}

	private void initViews() {
		mRv.setLayoutManager(new LinearLayoutManager(mContext));

		setTitleText("收款账户");
		setLeftButton(R.drawable.icon_back, new OnClickListener() {
			@Override
			public void onClick() {
				finish();
			}
		});

		// Opens AddBankActivity with the extra isPay set to 4; no result is read back, and the new
		// card appears through the reload in onResume.
		setRightButton("添加", null, "#000000", new OnClickListenerRight() {
			@Override
			public void onClick() {
				Intent intent = new Intent(mContext, AddBankActivity.class);
				intent.putExtra("isPay", 4);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		//每次都加载列表数据
		loadBankCards();

	}

	/**
	 * 加载银行卡列表
	 */
	private void loadBankCards() {
		showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("sessionId", mSessionId);
		// Always asks for page 1 with 10 entries; this screen has no paging, so cards past the
		// first page are never requested.
		params.put("pageSize", String.valueOf(10));
		params.put("pageNumber", String.valueOf(1));
		ApiManager.getInstance().createService().authListQuery(params)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BankCardInfoResultBean>() {
					@Override
					public void onCompleted() {
						dismissLoading();
					}

					@Override
					public void onError(Throwable e) {
						dismissLoading();
						LogUtil.log(e.getMessage());
						showToast("连接失败,请检查网络状况后重试");
					}

					@Override
					public void onNext(BankCardInfoResultBean bean) {
						handleBankCards(bean);
					}

					public void handleBankCards(BankCardInfoResultBean bean) {
						switch (bean.getCode()) {
							case 1: {
								try {
									// A non-empty list is refilled in place, so any reference the
									// adapter already holds stays valid; a null or empty one is
									// replaced by the reply's list, which setCards then hands to
									// the adapter.
									if (bankCards != null && bankCards.size() > 0) {
										bankCards.clear();
										bankCards.addAll((ArrayList<BankCardInfo>) bean.getCardlistMap().getUserBankCardResults());
									} else {
										bankCards = (ArrayList<BankCardInfo>) bean.getCardlistMap().getUserBankCardResults(); //获得银行卡列表
									}
									alipayAccount = bean.getCardlistMap().getAlipayNum();  //获得支付宝账户

									if (adapter != null) {
										adapter.setAccountNo(alipayAccount);
										adapter.setCards(bankCards);
										adapter.notifyDataSetChanged();
									} else {
										adapter = new ReceiveAccountAdapter(mContext, bankCards,
												alipayAccount);
										adapter.setOnItemClickListener(ReceiveAccountActivity.this);
										mRv.setAdapter(adapter);
									}
								} catch (ArrayIndexOutOfBoundsException e) {
									showToast("没有绑定银行卡");
									alipayAccount = bean.getCardlistMap().getAlipayNum();  //获得支付宝账户

									if (adapter != null) {
										adapter.setAccountNo(alipayAccount);
										adapter.notifyDataSetChanged();
									} else {
										adapter = new ReceiveAccountAdapter(mContext, null, alipayAccount);
										adapter.setOnItemClickListener(ReceiveAccountActivity.this);
										mRv.setAdapter(adapter);
									}
								}
							}
							break;
							// Session expired: the login screen opens and this one is finished, so
							// it is not left on the back stack with a stale list.
							case 101: {
								showToast("用户未登录或登录超时，请重新登录");
								Intent intent = new Intent(mContext, LoginActivity.class);
								startActivity(intent);
								finish();
							}
							break;
							default:
								showToast(bean.getMessage());
								break;
						}
					}
                });
	}

	/**
	 * Positions below bankCards.size() are cards, and position equal to the size is the Alipay
	 * row, as is the only row when the reply held no card list. For example, with 3 cards,
	 * positions 0–2 change the default card and 3 opens ChangeAccountActivity.
	 */
	@Override
	public void onItemClick(View view, int position) {
		showLoading();
		if (bankCards == null || position == bankCards.size()) {
			Intent intent = new Intent(mContext, ChangeAccountActivity.class);
			intent.putExtra("alipay", alipayAccount);
			// Any account change made there shows up through the reload in onResume.
			startActivityForResult(intent, 0);
		} else {
			//调用修改默认银行卡接口
			Map<String, String> params = new HashMap<>();
			params.put("sessionId", mSessionId);
			// Sends the tapped card's number as the new default card.
			params.put("newCardno", bankCards.get(position).getCardNo());
			ApiManager.getInstance().createService().userChangeConfigCard(params)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(new Subscriber<ResultBean>() {
						@Override
						public void onCompleted() {
							dismissLoading();
						}

						@Override
						public void onError(Throwable e) {
							dismissLoading();
							showToast("连接失败,请检查网络状况后重试");
							LogUtil.log(e.getMessage());
						}

						@Override
						public void onNext(ResultBean bean) {
							handleChangeResult(bean);
						}

						public void handleChangeResult(ResultBean bean) {
							switch (bean.getCode()) {
								// On success the screen closes instead of reloading, returning the
								// user to the previous screen.
								case 1:
									showToast("默认银行卡修改成功");
									finish();
									break;
								case 101:
									showToast("用户未登录或登录超时，请重新登录");
									Intent intent = new Intent(mContext, LoginActivity.class);
									startActivity(intent);
									finish();
									break;
								default:
									showToast(bean.getMessage());
									break;
							}
						}
                    });
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_receive_account;
	}
}

/*
 * Runs a recharge screen where the user picks a preset amount (20, 60 or 99) or types one, then
 * pays with WeChat or Alipay. Before any payment it needs a pay item id, which it reads from the
 * list cached in SplashActivity or fetches through it. A pay tap sends the amount and that id to
 * the server, and the returned order parameters go to the chosen payment SDK. Every SDK outcome is
 * then rechecked with the server by checkOrder before a toast is shown. The static dataBinding is
 * shared by the instance methods and the static paySelect and checkOrder, so initView must assign
 * it before anything else touches the views.
 */
package com.norvanex.zhunzhun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import org.greenrobot.eventbus.EventBus;

import com.orhanobut.logger.Logger;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.base.BaseActivity;
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean;
import com.norvanex.zhunzhun.bean.PayItemListBean;
import com.norvanex.zhunzhun.customview.CustomDialogManager;
import com.norvanex.zhunzhun.customview.TitleBar;
import com.norvanex.zhunzhun.databinding.ActivityRechargeStarCoinBinding;
import com.norvanex.zhunzhun.dependencies.retrofit.RetrofitUtils;
import com.norvanex.zhunzhun.events.AnyEvent;
import com.norvanex.zhunzhun.pay.alipay.AliPayManager;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.CashierInputFilter;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.wxapi.WXPayEntryActivity;

import java.util.ArrayList;

import org.json.JSONObject;

public class RechargeStarCoinActivity extends BaseActivity {
	public static final String TAG = "RechargeStarCoin";
	/**
	 * Static so the static paySelect and checkOrder can reach the views; it holds the binding of
	 * whichever instance last ran initView.
	 */
	private static ActivityRechargeStarCoinBinding dataBinding;
	/**
	 * Latest text of the amount field, kept by the watcher. It is null until the first change;
	 * presets set through setText also pass through the watcher and land here.
	 */
	private String etRechargeString;
	/**
	 * Pay item id read from SplashActivity's cached list; empty or null keeps both pay buttons
	 * disabled and makes recharge reload instead of paying.
	 */
	private String item_id;
	/**
	 * Set from the server's order response in recharge; paySelect receives the same id as an
	 * argument rather than reading this field.
	 */
	private String order_id;
	/**
	 * True only while a fetch started by loadRechargeItem is in flight, so retry taps or repeated
	 * recharge calls don't start a second request.
	 */
	private boolean rechargeItemsLoading;


	/**
	 * Reverse of getFocus: the field can no longer take focus and gives up any focus it has.
	 */
	private static void cleanFocus() {
		dataBinding.etRecharge.setFocusable(false);
		dataBinding.etRecharge.setFocusableInTouchMode(false);
		dataBinding.etRecharge.clearFocus();
	}

	/**
	 * Called once from initView; each call would register one more watcher on the same field.
	 */
	private void etRechargeSetOnClickListener() {
		getFocus();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		dataBinding.etRecharge.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				etRechargeString = s.toString();
			}
		});
	}

	private void getFocus() {
		dataBinding.etRecharge.setFocusable(true);
		dataBinding.etRecharge.setFocusableInTouchMode(true);
		dataBinding.etRecharge.requestFocus();
	}

	/**
	 * With the field focused, the keyboard stays pinned visible; otherwise the keyboard is
	 * toggled.
	 */
	private void isShowInput() {
		if (dataBinding.etRecharge.hasFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (imm != null) {
				//切换软键盘
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	public static void launch(Context context) {
		context.startActivity(new Intent(context, RechargeStarCoinActivity.class));
	}

	/**
	 * Uses the cached pay item if one exists; otherwise it fetches the list and decides the button
	 * state from the cache once the fetch ends.
	 */
	private void loadRechargeItem() {
		// Skips when a fetch is already running or the activity is going away, for example a retry
		// tap during loading.
		if (rechargeItemsLoading || isFinishing() || isDestroyed()) return;
		item_id = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0)
				.getId();
		if (!TextUtils.isEmpty(item_id)) {
			dataBinding.btnWeChatPay.setEnabled(true);
			dataBinding.btnAliPay.setEnabled(true);
			dataBinding.multipleStatusView.showContent();
		} else {
			// Buttons stay disabled for the whole fetch, so no payment can start without an item
			// id.
			rechargeItemsLoading = true;
			dataBinding.btnWeChatPay.setEnabled(false);
			dataBinding.btnAliPay.setEnabled(false);
			dataBinding.multipleStatusView.showLoading();
			SplashActivity.getAppPayItemListData(new SplashActivity.OnAppItemListRequestListener() {
				// Success and failure both end here, and it rereads SplashActivity.payItemListBean
				// instead of the callback's items, so the result depends on the shared cache
				// having been updated.
				private void finishLoading() {
					// The flag is reset before the lifecycle check, so a fetch that ends after the
					// screen closes still clears it.
					rechargeItemsLoading = false;
					if (isFinishing() || isDestroyed()) return;
					item_id = SplashActivity.getPayInfoItem(SplashActivity.payItemListBean, 3, 0)
							.getId();
					boolean hasItemId = !TextUtils.isEmpty(item_id);
					dataBinding.btnWeChatPay.setEnabled(hasItemId);
					dataBinding.btnAliPay.setEnabled(hasItemId);
					if (hasItemId) {
						dataBinding.multipleStatusView.showContent();
					} else {
						// The error state offers the retry hook set in initView, which calls this
						// method again.
						dataBinding.multipleStatusView.showError();
					}
				}

				@Override
				public void onFailed(ArrayList<PayItemListBean.DataBean.ItemsBean> items) {
					finishLoading();
				}

				@Override
				public void onSuccess(ArrayList<PayItemListBean.DataBean.ItemsBean> items) {
					finishLoading();
				}
			});
		}
	}

	/**
	 * 触发支付
	 * @param activity
	 */
	public static void paySelect(Activity activity, String pay_type, String order_id, String packageX,
								 String timestamp, String prepayid, String sign, String appid,
								 String noncestr, String partnerid, String form) {
		// pay_type must be one of the two strings onClick passes; any other value starts no
		// payment.
		if (pay_type.equals("WECHATAPP")){
			HttpUtils.getPayReq(activity,packageX,timestamp,prepayid,sign,
					appid,noncestr,partnerid, new WXPayEntryActivity.WXPayEntryCallBack() {
				@Override
				public void onWXPaySuccess() {
					// Success, failure and cancel all end in checkOrder, so the server's order
					// status decides the message; the code passed (1001, 1003 or 1002) is used
					// only if that check fails.
					checkOrder(activity,order_id,"WECHATAPP",1001);
					Logger.d("Constants.EVENT_PAY_SUCC:1001");
				}

				@Override
				public void onWXPayFail() {
					checkOrder(activity,order_id,"WECHATAPP",1003);
					Logger.d("Constants.EVENT_PAY_FAIL:1003");
				}

				@Override
				public void onWXPayCancel() {
					checkOrder(activity,order_id,"WECHATAPP",1002);
					Logger.d("Constants.EVENT_PAY_CANCEL:1002");
				}
			});
		}else if (pay_type.equals("ALIAPP")){
			// The Alipay callbacks are posted to the UI thread before checkOrder, which touches
			// views.
			AliPayManager.pay(activity,form,new AliPayManager.AliPayCallBack() {
				@Override
				public void onCancel(String mResultStatus) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.d("------ALIPAY------onCancel"+mResultStatus);
							checkOrder(activity,order_id,"ALIAPP",1002);

						}
					});

				}

				@Override
				public void onSuccess(String info, Object response) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.d("------ALIPAY------onSuccess"+response);
							checkOrder(activity,order_id,"ALIAPP",1001);
						}
					});
				}
				@Override
				public void onFail(String msg) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Logger.d("------ALIPAY------onFail"+msg);
							checkOrder(activity,order_id,"ALIAPP",1003);
						}
					});
				}
			});
		}
	}

	/**
	 * 进行兑换
	 */
	private void recharge(String payment_method, String payment_amount) {
		// With no item id yet, this triggers the load and returns; the user must tap again once
		// the buttons re-enable.
		if (TextUtils.isEmpty(item_id)) {
			loadRechargeItem();
			return;
		}

		// The amount is converted to cents. For "19.99", the product 19.99 * 100 is
		// 1998.9999999999998; rounding gives 1999, whereas truncation would give 1998.
		Double amount = Double.parseDouble(payment_amount);
		// 元转分，四舍五入避免浮点误差
		Long payNum = Math.round(amount * 100);

		// An empty JSONObject is sent as the extra payload; the reply is expected to carry the
		// order id and the SDK parameters for payment_method.
		HttpUtils.walletRecharge(this, item_id, payment_method, payNum, new JSONObject(), new HttpUtils.HttpCallbackNew() {
			@Override
			public void onSuccess(Object response) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The response and its data are cast to the order bean types; both payment
						// paths read their parameters from the same pay_params object.
						PayHistoryOrderBean bean = (PayHistoryOrderBean) response;
						PayHistoryOrderBean.DataBean.PayParamsBean payParamsBean = ((PayHistoryOrderBean.DataBean) bean.getData()).getPay_params();
						order_id = ((PayHistoryOrderBean.DataBean) bean.getData()).getOrder_id();
						paySelect(RechargeStarCoinActivity.this,payment_method,((PayHistoryOrderBean.DataBean) bean.getData()).getOrder_id(),
								payParamsBean.getPackageX(),payParamsBean.getTimestamp(),
								payParamsBean.getPrepayid(),payParamsBean.getSign(),
								payParamsBean.getAppid(),payParamsBean.getNoncestr(),
								payParamsBean.getPartnerid(),payParamsBean.getForm());
					}
				});
			}

			@Override
			public void onLoginExpired() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Each failure branch brings back the content view, undoing the
						// showLoading that onClick set before calling recharge.
						dataBinding.multipleStatusView.showContent();
						AbScreenUtils.showToast(RechargeStarCoinActivity.this, "登录过期，请重新登录");
						Global.clearUserData(RechargeStarCoinActivity.this);
						Global.clearUserData(RechargeStarCoinActivity.this);
						Global.goToLoginDialog(RechargeStarCoinActivity.this);
					}
				});
			}

			@Override
			public void onFail() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataBinding.multipleStatusView.showContent();
						AbScreenUtils.showToast(RechargeStarCoinActivity.this, "充值失败，请检查网络");
					}
				});
			}

			@Override
			public void onFail(int code, String message) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataBinding.multipleStatusView.showContent();
						// Three known codes map to string resources and return early; any other
						// code shows the server's message after the failure prefix.
						if (code == 1406) {
							AbScreenUtils.showToast(RechargeStarCoinActivity.this, getString(R.string.limited_consume));
							return;
						} else if (code == RetrofitUtils.VOICE_CHATTING_CANT_RESUME){
							AbScreenUtils.showToast(RechargeStarCoinActivity.this, getString(R.string.VOICE_CHATTING_CANT_RESUME));
							return;
						} else if (code == 1031) {
							AbScreenUtils.showToast(RechargeStarCoinActivity.this, getString(R.string.BALANCE_NOT_ENOUGH));
							return;
						}
						AbScreenUtils.showToast(RechargeStarCoinActivity.this, "充值失败:" + message);
					}
				});
			}
		});
	}

	/**
	 * 设置充值兑换面板的点击背景色
	 *
	 * @param type 按钮类型
	 */
	private void selectRechargeType(int type) {
		// Presets highlight one panel and write the amount with setText, which fires the watcher,
		// so etRechargeString follows. Type 4 only clears all highlights and keeps the current
		// text.
		switch (type) {
			case 0:
				//20
				dataBinding.rlRechargeLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select);
				dataBinding.rlRechargeCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.etRecharge.setText("20");
				break;
			case 1:
				//60
				dataBinding.rlRechargeLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select);
				dataBinding.rlRechargeRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.etRecharge.setText("60");
				break;
			case 2:
				//99
				dataBinding.rlRechargeLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_select);
				dataBinding.etRecharge.setText("99");
				break;
			case 4:
				//自定义 输入
				dataBinding.rlRechargeLeft.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeCenter.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				dataBinding.rlRechargeRight.setBackgroundResource(R.drawable.shape_recharge_amount_bg_unselect);
				break;
			default:
				break;
		}
	}

	/**
	 * All of these share onClick, which tells them apart by view id.
	 */
	private void setClickEvent() {
		dataBinding.btnWeChatPay.setOnClickListener(this);
		dataBinding.btnAliPay.setOnClickListener(this);
		dataBinding.payQuestion.setOnClickListener(this);
		dataBinding.etRecharge.setOnClickListener(this);
		dataBinding.rlRechargeLeft.setOnClickListener(this);
		dataBinding.rlRechargeCenter.setOnClickListener(this);
		dataBinding.rlRechargeRight.setOnClickListener(this);
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard is hidden and the cursor dropped when the touch lands outside
		// the focused EditText; the event is then dispatched as usual.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前得到焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				//收起键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				dataBinding.etRecharge.setCursorVisible(false);
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	@Override
	public int getContentView() {
		return R.layout.activity_recharge_star_coin;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		// The binding must exist before the following calls, since every one of them reaches views
		// through dataBinding.
		dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_recharge_star_coin);
		TitleBar.back(this);
		// The amount field only receives text that passes CashierInputFilter.
		InputFilter[] filters = {new CashierInputFilter()};
		dataBinding.etRecharge.setFilters(filters);
		dataBinding.multipleStatusView.setOnRetryClickListener(view -> loadRechargeItem());
		loadRechargeItem();
		setClickEvent();
		etRechargeSetOnClickListener();
	}


	@Override
	public void initData() {
	}

	/**
	 * Returns true when the touch falls outside the focused EditText's rectangle in window
	 * coordinates. Edges count as outside because the comparisons are strict: with left 40 and
	 * width 200, right is 240, so x = 240 hides the keyboard. A null or non-EditText view returns
	 * false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
		}
		return false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_recharge_left:
				selectRechargeType(0);
				break;
			case R.id.rl_recharge_center:
				selectRechargeType(1);
				break;
			case R.id.rl_recharge_right:
				selectRechargeType(2);
				break;
			// Tapping the field clears the preset highlight and shows the cursor again, which
			// dispatchTouchEvent hid.
			case R.id.et_recharge:
				selectRechargeType(4);
				dataBinding.etRecharge.setCursorVisible(true);
				break;
			case R.id.btn_we_chat_pay:
				// Both checks run before showLoading, so a rejected tap leaves the screen
				// unchanged.
				if (TextUtils.isEmpty(etRechargeString)) {
					AbScreenUtils.showToast(RechargeStarCoinActivity.this, "请输入充值金额或者选择推荐充值金额");
					return;
				}
				// A stored flag that defaults to false; when set, a tip dialog replaces the
				// payment.
				if (SPUtils.getBoolean(RechargeStarCoinActivity.this, "IS_IN_ADOLESCENT_MODEL", false)) {
					CustomDialogManager.Companion.showAdolescentModelTipDialog(RechargeStarCoinActivity.this);
					return;
				}
				dataBinding.multipleStatusView.showLoading();
				recharge("WECHATAPP",etRechargeString);
				break;
			case R.id.btn_ali_pay:
				if (TextUtils.isEmpty(etRechargeString)) {
					AbScreenUtils.showToast(RechargeStarCoinActivity.this, "请输入充值金额或者选择推荐充值金额");
					return;
				}
				if (SPUtils.getBoolean(RechargeStarCoinActivity.this, "IS_IN_ADOLESCENT_MODEL", false)) {
					CustomDialogManager.Companion.showAdolescentModelTipDialog(RechargeStarCoinActivity.this);
					return;
				}
				dataBinding.multipleStatusView.showLoading();
				recharge("ALIAPP",etRechargeString);
				break;
			default:
				break;
		}

	}


	/**
	 * Asks the server for the order's real status after the SDK returns. Paid shows success, posts
	 * AnyEvent(1066) for subscribers and closes the activity. Unpaid or not found only show a
	 * toast, so the screen stays open for another try. The views come from the shared static
	 * binding, and the toasts use the activity that was passed in.
	 */
	private static void checkOrder(Activity activity, String order_id, String type, int payStatus) {
		// The content view is restored before the query, ending the loading state that was shown
		// before the order request.
		dataBinding.multipleStatusView.showContent();
		HttpUtils.checkOrder(order_id, type, new HttpUtils.CheckOrderCallback() {
			@Override
			public void onSuccess() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.d("------checkOrder------onSuccess");
						Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
						// The event is posted before finish, so subscribers hear of the recharge
						// while this screen is still closing.
						EventBus.getDefault().post(new AnyEvent(1066));
						activity.finish();
					}
				});
			}

			@Override
			public void onUnpaid() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.d("------checkOrder------onUnpaid");
						Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show();
					}
				});
			}

			@Override
			public void onNotFound() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Logger.d("------checkOrder------onNotFound");
						Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
					}
				});
			}


			@Override
			public void onUnknownError() {
				Logger.d("------checkOrder------onUnknownError");
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The server check failed, so the SDK's own outcome picks the message; any
						// code other than these three shows nothing.
						if (payStatus == 1001) {
							Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
						} else if (payStatus == 1002) {
							Toast.makeText(activity, "充值取消", Toast.LENGTH_SHORT).show();
						} else if (payStatus == 1003) {
							Toast.makeText(activity, "充值失败", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});
	}

}

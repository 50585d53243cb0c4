/*
 * Shows the user's unpaid orders in a paged, pull-to-refresh list and lets them pay for one.
 * Tapping a row first fetches the amount through getPayNum. It then opens the pay dialog with
 * cached pay parameters, or, when none are passed, asks payHistoryOrder for a new order id and
 * parameters. Paging depends on currentPageNum and the single unpaidList instance, both shared by
 * refresh (reset to page 0 and clear) and load more (increment and append) through
 * myConsultationsReq. After a successful payment the order lists are refreshed and the detail page
 * is opened. Every network callback returns early when the fragment has no activity and otherwise
 * switches to the UI thread before touching views.
 */
package com.norvanex.zhunzhun.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.adapter.UnpaidFragmentAdapter;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.GetPayNumBeanResp;
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean;
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow;
import com.norvanex.zhunzhun.databinding.FragmentUnpaidBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.pay.Pay;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.ConstantsUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: 待支付订单
 */
public class UnpaidFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "UnpaidFragment";
    private FragmentUnpaidBinding dataBinding;

    /**
     * Zero-based page index sent to the server; it is incremented before a load more and rolled
     * back when that page comes back empty or fails.
     */
    private int currentPageNum = 0;
    /**
     * Passed unchanged to getMyConsultations; nothing in this class assigns it.
     */
    private int state = 0;
    private int page_size = 10;
    /**
     * Holds the most recent response page and is replaced on each successful request.
     */
    private ConsultResponseBean.DataBean dataBean = new ConsultResponseBean.DataBean();
    /**
     * The same list instance is handed to the adapter, so clearing or appending here changes what
     * it shows; click positions index into it.
     */
    private List<ConsultResponseBean.DataBean.UnpaidBean> unpaidList = new ArrayList<>();
    private UnpaidFragmentAdapter adapter;
    /**
     * Static, so a single inflated view is reused by every call to setAdapterView, across all
     * instances of this fragment.
     */
    private static View emptyView;
    /**
     * Root of the binding, passed to the pay dialog as its anchor view.
     */
    private View view;


    /**
     * Used when no cached pay parameters exist: requests a new order for order_id, then opens the
     * pay dialog with the returned parameters; the loading state stays until the response arrives.
     */
    private void createNewOrder(String order_id, final int position, String pay_num) {
        dataBinding.multipleStatusView.showLoading();
        //老订单支付
        HttpUtils.payHistoryOrder(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                // The response can arrive after the fragment has left its activity; returning here
                // leaves all views untouched.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    PayHistoryOrderBean orderBean = (PayHistoryOrderBean) data;
                    PayHistoryOrderBean.DataBean.PayParamsBean pay_params = orderBean.getData().getPay_params();
                    String newOrderId = orderBean.getData().getOrder_id();
                    // The row now carries the new order id, so the next tap on it queries the
                    // amount for the new order.
                    unpaidList.get(position).setOrder_id(newOrderId);
                    adapter.notifyDataSetChanged();
                    String oldPayParams = new Gson().toJson(pay_params);
                    // The new order's pay parameters are stored as JSON under its order id.
                    SPUtils.putString(getActivity(), newOrderId, oldPayParams);
                    String item_id = unpaidList.get(position).getItem_id();
                    int item_type = unpaidList.get(position).getItem_type();
                    String appLink = unpaidList.get(position).getApp_link();
                    String couponState = unpaidList.get(position).getPaid_coupon_state() + "";
                    HashMap<String, String> map = new HashMap<String, String>();
                    // The analytics tag comes from the item_id string: "0", "1" or "2" give TAROT
                    // and "4", "5" or "6" give DICE, so item_id "5" yields DICE; any other id
                    // leaves the map empty.
                    if (item_id.equals("0") || item_id.equals("1") || item_id.equals("2")) {
                        map.put("item_id", "TAROT");
                    } else if (item_id.equals("4") || item_id.equals("5") || item_id.equals("6")) {
                        map.put("item_id", "DICE");
                    }
                    dataBinding.multipleStatusView.showContent();
                    // pay_num is the already-divided amount string built in checkOldInfoAndPay,
                    // parsed back to a double here.
                    Pay.Companion.openPayDialog(getActivity(), view, true, map, newOrderId, Double.parseDouble(pay_num),
                            pay_params.getPackageX(), pay_params.getTimestamp(), pay_params.getPrepayid(), pay_params.getSign(),
                            pay_params.getAppid(), pay_params.getNoncestr(), pay_params.getPartnerid(), pay_params.getForm(),
                            new Pay.PayCallBack() {
                                @Override
                                public void onPaySuccess() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        // item_type, newOrderId and appLink were captured before
                                        // the dialog opened, so a list refresh in the meantime
                                        // does not change what is opened.
                                        handleUnpaidPaySuccess(item_type, newOrderId, appLink);
                                    });

                                }

                                @Override
                                public void onPayCancel() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        ToastUtils.showInCenter(getActivity(), "支付取消！");
                                    });
                                }

                                @Override
                                public void onPayFail() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        ToastUtils.showInCenter(getActivity(), "支付失败！");
                                    });
                                }

                                @Override
                                public void onLoginExpired() {
                                    if (getActivity() == null) {
                                        return;
                                    }
                                    getActivity().runOnUiThread(() -> {
                                        Global.clearUserData(getActivity());
                                        ToastUtils.showInCenter(getActivity(), "登录过期,请重新登录！");
                                        Global.goToLoginDialog(getActivity());
                                    });
                                }

                                // Closing the dialog needs no action here.
                                @Override
                                public void onBack() {
                                }
                            }, couponState);
                });
            }

            @Override
            public void onFail() {
                // A request failure restores the content view that the loading state replaced.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    dataBinding.multipleStatusView.showContent();
                    ToastUtils.showInCenter(getActivity(), "网络异常，请稍后重试！");
                });
            }

            @Override
            public void onLoginExpired() {
                // An expired login clears stored user data and prompts a new login after hiding
                // the loading state.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    dataBinding.multipleStatusView.showContent();
                    Global.clearUserData(getActivity());
                    ToastUtils.showInCenter(getActivity(), "登录过期,请重新登录");
                    Global.goToLoginDialog(getActivity());
                });
            }
        });
    }

    /**
     * Ends both a refresh and a load more as unsuccessful and re-enables pull refresh, which
     * onRefresh turned off; used on the failure and expired-login paths.
     */
    private void finish() {
        dataBinding.refreshLayout.finishRefresh(false);
        dataBinding.refreshLayout.finishLoadMore(false);
        dataBinding.refreshLayout.setEnableRefresh(true);
    }

    /**
     * When hosted by MyAdvisoryOrderActivity, the activity's refreshOrderLists is called;
     * otherwise this fragment reloads from page 0. The detail page is opened afterwards in both
     * cases.
     */
    private void handleUnpaidPaySuccess(int itemType, String orderId, String applink) {
        ToastUtils.showInCenter(getActivity(), "支付成功！");
        if (getActivity() instanceof MyAdvisoryOrderActivity) {
            ((MyAdvisoryOrderActivity) getActivity()).refreshOrderLists();
        } else {
            onRefreshData();
        }
        //付费成功回调跳转到详情页
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(), itemType, orderId, applink);
    }

    //初始化 RefreshLayout 刷新布局
    private void initRefreshLayout() {
        // The adapter keeps a reference to unpaidList, which is why later code mutates the list
        // and then notifies the adapter.
        adapter = new UnpaidFragmentAdapter(unpaidList);
        adapter.setOnItemClickListener((UnpaidFragmentAdapter.OnItemClickListener) (itemOrderId, position, bean) -> {
            // Returns early when Global.isFastClick(500) reports a repeated tap, so one tap does
            // not start two payment flows.
            if (Global.isFastClick(500)) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            // The create-order analytics event is sent only when the item type maps to a non-empty
            // button string.
            String buttonClickStringByItemType = ConstantsUtils.INSTANCE.getButtonClickStringByItemType(bean.getItemType());
            if (!TextUtils.isEmpty(buttonClickStringByItemType)) {
                SensorsDataAnalysis.Companion.ButtonClick_CreateOrder("UnpaidFragment", buttonClickStringByItemType);
            }
            // The listener's first argument is passed on as the cached pay parameters; an empty
            // value later leads to createNewOrder.
            checkOldInfoAndPay(itemOrderId, bean.getOrder_id(), position);
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        dataBinding.messageRecyclerView.setLayoutManager(layoutManager);
        dataBinding.messageRecyclerView.setAdapter(adapter);
        //关闭自动加载更多
        dataBinding.refreshLayout.setEnableAutoLoadMore(false);
        dataBinding.refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                onLoadMoreData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh stays disabled while this request runs and is re-enabled on success or
                // through finish().
                dataBinding.refreshLayout.setEnableRefresh(false);
                onRefreshData();
            }
        });
    }

    /**
     * 我的咨询订单请求
     */
    private void myConsultationsReq(boolean refresh) {
        // A request goes out only when refresh is true or the layout is refreshing or loading;
        // otherwise the call does nothing. onResume passes true, and onLoadMoreData is reached
        // from the load-more listener while the state is Loading.
        if (dataBinding.refreshLayout.getState() == RefreshState.Refreshing || refresh || (dataBinding.refreshLayout.getState() == RefreshState.Loading)) {
            dataBinding.multipleStatusView.showLoading();
            if (refresh) {
                // Clearing before the request keeps rows from earlier pages from mixing with the
                // new page 0.
                unpaidList.clear();
                adapter.setNewData(unpaidList);
                adapter.notifyDataSetChanged();
            }
            Logger.d(TAG + "-----当前请求页数-----" + currentPageNum);
            HttpUtils.getMyConsultations(getActivity(), Global.USER_ID, state, Global.order_type[2], currentPageNum, page_size, new HttpUtils.HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dataBean = (ConsultResponseBean.DataBean) data;
                            // An empty page undoes the increment so the next load more asks for
                            // the same page again, and the clamp keeps an empty refresh at 0. For
                            // example, page 2 loads more to 3, gets nothing, and goes back to 2.
                            if (dataBean.getUnpaid().isEmpty()) {
                                currentPageNum--;
                                if (currentPageNum < 0) {
                                    currentPageNum = 0;
                                }
                            }
                            // Appends; after a refresh the list was cleared, so it then holds only
                            // page 0.
                            unpaidList.addAll(dataBean.getUnpaid());
                            Logger.i("待支付-----返回数据条数:" + dataBean.getUnpaid().size() + "\n" + "-----展示总共数据:" + unpaidList.size());
                            if (refresh) {
                                dataBinding.refreshLayout.finishRefresh(true);
                            } else {
                                dataBinding.refreshLayout.finishLoadMore(true);
                            }
                            dataBinding.multipleStatusView.showContent();
                            // The content view is shown first and is replaced by the empty view
                            // only when no orders have been loaded at all.
                            if (unpaidList.size() == 0) {
                                dataBinding.multipleStatusView.showEmpty();
                            }
                            adapter.setNewData(unpaidList);
                            adapter.notifyDataSetChanged();
                            // Turns refresh back on after onRefresh disabled it.
                            dataBinding.refreshLayout.setEnableRefresh(true);
                        }
                    });
                }

                @Override
                public void onFail() {
                    // Uses Global.isActivityEnable instead of the null check used by the other
                    // callbacks.
                    if (!Global.isActivityEnable(getActivity()))
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only a failed load more rolls the page back; a refresh already sits
                            // at page 0.
                            if (!refresh) {
                                currentPageNum--;
                            }
                            finish();
                            Logger.d("-----myConsultationsReq-----onFail");
                            dataBinding.multipleStatusView.showError();
                        }
                    });
                }

                @Override
                public void onLoginExpired() {
                    Logger.d("-----myConsultationsReq-----onLoginExpired");
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Ends the pending refresh or load more and shows the content view;
                            // this path shows a toast and does not clear user data.
                            finish();
                            dataBinding.multipleStatusView.showContent();
                            AbScreenUtils.showToast(getContext(), "登录信息过期，请重新登录!");
                        }
                    });
                }
            });
        }
    }

    /**
     * 加载更多数据
     */
    private void onLoadMoreData() {
        // Incremented before the request; myConsultationsReq rolls it back on an empty page or a
        // failure.
        currentPageNum++;
        //请求数据+1
        //请求网路数据，并将数据设置到adapter中
        myConsultationsReq(false);
    }

    private void onRefreshData() {
        // Page 0 together with refresh true clears the list and re-requests.
        currentPageNum = 0;
        //请求网路数据，并将数据设置到adapter中
        myConsultationsReq(true);
    }

    /**
     * orderParams is the JSON of a PayParamsBean; when it is empty, a new order is created instead
     * and this method returns.
     */
    private void openPayDialog(String orderParams, String order_id, final int position, String pay_num) {
        if (TextUtils.isEmpty(orderParams)) {
            createNewOrder(order_id, position, pay_num);
            return;
        }
        unpaidList.get(position).getItem_id();
        int item_type = unpaidList.get(position).getItem_type();
        String appLink = unpaidList.get(position).getApp_link();
        String couponState = unpaidList.get(position).getPaid_coupon_state() + "";
        HashMap<String, String> map = new HashMap<String, String>();
        // Here the analytics tag comes from item_type: 1 or 31 give TAROT, 2 gives DICE, 7 or 8
        // give ASTRO and 19 gives TYPE; any other type leaves the map empty.
        if (item_type == 1 || item_type == 31) {
            map.put("item_id", "TAROT");
        } else if (item_type == 2) {
            map.put("item_id", "DICE");
        } else if (item_type == 7 || item_type == 8) {
            map.put("item_id", "ASTRO");
        } else if (item_type == 19) {
            map.put("item_id", "TYPE");
        }
        // Restores the cached pay parameters that are passed field by field to the dialog.
        PayHistoryOrderBean.DataBean.PayParamsBean orderData = new Gson().fromJson(orderParams,
                PayHistoryOrderBean.DataBean.PayParamsBean.class);
        Pay.Companion.openPayDialog(getActivity(), view, true, map, order_id, Double.parseDouble(pay_num),
                orderData.getPackageX(), orderData.getTimestamp(), orderData.getPrepayid(), orderData.getSign(),
                orderData.getAppid(), orderData.getNoncestr(), orderData.getPartnerid(), orderData.getForm(), new Pay.PayCallBack() {
                    @Override
                    public void onPaySuccess() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            handleUnpaidPaySuccess(item_type, order_id, appLink);
                        });
                    }

                    @Override
                    public void onPayCancel() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            // When the shared DirectPayPopupWindow is showing, its content is
                            // restored before the toast appears.
                            if (DirectPayPopupWindow.instance.isShowing()) {
                                DirectPayPopupWindow.onShowContent();
                            }
                            ToastUtils.showInCenter(getActivity(), "支付取消！");
                        });
                    }

                    @Override
                    public void onPayFail() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            if (DirectPayPopupWindow.instance.isShowing()) {
                                DirectPayPopupWindow.onShowContent();
                            }
                            ToastUtils.showInCenter(getActivity(), "支付失败！");
                        });
                    }

                    @Override
                    public void onLoginExpired() {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(() -> {
                            Global.clearUserData(getActivity());
                            ToastUtils.showInCenter(getActivity(), "登录过期，请重新登录");
                            Global.goToLoginDialog(getActivity());
                        });
                    }

                    @Override
                    public void onBack() {
                    }
                }, couponState);
    }

    /**
     * 设置 RefreshLayout 空布局
     */
    public static void setAdapterView(Activity activity, BaseQuickAdapter adapter, String emptyMsg) {
        // Inflated lazily once with a null root, so it starts detached.
        if (emptyView == null) {
            emptyView = activity.getLayoutInflater().inflate(R.layout.view_empty, null);
        }
        TextView emptyTx = emptyView.findViewById(R.id.textView_msg);
        emptyTx.setText(emptyMsg);

        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException; detaching it from the previous adapter's container lets the
        // static view be reused.
        ViewParent parent = emptyView.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) parent;
            vg.removeView(emptyView);
        }
        adapter.setEmptyView(emptyView);
    }

    //错误页点击状态
    public void clickErrorStatus() {
        // Status codes 3 and 2 both reload from page 0; any other status ignores the tap.
        if (dataBinding.multipleStatusView.getViewStatus() == 3) {
            onRefreshData();
        } else if (dataBinding.multipleStatusView.getViewStatus() == 2) {
            //点击刷新触发
            onRefreshData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.error_view:
                Logger.d("error_view");
                clickErrorStatus();
                break;
            default:
                // Taps on the status view itself, not on its error_view child, are handled the
                // same way.
                if (v == dataBinding.multipleStatusView) {
                    clickErrorStatus();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a container; the fragment manager attaches the returned root.
        dataBinding = FragmentUnpaidBinding.inflate(inflater);
        view = dataBinding.getRoot();
        // Must run after the binding exists, because it uses dataBinding and creates the adapter
        // that every later request updates.
        initRefreshLayout();
        dataBinding.multipleStatusView.setOnClickListener(this);//重新加载
        // A custom empty view with an image and a hint is shown at once as the initial state,
        // until the first request replaces it with loading.
        View customEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_empty_view, null);
        ImageView emptyImg = customEmptyView.findViewById(R.id.empty_retry_view);
        TextView tvHint = customEmptyView.findViewById(R.id.status_hint_content);
        emptyImg.setImageResource(R.drawable.kong_noorder);
        if (getContext() != null) {
            tvHint.setText("暂无订单，快去下单吧～");
        }
        RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dataBinding.multipleStatusView.showEmpty(customEmptyView, relParams);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded from page 0 every time the fragment resumes, including after
        // returning from payment.
        onRefreshData();
    }

    /**
     * 对外提供 刷新列表
     */
    public void refreshList() {
        // Skips the reload when the fragment is not attached or its view has not been created yet,
        // because myConsultationsReq needs dataBinding.
        if (isAdded()) {
            if (dataBinding == null) {
                return;
            }
            onRefreshData();
        }
    }


    //获取金额
    private void checkOldInfoAndPay(String orderParams, String order_id, int position) {
        // Asks the server for the amount of order_id, then passes it and the cached parameters to
        // openPayDialog.
        HttpUtils.getPayNum(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    GetPayNumBeanResp getPayNumBeanResp = (GetPayNumBeanResp) data;
                    String pay_num = getPayNumBeanResp.getData().getPay_num();
                    // The server value is divided by 100, so "1990" becomes 19.9 and is passed on
                    // as the string "19.9".
                    double payNum = Double.parseDouble(pay_num) / 100;
                    openPayDialog(orderParams, order_id, position, payNum + "");
                });

            }


            @Override
            public void onFail() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                });
            }

            // On an expired login only the login dialog is shown; user data is not cleared on this
            // path.
            @Override
            public void onLoginExpired() {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(() -> {
                    Global.goToLoginDialog(getActivity());
                });
            }
        });
    }
}

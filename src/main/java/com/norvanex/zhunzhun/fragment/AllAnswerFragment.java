/*
 * Shows the user's consultation orders in one list, merging the unpaid, in-progress and completed
 * entries that loadData fetches and sorting each fetched page newest first. Tapping the pay area
 * of an unpaid entry runs checkOldInfoAndPay, which fetches the current amount and hands it to
 * openPayDialog. openPayDialog either reuses payment parameters cached in SPUtils under the order
 * id, or calls createNewOrder to get a replacement order, cache its parameters and then open the
 * payment dialog. Tapping an in-progress or completed entry logs an analytics event and opens its
 * detail screen. Every network callback switches to the UI thread and does nothing once the
 * activity is gone, so dataList and the adapter are only changed on that thread.
 */
package com.norvanex.zhunzhun.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.MyAdvisoryOrderActivity;
import com.norvanex.zhunzhun.adapter.AllAnswerFragmentAdapter;
import com.norvanex.zhunzhun.base.BaseListFragment;
import com.norvanex.zhunzhun.bean.ConsultResponseBean;
import com.norvanex.zhunzhun.bean.GetPayNumBeanResp;
import com.norvanex.zhunzhun.bean.PayHistoryOrderBean;
import com.norvanex.zhunzhun.customview.DirectPayPopupWindow;
import com.norvanex.zhunzhun.databinding.FragmentBaseListBinding;
import com.norvanex.zhunzhun.function.SensorsData.SensorsDataAnalysis;
import com.norvanex.zhunzhun.function.answerDetail.AnswerDetailsManager;
import com.norvanex.zhunzhun.pay.Pay;
import com.norvanex.zhunzhun.utils.AbScreenUtils;
import com.norvanex.zhunzhun.utils.ConstantsUtils;
import com.norvanex.zhunzhun.utils.Global;
import com.norvanex.zhunzhun.utils.HttpUtils;
import com.norvanex.zhunzhun.utils.SPUtils;
import com.norvanex.zhunzhun.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * List fragment for all answer orders, built on BaseListFragment, which supplies recyclerView,
 * binding, multipleStatusView, the paging fields start and pageSize, and the refresh helpers used
 * below.
 */
public class AllAnswerFragment extends BaseListFragment<FragmentBaseListBinding> {

    private static final String TAG = "AllAnswerFragment";

    /**
     * Passed unchanged as the status filter in every getMyConsultations request; nothing in this
     * class changes it.
     */
    private int state = 3;

    private AllAnswerFragmentAdapter adapter;
    /**
     * Backing list handed to the adapter in initAdapter. loadData clears and appends to this same
     * list rather than replacing it, and both click listeners index into it by adapter position,
     * so list order must match what is shown.
     */
    private List<ConsultResponseBean.AnswerBean> dataList = new ArrayList<>();

    /**
     * Creates the fragment with an empty arguments bundle; no arguments are read back anywhere in
     * this class.
     */
    public static AllAnswerFragment newInstance() {
        Bundle args = new Bundle();
        AllAnswerFragment fragment = new AllAnswerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContentLayout() {
        return R.layout.fragment_base_list;
    }

    @Override
    public void initAdapter() {
        adapter = new AllAnswerFragmentAdapter(dataList);
        recyclerView.setAdapter(adapter);
        // Only ll_pay is registered, so the child-click listener below fires only for taps on an
        // item's pay area.
        adapter.addChildClickViewIds(R.id.ll_pay);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Ignores a second tap that comes within 500 ms of the previous one, so one tap
                // cannot start two payment flows.
                if (Global.isFastClick(500L)) {
                    return;
                }
                ConsultResponseBean.AnswerBean answerBean = dataList.get(position);
                // Only unpaid entries react to the pay area; other entry types fall through
                // silently.
                if (answerBean instanceof ConsultResponseBean.DataBean.UnpaidBean) {
                    ConsultResponseBean.DataBean.UnpaidBean unpaidBean = (ConsultResponseBean.DataBean.UnpaidBean) answerBean;
                    //上报
                    int itemType = unpaidBean.getItemType();
                    String buttonClickStringByItemType = ConstantsUtils.INSTANCE.getButtonClickStringByItemType(itemType);
                    // The analytics event is sent only when ConstantsUtils maps this item type to
                    // a non-empty label.
                    if (!TextUtils.isEmpty(buttonClickStringByItemType)) {
                        //上报
                        SensorsDataAnalysis.Companion.ButtonClick_CreateOrder("AllAnswerFragment",buttonClickStringByItemType);
                    }

                    // Reads any payment parameters that createNewOrder cached under this order id.
                    // The default is an empty string when nothing is cached, and openPayDialog
                    // then creates a new order instead of reusing old parameters.
                    String orderParams = SPUtils.getString(getContext(), unpaidBean.getOrder_id(), "");
                    if (getActivity() != null) {
                        // Because only ll_pay is registered, this check always holds here; the
                        // activity check above keeps the payment dialog from opening without a
                        // host.
                        if (view.getId() == R.id.ll_pay) {
                            checkOldInfoAndPay(orderParams, unpaidBean.getOrder_id(), position, unpaidBean);
                        }
                    }
                }
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (Global.isFastClick(500L)) {
                    return;
                }
                ConsultResponseBean.AnswerBean answerBean = dataList.get(position);
                // In-progress and completed entries both open the detail screen, but report
                // different order statuses to analytics. Unpaid entries get no action on a
                // whole-item tap.
                if (answerBean instanceof ConsultResponseBean.DataBean.AnsweringBean) {
                    ConsultResponseBean.DataBean.AnsweringBean dataBean = (ConsultResponseBean.DataBean.AnsweringBean) answerBean;
                    SensorsDataAnalysis.Companion.buttonClickMyQuestion(SensorsDataAnalysis.ORDER_STATUS.TO_BE_ANSWERED.getType(),String.valueOf(dataBean.getItem_type()));
                    AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(), dataBean.getItem_type(), dataBean.getOrder_id(),dataBean.getApp_link());
                } else if (answerBean instanceof ConsultResponseBean.DataBean.CompletedBean) {
                    ConsultResponseBean.DataBean.CompletedBean dataBean =  (ConsultResponseBean.DataBean.CompletedBean) answerBean;
                    SensorsDataAnalysis.Companion.buttonClickMyQuestion(SensorsDataAnalysis.ORDER_STATUS.FINISH_ANSWER.getType(),String.valueOf(dataBean.getItem_type()));
                    AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(),dataBean.getItem_type(),dataBean.getOrder_id(),dataBean.getApp_link());
                }
            }
        });

    }


    @Override
    public void initOtherView() {
        super.initOtherView();

        // Inflated with no parent, so the layout params built below decide the empty view's size
        // when it is handed to the status view.
        View customEmptyView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_empty_view, null);
        ImageView imageView = customEmptyView.findViewById(R.id.empty_retry_view);
        TextView textView = customEmptyView.findViewById(R.id.status_hint_content);
        imageView.setImageResource(R.drawable.kong_noorder);
        if (getContext() != null) {
            textView.setText("暂无订单，快去下单吧～");
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        multipleStatusView.showEmpty(customEmptyView, layoutParams);
    }

    @Override
    public void loadData(boolean isRefresh) {

        // start and pageSize come from the base class and select the page. isRefresh tells
        // onSuccess whether to replace or extend dataList.
        HttpUtils.getMyConsultations(getActivity(), Global.USER_ID, state, Global.order_type[2], start, pageSize, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                // Skips all UI work when the host activity is no longer usable, so the callback
                // never touches a torn-down view.
                if (!Global.isActivityEnable(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                        // A network failure ends the refresh animation and switches the status
                        // view to its error state.
                        binding.multipleStatusView.showError();
                    }
                });
            }

            @Override
            public void onLoginExpired() {
                if (!Global.isActivityEnable(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishRefresh();
                        // An expired login shows the existing content instead of the error state,
                        // then asks the user to log in again.
                        binding.multipleStatusView.showContent();
                        AbScreenUtils.showToast(getContext(), "登录信息过期，请重新登录!");
                    }
                });
            }

            @Override
            public void onSuccess(Object data) {
                if (!Global.isActivityEnable(getActivity())) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ConsultResponseBean.DataBean dataBean = (ConsultResponseBean.DataBean) data;
                        // Merges the three groups in the order unpaid, answering, completed. The
                        // sort below then reorders them by creation time, so this order only
                        // survives among entries whose times compare as equal.
                        List<ConsultResponseBean.AnswerBean> answerBeans = new ArrayList<>();
                        if (!dataBean.getUnpaid().isEmpty()) {
                            answerBeans.addAll(dataBean.getUnpaid());
                        }
                        if (!dataBean.getAnswering().isEmpty()) {
                            answerBeans.addAll(dataBean.getAnswering());
                        }
                        if (!dataBean.getCompleted().isEmpty()) {
                            answerBeans.addAll(dataBean.getCompleted());
                        }


                        // A refresh replaces the list; a load-more appends this page after the
                        // entries already shown.
                        if (isRefresh) {
                            dataList.clear();
                        }

                        // Sorts only the newly fetched page. Earlier pages are not re-sorted, so
                        // newest-first order holds within each page, not across page boundaries.
                        sortData(answerBeans);

                        dataList.addAll(answerBeans);
                        adapter.notifyDataSetChanged();

                        // Passes the page size and the new total so the base class can decide the
                        // empty, no-more-data and finished states. For example, an empty first
                        // page on refresh gives 0 and 0.
                        onHandleResponse(answerBeans.size(), dataList.size(), isRefresh);


                    }
                });
            }
        });

    }
    //为该订单重新下单并拉起支付
    private void createNewOrder(String old_order_id, int position, String pay, ConsultResponseBean.DataBean.UnpaidBean unpaidBean) {
        // Shows the loading state until the server answers. Each callback below sets the content
        // state back before it shows anything else.
        binding.multipleStatusView.showLoading();
        HttpUtils.payHistoryOrder(old_order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        binding.multipleStatusView.showContent();
                        ToastUtils.showInCenter(getActivity(), "网络异常，请稍后重试！");
                    });
                }
            }

            @Override
            public void onLoginExpired() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        binding.multipleStatusView.showContent();
                        Global.clearUserData(getActivity());
                        ToastUtils.showInCenter(getActivity(), "登录过期,请重新登录");
                        Global.goToLoginDialog(getActivity());
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        PayHistoryOrderBean payHistoryOrderBean = (PayHistoryOrderBean) data;
                        PayHistoryOrderBean.DataBean.PayParamsBean pay_params = payHistoryOrderBean.getData().getPay_params();
                        String orderIdString = payHistoryOrderBean.getData().getOrder_id();
                        // Writes the new order id into the shared list entry, so a later tap on
                        // the same row uses this id and the parameters cached just below.
                        unpaidBean.setOrder_id(orderIdString);
                        adapter.notifyDataSetChanged();
                        String orderParams = new Gson().toJson(pay_params);

                        // Stores the payment parameters as JSON under the new order id.
                        // openPayDialog reads them back from here on a later attempt and skips
                        // creating another order.
                        SPUtils.putString(getActivity(), orderIdString, orderParams);
                        int itemType = unpaidBean.getItem_type();
                        // The coupon state is turned into a string because the payment dialog
                        // takes it as its last argument.
                        String paidCouponState = unpaidBean.getPaid_coupon_state()+"";
                        String itemId = unpaidBean.getItem_id();
                        HashMap<String, String> map = new HashMap<>();
                        // The analytics category is chosen from the item id string: for example,
                        // "1" gives TAROT and "5" gives DICE. Any other id leaves the map empty.
                        if (itemId.equals("0") || itemId.equals("1") || itemId.equals("2")) {
                            map.put("item_id", "TAROT");
                        }else if (itemId.equals("4") || itemId.equals("5") || itemId.equals("6")) {
                            map.put("item_id", "DICE");
                        }


                        binding.multipleStatusView.showContent();
                        // pay is the decimal amount string built in checkOldInfoAndPay, for
                        // example "19.9", and it is parsed back to a double here.
                        Pay.Companion.openPayDialog(getActivity(), view, true, map,orderIdString, Double.parseDouble(pay),
                                pay_params.getPackageX(), pay_params.getTimestamp(), pay_params.getPrepayid(), pay_params.getSign(),
                                pay_params.getAppid(), pay_params.getNoncestr(), pay_params.getPartnerid(), pay_params.getForm(),
                                new Pay.PayCallBack() {
                                    @Override
                                    public void onLoginExpired() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                Global.clearUserData(getActivity());
                                                ToastUtils.showInCenter(getActivity(), "登录过期,请重新登录！");
                                                Global.goToLoginDialog(getActivity());
                                            });
                                        }
                                    }

                                    @Override
                                    public void onPayCancel() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> ToastUtils.showInCenter(getActivity(), "支付取消！"));
                                        }
                                    }

                                    @Override
                                    public void onPayFail() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> ToastUtils.showInCenter(getActivity(), "支付失败！"));
                                        }
                                    }

                                    @Override
                                    public void onPaySuccess() {
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                // A successful payment refreshes the order lists and
                                                // opens the detail screen for the new order id.
                                                handleUnpaidPaySuccess(itemType,orderIdString,unpaidBean.getApp_link());
                                            });
                                        }
                                    }

                                    @Override
                                    public void onBack() {

                                    }
                                }, paidCouponState);
                    });
                }
            }
        });

    }
    /**
     * After a payment succeeds, shows a toast and then refreshes. Inside MyAdvisoryOrderActivity
     * the activity refreshes all of its order lists; in any other host only this fragment reloads.
     * The detail screen for the paid order opens afterwards.
     */
    private void handleUnpaidPaySuccess(int item_type,String orderIdString,String app_link) {
        ToastUtils.showInCenter(getActivity(), "支付成功！");
        if (getActivity() instanceof MyAdvisoryOrderActivity) {
            ((MyAdvisoryOrderActivity) getActivity()).refreshOrderLists();
        } else
            onRefreshData();

        //跳转到详情页面
        AnswerDetailsManager.Companion.jumpSpecifyTypeActivity(getContext(),item_type,orderIdString,app_link);

    }

    /**
     * Opens the payment dialog with the cached parameters when there are any; otherwise it hands
     * the work to createNewOrder.
     */
    private void openPayDialog(String orderParams, String order_id, int position, String pay, ConsultResponseBean.DataBean.UnpaidBean unpaidBean) {
        if (!TextUtils.isEmpty(orderParams)) {
            unpaidBean.getItem_id();
            int itemType = unpaidBean.getItem_type();
            String couponState = unpaidBean.getPaid_coupon_state() + "";
            HashMap<String, String> map = new HashMap<>();
            // Here the analytics category comes from the numeric item type rather than the item
            // id: for example, 31 gives TAROT, 7 gives ASTRO and 19 gives TYPE. Any other type
            // leaves the map empty.
            if (itemType == 1 || itemType == 31) {
                map.put("item_id", "TAROT");
            } else if (itemType == 2) {
                map.put("item_id", "DICE");
            } else if (itemType == 8 || itemType == 7) {
                map.put("item_id", "ASTRO");
            } else if (itemType == 19) {
                map.put("item_id", "TYPE");
            }

            // Rebuilds the parameter object from the JSON that createNewOrder stored with
            // SPUtils.putString.
            PayHistoryOrderBean.DataBean.PayParamsBean payParamsBean = new Gson().fromJson(orderParams, PayHistoryOrderBean.DataBean.PayParamsBean.class);
            Pay.Companion.openPayDialog(getActivity(), view, true, map,order_id, Double.parseDouble(pay),
                    payParamsBean.getPackageX(), payParamsBean.getTimestamp(), payParamsBean.getPrepayid(), payParamsBean.getSign(),
                    payParamsBean.getAppid(), payParamsBean.getNoncestr(), payParamsBean.getPartnerid(), payParamsBean.getForm(),
                    new Pay.PayCallBack() {
                        @Override
                        public void onLoginExpired() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    Global.clearUserData(getActivity());
                                    ToastUtils.showInCenter(getActivity(), "登录过期，请重新登录");
                                    Global.goToLoginDialog(getActivity());
                                });
                            }
                        }

                        @Override
                        public void onPayCancel() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // When the shared DirectPayPopupWindow instance is on screen,
                                    // onShowContent is called on it before the cancel toast is
                                    // shown.
                                    if (DirectPayPopupWindow.instance.isShowing()) {
                                        DirectPayPopupWindow directPayPopupWindow = DirectPayPopupWindow.instance;
                                        directPayPopupWindow.onShowContent();
                                    }
                                    ToastUtils.showInCenter(getActivity(), "支付取消！");
                                });
                            }
                        }

                        @Override
                        public void onPayFail() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // A failed payment handles the shared popup the same way as a
                                    // cancel, then shows a failure toast.
                                    if (DirectPayPopupWindow.instance.isShowing()) {
                                        DirectPayPopupWindow directPayPopupWindow = DirectPayPopupWindow.instance;
                                        directPayPopupWindow.onShowContent();
                                    }
                                    ToastUtils.showInCenter(getActivity(), "支付失败！");
                                });
                            }
                        }

                        @Override
                        public void onPaySuccess() {
                            if (getActivity() != null) {
                                getActivity().runOnUiThread(() -> {
                                    // Uses the original order_id, because on this path no new
                                    // order was created.
                                    handleUnpaidPaySuccess(itemType,order_id,unpaidBean.getApp_link());
                                });
                            }
                        }

                        @Override
                        public void onBack() {

                        }
                    }, couponState);
        } else {
            // With no cached parameters, a new order is created from the old id, and the same
            // amount string is passed on.
            createNewOrder(order_id, position, pay, unpaidBean);
        }
    }

    /**
     * 刷新数据 外面调用
     */
    public void refreshList() {
        // Ignores calls made while the fragment is detached or before its view binding exists, so
        // a host activity can call this at any time.
        if (isAdded() && binding != null) {
            onRefreshData();
        }
    }

    /**
     * Fetches the amount currently due for the order, then continues the payment through
     * openPayDialog on the UI thread.
     */
    private void checkOldInfoAndPay(String orderParams, String order_id, int position, ConsultResponseBean.DataBean.UnpaidBean unpaidBean) {
        HttpUtils.getPayNum(order_id, new HttpUtils.HttpCallback() {
            @Override
            public void onFail() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        Toast.makeText(getActivity(), "网络异常，请稍后重试！", Toast.LENGTH_SHORT).show();
                    });
                }
            }

            @Override
            public void onLoginExpired() {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // Unlike the other login-expiry handlers in this class, this one opens the
                        // login dialog without clearing user data or showing a toast.
                        Global.goToLoginDialog(getActivity());
                    });
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        GetPayNumBeanResp getPayNumBean = (GetPayNumBeanResp) data;
                        // The server value is divided by 100 and turned into a string, for example
                        // "1990" becomes 19.9 and then "19.9". A value that is not a number makes
                        // parseDouble throw here.
                        double payTemp = Double.parseDouble(getPayNumBean.getData().getPay_num()) / 100;
                        openPayDialog(orderParams, order_id, position, payTemp + "", unpaidBean);
                    });
                }
            }
        });
    }

    //按创建时间倒序排序
    private void sortData(List<ConsultResponseBean.AnswerBean> answerBeans) {
        // Sorts newest first by created_time. Collections.sort is stable, so entries that compare
        // as equal keep their merged order.
        Collections.sort(answerBeans, new Comparator<ConsultResponseBean.AnswerBean>() {
            @Override
            public int compare(ConsultResponseBean.AnswerBean h1, ConsultResponseBean.AnswerBean h2) {
                // A new formatter is built for every comparison. Times must match the pattern
                // yyyy-MM-dd HH:mm:ss, for example "2020-01-02 10:00:00".
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                try {
                    Date date1 = sdf.parse(h1.getCreated_time());
                    Date date2 = sdf.parse(h2.getCreated_time());
                    if (date2 != null && date1 != null) {
                        // Comparing date2 with date1, rather than date1 with date2, reverses the
                        // order: 10:00 on a day sorts before 09:00 on the same day.
                        return date2.compareTo(date1);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // When either time cannot be parsed, the two entries count as equal, so they stay
                // in the relative order they had after merging.
                return 0;
            }
        });
    }
}

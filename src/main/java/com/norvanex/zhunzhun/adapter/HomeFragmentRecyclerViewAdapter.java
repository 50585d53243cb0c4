/*
 * Binds a mixed list of home-screen rows to views. The constructor maps six integer view types to
 * layouts, and convert switches on each holder's view type, casts the row to the bean class it
 * expects and fills in text, images and visibility. Nearly every tappable view forwards its click
 * to the one listener set through setOnCLickChildItemListener, passing the view's resource id and
 * the row object, so the host decides what each tap does. The banner row is the exception: its
 * image taps do their own login check and navigation inside the adapter. A row's type code must
 * match the bean class cast in its case, or convert throws ClassCastException.
 */
package com.norvanex.zhunzhun.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.norvanex.zhunzhun.R;
import com.norvanex.zhunzhun.activity.LoginActivity;
import com.norvanex.zhunzhun.activity.MainActivity;
import com.norvanex.zhunzhun.activity.MajorFestivalActivity;
import com.norvanex.zhunzhun.bean.GetZCCActivityConfigBeanResp;
import com.norvanex.zhunzhun.bean.HomeFragmentBannerBeanResp;
import com.norvanex.zhunzhun.bean.LoginParamsBean;
import com.norvanex.zhunzhun.bean.homefragment.AskTarotBean;
import com.norvanex.zhunzhun.bean.homefragment.CommunityBean;
import com.norvanex.zhunzhun.bean.homefragment.MyConsultationBean;
import com.norvanex.zhunzhun.customview.MyCircleIndicator;
import com.norvanex.zhunzhun.dependencies.jpush.JumpClickActivity;
import com.norvanex.zhunzhun.utils.Constants.ItemTypeConstants;
import com.norvanex.zhunzhun.utils.Global;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public class HomeFragmentRecyclerViewAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Single receiver for all forwarded child clicks. It may be null, in which case each handler
     * checks it and does nothing. Handlers read this field when the tap happens, not when the row
     * is bound, so setting or replacing it also affects rows that are already on screen.
     */
    private OnCLickChildItemListener onCLickItemListener;

    public void setOnCLickChildItemListener(OnCLickChildItemListener onCLickItemListener) {
        this.onCLickItemListener = onCLickItemListener;
    }

    /**
     * The id is the R.id of the tapped view and obj is the row item bound at that moment, so one
     * implementation can dispatch on id across all row types.
     */
    public interface OnCLickChildItemListener {
        void clickItem(int id, Object obj);
    }

    /**
     * Each code registered here is also a case label in convert. A row's MultiItemEntity type code
     * must be one of these six for it to get a layout and a matching case.
     */
    public HomeFragmentRecyclerViewAdapter(List<MultiItemEntity> data) {
        super(data);

        addItemType(1001, R.layout.item_recycle_ask_tarot);
        addItemType(1002, R.layout.item_recycle_my_consult);
        addItemType(1003, R.layout.item_recycle_community);
        addItemType(1004, R.layout.item_recycle_error);
        addItemType(1011, R.layout.item_recycle_unlogin);
        addItemType(1013, R.layout.item_recycle_fast_test);
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, final MultiItemEntity item) {
        // Switches on the holder's view type, which the library takes from the item's
        // MultiItemEntity type. Each case then casts item to the bean class its layout expects.
        switch (helper.getItemViewType()) {
            case 1001:
                AskTarotBean askTarotBean = (AskTarotBean) item;
                // The checked-in state shows the card's date, description and image and hides the
                // not-checked-in image. The other branch does the reverse. Both branches set both
                // visibilities because holders are recycled and may still carry the other state
                // from an earlier row.
                if (askTarotBean.isHadCheckIn()) {
                    //处理签到状态
                    helper.setText(R.id.tv_finishTime, askTarotBean.getDate());
                    // Every '.' in the card description is replaced by '/', so 'a.b.c' is shown as
                    // 'a/b/c'.
                    helper.setText(R.id.tv_tarot_content, askTarotBean.getCard_des().replace(".", "/"));
                    // Loads the card image with a 5 px corner radius. The placeholder shows while
                    // the image loads, and the error drawable replaces it if the load fails.
                    Glide.with(getContext())
                            .load(askTarotBean.getCard_img())
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(5)))
                            .placeholder(R.drawable.pai)
                            .error(R.drawable.pai_shibai)
                            .into((ImageView) helper.getView(R.id.iv_dailyAttendance));
                    helper.getView(R.id.iv_notDailyAttendance).setVisibility(View.GONE);
                    helper.getView(R.id.rl_dailyAttendance).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iv_notDailyAttendance).setVisibility(View.VISIBLE);
                    helper.getView(R.id.rl_dailyAttendance).setVisibility(View.GONE);
                }
                // Each listener captures the item from this bind. Rebinding the holder replaces
                // the listener, so a tap always reports the row currently shown.
                helper.getView(R.id.iv_rule).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.iv_rule, item);
                        }
                    }
                });
                helper.getView(R.id.tv_rule).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_rule, item);
                        }
                    }
                });
                helper.getView(R.id.tv_familyOracle).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_familyOracle, item);
                        }
                    }
                });
                helper.getView(R.id.btn_askTarot).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_askTarot, item);
                        }
                    }
                });
                helper.getView(R.id.tv_solutionForDreams).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_solutionForDreams, item);
                        }
                    }
                });
                helper.getView(R.id.btn_askTouzi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_askTouzi, item);
                        }
                    }
                });
                helper.getView(R.id.tv_AIFuture).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_AIFuture, item);
                        }
                    }
                });
                helper.getView(R.id.btn_astro).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_astro, item);
                        }
                    }
                });
                // Both check-in views get a listener whatever their visibility. Because one of the
                // two is GONE, only the visible one can receive a tap.
                helper.getView(R.id.iv_notDailyAttendance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.iv_notDailyAttendance, item);
                        }
                    }
                });
                helper.getView(R.id.rl_dailyAttendance).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.rl_dailyAttendance, item);
                        }
                    }
                });
                break;
            case 1002:
                MyConsultationBean myConsultationBean = (MyConsultationBean) item;
                // The label is prefixed to the content, so empty content still shows the prefix on
                // its own.
                helper.setText(R.id.tv_consultContent, "我的咨询：" + myConsultationBean.getContent());
                helper.setText(R.id.tv_finishTime, myConsultationBean.getDate());
                // The answer count string is parsed as HTML, so any markup in it is rendered
                // instead of being shown as text.
                helper.setText(R.id.tv_answer, Html.fromHtml(myConsultationBean.getAnswerNum()));
                helper.getView(R.id.rl_root_consult).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.rl_root_consult, item);
                        }
                    }
                });
                helper.getView(R.id.tv_checkForAll).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.tv_checkForAll, item);
                        }
                    }
                });
                // Chooses the source icon and label from the item's type code. The two astrolabe
                // types share one icon and label. Tarot and theme test share an icon but have
                // different labels. Any unmatched code clears the icon by passing resource 0, so a
                // recycled holder never keeps the previous row's icon.
                if (myConsultationBean.getItem_type() == ItemTypeConstants.TAROT_VOICE_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_taluo);
                    helper.setText(R.id.tv_fromWhere, "来自卡牌问答");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.THEME_TEST) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_taluo);
                    helper.setText(R.id.tv_fromWhere, "来自主题测算");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.DICE_VOICE_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_touzi);
                    helper.setText(R.id.tv_fromWhere, "来自骰子问答");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.COUPLE_ASTROLABE_TYPE || myConsultationBean.getItem_type() == ItemTypeConstants.SINGLE_ASTROLABE_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_xingpan);
                    helper.setText(R.id.tv_fromWhere, "来自星盘解读");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.PALM_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.palm_icon_shouxiang);
                    helper.setText(R.id.tv_fromWhere, "来自手相预测");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.TALK_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.icon_wenda);
                    helper.setText(R.id.tv_fromWhere, "来自情感倾诉");
                }
                else if (myConsultationBean.getItem_type() == ItemTypeConstants.DREAM_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.jiemeng_s);
                    helper.setText(R.id.tv_fromWhere, "来自大师解梦");
                }
                else {
                    helper.setImageResource(R.id.iv_fromWhere, 0);
                    helper.setText(R.id.tv_fromWhere,"null");
                }
                break;
            case 1003:
                CommunityBean communityBean = (CommunityBean) item;

                // The section heading shows only on the row flagged as first, so it appears once
                // above the community entries. The else branch hides it again on recycled holders.
                if (communityBean.isFirst()) {
                    helper.getView(R.id.tv_community).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.tv_community).setVisibility(View.GONE);
                }
                helper.setText(R.id.tv_consultContent, communityBean.getContent());
                helper.setText(R.id.tv_finishTime, communityBean.getDate());
                // Unlike the consultation row, the answer count is set here as plain text, so any
                // markup in it appears literally.
                helper.setText(R.id.tv_answer, communityBean.getAnswerNum());
                helper.getView(R.id.rl_root_community).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.rl_root_community, item);
                        }
                    }
                });
                // Uses the same type-to-source mapping as the consultation case. A change to one
                // chain needs the same change in the other for the two row kinds to stay
                // consistent.
                if (communityBean.getItem_type() == ItemTypeConstants.TAROT_VOICE_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_taluo);
                    helper.setText(R.id.tv_fromWhere, "来自卡牌问答");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.THEME_TEST){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_taluo);
                    helper.setText(R.id.tv_fromWhere, "来自主题测算");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.DICE_VOICE_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_touzi);
                    helper.setText(R.id.tv_fromWhere, "来自骰子问答");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.COUPLE_ASTROLABE_TYPE || communityBean.getItem_type() == ItemTypeConstants.SINGLE_ASTROLABE_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.home_icon_xingpan);
                    helper.setText(R.id.tv_fromWhere, "来自星盘解读");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.PALM_TYPE) {
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.palm_icon_shouxiang);
                    helper.setText(R.id.tv_fromWhere, "来自手相预测");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.TALK_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.icon_wenda);
                    helper.setText(R.id.tv_fromWhere, "来自情感倾诉");
                }
                else if (communityBean.getItem_type() == ItemTypeConstants.DREAM_TYPE){
                    helper.setImageResource(R.id.iv_fromWhere, R.drawable.jiemeng_s);
                    helper.setText(R.id.tv_fromWhere, "来自大师解梦");
                }
                else {
                    helper.setImageResource(R.id.iv_fromWhere, 0);
                    helper.setText(R.id.tv_fromWhere,"null");
                }
                break;
            case 1004:
                // The whole error layout is the tap target and reports layout_error with the row
                // item.
                helper.getView(R.id.layout_error).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.layout_error, item);
                        }
                    }
                });
                break;
            case 1011:
                helper.getView(R.id.btn_goToLogin).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onCLickItemListener != null) {
                            onCLickItemListener.clickItem(R.id.btn_goToLogin, item);
                        }
                    }
                });
                break;
            case 1013:
                HomeFragmentBannerBeanResp ftBannerBeanResp = (HomeFragmentBannerBeanResp) item;

                Banner banner = helper.getView(R.id.banner);
                // Creates a new image adapter over the row's banner list on every bind. Its
                // onBindView looks the bean up by position in that same list instead of using the
                // data argument.
                BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<GetZCCActivityConfigBeanResp.ZCCActivityBean>(ftBannerBeanResp.getData()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, GetZCCActivityConfigBeanResp.ZCCActivityBean data, int position, int size) {
                        //图片加载自己实现
                        GetZCCActivityConfigBeanResp.ZCCActivityBean bannerImageBean = ftBannerBeanResp.getData().get(position);
                        // FIT_XY stretches the image to fill the holder in both directions, so the
                        // image's aspect ratio is not kept.
                        holder.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(getContext())
                                .load(bannerImageBean.getBanner_position().getImage_url())
                                .apply(RequestOptions.bitmapTransform(new RoundedCorners(25)))
                                .placeholder(R.drawable.img_banner_fail)
                                .into(holder.imageView);
                        holder.imageView.setOnClickListener(v -> {
                            // The whole tap is skipped when Global.isFastClick(800) returns true.
                            // Otherwise, a logged-in user follows the banner's link, and a
                            // logged-out user is sent to login with a newly constructed
                            // LoginParamsBean serialized to JSON.
                            if (!Global.isFastClick(800)) {
                                // web links open in a page, other links are decoded in-app; logged-out users go to login
                                if (Global.isLogin(getContext())) {
                                    if (bannerImageBean.getLink_config().getLink_url().toLowerCase().startsWith("http")) {
                                        // Passes the banner's colour and name along with the URL.
                                        // The arguments 2 and null are the same for every banner.
                                        MajorFestivalActivity.Companion.launch(getContext(), bannerImageBean.getLink_config().getLink_url(), bannerImageBean.getColor(), bannerImageBean.getName(), 2, null);
                                    } else {
                                        JumpClickActivity.Companion.decodeLink(getContext(), bannerImageBean.getLink_config().getLink_url());
                                    }
                                } else {
                                    // Casts the adapter's context to MainActivity, so this branch
                                    // needs the adapter to be created with that activity as its
                                    // context.
                                    LoginActivity.launch((MainActivity) getContext(), new Gson().toJson(new LoginParamsBean()));
                                }
                            }
                        });
                    }
                };
                // setAdapter returns the banner, so the indicator can be set in the same chain.
                banner.setAdapter(bannerImageAdapter).setIndicator(new MyCircleIndicator(getContext()));
                // The tag records that this banner view has already registered the activity as its
                // lifecycle observer. Rebinding a recycled holder therefore does not register it
                // again. The tag key reuses the banner's own view id.
                if (banner.getTag(R.id.banner) == null) {
                    banner.addBannerLifecycleObserver((MainActivity) getContext());
                    banner.setTag(R.id.banner, Boolean.TRUE);
                }
                break;
            // Any other view type is left unbound.
            default:
        }
    }


}

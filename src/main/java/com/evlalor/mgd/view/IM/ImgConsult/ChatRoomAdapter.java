/*
 * Turns a list of consultation chat messages into RecyclerView rows, choosing a left, right or
 * centered layout from each message's sender flag and numeric type. MyGetItemViewType maps sender
 * and type to a view-type code, getViewHolderByViewType builds the matching holder, and
 * onBindViewHolder switches on the raw type again and casts the holder, so these must stay in
 * step. Bound rows report taps through ItemClickInterface. Voice rows share selected flags in the
 * list with isFirstClick and hand playback to MediaManager. Failed image loads ask HomeCtrl for a
 * COS address and write it back into the message.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.ChangeManageStatusEvent;
import com.evlalor.mgd.model.SysMsgModel;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.model.im.Recorder;
import com.evlalor.mgd.model.im.SendIMdocModel;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.model.im.VisitRecModel;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MyGlideUrl;
import com.evlalor.mgd.utils.NetUtils;
import com.evlalor.mgd.utils.ScreenUtils;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.URLEncodeUtils;
import com.evlalor.mgd.widget.IM.MediaManager;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.rockerhieu.emojicon.EmojiconTextView;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 聊天室消息列表适配器 --- 按消息类型和发送方区分左右布局
 */
public class ChatRoomAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for inflating, Glide and resources. The image-failure listeners cast it to
     * SingleChatActivity and cosTransform casts it to Activity, so the adapter must be built with
     * that activity as its context.
     */
    private Context mContext;

    /**
     * The caller's list, held by reference. Voice taps flip selected flags on its items and
     * cosTransform rewrites an item's content in place. Null or empty gives a count of 0 and makes
     * both the type lookup and binding do nothing.
     */
    private List<ConsultationModel> mDataList;
    /**
     * Must be non-null whenever rows are tapped, since every click handler calls it directly;
     * cosTransform skips its content update when it is null.
     */
    private ItemClickInterface mItemClickListener;
    private final LayoutInflater mLayoutInflater;
    //设置最大长度 ， 最小长度 Voice的长度
    private int mMaxLength_voice = ScreenUtils.dip2px(200);
    /**
     * Width in pixels of the shortest voice bubble. A clip of one second or less gets exactly this
     * width, and longer clips add a per-second step derived from mMaxLength_voice through
     * CommonMethod.txfloat with 60.
     */
    private int mMinLength_voice = ScreenUtils.dip2px(60);

    /**
     * Starts true and is set false by the first voice tap; nothing here sets it back. While true,
     * a voice row bound with its selected flag set has the flag cleared and the animation kept
     * stopped, so flags already in the data do not animate rows before the user taps.
     */
    private boolean isFirstClick = true; //避免第一个自动加载 动画

    /**
     * Limits the sticky ChangeManageStatusEvent to one post per adapter instance, on the first
     * received type-18 message whose view type is looked up; nothing shown here resets it.
     */
    private boolean hasSendFormByOther = false;

    /**
     * Sentinel item id sent with position -1 from cosTransform, so the listener can tell a content
     * update apart from a tap, whose ids are R.id values.
     */
    private int mUpdateItemResId = 9999;

    /**
     * Stores the list and listener as given and builds the inflater from the context; no notify is
     * issued here.
     */
    public ChatRoomAdapter(Context context, List<ConsultationModel> list, ItemClickInterface itemClickInterface) {
        this.mContext = context;
        this.mDataList = list;
        this.mItemClickListener = itemClickInterface;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * 恢复点击的语音 xml 动画路径
     */
    public void resetClickVoice() {
        // Clears every item's selected flag; the rebind then takes each voice row's unselected
        // branch, stopping its animation and setting the static icon. Only flags and views change
        // here; MediaManager is not called.
        for (int i = 0; i < mDataList.size(); i++) {
            //恢复selected 状态为 false ，让停止
            mDataList.get(i).setSelected(false);
        }
        // A full rebind is used because the selected rows are not tracked by position.
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference without calling notify, so the caller must notify afterwards for
     * the rows to match the new list.
     */
    public void setDataList(List<ConsultationModel> list) {
        this.mDataList = list;
    }

    @Override
    public int getItemViewType(int position) {
        // RecyclerView.Adapter's own getItemViewType returns 0, which becomes the fallback for
        // messages the mapping does not know.
        return MyGetItemViewType(position, super.getItemViewType(position));
    }

    /**
     * 获取对应viewType
     * <p>
     * 备注：
     * type：1 文本；
     * 2 图片；
     * 3 语音；
     * 4 视频；
     * 5 医生端教育内容分享消息；
     * 6 我的诊室消息；
     * 100 结束咨询
     * 109 复诊消息
     */
    private int MyGetItemViewType(int position, int superType) {
        // Codes come from an offset on the message type: own messages mostly use 20 plus the type,
        // received ones 10 plus the type. Received type 6 therefore takes 16, which is why own and
        // received type 16 use 216 and 116, and type 18 uses 218 and 118. A null item, an empty
        // list or an unmapped type returns superType.
        if (mDataList != null && mDataList.size() > 0) {
            // position comes from RecyclerView and is assumed to be within the current list.
            ConsultationModel itemData = mDataList.get(position);
            if (itemData != null) {
                // Own messages. Any type added to this branch also needs a case in
                // getViewHolderByViewType and in the isSelf switch of onBindViewHolder, because
                // binding casts the holder by the raw type.
                if (itemData.getIsSelf()) {
                    if (itemData.getType() == 1) {
                        return 21;  //我右边 文本
                    } else if (itemData.getType() == 2) {
                        return 22;  //我右边 图片
                    } else if (itemData.getType() == 3) {
                        return 23;  //我右边 语音
                    } else if (itemData.getType() == 4) {
                        return 24;  //我右边 视频
                    } else if (itemData.getType() == 5) {
                        return 25;  //我右边 教育内容分享消息;
                    } else if (itemData.getType() == 18) {
                        return 218;  //我右边 发送问诊单
                    } else if (itemData.getType() == 16) {
                        return 216;  //我右边 发起语音
                    } else if (itemData.getType() == 31){
                        // 131 is built as a centered holder, which matches the
                        // ChatCenterEndInquiryHolder cast that binding makes for own type 31.
                        return 131;   //未接听
                    } else if (itemData.getType() == 100) {
                        //结束咨询
                        return 100;
                    } else if (itemData.getType() == 110){
                        //系统消息
                        return 110;
                    }
                } else {
                    if (itemData.getType() == 1) {
                        return 11;  //左边 文本
                    } else if (itemData.getType() == 2) {
                        return 12;  //左边 图片
                    } else if (itemData.getType() == 3) {
                        return 13;  //左边 语音
                    } else if (itemData.getType() == 4) {
                        return 14;  //左边 视频
                    } else if (itemData.getType() == 6) {
                        return 16;  //我的诊室消息---咨询单/随访问卷
                    } else if (itemData.getType() == 16) {
                        return 116;  //咨询 会话窗需要能够看到 语音视频 通知
                    } else if (itemData.getType() == 18) {
                        // This side effect runs whenever RecyclerView asks for this row's view
                        // type during layout, not when the message arrives. The flag keeps the
                        // sticky event to one post, carrying the first such message's inquiry
                        // record id and "0".
                        if (!hasSendFormByOther) {
                            //发粘性事件  ----  目的通知到聊天页面更新 下方管理条状态不可再操作
                            EventBus.getDefault().postSticky(new ChangeManageStatusEvent(itemData.getInquiryRecId(), "0"));
                            // Set right after posting, so later type-18 rows, and repeated lookups
                            // of this one, only return 118.
                            hasSendFormByOther = true;
                        }
                        return 118;  //收到对方 发送的问诊单内容
                    } else if (itemData.getType() == 109){
                        //复诊提醒
                        return 19;
                    }
                }
            }
        }
        // Here superType is the base class's 0, which no case in getViewHolderByViewType matches,
        // so such rows reach its default branch.
        return superType;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView calls this only when it has no recycled holder of this viewType to reuse.
        return getViewHolderByViewType(viewType, parent);
    }

    /**
     * @param viewType     类型
     * @param parent
     * @return 返回对应的viewHolder
     */
    private RecyclerView.ViewHolder getViewHolderByViewType(int viewType, ViewGroup parent) {
        // Each call inflates every layout below, sized for parent but not attached, then keeps the
        // single view the switch picks; the others are dropped. The holder class chosen for a code
        // must match the cast onBindViewHolder makes for the same message type.
        RecyclerView.ViewHolder viewHolder = null;
        View leftTextView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_text, parent, false);
        View leftImageView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_image, parent, false);
        View leftVoiceView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_voice, parent, false);
        View leftVideoView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_video, parent, false);
        View leftRequestFormView = mLayoutInflater.inflate(R.layout.item_chat_left_requestform, parent, false);
        View leftMenzhenView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_menzhen, parent, false);
        View leftContinuationView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_continuation, parent, false);  //复诊提醒的布局
        View leftCallVideoView = mLayoutInflater.inflate(R.layout.item_chatmsg_left_call_video, parent, false);

        View rightTextView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_text, parent, false);
        View rightImageView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_image, parent, false);
        View rightVoiceView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_voice, parent, false);
        View rightVideoView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_video, parent, false);
        View rightEdudocView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_edudoc, parent, false);
        View rightAskdocView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_askdoc, parent, false);
        View rightRequestFormView = mLayoutInflater.inflate(R.layout.item_chat_right_requestform, parent, false);
        View endInquiryFlagView = mLayoutInflater.inflate(R.layout.item_chatcenter_endinquiryflag, parent, false);
        View rightCallVideoView = mLayoutInflater.inflate(R.layout.item_chat_msg_right_call_video, parent, false);
        View unAnswerView = mLayoutInflater.inflate(R.layout.item_chatcenter_un_answer, parent, false);
        switch (viewType) {
            //-----------------左侧------------------
            case 11:    //左侧 文本
                viewHolder = new ChatLeftTextHolder(leftTextView);
                break;
            case 12:    //左侧 图片
                viewHolder = new ChatLeftImageHolder(leftImageView);
                break;
            case 13:    //左侧 语音
                viewHolder = new ChatLeftVoiceHolder(leftVoiceView);
                break;
            case 14:    //左侧 视频
                viewHolder = new ChatLeftVideoHolder(leftVideoView);
                break;
            case 16:    //左侧 我的诊室消息---咨询单/随访问卷
                viewHolder = new ChatLeftMenzhenHolder(leftMenzhenView);
                break;
            case 118:    //左侧 收到对方 发送的问诊单内容
                viewHolder = new ChatLeftRequestFormHolder(leftRequestFormView);
                break;
            case 19:
                //复诊消息
                viewHolder = new ChatLeftContinuationHolder(leftContinuationView);
                break;
            case 116:    //左侧 收到对方 语音视频通知
                // Received call notices reuse the text holder class on the call layout, so that
                // layout must contain the ids ChatLeftTextHolder looks up; binding handles type 16
                // exactly like text.
                viewHolder = new ChatLeftTextHolder(leftCallVideoView);
                break;
            case 131:
                //未接听
                viewHolder = new ChatCenterEndInquiryHolder(unAnswerView);
                break;
            //-----------------右侧------------------
            case 21:    //右侧 文本
                viewHolder = new ChatRightTextHolder(rightTextView);
                break;
            case 22:    //右侧 图片
                viewHolder = new ChatRightImageHolder(rightImageView);
                break;
            case 23:    //右侧 语音
                viewHolder = new ChatRightVoiceHolder(rightVoiceView);
                break;
            case 24:    //右侧 视频
                viewHolder = new ChatRightVideoHolder(rightVideoView);
                break;
            case 25:    //右侧 教育内容分享消息;
                viewHolder = new ChatRightEdudocHolder(rightEdudocView);
                break;
            case 26:    //右侧 askdoc 布局
                viewHolder = new ChatRightASQDdocHolder(rightAskdocView);
                break;
            case 218:    //右侧 发送问诊单
                viewHolder = new ChatRightRequestFormHolder(rightRequestFormView);
                break;
            case 216: //我右边 发起语音
                // Own call notices likewise reuse ChatRightTextHolder on the call layout and are
                // bound like own text, including the resend and progress views.
                viewHolder = new ChatRightTextHolder(rightCallVideoView);
                break;
            //------------------other-------------------
            case 100: //结束咨询
                    viewHolder = new ChatCenterEndInquiryHolder(endInquiryFlagView);
                break;
            case 110:
                //系统消息
                viewHolder = new ChatCenterEndInquiryHolder(endInquiryFlagView);
                break;
            default:    //兼容其他类型/做兜底操作
                // Reached for superType 0 and any unmapped code. For every message type that
                // MyGetItemViewType leaves unmapped, neither side's bind switch has a case, so
                // such rows keep the holder's views as they were inflated or last bound.
                viewHolder = new ChatLeftTextHolder(leftTextView);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (mDataList != null && mDataList.size() > 0) {
            final ConsultationModel itemData = mDataList.get(position);
            // showTime is set to 1 on positions 0, 5, 10 and so on, and 0 elsewhere; position 7
            // gives 7 % 5 = 2 and hides the time view.
            int showTime = 0;   //默认不展示时间
            String dateStr = "";
            if (itemData != null) {
                // Gender 2 switches each left row's default head to the girl image; any other
                // value keeps the patient head. headRes is declared per bind, so one row's gender
                // never carries to the next.
                int patientGender = itemData.getPatientGender();
                //每5条消息 展示一次时间
                if (position % 5 == 0) {
                    // msgTime is parsed by DateUtils.stringToDate and formatted for the context. A
                    // null, empty or one-character value leaves dateStr empty, but a due row still
                    // shows its time view, with no text.
                    if (!StringUtils.isEmptyWithNullStr(itemData.getMsgTime()) && itemData.getMsgTime().length() > 1) {
                        Date date = DateUtils.stringToDate(itemData.getMsgTime());
                        dateStr = DateUtils.formatDateTime(mContext, date);
                    }
                    // The flag is set inside the fifth-position branch whether or not dateStr was
                    // filled.
                    showTime = 1;
                } else {
                    showTime = 0;
                }
                // Own messages. Each case casts holder to the class getViewHolderByViewType built
                // for the same type; if the two switches disagree the cast throws
                // ClassCastException.
                if (itemData.getIsSelf()) {
                    //是右边 --- 自己发送的
                    switch (itemData.getType()) {
                        case 1:
                        case 16:    //文本 / 发起语音视频
                            ChatRightTextHolder holder_RightText = (ChatRightTextHolder) holder;
                            //赋值 给控件
                            holder_RightText.content_right.setText(itemData.getContent());
                            if (showTime != 0) {
                                holder_RightText.time_right.setVisibility(View.VISIBLE);
                                holder_RightText.time_right.setText(dateStr);
                            } else {
                                holder_RightText.time_right.setVisibility(View.GONE);
                            }
                            // Send status 1 shows resend and hides progress, 2 shows progress
                            // only, and any other value hides both. The resend handler reports
                            // R.id.resend_right with this item and the bind-time position.
                            if (1 == itemData.getSendStatus()) {
                                //发送失败 显示重发
                                holder_RightText.progress_right.setVisibility(View.GONE);
                                holder_RightText.resend_right.setVisibility(View.VISIBLE);
                                holder_RightText.resend_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                    }
                                });
                            } else if (2 == itemData.getSendStatus()) {
                                holder_RightText.progress_right.setVisibility(View.VISIBLE);
                                holder_RightText.resend_right.setVisibility(View.GONE);
                            } else {
                                holder_RightText.progress_right.setVisibility(View.GONE);
                                holder_RightText.resend_right.setVisibility(View.GONE);
                            }
                            break;
                        case 2:
                            //右边图片布局
                            final ChatRightImageHolder holder_RightImage = (ChatRightImageHolder) holder;
                            String content = itemData.getContent();
                            if (showTime != 0) {
                                holder_RightImage.time_right.setVisibility(View.VISIBLE);
                                holder_RightImage.time_right.setText(dateStr);
                            } else {
                                holder_RightImage.time_right.setVisibility(View.GONE);
                            }
                            // The content is JSON parsed into a SendPictureContentModel. A null
                            // result or an empty URL skips sizing and loading, so the view keeps
                            // its last image unless status 2 loads the default below.
                            SendPictureContentModel imageData = FastJsonUtil.getObject(content, SendPictureContentModel.class);
                            //设置消息内容 直接设置 对应的图片原尺寸占比
                            if (imageData != null && !StringUtils.isEmptyWithNullStr(imageData.getUrl())) {
                                //限制图片的范围 --- 就是宽和高
                                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder_RightImage.image_content.getLayoutParams();
                                holder_RightImage.image_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                // CommonMethod.getCalculateLayoutParams derives the view's size
                                // from the picture model, with 140 as its third argument, and the
                                // returned params replace the view's own.
                                imgParams = CommonMethod.getCalculateLayoutParams(imageData, imgParams, 140);
                                holder_RightImage.image_content.setLayoutParams(imgParams);
                                // The load goes through MyGlideUrl with a rounded transform of 10.
                                // On failure the listener starts cosTransform, which loads a
                                // converted address into the same view when the reply arrives.
                                LogUtil.e("=== ChatRoomAdapter -- 图片类型 content --- imageData.getUrl() = " + imageData.getUrl());
                                //显示图片
                                Glide.with(mContext).load(new MyGlideUrl(imageData.getUrl())).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                        listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                //图片加载失败 --- COS匹配  从新刷一遍
                                                LogUtil.e("===== chatRoomAdapter --- Glide loadFailed =======url =  imageData.getUrl()");
                                                // The cast requires mContext to be a
                                                // SingleChatActivity. When that activity is
                                                // destroyed the lookup is skipped, since Glide
                                                // refuses loads for a destroyed activity.
                                                if (null != mContext && !((SingleChatActivity) mContext).isDestroyed()) {
                                                    //防止页面奔溃
                                                    String preUrl = CommonMethod.getPreText("?", imageData.getUrl());
                                                    // preUrl is what CommonMethod.getPreText returns for
                                                    // "?" and the stored URL; it is the address HomeCtrl
                                                    // is asked to convert.
                                                    cosTransform(preUrl, holder_RightImage.image_content, itemData, imageData);
                                                }
                                                return false;  //当前设置的false ---事件回调 还需要 执行正常的 into(图片) 操作
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                LogUtil.e("===== chatRoomAdapter --- Glide onResourceReady ======");
                                                return false;
                                            }
                                        }).into(holder_RightImage.image_content);
                            }
                            //显示重发 和 转圈圈 效果
                            if (1 == itemData.getSendStatus()) {
                                holder_RightImage.progress_right.setVisibility(View.GONE);
                                holder_RightImage.resend_right.setVisibility(View.VISIBLE);
                                holder_RightImage.resend_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                    }
                                });
                            } else if (2 == itemData.getSendStatus()) {
                                holder_RightImage.progress_right.setVisibility(View.VISIBLE);
                                holder_RightImage.resend_right.setVisibility(View.GONE);
                                // While sending, the default square image is loaded into the same
                                // view after the URL request above. Glide's later request on a
                                // view replaces an earlier one, so the default image shows until
                                // the row is rebound with another status.
                                Glide.with(mContext).load(R.drawable.loadimgefault_zhengfangxing).
                                        apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                        into(holder_RightImage.image_content);
                            } else {
                                holder_RightImage.progress_right.setVisibility(View.GONE);
                                holder_RightImage.resend_right.setVisibility(View.GONE);
                            }
                            //图片被点击 看大图
                            holder_RightImage.image_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Attached on every bind of this row, even when no URL was
                                    // loaded, and reports R.id.image_content.
                                    mItemClickListener.onItemClick(itemData, position, R.id.image_content);
                                }
                            });
                            break;
                        case 3:    //语音样式
                            ChatRightVoiceHolder holder_RightVoice = (ChatRightVoiceHolder) holder;
                            if (showTime != 0) {
                                holder_RightVoice.time_right.setVisibility(View.VISIBLE);
                                holder_RightVoice.time_right.setText(dateStr);
                            } else {
                                holder_RightVoice.time_right.setVisibility(View.GONE);
                            }
                            // FastJsonUtil parses the content as a Recorder; its time and URL are
                            // read directly, so voice content must parse to a non-null Recorder.
                            Recorder recorderContent = FastJsonUtil.getObject(itemData.getContent(), Recorder.class);
                            int voiceTime = recorderContent.getTime();
                            // Durations under one second are raised to 1, so a 0 duration shows 1"
                            // and gets exactly mMinLength_voice, because (1 - 1) = 0 adds no
                            // width.
                            voiceTime = voiceTime < 1 ? 1 : voiceTime;
                            // The label is the whole-second count followed by a double-quote mark,
                            // so a 5-second clip reads 5".
                            holder_RightVoice.tv_voiceTime.setText(voiceTime + "\"");
                            RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder_RightVoice.tv_voiceContent.getLayoutParams();
                            //根据时间计算最后 tv_voiceContent的长度
                            float changeWidthLength = Float.valueOf(CommonMethod.txfloat(mMaxLength_voice, 60)) * (voiceTime - 1);  //最小声音 都是按照 1\”的方式
                            // Width is the minimum width plus one step for each second after the
                            // first; the step is CommonMethod.txfloat(mMaxLength_voice, 60) read
                            // through Float.valueOf, and the product is truncated to int before it
                            // is added.
                            voiceParams.width = mMinLength_voice + (int) changeWidthLength;
                            holder_RightVoice.tv_voiceContent.setLayoutParams(voiceParams);
                            //显示发送失败的圈圈  发送失败时
                            if (1 == itemData.getSendStatus()) {
                                // Failed and sending voice rows hide the duration; only a status
                                // other than 1 or 2 shows it.
                                holder_RightVoice.resend_right.setVisibility(View.VISIBLE);
                                holder_RightVoice.progress_right.setVisibility(View.GONE);
                                holder_RightVoice.tv_voiceTime.setVisibility(View.GONE);  // 还没发送成功的语音 --- 不显示时间
                            } else if (2 == itemData.getSendStatus()) {   //发送中时  --- 消除发送失败的 重发图标
                                holder_RightVoice.progress_right.setVisibility(View.VISIBLE);
                                holder_RightVoice.resend_right.setVisibility(View.GONE);
                                holder_RightVoice.tv_voiceTime.setVisibility(View.GONE);  // 发送中的语音 --- 不显示时间
                            } else {
                                holder_RightVoice.progress_right.setVisibility(View.GONE);
                                holder_RightVoice.resend_right.setVisibility(View.GONE);
                                holder_RightVoice.tv_voiceTime.setVisibility(View.VISIBLE);
                            }
                            //------------- 播放动画 start ---------------
                            if (itemData.isSelected()) {
                                //启用动画效果
                                holder_RightVoice.view_voiceGif.setBackgroundResource(R.drawable.play_anim_voice_right);
                                // The background is swapped to the animation list and read back as
                                // an AnimationDrawable.
                                AnimationDrawable animationDrawable = (AnimationDrawable) holder_RightVoice.view_voiceGif.getBackground();
                                // stop() first so that start() begins again, since start() has no
                                // effect on an animation that is already running.
                                animationDrawable.stop();
                                // Before any tap, a selected flag coming from the data is cleared
                                // here and the animation stays stopped, so opening the chat
                                // animates no row.
                                if (!isFirstClick) {
                                    animationDrawable.start();  //开始
                                } else {
                                    itemData.setSelected(false);   //设置不点击效果
                                    animationDrawable.stop();
                                }
                            } else {
                                // The cast sits in a try because the current background may be the
                                // static icon rather than an AnimationDrawable; the
                                // ClassCastException is ignored and the static icon is set next.
                                try {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) holder_RightVoice.view_voiceGif.getBackground();
                                    if (animationDrawable != null) {
                                        animationDrawable.stop();
                                    }
                                } catch (Exception e) {

                                }
                                //切换为停留 图片方式
                                holder_RightVoice.view_voiceGif.setBackgroundResource(R.drawable.playvoice_right_3);
                            }
                            //------------- 播放动画 end ---------------
                            //----------------- 播放相关 start ---------------
                            holder_RightVoice.tv_voiceContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Clearing isFirstClick first lets the rebind below start this
                                    // row's animation. The loop leaves only this position
                                    // selected, so any other animating row returns to its static
                                    // icon when rebound.
                                    isFirstClick = false;
                                    //只把当前点击的条目设为选中
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        mDataList.get(i).setSelected(false);
                                        if (position == i) {
                                            mDataList.get(position).setSelected(true);
                                        }
                                    }
                                    // Rebinding makes the clicked row take the selected branch
                                    // above and start its animation before any sound is fetched.
                                    notifyDataSetChanged();
                                    // The COS lookup is asynchronous while the animation already
                                    // runs. A successful reply without a URL plays nothing and
                                    // leaves this row selected and animated until another voice
                                    // tap or resetClickVoice. Own voices are played through the
                                    // app proxy in both outcomes.
                                    String preUrl = CommonMethod.getPreText("?", recorderContent.getUrl());
                                    //优先 获取cos对应的有效地址
                                    HomeCtrl.cosTransform(preUrl, new BaseApiCallback() {
                                        @Override
                                        protected void onAPISuccess(String data) {
                                            LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                                            //转换为转换的地址进行播放
                                            SendPictureContentModel imageObject = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                                            if (imageObject != null && !StringUtils.isEmptyWithNullStr(imageObject.getUrl())) {
                                                String url = imageObject.getUrl();
                                                //经代理地址播放
                                                String voicePath = MyApplication.getProxy(mContext).getProxyUrl(url);
                                                // isRight 1 makes setVoiceView restore the
                                                // right-hand static icon when playback ends or fails
                                                // to start.
                                                setPlayVoice(voicePath, holder_RightVoice.view_voiceGif, itemData, position, 1);
                                            }
                                        }

                                        @Override
                                        protected void onAPIFailure(String data) {
                                            LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）-----失败！" + data);
                                            //获取失败 --- 使用原来的音频地址
                                            String voicePath = MyApplication.getProxy(mContext).getProxyUrl(recorderContent.getUrl());
                                            // On failure the stored address, not preUrl, is passed
                                            // to the proxy.
                                            setPlayVoice(voicePath, holder_RightVoice.view_voiceGif, itemData, position, 1);
                                        }
                                    });
                                }
                            });
                            //----------------- 播放相关 end ---------------
                            holder_RightVoice.resend_right.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // This handler is attached on every bind, but resend_right is
                                    // only visible in status 1.
                                    mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                }
                            });
                            break;
                        case 4: //右边 视频
                            final ChatRightVideoHolder holder_RightVideo = (ChatRightVideoHolder) holder;
                            String videoContent = itemData.getContent();
                            if (showTime != 0) {
                                holder_RightVideo.time_right.setVisibility(View.VISIBLE);
                                holder_RightVideo.time_right.setText(dateStr);
                            } else {
                                holder_RightVideo.time_right.setVisibility(View.GONE);
                            }
                            // Video content parses into ParseVideoBean and only its cover is
                            // shown. The cover is sized like a picture, loaded with the same COS
                            // fallback, and tapping it reports R.id.image_content like a picture.
                            ParseVideoBean videoBean = FastJsonUtil.getObject(videoContent, ParseVideoBean.class);
                            //设置消息内容 直接设置 对应的图片原尺寸占比
                            if (videoBean != null && videoBean.getCover() != null) {
                                // Layout sizing, image loading and the failure listener below all
                                // work on this cover model.
                                SendPictureContentModel coverBean = videoBean.getCover();

                                //显示视频封面
                                RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder_RightVideo.image_content.getLayoutParams();
                                holder_RightVideo.image_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                imgParams = CommonMethod.getCalculateLayoutParams(coverBean, imgParams, 140);
                                holder_RightVideo.image_content.setLayoutParams(imgParams);
                                // An empty cover URL loads the default square image without a
                                // listener, so no COS lookup starts for it.
                                if (StringUtil.isEmpty(coverBean.getUrl())) {
                                    Glide.with(mContext).load(R.drawable.loadimgefault_zhengfangxing).
                                            apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                            into(holder_RightVideo.image_content);
                                } else {
                                    //显示图片
                                    Glide.with(mContext).load(new MyGlideUrl(coverBean.getUrl())).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                            listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    //图片加载失败 --- COS匹配  从新刷一遍
                                                    LogUtil.e("===== chatRoomAdapter --- Glide loadFailed =======url =  imageData.getUrl()");
                                                    if (null != mContext && !((SingleChatActivity) mContext).isDestroyed()) {
                                                        //防止页面奔溃
                                                        String preUrl = CommonMethod.getPreText("?", coverBean.getUrl());
                                                        // The cover model is handed to cosTransform, which
                                                        // writes the converted URL into it and serializes it
                                                        // into the message content.
                                                        cosTransform(preUrl, holder_RightVideo.image_content, itemData, coverBean);
                                                    }
                                                    return false;  //当前设置的false ---事件回调 还需要 执行正常的 into(图片) 操作
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).into(holder_RightVideo.image_content);
                                }
                            }
                            //显示重发 和 转圈圈 效果
                            if (1 == itemData.getSendStatus()) {
                                holder_RightVideo.progress_right.setVisibility(View.GONE);
                                holder_RightVideo.resend_right.setVisibility(View.VISIBLE);
                                holder_RightVideo.resend_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                    }
                                });
                            } else if (2 == itemData.getSendStatus()) {
                                holder_RightVideo.progress_right.setVisibility(View.VISIBLE);
                                holder_RightVideo.resend_right.setVisibility(View.GONE);
                            } else {
                                holder_RightVideo.progress_right.setVisibility(View.GONE);
                                holder_RightVideo.resend_right.setVisibility(View.GONE);
                            }
                            //图片被点击 看大图
                            holder_RightVideo.image_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.image_content);
                                }
                            });
                            break;
                        case 5:    //医生端教育内容分享消息；
                            ChatRightEdudocHolder holder_RightEdudoc = (ChatRightEdudocHolder) holder;
                            if (showTime != 0) {
                                holder_RightEdudoc.time_right.setVisibility(View.VISIBLE);
                                holder_RightEdudoc.time_right.setText(dateStr);
                            } else {
                                holder_RightEdudoc.time_right.setVisibility(View.GONE);
                            }
                            // The content parses as SendIMdocModel; an empty content leaves
                            // tv_content untouched.
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                SendIMdocModel sendIMdocModel_Right = FastJsonUtil.getObject(itemData.getContent(), SendIMdocModel.class);
                                // The summary is stored URL-encoded and is decoded by
                                // URLEncodeUtils before display.
                                holder_RightEdudoc.tv_content.setText(URLEncodeUtils.toDecode(sendIMdocModel_Right.getSumary()));
                            }
                            //显示发送失败的圈圈  发送失败时
                            if (1 == itemData.getSendStatus()) {
                                holder_RightEdudoc.progress_right.setVisibility(View.GONE);
                                holder_RightEdudoc.resend_right.setVisibility(View.VISIBLE);
                                holder_RightEdudoc.resend_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                    }
                                });
                            } else if (2 == itemData.getSendStatus()) {   //发送中时  --- 消除发送失败的 重发图标
                                holder_RightEdudoc.progress_right.setVisibility(View.VISIBLE);
                                holder_RightEdudoc.resend_right.setVisibility(View.GONE);
                            } else {
                                holder_RightEdudoc.progress_right.setVisibility(View.GONE);
                                holder_RightEdudoc.resend_right.setVisibility(View.GONE);
                            }
                            //宣教的点击
                            holder_RightEdudoc.lay_xuanjiaoContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Taps anywhere on the education card report
                                    // R.id.lay_xuanjiaoContent.
                                    mItemClickListener.onItemClick(itemData, position, R.id.lay_xuanjiaoContent);
                                }
                            });
                            break;
                        case 18:    //发送我的问诊单
                            ChatRightRequestFormHolder holder_RightRequestForm = (ChatRightRequestFormHolder) holder;
                            if (showTime != 0) {
                                holder_RightRequestForm.time_right.setVisibility(View.VISIBLE);
                                holder_RightRequestForm.time_right.setText(dateStr);
                            } else {
                                holder_RightRequestForm.time_right.setVisibility(View.GONE);
                            }
                            // Same parsing and decoding as the education card, shown on the
                            // request-form layout.
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                SendIMdocModel sendIMdocModel_Right = FastJsonUtil.getObject(itemData.getContent(), SendIMdocModel.class);
                                holder_RightRequestForm.tv_content.setText(URLEncodeUtils.toDecode(sendIMdocModel_Right.getSumary()));
                            }
                            //根据发送状态 显示重发/转圈圈
                            if (1 == itemData.getSendStatus()) {
                                //发送失败 显示重发
                                holder_RightRequestForm.progress_right.setVisibility(View.GONE);
                                holder_RightRequestForm.resend_right.setVisibility(View.VISIBLE);
                                holder_RightRequestForm.resend_right.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.resend_right);
                                    }
                                });
                            } else if (2 == itemData.getSendStatus()) {
                                holder_RightRequestForm.progress_right.setVisibility(View.VISIBLE);
                                holder_RightRequestForm.resend_right.setVisibility(View.GONE);
                            } else {
                                holder_RightRequestForm.progress_right.setVisibility(View.GONE);
                                holder_RightRequestForm.resend_right.setVisibility(View.GONE);
                            }
                            //问诊单的点击
                            holder_RightRequestForm.lay_requestForm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Taps anywhere on the form card report R.id.lay_requestForm.
                                    mItemClickListener.onItemClick(itemData, position, R.id.lay_requestForm);
                                }
                            });
                            break;
                        case 31:    //未接听
                            ChatCenterEndInquiryHolder holder_UnAnswer = (ChatCenterEndInquiryHolder) holder;
                            //----- 对应的系统消息内容设置 start ---------
                            SysMsgModel sysMsgModel = FastJsonUtil.getObject(itemData.getContent(), SysMsgModel.class);
                            if (sysMsgModel != null) {
                                // The code is read with Integer.parseInt, so a null or non-numeric
                                // code throws NumberFormatException. Codes 100 to 200 inclusive
                                // get the video icon: 150 shows it, 201 shows only the text.
                                int code = Integer.parseInt(sysMsgModel.getCode());
                                // Both bounds are inclusive, so 100 and 200 show the icon too.
                                if (code >= 100 && code <= 200) {
                                    //视频通话相关的消息 --- 带视频图标
                                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.avchat_right_type_video);
                                    // setCompoundDrawables draws using the drawable's own bounds,
                                    // so they are set to its minimum size first.
                                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                    holder_UnAnswer.tv_content.setCompoundDrawables(drawable, null, null, null);
                                    holder_UnAnswer.tv_content.setText(sysMsgModel.getContent());
                                } else {
                                    holder_UnAnswer.tv_content.setText(sysMsgModel.getContent());
                                }
                            }
                            //----- 对应的系统消息内容设置 end ---------
                            if (showTime != 0) {
                                holder_UnAnswer.tv_time.setVisibility(View.VISIBLE);
                                holder_UnAnswer.tv_time.setText(dateStr);
                            } else {
                                holder_UnAnswer.tv_time.setVisibility(View.GONE);
                            }
                            break;
                        case 100:    //结束咨询
                        case 110:    //系统消息
                            // End-of-consultation and system messages share this centered holder
                            // and this case.
                            ChatCenterEndInquiryHolder holder_EndInquiry = (ChatCenterEndInquiryHolder) holder;
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                // Content is rendered as HTML, so markup in it formats the text;
                                // an empty content leaves tv_content untouched.
                                holder_EndInquiry.tv_content.setText(Html.fromHtml(itemData.getContent()));
                            }
                            if (showTime != 0) {
                                holder_EndInquiry.tv_time.setVisibility(View.VISIBLE);
                                holder_EndInquiry.tv_time.setText(dateStr);
                            } else {
                                holder_EndInquiry.tv_time.setVisibility(View.GONE);
                            }
                            holder_EndInquiry.tv_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.tv_content);
                                }
                            });
                            break;
                    }
                } else {
                    //是左侧 别人发送的
                    //默认患者头像
                    int headRes = R.drawable.headview_patient;
                    // Received messages. headRes starts as the patient head and each case switches
                    // it to the girl head when patientGender is 2.
                    switch (itemData.getType()) {
                        case 1:
                        case 16:    //文本 / 收到对方 语音视频通知
                            ChatLeftTextHolder holder_LeftText = (ChatLeftTextHolder) holder;
                            // Text and received call notices both land here; EmojiconTextView
                            // shows the content as given.
                            holder_LeftText.content_left.setText(itemData.getContent());
                            if (showTime != 0) {
                                //展示时间
                                holder_LeftText.time_left.setVisibility(View.VISIBLE);
                                holder_LeftText.time_left.setText(dateStr);
                            } else {
                                holder_LeftText.time_left.setVisibility(View.GONE);
                            }
                            //设置头像 --- 女性患者使用女性默认头像
                            RequestOptions options_text = CommonMethod.getCustomDrawable(holder_LeftText.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                            if (2 == patientGender) {
                                headRes = R.drawable.defaulthead_girl;
                            }
                            // The options come from CommonMethod.getCustomDrawable, given the
                            // current head drawable and the patient head resource; loading headRes
                            // through them sets the avatar. Tapping it reports R.id.imghead_left.
                            Glide.with(mContext).load(headRes).apply(options_text).into(holder_LeftText.imghead_left);
                            //点击头像--跳转到患者资料
                            holder_LeftText.imghead_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                }
                            });
                            break;
                        case 2:
                            ChatLeftImageHolder holder_LeftImage = (ChatLeftImageHolder) holder;
                            String content = itemData.getContent();
                            if (showTime != 0) {
                                holder_LeftImage.time_left.setVisibility(View.VISIBLE);
                                holder_LeftImage.time_left.setText(dateStr);
                            } else {
                                holder_LeftImage.time_left.setVisibility(View.GONE);
                            }
                            // When the parse fails or the URL is empty, the whole block below is
                            // skipped: head, picture and both tap handlers stay as the holder last
                            // had them.
                            SendPictureContentModel imageData = FastJsonUtil.getObject(content, SendPictureContentModel.class);
                            //设置消息内容 直接设置 对应的图片原尺寸占比
                            if (imageData != null && !StringUtils.isEmptyWithNullStr(imageData.getUrl())) {
                                // Received pictures are resized only when both width and height
                                // are positive; otherwise the layout's own params stay.
                                if (imageData.getWidth() > 0 && imageData.getHeight() > 0) {
                                    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder_LeftImage.image_content.getLayoutParams();
                                    holder_LeftImage.image_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    imgParams = CommonMethod.getCalculateLayoutParams(imageData, imgParams, 140);
                                    holder_LeftImage.image_content.setLayoutParams(imgParams);
                                }
                                //头像设置
                                RequestOptions options = CommonMethod.getCustomDrawable(holder_LeftImage.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                                if (2 == patientGender) {
                                    headRes = R.drawable.defaulthead_girl;
                                }
                                // The head is set only inside the URL branch for received
                                // pictures, unlike received text.
                                Glide.with(mContext).load(headRes).apply(options).into(holder_LeftImage.imghead_left);

                                //图片设置
                                Glide.with(mContext).load(NetUtils.Judgeurl(imageData.getUrl(), SConstant.Internet_HOST)).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).into(holder_LeftImage.image_content);
                                // This is the second request on image_content: the first used
                                // NetUtils.Judgeurl with SConstant.Internet_HOST, this one uses
                                // MyGlideUrl with the COS-fallback listener, and Glide's later
                                // request on a view replaces the earlier one.
                                Glide.with(mContext).load(new MyGlideUrl(imageData.getUrl())).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                        listener(new RequestListener<Drawable>() {
                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                //图片加载失败 --- COS匹配  从新刷一遍
                                                LogUtil.e("===== chatRoomAdapter --- Glide loadFailed =======url =  imageData.getUrl()");
                                                if (null != mContext && !((SingleChatActivity) mContext).isDestroyed()) {
                                                    //防止页面奔溃
                                                    String preUrl = CommonMethod.getPreText("?", imageData.getUrl());
                                                    cosTransform(preUrl, holder_LeftImage.image_content, itemData, imageData);
                                                }
                                                return false;  //当前设置的false ---事件回调 还需要 执行正常的 into(图片) 操作
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                LogUtil.e("===== chatRoomAdapter --- Glide onResourceReady ======");
                                                return false;
                                            }
                                        }).into(holder_LeftImage.image_content);
                                //图片点击
                                holder_LeftImage.image_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.image_content);
                                    }
                                });

                                //头像点击 --跳转到患者资料
                                holder_LeftImage.imghead_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                    }
                                });
                            }
                            break;
                        case 3:    //语音样式
                            ChatLeftVoiceHolder holder_LeftVoice = (ChatLeftVoiceHolder) holder;
                            if (showTime != 0) {
                                holder_LeftVoice.time_left.setVisibility(View.VISIBLE);
                                holder_LeftVoice.time_left.setText(dateStr);
                            } else {
                                holder_LeftVoice.time_left.setVisibility(View.GONE);
                            }
                            //头像设置
                            RequestOptions options = CommonMethod.getCustomDrawable(holder_LeftVoice.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                            if (2 == patientGender) {
                                headRes = R.drawable.defaulthead_girl;
                            }
                            Glide.with(mContext).load(headRes).apply(options).into(holder_LeftVoice.imghead_left);
                            // Same Recorder parse and one-second floor as own voice, so received
                            // voice content must parse too.
                            Recorder recorderContent = FastJsonUtil.getObject(itemData.getContent(), Recorder.class);
                            int voiceTime = recorderContent.getTime();
                            voiceTime = voiceTime < 1 ? 1 : voiceTime;
                            // Same label format: the clamped whole seconds followed by a
                            // double-quote mark.
                            holder_LeftVoice.tv_voiceTime.setText(voiceTime + "\"");
                            RelativeLayout.LayoutParams voiceParams = (RelativeLayout.LayoutParams) holder_LeftVoice.tv_voiceContent.getLayoutParams();
                            //根据时间计算最后 tv_voiceContent的长度
                            float changeWidthLength = Float.valueOf(CommonMethod.txfloat(mMaxLength_voice, 60)) * (voiceTime - 1);  //最小声音 都是按照 1\”的方式
                            voiceParams.width = mMinLength_voice + (int) changeWidthLength;
                            holder_LeftVoice.tv_voiceContent.setLayoutParams(voiceParams);
                            //------------- 播放动画 start ---------------
                            if (itemData.isSelected()) {
                                //启用动画效果
                                holder_LeftVoice.view_voiceGif.setBackgroundResource(R.drawable.play_anim_voice_left);
                                AnimationDrawable animationDrawable = (AnimationDrawable) holder_LeftVoice.view_voiceGif.getBackground();
                                animationDrawable.stop();
                                if (!isFirstClick) {
                                    animationDrawable.start();  //开始
                                } else {
                                    itemData.setSelected(false);   //设置不点击效果
                                    animationDrawable.stop();
                                }
                            } else {
                                try {
                                    AnimationDrawable animationDrawable = (AnimationDrawable) holder_LeftVoice.view_voiceGif.getBackground();
                                    if (animationDrawable != null) {
                                        animationDrawable.stop();
                                    }
                                } catch (Exception e) {

                                }
                                //切换为停留 图片方式
                                holder_LeftVoice.view_voiceGif.setBackgroundResource(R.drawable.playvoice_left_3);
                            }
                            //------------- 播放动画 end ---------------
                            //----------------- 播放相关 start ---------------
                            holder_LeftVoice.tv_voiceContent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Same selection flow as own voice: clear isFirstClick, select
                                    // only this position, rebind to start the animation, then
                                    // fetch the address.
                                    isFirstClick = false;
                                    //只把当前点击的条目设为选中
                                    for (int i = 0; i < mDataList.size(); i++) {
                                        mDataList.get(i).setSelected(false);
                                        if (position == i) {
                                            mDataList.get(position).setSelected(true);
                                        }
                                    }
                                    notifyDataSetChanged();
                                    // The proxy address of the stored URL is computed before the
                                    // lookup and used only on failure. A successful lookup plays
                                    // the returned URL directly, without the proxy, and isRight 0
                                    // restores the left static icon afterwards.
                                    String preUrl = CommonMethod.getPreText("?", recorderContent.getUrl());
                                    //获取cos失败时使用的代理地址
                                    final String mLocalVoicePath = MyApplication.getProxy(mContext).getProxyUrl(recorderContent.getUrl());
                                    //优先 获取cos对应的有效地址
                                    HomeCtrl.cosTransform(preUrl, new BaseApiCallback() {
                                        @Override
                                        protected void onAPISuccess(String data) {
                                            LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                                            //转换为转换的地址进行播放
                                            SendPictureContentModel imageObject = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                                            if (imageObject != null && !StringUtils.isEmptyWithNullStr(imageObject.getUrl())) {
                                                String url = imageObject.getUrl();
                                                // As with own voice, a reply without a URL plays
                                                // nothing and leaves the row selected and animated.
                                                setPlayVoice(url, holder_LeftVoice.view_voiceGif, itemData, position, 0);
                                            }
                                        }

                                        @Override
                                        protected void onAPIFailure(String data) {
                                            LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）-----失败！" + data);
                                            // mLocalVoicePath was captured in this click, so a
                                            // failed lookup still plays the stored address of this
                                            // row.
                                            setPlayVoice(mLocalVoicePath, holder_LeftVoice.view_voiceGif, itemData, position, 0);
                                        }
                                    });
                                }
                            });
                            // The head tap handler is attached on every bind of a received voice
                            // row.
                            holder_LeftVoice.imghead_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                }
                            });
                            //----------------- 播放相关 end ---------------
                            break;
                        case 4:
                            final ChatLeftVideoHolder holder_LeftVideo = (ChatLeftVideoHolder) holder;
                            String videoContent = itemData.getContent();
                            if (showTime != 0) {
                                holder_LeftVideo.time_left.setVisibility(View.VISIBLE);
                                holder_LeftVideo.time_left.setText(dateStr);
                            } else {
                                holder_LeftVideo.time_left.setVisibility(View.GONE);
                            }
                            ParseVideoBean videoBean = FastJsonUtil.getObject(videoContent, ParseVideoBean.class);
                            //设置消息内容 直接设置 对应的图片原尺寸占比
                            if (videoBean != null && videoBean.getCover() != null) {
                                SendPictureContentModel coverBean = videoBean.getCover();
                                // The cover is resized only for positive width and height; the
                                // scale type is set only in that branch, unlike own video.
                                if (coverBean.getWidth() > 0 && coverBean.getHeight() > 0) {
                                    RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder_LeftVideo.image_content.getLayoutParams();
                                    imgParams = CommonMethod.getCalculateLayoutParams(coverBean, imgParams, 140);
                                    holder_LeftVideo.image_content.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                    holder_LeftVideo.image_content.setLayoutParams(imgParams);
                                }
                                //头像设置
                                RequestOptions options_video = CommonMethod.getCustomDrawable(holder_LeftVideo.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                                if (2 == patientGender) {
                                    headRes = R.drawable.defaulthead_girl;
                                }
                                Glide.with(mContext).load(headRes).apply(options_video).into(holder_LeftVideo.imghead_left);
                                // An empty cover URL shows the default square image; otherwise the
                                // cover loads with the COS-fallback listener.
                                if (StringUtil.isEmpty(coverBean.getUrl())) {
                                    //显示默认图片
                                    Glide.with(mContext).load(R.drawable.loadimgefault_zhengfangxing).
                                            apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                            into(holder_LeftVideo.image_content);
                                } else {
                                    //显示图片
                                    Glide.with(mContext).load(new MyGlideUrl(coverBean.getUrl())).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).
                                            listener(new RequestListener<Drawable>() {
                                                @Override
                                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                    //图片加载失败 --- COS匹配  从新刷一遍
                                                    LogUtil.e("===== chatRoomAdapter --- Glide loadFailed =======url =  imageData.getUrl()");
                                                    if (null != mContext && !((SingleChatActivity) mContext).isDestroyed()) {
                                                        //防止页面奔溃
                                                        String preUrl = CommonMethod.getPreText("?", coverBean.getUrl());
                                                        cosTransform(preUrl, holder_LeftVideo.image_content, itemData, coverBean);
                                                    }
                                                    return false;  //当前设置的false ---事件回调 还需要 执行正常的 into(图片) 操作
                                                }

                                                @Override
                                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                    return false;
                                                }
                                            }).into(holder_LeftVideo.image_content);
                                }
                                //图片被点击 看大图
                                holder_LeftVideo.image_content.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.image_content);
                                    }
                                });

                                //头像点击--跳转到患者资料
                                holder_LeftVideo.imghead_left.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                    }
                                });
                            }
                            break;
                        case 6:    //我的诊室消息---咨询单/随访问卷
                            ChatLeftMenzhenHolder holder_LeftMenzhen = (ChatLeftMenzhenHolder) holder;
                            //诊室内容是否展示
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                // The card content is parsed as OpenIMBean. A parse failure or
                                // empty content skips the text, date, image count and content tap
                                // handler, while the head is still set below.
                                OpenIMBean openIMBean_Menzhen = FastJsonUtil.getObject(itemData.getContent(), OpenIMBean.class);
                                if (openIMBean_Menzhen != null) {
                                    //患者基本数据拼接 --- 名称，性别，年龄，问题描述  逗号隔开
                                    String jointContent = "";
                                    // The summary is built as name, gender, age, then illness: for
                                    // name "A", gender 2, age "30" and illness "cough" it reads
                                    // "A, 女, 30  cough". Any gender other than 2, including an
                                    // absent one, prints 男.
                                    if (!StringUtils.isEmptyWithNullStr(openIMBean_Menzhen.getPatientName())) {
                                        jointContent += openIMBean_Menzhen.getPatientName() + ",";
                                    }
                                    //性别
                                    if (2 == openIMBean_Menzhen.getPatientGender()) {
                                        jointContent += " 女,";
                                    } else {
                                        jointContent += " 男,";
                                    }
                                    if (!StringUtils.isEmptyWithNullStr(openIMBean_Menzhen.getPatientAge())) {
                                        jointContent += " " + openIMBean_Menzhen.getPatientAge();
                                    }
                                    //病情描述
                                    if (!StringUtils.isEmptyWithNullStr(openIMBean_Menzhen.getIllState())) {
                                        jointContent += "  " + openIMBean_Menzhen.getIllState();

                                    }
                                    // Set even when every part is absent, so a card always shows
                                    // at least the gender text.
                                    holder_LeftMenzhen.tv_Content.setText(jointContent);
                                    String remindTime_Menzhen = openIMBean_Menzhen.getStartTime();
                                    // Only the first 10 characters are shown. A shorter start time
                                    // is shown as it is, and an empty one clears tv_time.
                                    if (!StringUtil.isEmpty(remindTime_Menzhen) && remindTime_Menzhen.length() > 10) {
                                        holder_LeftMenzhen.tv_time.setText(remindTime_Menzhen.substring(0, 10));
                                    } else {
                                        holder_LeftMenzhen.tv_time.setText(StringUtil.isEmpty(remindTime_Menzhen) ? "" : remindTime_Menzhen);
                                    }
                                    //获取总的图片个数 ---
                                    String tempAllStr = openIMBean_Menzhen.getIllData();
                                    if (!StringUtil.isEmpty(tempAllStr)) {
                                        //采用,拼接  切割所有的 图片
                                        String[] strs = tempAllStr.split(",");
                                        // illData is comma-separated. split drops trailing empty
                                        // pieces, so "a,b," counts 2 images and "," gives an empty
                                        // list, which hides the count.
                                        List<String> urls = Arrays.asList(strs);
                                        if (urls != null && urls.size() > 0) {
                                            // Three entries read 共3图.
                                            holder_LeftMenzhen.tv_totalImgCount.setText("共" + urls.size() + "图");
                                            holder_LeftMenzhen.tv_totalImgCount.setVisibility(View.VISIBLE);
                                        } else {
                                            //不显示共几张 图片标题
                                            holder_LeftMenzhen.tv_totalImgCount.setVisibility(View.GONE);
                                        }
                                    } else {
                                        holder_LeftMenzhen.tv_totalImgCount.setVisibility(View.GONE);
                                    }
                                    //点击内容
                                    holder_LeftMenzhen.lay_menzhenContent.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mItemClickListener.onItemClick(itemData, position, R.id.lay_menzhenContent);
                                        }
                                    });
                                }
                            }
                            // Consultation cards never show the message time, whatever position %
                            // 5 gives.
                            holder_LeftMenzhen.time_left.setVisibility(View.GONE);
                            //设置头像 --- 女性患者使用女性默认头像
                            RequestOptions options_Menzhen = CommonMethod.getCustomDrawable(holder_LeftMenzhen.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                            if (2 == patientGender) {
                                headRes = R.drawable.defaulthead_girl;
                            }
                            Glide.with(mContext).load(headRes).apply(options_Menzhen).into(holder_LeftMenzhen.imghead_left);
                            //头像点击--跳转到患者资料
                            holder_LeftMenzhen.imghead_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                }
                            });
                            break;
                        case 18:    //收到对方 发送的咨询单内容
                            ChatLeftRequestFormHolder holder_LeftRequestForm = (ChatLeftRequestFormHolder) holder;
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                // Subject and summary are URL-decoded and set only when present; a
                                // missing field leaves its view untouched.
                                SendIMdocModel sendIM = FastJsonUtil.getObject(itemData.getContent(), SendIMdocModel.class);
                                if (!StringUtils.isEmptyWithNullStr(sendIM.getSubject())) {
                                    holder_LeftRequestForm.tv_subject.setText(URLEncodeUtils.toDecode(sendIM.getSubject()));
                                }
                                if (!StringUtils.isEmptyWithNullStr(sendIM.getSumary())) {
                                    holder_LeftRequestForm.sumary.setText(URLEncodeUtils.toDecode(sendIM.getSumary()));
                                }
                            }
                            if (showTime != 0) {
                                holder_LeftRequestForm.time_left.setVisibility(View.VISIBLE);
                                holder_LeftRequestForm.time_left.setText(dateStr);
                            } else {
                                holder_LeftRequestForm.time_left.setVisibility(View.GONE);
                            }

                            //设置头像 --- 女性患者使用女性默认头像
                            RequestOptions options_RequestForm = CommonMethod.getCustomDrawable(holder_LeftRequestForm.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                            if (2 == patientGender) {
                                headRes = R.drawable.defaulthead_girl;
                            }
                            Glide.with(mContext).load(headRes).apply(options_RequestForm).into(holder_LeftRequestForm.imghead_left);
                            //咨询单的点击
                            holder_LeftRequestForm.lay_requestForm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.lay_requestForm);
                                }
                            });
                            break;
                        case 109:   //复诊消息
                            ChatLeftContinuationHolder mHolder = (ChatLeftContinuationHolder) holder;
                            if (!StringUtils.isEmptyWithNullStr(itemData.getContent())) {
                                OpenIMBean openIMBean = FastJsonUtil.getObject(itemData.getContent(), OpenIMBean.class);
                                if (openIMBean != null) {
                                    // The bean's visit record value is parsed a second time into
                                    // VisitRecModel to get the diagnosis name; a null result
                                    // leaves tv_diagnose untouched.
                                    VisitRecModel visitRecModel = FastJsonUtil.getObject(openIMBean.getVisitRecModel(), VisitRecModel.class);
                                    if (visitRecModel != null) {
                                        // 设置疾病名称
                                        mHolder.tv_diagnose.setText(visitRecModel.getIcdName());
                                    }
                                    // Defaults to empty, so a missing item name clears tv_Content
                                    // instead of leaving older text.
                                    String itemName = "";
                                    if (!StringUtils.isEmptyWithNullStr(openIMBean.getItemName())) {
                                        itemName = openIMBean.getItemName();
                                    }
                                    mHolder.tv_Content.setText(itemName);
                                    String remindTime = openIMBean.getStartTime();
                                    // Same 10-character cut as the consultation card: a longer
                                    // start time keeps characters 0 to 9, a shorter one shows
                                    // whole, and an empty one clears tv_time.
                                    if (!StringUtil.isEmpty(remindTime) && remindTime.length() > 10) {
                                        mHolder.tv_time.setText(remindTime.substring(0, 10));
                                    } else {
                                        mHolder.tv_time.setText(StringUtil.isEmpty(remindTime) ? "" : remindTime);
                                    }
                                    mHolder.lay_continuation.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            mItemClickListener.onItemClick(itemData, position, R.id.lay_continuation);
                                        }
                                    });
                                }
                            }
                            // Reminder rows never show the message time.
                            mHolder.time_left.setVisibility(View.GONE);
                            RequestOptions continu_options_Left_One2One = CommonMethod.getCustomDrawable(mHolder.imghead_left.getDrawable(), R.drawable.headview_patient, mContext);
                            if (2 == patientGender) {
                                headRes = R.drawable.defaulthead_girl;
                            }
                            // The head is set even when the content was empty or did not parse.
                            Glide.with(mContext).load(headRes).apply(continu_options_Left_One2One).into(mHolder.imghead_left);
                            //点击头像--跳转到患者资料
                            mHolder.imghead_left.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    mItemClickListener.onItemClick(itemData, position, R.id.imghead_left);
                                }
                            });
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, matching the guards in the type lookup and binding.
        return mDataList != null ? mDataList.size() : 0;
    }

    /**
     * 调用播放音频  并区分最后得播放layout为左还是右边(左边为0，右边为1)
     */
    private void setPlayVoice(String url, final View view_voiceGif, final ConsultationModel itemData, final int position, final int isRight) {
        //播放录音
        boolean mPlayR = MediaManager.playSound(url, new MediaPlayer.OnCompletionListener() {
            // When playback ends, the row is reset through setVoiceView with the same view and
            // side it started with.
            @Override
            public void onCompletion(MediaPlayer mp) {
                LogUtil.e("-- 音乐播放完毕 --");
                //恢复对应的实体界面 和 动画效果
                setVoiceView(view_voiceGif, itemData, position, isRight);
            }
        });
        // When MediaManager.playSound returns false, the icon and selected flag are reset at once
        // instead of waiting for completion.
        if (!mPlayR) {
            //直接恢复处理 ----地址可能是无效的地址 ---网络异常情况
            LogUtil.e("-- 音乐播放错误，完毕 --");
            // The same reset as on completion, so a failed start leaves no row animated or
            // selected.
            setVoiceView(view_voiceGif, itemData, position, isRight);
        }
    }

    /**
     * 赋值语音UI 样式 --- 停止动画并恢复为静止图标
     */
    private void setVoiceView(View view_voiceGif, ConsultationModel itemData, int position, int isRight) {
        // The cast is in a try because the background may already be the static icon rather than
        // an AnimationDrawable.
        try {
            AnimationDrawable animationDrawable = (AnimationDrawable) view_voiceGif.getBackground();
            if (animationDrawable != null) {
                // Stopping before the background is replaced keeps the old animation from running
                // on a drawable that is no longer shown.
                animationDrawable.stop();
            }
        } catch (Exception e) {

        }
        //切换为停留 图片方式
        if (1 == isRight) {
            //右边
            view_voiceGif.setBackgroundResource(R.drawable.playvoice_right_3);
        } else {
            //左边 最后一帧动画
            view_voiceGif.setBackgroundResource(R.drawable.playvoice_left_3);
        }
        //刷新状态为false
        itemData.setSelected(false);
        // itemData is the list's own object, so the flag is already in the list; rebinding
        // everything matters because playback can end after view_voiceGif has been recycled into
        // another row. The direct background change above then lands on that other row, and the
        // rebind puts back each row's own selected or static state.
        notifyDataSetChanged();
    }

    /**
     * Holder for received text and for received call notices; its views are looked up once, when
     * the holder is built.
     */
    public class ChatLeftTextHolder extends RecyclerView.ViewHolder {
        View lay_chatleft;
        TextView time_left;
        EmojiconTextView content_left;
        ImageView imghead_left;

        ChatLeftTextHolder(View itemView) {
            super(itemView);
            lay_chatleft = itemView.findViewById(R.id.lay_chatleft);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            content_left = (EmojiconTextView) itemView.findViewById(R.id.content_left);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
        }
    }

    /**
     * Received picture holder. The picture view is looked up as R.id.img_content, while the
     * right-hand holders use R.id.image_content.
     */
    public class ChatLeftImageHolder extends RecyclerView.ViewHolder {
        View lay_chatleft;
        ImageView image_content;
        TextView time_left;
        ImageView imghead_left;

        ChatLeftImageHolder(View itemView) {
            super(itemView);
            lay_chatleft = itemView.findViewById(R.id.lay_chatleft);
            image_content = (ImageView) itemView.findViewById(R.id.img_content);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
        }
    }

    /**
     * Received voice holder; view_voiceGif is kept as a plain View because only its background is
     * swapped between animation and static icon.
     */
    public class ChatLeftVoiceHolder extends RecyclerView.ViewHolder {
        TextView time_left;
        TextView tv_voiceContent;
        TextView tv_voiceTime;
        ImageView imghead_left;
        View view_voiceGif;

        ChatLeftVoiceHolder(View itemView) {
            super(itemView);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            tv_voiceContent = (TextView) itemView.findViewById(R.id.tv_voiceContent);
            tv_voiceTime = (TextView) itemView.findViewById(R.id.tv_voiceTime);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
            view_voiceGif = itemView.findViewById(R.id.view_voiceGif);
        }
    }

    /**
     * Received video holder; it uses the same ids as the received picture holder, and the cover
     * goes into image_content.
     */
    public class ChatLeftVideoHolder extends RecyclerView.ViewHolder {
        View lay_chatleft;
        ImageView image_content;
        TextView time_left;
        ImageView imghead_left;

        ChatLeftVideoHolder(View itemView) {
            super(itemView);
            lay_chatleft = itemView.findViewById(R.id.lay_chatleft);
            image_content = (ImageView) itemView.findViewById(R.id.img_content);  //和图片的公用控件名
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
        }
    }

    /**
     * Holder for the received consultation card; binding fills tv_Content, tv_time and
     * tv_totalImgCount and hides time_left.
     */
    public class ChatLeftMenzhenHolder extends RecyclerView.ViewHolder {
        View lay_menzhenContent;
        TextView time_left;
        ImageView imghead_left;
        TextView tv_title;
        TextView tv_time;
        TextView tv_Content;
        //图片数量展示控件
        TextView tv_totalImgCount;

        ChatLeftMenzhenHolder(View itemView) {
            super(itemView);
            lay_menzhenContent = itemView.findViewById(R.id.lay_menzhenContent);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_Content = (TextView) itemView.findViewById(R.id.tv_Content);
            tv_totalImgCount = (TextView) itemView.findViewById(R.id.tv_totalImgCount);
        }
    }

    /**
     * Holder for a received request form, with subject and summary in separate views.
     */
    public class ChatLeftRequestFormHolder extends RecyclerView.ViewHolder {
        View lay_requestForm;
        TextView time_left;
        TextView tv_subject;
        TextView sumary;
        ImageView imghead_left;

        ChatLeftRequestFormHolder(View itemView) {
            super(itemView);
            lay_requestForm = itemView.findViewById(R.id.lay_requestForm);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            tv_subject =  (TextView) itemView.findViewById(R.id.tv_subject);
            sumary =  (TextView) itemView.findViewById(R.id.sumary);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
        }
    }

    /**
     * Holder for own text and own call notices; resend_right and progress_right show the send
     * status.
     */
    public class ChatRightTextHolder extends RecyclerView.ViewHolder {
        View lay_chatRight;
        TextView time_right;
        EmojiconTextView content_right;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightTextHolder(View itemView) {
            super(itemView);
            lay_chatRight = itemView.findViewById(R.id.lay_chatRight);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            content_right = (EmojiconTextView) itemView.findViewById(R.id.content_right);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Holder for own pictures, with the same send-status views as own text.
     */
    public class ChatRightImageHolder extends RecyclerView.ViewHolder {
        View lay_chatRight;
        TextView time_right;
        ImageView image_content;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightImageHolder(View itemView) {
            super(itemView);
            lay_chatRight = itemView.findViewById(R.id.lay_chatRight);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            image_content = (ImageView) itemView.findViewById(R.id.image_content);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Holder for own voice; view_voiceGif carries the animation or static icon and tv_voiceContent
     * is the tappable bubble whose width encodes duration.
     */
    public class ChatRightVoiceHolder extends RecyclerView.ViewHolder {
        TextView time_right;
        View view_voiceGif;
        TextView tv_voiceContent;
        TextView tv_voiceTime;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightVoiceHolder(View itemView) {
            super(itemView);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            view_voiceGif = itemView.findViewById(R.id.view_voiceGif);
            tv_voiceContent = (TextView) itemView.findViewById(R.id.tv_voiceContent);
            tv_voiceTime = (TextView) itemView.findViewById(R.id.tv_voiceTime);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Holder for own video; the cover is shown in image_content with the same send-status views.
     */
    public class ChatRightVideoHolder extends RecyclerView.ViewHolder {
        View lay_chatRight;
        TextView time_right;
        ImageView image_content;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightVideoHolder(View itemView) {
            super(itemView);
            lay_chatRight = itemView.findViewById(R.id.lay_chatRight);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            image_content = (ImageView) itemView.findViewById(R.id.image_content);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Holder for an own education card; binding writes the decoded summary into tv_content and
     * listens on lay_xuanjiaoContent.
     */
    public class ChatRightEdudocHolder extends RecyclerView.ViewHolder {
        View lay_xuanjiaoContent;
        TextView time_right;
        TextView tv_eduContent;
        TextView tv_content;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightEdudocHolder(View itemView) {
            super(itemView);
            lay_xuanjiaoContent = itemView.findViewById(R.id.lay_xuanjiaoContent);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            tv_eduContent = (TextView) itemView.findViewById(R.id.tv_eduContent);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Looks up the same ids as ChatRightEdudocHolder, so its layout must provide all of them.
     */
    public class ChatRightASQDdocHolder extends RecyclerView.ViewHolder {
        View lay_xuanjiaoContent;
        TextView time_right;
        TextView tv_eduContent;
        TextView tv_content;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightASQDdocHolder(View itemView) {
            super(itemView);
            lay_xuanjiaoContent = itemView.findViewById(R.id.lay_xuanjiaoContent);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            tv_eduContent = (TextView) itemView.findViewById(R.id.tv_eduContent);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Holder for an own request form; binding writes the decoded summary into tv_content and
     * listens on lay_requestForm.
     */
    public class ChatRightRequestFormHolder extends RecyclerView.ViewHolder {
        View lay_requestForm;
        TextView time_right;
        TextView tv_eduContent;
        TextView tv_content;
        ImageView resend_right;
        ProgressBar progress_right;

        ChatRightRequestFormHolder(View itemView) {
            super(itemView);
            lay_requestForm = itemView.findViewById(R.id.lay_requestForm);
            time_right = (TextView) itemView.findViewById(R.id.time_right);
            tv_eduContent = (TextView) itemView.findViewById(R.id.tv_eduContent);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            resend_right = (ImageView) itemView.findViewById(R.id.resend_right);
            progress_right = (ProgressBar) itemView.findViewById(R.id.progress_right);
        }
    }

    /**
     * Centered holder shared by end-of-consultation, system and missed-call rows, so each of those
     * layouts must contain tv_time and tv_content.
     */
    public class ChatCenterEndInquiryHolder extends RecyclerView.ViewHolder {
        View lay_chatCenter;
        TextView tv_time;
        TextView tv_content;

        ChatCenterEndInquiryHolder(View itemView) {
            super(itemView);
            lay_chatCenter = itemView.findViewById(R.id.lay_chatCenter);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holder for a received reminder card, with diagnosis, item name and date in separate views.
     */
    public class ChatLeftContinuationHolder extends RecyclerView.ViewHolder {
        View lay_continuation;
        TextView tv_diagnose;
        TextView time_left;
        ImageView imghead_left;
        TextView tv_time;
        TextView tv_Content;

        ChatLeftContinuationHolder(View itemView) {
            super(itemView);
            lay_continuation = itemView.findViewById(R.id.lay_continuation);
            tv_diagnose = (TextView) itemView.findViewById(R.id.tv_diagnose);
            time_left = (TextView) itemView.findViewById(R.id.time_left);
            imghead_left = (ImageView) itemView.findViewById(R.id.imghead_left);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_Content = (TextView) itemView.findViewById(R.id.tv_Content);
        }
    }

    //图片加载失败时 获取cos有效地址重新加载 并通知外部更新该条消息内容
    public void cosTransform(String preUrl, final ImageView photoView, final ConsultationModel itemData, final SendPictureContentModel originalImageData) {
        // Asks HomeCtrl to convert preUrl. When the reply's JSON has a URL and the activity is
        // alive, it loads that URL into photoView, writes it into originalImageData, stores that
        // model as JSON in the message and calls the listener with position -1 and
        // mUpdateItemResId. A failure only logs, so the view keeps whatever Glide's failed load
        // left.
        HomeCtrl.cosTransform(preUrl, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                SendPictureContentModel imageObject = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                if (imageObject != null && !StringUtils.isEmptyWithNullStr(imageObject.getUrl())) {
                    String url = imageObject.getUrl();
                    // The reply can arrive after the activity is gone; this check keeps Glide from
                    // loading into it and skips the content update too.
                    if (null != mContext && photoView != null && !((Activity) mContext).isDestroyed()) {
                        Glide.with(mContext).load(new MyGlideUrl(url)).apply(GlideConfig.getOptionsWithRoundTransform(mContext, 10)).into(photoView);

                        //再次设置 数据
                        if (null != mItemClickListener) {
                            // The model and message are changed in place, so the list item holds
                            // the new address even before the listener acts on it.
                            originalImageData.setUrl(url);   //重新设置转换 cos 的路径
                            String covertContent = GsonUtils.toJsonStringUnHtmlEscape(originalImageData);
                            itemData.setContent(covertContent);   //赋值到对应url
                            // Position -1 tells the listener this is not a tap on a row; itemData
                            // identifies the message to update.
                            mItemClickListener.onItemClick(itemData, -1, mUpdateItemResId);
                        }
                    }

                }
            }

            @Override
            protected void onAPIFailure(String data) {
                LogUtil.e("ChatRoomAdapter--获取cos对应的有效地址（半小时内）-----失败！" + data);
            }
        });
    }

    /**
     * One callback for every row action: itemID is the R.id of the tapped view, or
     * mUpdateItemResId with position -1 after a COS update, and for taps position is the adapter
     * position captured at bind time.
     */
    public interface ItemClickInterface {
        void onItemClick(ConsultationModel itemData, int position, int itemID);
    }
}

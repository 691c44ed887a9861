/*
 * Runs one chat room: it calls the IM endpoints through IMCtrl, HomeCtrl and UploadCtrl, keeps
 * ConsultationModel rows in the greenDAO table, and passes results to the attached IChatRoomView.
 * Images and video follow a fixed order. A row is first inserted with send status 2 under a random
 * 18-character msgId and the view is told. The media is then uploaded to COS with temporary
 * credentials, the returned address is converted with cosTransform, the content is sent with
 * im_Send, and the row found by that local msgId is set to status 0 or 1. Voice is uploaded and
 * converted first, and only then is its row inserted. The view and context fields are shared by
 * every callback. Reads select rows by inquiryRecId and timestamp, and sticky EventBus events tell
 * other screens to refresh.
 */
package com.evlalor.mgd.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.common.localctrl.IMCtrl;
import com.evlalor.mgd.common.localctrl.UploadCtrl;
import com.evlalor.mgd.config.FileAccessor;
import com.evlalor.mgd.constant.SConstant;
import com.evlalor.mgd.event.CloseNodisturbEvent;
import com.evlalor.mgd.event.HasChangeIMDataStatusEvent;
import com.evlalor.mgd.event.HasChangeServeStatusEvent;
import com.evlalor.mgd.event.RefleshMsgcenterListEvent;
import com.evlalor.mgd.greendao.gen.ConsultationModelDao;
import com.evlalor.mgd.greendaomanage.GreenDaoManager;
import com.evlalor.mgd.model.im.ConsultationModel;
import com.evlalor.mgd.model.im.IMMsgBean;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.model.im.OpenIMBean;
import com.evlalor.mgd.model.im.ParseVideoBean;
import com.evlalor.mgd.model.im.Recorder;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.model.upload.Credentials;
import com.evlalor.mgd.model.upload.TempCredential;
import com.evlalor.mgd.utils.AppSPUtils;
import com.evlalor.mgd.utils.DateUtils;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.GsonUtils;
import com.evlalor.mgd.utils.ImageCompressUtils;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.MySpManger;
import com.evlalor.mgd.utils.PermissionUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.utils.TimeStampUtils;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.IView.IChatRoomView;
import com.evlalor.mgd.widget.album.AlbumActivity;
import com.evlalor.mgd.widget.album.PictureModel;
import com.evlalor.mgd.widget.upload.MyCredentialProvider;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.vincent.videocompressor.VideoCompress;

import de.greenrobot.event.EventBus;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/* 调接口 转发数据给V层 */
public class ChatRoomPresenter implements Presenter<IChatRoomView> {

    /**
     * Formats the current time as fourteen digits, year through second, used as the prefix of
     * every COS object key built below.
     */
    private SimpleDateFormat mDF = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Set by attachView and cleared by detachView; callbacks below check it for null before
     * touching the view, because a request can finish after the screen has gone.
     */
    IChatRoomView IView;
    /**
     * Not set by attachView; setContext must run first for anything that broadcasts, starts an
     * activity, builds a COS service, checks permissions or reads the stored staff ID.
     */
    Context mContext;

    @Override
    public void attachView(IChatRoomView view) {
        this.IView = view;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    @Override
    public void detachView() {
        this.IView = null;
    }

    /**
     * Without a view, no request is made at all. A parsed bean with a non-empty IM group id shows
     * the patient view, and anything else shows the no-patient view; both paths then dismiss the
     * progress shown here.
     */
    public void inquiryImOpen(String inquiryRecId, String groupId) {
        if (IView == null) {
            return;
        }
        IView.showProgress();
        IMCtrl.inquiryImOpen(inquiryRecId, groupId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("---打开IM 成功 -- data = " + data);
                //解析 loginBean

                OpenIMBean loginBean = FastJsonUtil.getObject(data, OpenIMBean.class);

                // A null bean (the response did not parse) and a bean with an empty group id both
                // lead to the no-patient view.
                if (loginBean == null || StringUtil.isEmpty(loginBean.getImGroupId())) {

                    IView.setNoPatientInfoView();

                } else {

                    IView.setHasPatientDataView(loginBean);

                }

                IView.dismissProgress();

            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("---打开IM 失败:" + msg);
                // The toast comes before the view check, so it still shows after detach; the view
                // updates below do not.
                ToastUtil.showMessage(msg, SConstant.LongToastTime);

                if (IView == null) {
                    return;
                }

                IView.setNoPatientInfoView();

                IView.dismissProgress();

            }
        });

    }

    /**
     * Calls the same open endpoint with an empty group id and no progress UI, only to read the
     * patient manage status. The view is updated only when that status is non-empty, and a failure
     * is ignored.
     */
    public void getManageStatusByImOpen(String inquiryRecId) {

        IMCtrl.inquiryImOpen(inquiryRecId, "", new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null) {
                    return;
                }
                //解析 loginBean
                OpenIMBean loginBean = FastJsonUtil.getObject(data, OpenIMBean.class);

                if (loginBean != null && !StringUtil.isEmpty(loginBean.getPatientManageStatus())) {
                    IView.setManageStatus(loginBean.getPatientManageStatus());
                }

            }

            @Override
            protected void onAPIFailure(String msg) {
            }
        });

    }

    /**
     * On success, the latest local row is marked ended before the view hint and the sticky event,
     * so anything reacting to them already reads status 3 from the database. A failure only logs
     * and shows a toast, leaving local data unchanged.
     */
    public void endInquiry(String inquiryRecId) {
        IMCtrl.endInquiry(inquiryRecId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("---IM结束咨 -- 成功 -- data = " + data);
                //结束咨询后，把本地此次咨询最新一条数据的状态改成已结束
                setMaxTimestampIMMsgStatus(inquiryRecId);

                if (IView != null) {
                    IView.hintEndInquiry();
                }

                EventBus.getDefault().postSticky(new HasChangeServeStatusEvent());
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("-----IM结束咨询 --- 失败:" + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);

            }
        });
    }

    //开启免打扰
    public void noDisTurbMethod(String inquiryRecId, boolean isOpenNodisturb) {
        // The endpoint takes the flag as a string: true is sent as "1" and false as "0".
        String isNoTurn;
        if (isOpenNodisturb) {
            isNoTurn = "1";
        } else {
            isNoTurn = "0";
        }
        IMCtrl.noDisTurbMethod(inquiryRecId, isNoTurn, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("--- 设置是否免打扰 -- 成功 -- data = " + data);

                // The second argument reports whether the server accepted the change; the failure
                // branch passes the same requested state with false, so the view can tell the two
                // apart.
                IView.hintOpenNodisturb(isOpenNodisturb, true);

            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("-----设置是否免打扰 --- 失败:" + msg);
                ToastUtil.showMessage(msg, SConstant.LongToastTime);

                if (IView == null) {
                    return;
                }

                IView.hintOpenNodisturb(isOpenNodisturb, false);

            }
        });

    }

    //把本地此次咨询最新一条数据的状态改成已结束
    public void setMaxTimestampIMMsgStatus(String inquiryRecId) {
        // 查询最新一条，status改为3
        ConsultationModel localMaxTImestampData = queryLocalMaxTimestampMsgByInquiryRecId(inquiryRecId);
        // The row is null when inquiryRecId is blank or no row exists; then nothing is written,
        // but the refresh event below is still posted.
        if (localMaxTImestampData != null) {
            // Status 3 marks the ended consultation; insertOrReplace writes the changed row back
            // under its existing key.
            localMaxTImestampData.setStatus(3);
            getConsultationModelDao().insertOrReplace(localMaxTImestampData);
        }
        //通知MessageCenterActivity 刷新红点数量和刷新列表数据
        EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());
    }

    //发送新消息：先以发送中状态存入本地数据库，再刷新界面
    public void sendingNewConsultation(OpenIMBean loginBean, String inquiryRecId, String imGroupId, String staffId, int type, String msgcontent) {

        // Only stores the row and notifies the view; no request to the server is made here. The
        // voice path reaches this method after its upload and address conversion have already
        // finished.
        getConsultationModelDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {

                IMMsgBean imChatRoomBean = new IMMsgBean();
                imChatRoomBean.setAuthorId(staffId);
                imChatRoomBean.setGroupId(imGroupId);
                imChatRoomBean.setType(type);
                imChatRoomBean.setContent(msgcontent);
                // Time and createTime share one formatted instant. The numeric timestamp, taken
                // separately, is what every range and order query in this class sorts and filters
                // on.
                String nowTime = DateUtils.formatDefault(new Date());
                imChatRoomBean.setTime(nowTime);
                imChatRoomBean.setCreateTime(nowTime);

                long longTimeStamp = TimeStampUtils.getLongTimeStamp();
                imChatRoomBean.setTimestamp(longTimeStamp);
                //第一次发送中ing，本地随机建立的msgid
                String randomMsgId = AppSPUtils.getRandomString(18);
                LogUtil.e("---第一次发送中ing，本地随机建立的消息id = " + randomMsgId);
                imChatRoomBean.setId(randomMsgId);
                imChatRoomBean.setAppCode("ZJMG-PUB-D-AN");
                imChatRoomBean.setCreateBy(staffId);

                // 发送状态：0 成功，1 失败，2 发送中
                ConsultationModel dealedData = dealWithDiffFieldData(loginBean, inquiryRecId, imChatRoomBean, staffId, 2, true);

                LogUtil.e("---ChatRoomPresenter------saveSendConsultData--本地不存在的此消息数据---插入insert--本地新建一个消息id--第一次发送中ing");

                getConsultationModelDao().insertOrReplace(dealedData);

                // The view check comes after the insert, so the row is stored even when the screen
                // has been detached.
                if (IView == null) {
                    return;
                }

                IView.toastRefleshLocalSingleItem(imGroupId, inquiryRecId, staffId, String.valueOf(type), msgcontent, randomMsgId, true);

            }
        });

    }


    /**
     * 预上传图片：先压缩，再上传腾讯云
     *
     * @param filePath
     * @param transferManager
     * @param bucket
     */

    private void toPreUploadImgList(String filePath, TransferManager transferManager, String bucket,
                                    String inquiryRecId, String imGroupId, String staffId, int type, String randomMsgId, String emanageId, String tagsId) {

        //上传图片之前进行压缩，再上传
        String outPutPath_compressImg = FileAccessor.getImagePathName() + "/";

        String imgPathStr = filePath.replace("file://", "");
        // This starting value is overwritten on both the try and the catch path, so the upload
        // always uses either the compressed file or the stripped original path.
        String newSaveCompressImagePath = filePath;//本地压缩图片的地址
        try {
            //获取压缩后的图片的绝对路径
            newSaveCompressImagePath = ImageCompressUtils.simpleCompressImage(imgPathStr, outPutPath_compressImg);
            LogUtil.e("---IM聊天室发送的图片，压缩后 -- 保存本地压缩图片的地址 newSaveCompressImagePath --- " + newSaveCompressImagePath);

            // Asks the media scanner to index the output directory so the compressed copy shows up
            // in the gallery.
            Uri localDirUri = Uri.fromFile(new File(outPutPath_compressImg));

            Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localDirUri);
            mContext.sendBroadcast(localIntent);

        } catch (Exception e) {
            ToastUtil.showMessage("上传图片出错");
            newSaveCompressImagePath = imgPathStr;
            LogUtil.e("========== 压缩出错 === ChatRoomPresenter");
        }


        // The object key is the private upload dir, the org code, "/", the time prefix, "_", a
        // random UUID and ".png". The UUID keeps keys apart when several images from one batch are
        // uploaded within the same second.
        String storagePath = SConstant.TencentUploadDir_Private + SConstant.OrgCode + "/" + mDF.format(new Date()) + "_" + UUID.randomUUID().toString() + ".png";
        LogUtil.e("---上传的图片名字为：" + storagePath);
        //上传采用的是压缩过后的文件
        String finalNewSaveCompressImagePath = newSaveCompressImagePath;
        // The upload is asynchronous: this method returns at once, and the row stays at status 2
        // until a listener callback runs.
        transferManager.upload(bucket, storagePath, newSaveCompressImagePath, null).setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Success成功: " + result.printResult());
                // An empty access URL ends the chain here with nothing further called, so the row
                // keeps status 2.
                if (result != null && !StringUtil.isEmpty(result.accessUrl)) {

                    LogUtil.e("==== 腾讯云上传 -- 图片 --- 成功，返回的得到的Url = " + result.accessUrl);

                    //进行获取cos转换
                    cosTransformImg(result.accessUrl, inquiryRecId, imGroupId, staffId, String.valueOf(type), randomMsgId, finalNewSaveCompressImagePath, emanageId, tagsId);

                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // Marks the message row failed. It has no image URL yet, so it is not resent.
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Failed失败: " + (clientException == null ? serviceException.getMessage() : clientException.toString()));
                // The status change and view update are posted to the main looper so they run on
                // the UI thread rather than on the listener's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Looks the row up by the local random id; if no row carries that id,
                        // nothing is updated.
                        ConsultationModel sendingItem = getLocalSaveSendItemData(randomMsgId);
                        if (sendingItem != null) {
                            saveSendConsultData(inquiryRecId, "", randomMsgId, sendingItem.getContent(), 1, false, true);
                        }
                    }
                });
            }
        });


    }


    /**
     * Inserts the sending row for a video and starts the cover and video upload from inside the
     * same transaction runnable. The upload itself is asynchronous.
     */
    public void sendingNewConsultation_video(TransferManager transferManager, String bucket, LocalVideo flag, OpenIMBean loginBean, String inquiryRecId, String imGroupId, String staffId, int i, String s_msgcontent, String emanageId, String tagsId) {
        //先以发送中状态存入本地数据库并刷新界面，再上传视频
        getConsultationModelDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {

                IMMsgBean imChatRoomBean = new IMMsgBean();
                imChatRoomBean.setAuthorId(staffId);
                imChatRoomBean.setGroupId(imGroupId);
                imChatRoomBean.setType(i);
                imChatRoomBean.setContent(s_msgcontent);
                String nowTime = DateUtils.formatDefault(new Date());
                imChatRoomBean.setTime(nowTime);
                imChatRoomBean.setCreateTime(nowTime);

                long longTimeStamp = TimeStampUtils.getLongTimeStamp();
                imChatRoomBean.setTimestamp(longTimeStamp);
                //第一次发送中ing，本地随机建立的msgid
                String randomMsgId = AppSPUtils.getRandomString(18);
                LogUtil.e("---第一次发送中ing，本地随机建立的消息id = " + randomMsgId);

                imChatRoomBean.setId(randomMsgId);
                imChatRoomBean.setAppCode("ZJMG-PUB-D-AN");
                imChatRoomBean.setCreateBy(staffId);

                // Status 2 and isSender true, the same as text and image sends.
                ConsultationModel dealedData = dealWithDiffFieldData(loginBean, inquiryRecId, imChatRoomBean, staffId, 2, true);

                LogUtil.e("---ChatRoomPresenter------saveSendConsultData--本地不存在的此消息数据---插入insert--本地新建一个消息id--第一次发送中ing");

                getConsultationModelDao().insertOrReplace(dealedData);

                // Returning here also skips toPreUploadVideo, so after detach the row is stored
                // but no upload starts.
                if (IView == null) {
                    return;
                }

                IView.toastRefleshLocalSingleItem_videoOrImg(imGroupId, inquiryRecId, staffId, String.valueOf(i), s_msgcontent, randomMsgId, true);

                //上传视频：先上传封面图片，再上传视频文件
                String localVideoPath = flag.getPath();

                toPreUploadVideo(localVideoPath, transferManager, bucket, flag,
                        inquiryRecId, imGroupId, staffId, randomMsgId, emanageId, tagsId);

            }
        });
    }

    //重新发送消息：本地置为发送中，再调用发送接口
    public void sendingReSendMsg(ConsultationModel reSendMsgItemData, String emanageId, String tagsId) {
        // Re-marks the existing row as sending under its current msgId, then sends the stored
        // content as it stands; no media is uploaded again. For a failed send the msgId is still
        // the local random id, which is what lets sendConsultation find the row later.
        getConsultationModelDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {

                saveSendConsultData(reSendMsgItemData.getInquiryRecId(), "", reSendMsgItemData.getMsgId(), reSendMsgItemData.getContent(), 2, false, true);

                //本地存储成功，然后开始做接口的请求
                sendConsultation(reSendMsgItemData.getInquiryRecId(), reSendMsgItemData.getGroupId(), reSendMsgItemData.getStaffId(), String.valueOf(reSendMsgItemData.getType()), reSendMsgItemData.getContent(), reSendMsgItemData.getMsgId(), emanageId, tagsId);

            }
        });
    }

    //调用发送消息接口，根据结果更新本地消息的发送状态
    public void sendConsultation(String inquiryId, String groupId, String staffId, String type, String content, String sendMsgID, String emanageId, String tagsId) {

        // The server's success data is stored as the row's new msgId, so after success the row can
        // no longer be found by the local random id. Both outcomes post the message-centre refresh
        // event.
        IMCtrl.im_Send(inquiryId, groupId, staffId, type, content, emanageId, tagsId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ChatRoomPresenter获取--发送im消息数据 -- 成功  = 返回的消息id = " + data);

                //服务器保存成功后，更新本地消息为发送成功
                saveSendConsultData(inquiryId, data, sendMsgID, content, 0, false, true);

                //通知MessageCenterActivity 刷新红点数量和刷新列表数据
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

                // Only a successful send posts this event; the failure branch does not.
                EventBus.getDefault().postSticky(new CloseNodisturbEvent());

            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("ChatRoomPresenter获取--发送im消息数据 -- 失败！" + msg);
                // The server's message is appended directly after the fixed prefix text.
                ToastUtil.showMessage("发送消息失败" + msg);


                //服务器保存失败后，更新本地消息为发送失败（显示感叹号的View）
                saveSendConsultData(inquiryId, "", sendMsgID, content, 1, false, true);

                //通知MessageCenterActivity 刷新红点数量和刷新列表数据
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

            }
        });

    }

    //根据本地创建的msgid更新消息的发送状态和内容
    private void saveSendConsultData(String inquiryRecId, String sendSuccessMsgId, String RandomCreateMsgId, String msgcontent, int msg_status, boolean isReSend, boolean isNeedSend) {
        // Finds the row by the local id. A status of 0 also replaces its msgId with the server id,
        // and any other status only changes the status. The content is overwritten in every case,
        // which is how an image or video placeholder gets its final JSON. For example, row "r1" at
        // status 2 with server data "S1" becomes msgId "S1" and status 0.
        getConsultationModelDao().getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                //数据操作
                ConsultationModel localMsgItemData = getLocalSaveSendItemData(RandomCreateMsgId);
                if (localMsgItemData != null) {
                    if (msg_status == 0) {
                        localMsgItemData.setMsgId(sendSuccessMsgId);
                        localMsgItemData.setSendStatus(0);
                    } else {
                        localMsgItemData.setSendStatus(msg_status);
                    }
                    localMsgItemData.setContent(msgcontent);

                    // update rewrites a row that was read back from the DAO, so its key is already
                    // set.
                    getConsultationModelDao().update(localMsgItemData);

                    if (IView == null) {
                        return;
                    }

                    // The view receives the row as written, so it shows the same status and
                    // content that the database holds.
                    IView.updateSendMsgItemData(localMsgItemData);


                }
            }
        });
    }

    /**
     * 进行获取cos转换，得到图片的有效地址后发送图片消息
     */
    public void cosTransformImg(String accessUrl, String inquiryId, String groupId, String staffId, String type, String sendMsgID, String filePath, String emanageId, String tagsId) {
        // After the image's object URL is converted, builds the final image content and sends it
        // under the local msgId. A failure of the conversion only logs, leaving the row at status
        // 2.
        HomeCtrl.cosTransform(accessUrl, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                //服务端返回的  "url"
                SendPictureContentModel pictureContent = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                // Without a url in the response, the message is still sent, with an empty url.
                String url = "";
                if (pictureContent != null && !StringUtils.isEmptyWithNullStr(pictureContent.getUrl())) {
                    url = pictureContent.getUrl();
                }

                //根据图片路径获取宽高信息
                int[] heights = ImageCompressUtils.getImageWithHeigh(filePath);

                SendPictureContentModel sendImgContent = new SendPictureContentModel();
                //宽 高 原图片
                sendImgContent.setWidth(heights[0]);
                sendImgContent.setHeight(heights[1]);
                sendImgContent.setUrl(url);

                // Serialised with GsonUtils' un-HTML-escaped variant, as the voice and final video
                // contents are; the placeholders in initIMGQCludConfig use toJsonString.
                String sendImgContentStr = GsonUtils.toJsonStringUnHtmlEscape(sendImgContent);

                LogUtil.e("======== 77777777 ChatRoomPresenter ----- sendImgContentStr = " + sendImgContentStr);

                sendConsultation(inquiryId, groupId, staffId, type, sendImgContentStr, sendMsgID, emanageId, tagsId);
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）-----失败！" + msg);
            }
        });
    }

    //语音上传腾讯云后，获取cos转换地址（失败时用原地址）并发送语音
    private void cosTransformVoice(float voiceDuration, String accessUrl, OpenIMBean loginBean, String inquiryRecId, String imGroupId, String staffId) {
        // Unlike the image path, a response without a url falls back to the raw COS accessUrl, so
        // the voice is still sent. If the conversion call itself fails, no local row exists yet,
        // and nothing is stored or shown.
        HomeCtrl.cosTransform(accessUrl, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                //服务端返回的  "url"
                SendPictureContentModel pictureContent = FastJsonUtil.getObject(data, SendPictureContentModel.class);

                String url = accessUrl;
                if (pictureContent != null && !StringUtils.isEmptyWithNullStr(pictureContent.getUrl())) {
                    url = pictureContent.getUrl();
                }

                //则可以走发送语音接口了
                toSendVoice(voiceDuration, url, loginBean, inquiryRecId, imGroupId, staffId);
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）-----失败！" + msg);
            }
        });
    }

    /**
     * The groupId argument is matched against the InquiryRecId column, and only rows strictly
     * newer than nowTimeStamp are returned, with no order requested. When rows exist but the view
     * is gone, the method returns before marking anything read; when there are no rows, marking
     * read still runs.
     */
    public void getNewLocalMessageData(String groupId, String inquiryRecId, long nowTimeStamp, boolean hasNetwork, boolean isPrecheck_newdata_needRead_and_getData) {

        //获取时间戳大于nowTimeStamp的本地数据，刷新Ui 显示
        List<ConsultationModel> localSameGroupIdDatas = queryLocalByMaxtimestamp(groupId, nowTimeStamp);
        if (localSameGroupIdDatas != null && localSameGroupIdDatas.size() > 0) {
            if (IView == null) {
                return;
            }

            IView.setHasSingleConsultDataView(localSameGroupIdDatas, hasNetwork, false);

        }

        //把此个会话下面的消息设置为全部已读
        if (isPrecheck_newdata_needRead_and_getData) {
            setAllHasRead(groupId, inquiryRecId);
        }

    }

    /**
     * Shows only unread rows of this inquiry, oldest first, with isFirstOpen passed through. An
     * empty result leaves the view untouched.
     */
    public void getNewLocalUnreadData(String inquiryRecId, boolean hasNetwork, boolean isFirstOpen) {

        // 获取此会话下面的未读信息
        List<ConsultationModel> localSameInquiryRecIdDatas = queryLocalUnreadMsgByInquiryRecID(inquiryRecId);
        if (localSameInquiryRecIdDatas != null && localSameInquiryRecIdDatas.size() > 0) {
            if (IView == null) {
                return;
            }

            IView.setHasSingleConsultDataView(localSameInquiryRecIdDatas, hasNetwork, isFirstOpen);

        }

    }

    //获取本地 最新20条数据
    public void getReverse20DataList(String inquiryRecId, boolean hasNetwork) {

        //获取本地消息数据并刷新显示"
        LogUtil.e("---ChatRoomPresenter---getReverse20DataList--获取本地消息数据并刷新显示------某个会话id-- 倒序20条新数据");
        // The list holds at most the 20 newest rows, oldest first.
        List<ConsultationModel> queryLocalLast10Datas = queryLocalLast20Datas(inquiryRecId);

        if (IView == null) {
            return;
        }

        // An empty list switches to the no-data view; otherwise the rows are shown as a first open
        // (third argument true).
        if (queryLocalLast10Datas == null || queryLocalLast10Datas.size() <= 0) {
            IView.setNodataView();
        } else {
            IView.setHasSingleConsultDataView(queryLocalLast10Datas, hasNetwork, true);

        }

    }

    //下拉加载时获取本地历史消息记录
    public void getOldLocalMessageData(String groupId, long minusTimeStamp, boolean hasNetwork) {
        LogUtil.e("---ChatRoomPresenter---getOldLocalMessageData--获取本地消息数据并刷新显示------某个mInquiryRecId(相当于会话id）--小于最小时间戳的最多20条数据--下拉加载历史数据");
        List<ConsultationModel> queryLocalByMintimestamp = queryLocalByMintimestamp(groupId, minusTimeStamp);
        if (IView == null) {
            return;
        }

        if (queryLocalByMintimestamp == null || queryLocalByMintimestamp.size() <= 0) {
            IView.closeLoadingView();
        } else {

            IView.setHasSingleConsultDataView(queryLocalByMintimestamp, hasNetwork, false);

        }
    }

    /**
     * Builds a new row from a message and the open-IM session. Fields that exist on both are set
     * twice, so the later session value wins. loginBean must be non-null, since its getters are
     * called unguarded. isRead is always true, and isSelf is only set when isSender is true,
     * otherwise left at the model's default.
     */
    static ConsultationModel dealWithDiffFieldData(OpenIMBean loginBean, String inquiryRecId, IMMsgBean imChatRoomBean, String staffId, int status, boolean isSender) {
        //把接口的消息字段和会话字段转换成本地保存的咨询数据

        ConsultationModel consultModel = new ConsultationModel();

        consultModel.setStaffId(staffId);

        consultModel.setMsgTime(imChatRoomBean.getTime());
        consultModel.setGroupId(imChatRoomBean.getGroupId());
        consultModel.setMsgId(imChatRoomBean.getId());
        consultModel.setTimestamp(imChatRoomBean.getTimestamp());
        consultModel.setContent(imChatRoomBean.getContent());
        consultModel.setType(imChatRoomBean.getType());
        consultModel.setIsRead(true);
        consultModel.setAuthorId(imChatRoomBean.getAuthorId());
        // The message's own classify is overwritten below by the manageId rule, so it never
        // survives.
        consultModel.setClassify(imChatRoomBean.getClassify());
        // Overwritten again by the session's updateTime further down.
        consultModel.setUpdateTime(imChatRoomBean.getUpdateTime());
        consultModel.setAppCode(imChatRoomBean.getAppCode());
        consultModel.setSortNo(imChatRoomBean.getSortNo());
        consultModel.setCreateBy(imChatRoomBean.getCreateBy());
        consultModel.setVisitNo(imChatRoomBean.getVisitNo());
        if (isSender) {
            consultModel.setIsSelf(true);
        }



        //本地表格新增的字段
        consultModel.setSendStatus(status);
        consultModel.setInquiryRecId(inquiryRecId);


        consultModel.setInquiryCfgId(loginBean.getInquiryCfgId());
        consultModel.setOrgCode(loginBean.getOrgCode());
        consultModel.setDeptId(loginBean.getDeptId());
        consultModel.setOrderId(loginBean.getOrderId());
        consultModel.setEnabledFlag(loginBean.getEnabledFlag());
        consultModel.setImCount(loginBean.getImCount());
        consultModel.setUpdateBy(loginBean.getUpdateBy());
        consultModel.setStartTime(loginBean.getStartTime());
        consultModel.setLimitStartTime(loginBean.getLimitStartTime());
        consultModel.setIllState(loginBean.getIllState());
        // Replaces the message updateTime set above; the stored row keeps the session's value.
        consultModel.setUpdateTime(loginBean.getUpdateTime());
        consultModel.setUserId(loginBean.getUserId());
        consultModel.setProdCode(loginBean.getProdCode());
        consultModel.setCreateTime(loginBean.getCreateTime());
        consultModel.setIllData(loginBean.getIllData());
        consultModel.setLimitImCount(loginBean.getLimitImCount());
        consultModel.setStatus(loginBean.getStatus());
        consultModel.setItemName(loginBean.getItemName());
        consultModel.setVisitRecModel(loginBean.getVisitRecModel());

        consultModel.setPatientId(loginBean.getPatientId());
        consultModel.setPatientName(loginBean.getPatientName());
        consultModel.setPatientGender(loginBean.getPatientGender());
        consultModel.setPatientAge(loginBean.getPatientAge());
        consultModel.setPatientBirthday(loginBean.getPatientBirthday());

        // Classify depends only on manageId. For example, "M1" gives "IM_PATIENT_STAFF_RLAT",
        // while null or empty gives "IM_INQUIRY".
        String manageId = loginBean.getManageId();
        if (manageId != null && !StringUtils.isEmptyWithNullStr(manageId)) {
            consultModel.setClassify("IM_PATIENT_STAFF_RLAT");
        } else {
            consultModel.setClassify("IM_INQUIRY");
        }

        return consultModel;
    }


    /* 数据库查询 */

    //获取此 inquiryRecId 同一个会话下面的所有msg
    public List<ConsultationModel> queryLocalMsgListBySamenquiryRecId(String filedValue) {
        // Returns all rows of the inquiry in no requested order, or null for a blank id.
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            return getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue)).list();
        }
        return null;
    }

    //获取此 inquiryRecId 同一个会话下面的时间戳最大的一条msg
    public ConsultationModel queryLocalMaxTimestampMsgByInquiryRecId(String filedValue) {
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            // Loads every row of the inquiry, newest first, and keeps only the first. It returns
            // null for a blank id or when the inquiry has no rows.
            List<ConsultationModel> queryLocalDatas = getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue)).orderDesc(ConsultationModelDao.Properties.Timestamp).list();
            if (queryLocalDatas != null && queryLocalDatas.size() > 0) {
                return queryLocalDatas.get(0);
            }
        }
        return null;
    }

    //查询此会话下时间戳大于给定时间戳的数据集合
    private List<ConsultationModel> queryLocalByMaxtimestamp(String filedValue, long minTimestamp) {
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            // gt is strict, so a row whose timestamp equals the bound is excluded; the bound is
            // the newest timestamp already shown.
            return getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue), ConsultationModelDao.Properties.Timestamp.gt(minTimestamp)).list();
        }
        return null;
    }

    //查询此会话下时间戳小于给定时间戳的最多20条数据
    private List<ConsultationModel> queryLocalByMintimestamp(String filedValue, long maxTimestamp) {
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            // The 20 newest rows strictly older than maxTimestamp, returned oldest first.
            List<ConsultationModel> bean = getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue), ConsultationModelDao.Properties.Timestamp.lt(maxTimestamp)).orderDesc(ConsultationModelDao.Properties.Timestamp).limit(20).list();
            Collections.reverse(bean);
            return bean;
        }
        return null;
    }

    //查询此会话下面的所有未读数据，按时间戳升序
    private List<ConsultationModel> queryLocalUnreadMsgByInquiryRecID(String filedValue) {
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            // Only rows with isRead false, ascending by timestamp so they append in display order.
            return getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue), ConsultationModelDao.Properties.IsRead.eq(false)).orderAsc(ConsultationModelDao.Properties.Timestamp).list();
        }
        return null;
    }

    //查询此会话下面最新的20条数据，按时间戳升序返回
    private List<ConsultationModel> queryLocalLast20Datas(String filedValue) {
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            // The order of limit and orderDesc in the builder does not matter; the query still
            // takes the 20 newest rows. The reverse puts them oldest first, so rows t1 through t25
            // give t6 through t25.
            List<ConsultationModel> bean = getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue)).limit(20).orderDesc(ConsultationModelDao.Properties.Timestamp).list();
            Collections.reverse(bean);
            return bean;
        }
        return null;
    }

    //根据 InquiryRecID 获取对应列表的最小时间戳
    public long getMinTimeStampForInquiryRecID(String filedValue) {
        // Returns the earliest timestamp of the inquiry by sorting all its rows ascending. A blank
        // id and an inquiry with no rows both give 0.
        if (!StringUtils.isEmptyWithNullStr(filedValue)) {
            List<ConsultationModel> localSaveSendItemData = getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(filedValue)).orderAsc(ConsultationModelDao.Properties.Timestamp).list();
            if (localSaveSendItemData != null && localSaveSendItemData.size() > 0) {
                int maxItemIndex = localSaveSendItemData.size() - 1;
                long mintimeStamp = localSaveSendItemData.get(0).getTimestamp();
                long maxtimeStamp = localSaveSendItemData.get(maxItemIndex).getTimestamp();

                return mintimeStamp;

            }
            return 0;
        } else {
            return 0;
        }

    }


    /**
     * Matches on the inquiry and the timestamp.
     */
    private List<ConsultationModel> queryLocalPreconsultItem(String inquiryRecId, long timeStamp) {
        // Used only by saveNewPreconsultMsgItem for its duplicate check; inquiryRecId is not
        // checked for blank here.
        return getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.InquiryRecId.eq(inquiryRecId), ConsultationModelDao.Properties.Timestamp.eq(timeStamp)).list();
    }

    /**
     * Returns the first row whose msgId matches, or null for a blank id or no match. It finds a
     * sending row by its local random id until a successful send swaps in the server id.
     */
    public ConsultationModel getLocalSaveSendItemData(String msgId) {
        if (!StringUtils.isEmptyWithNullStr(msgId)) {

            LogUtil.e("---ChatRoomPresenter---getLocalSaveSendItemData--获取本地消息单条数据------某个自己本地创建的消息id--更新它");
            List<ConsultationModel> localSaveSendItemData = getConsultationModelDao().queryBuilder().where(ConsultationModelDao.Properties.MsgId.eq(msgId)).list();
            if (localSaveSendItemData != null && localSaveSendItemData.size() > 0) {
                return localSaveSendItemData.get(0);
            }
            return null;
        }

        return null;
    }

    //把此会话下的消息全部标记已读，inquiryRecId为空时使用groupId
    public void setAllHasRead(String groupId, String inquiryRecId) {
        // Falls back to the group id when the inquiry id is blank; for example, inquiryRecId ""
        // with groupId "G1" marks rows whose InquiryRecId is "G1".
        if (StringUtils.isEmptyWithNullStr(inquiryRecId)) {
            inquiryRecId = groupId;
        }

        if (!StringUtils.isEmptyWithNullStr(inquiryRecId)) {
            List<ConsultationModel> localMsglist = queryLocalMsgListBySamenquiryRecId(inquiryRecId);
            if (localMsglist != null && localMsglist.size() > 0) {

                // Every row is updated inside one transaction, and the sticky event is posted from
                // inside the runnable after the loop.
                getConsultationModelDao().getSession().runInTx(new Runnable() {
                    @Override
                    public void run() {

                        for (int i = 0; i < localMsglist.size(); i++) {
                            localMsglist.get(i).setIsRead(true);
                            getConsultationModelDao().update(localMsglist.get(i));
                        }
                        //通知messageCenter fragment 刷新列表 红点数量
                        EventBus.getDefault().postSticky(new HasChangeIMDataStatusEvent());

                    }
                });

            }
        }

    }

    /**
     * Fetched from the GreenDaoManager singleton on every call; this class keeps no DAO reference
     * of its own.
     */
    public ConsultationModelDao getConsultationModelDao() {
        return GreenDaoManager.getInstance().getDaoSession().getConsultationModelDao();
    }


    /*-----------------------------------------------------------------*/

    MultiplePermissionsListener permissionsListener = new MultiplePermissionsListener() {
        // The album opens only when every requested permission is granted; a partial grant does
        // nothing here.
        @Override
        public void onPermissionsChecked(MultiplePermissionsReport report) {
            if (report.areAllPermissionsGranted()) {
                //权限都已授权，打开相册
                gotoChooseAlbum();

            }
        }

        @Override
        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
            LogUtil.e("onPermissionRationale", "无授权&&非第一次授权&&非勾选“不再提醒” 时会打开。");
            // Passes Dexter's token and the message to PermissionUtil, which decides how the
            // rationale is shown and whether the request continues.
            PermissionUtil.onPermissionRationaleShouldBeShown(mContext, token, "应用需要访问相册权限,请开启");
        }
    };

    /**
     * From API 23 on, storage permissions are checked at runtime, and the album is opened from the
     * listener instead of directly. The return keeps the direct call below for older versions,
     * where permissions are granted at install time.
     */
    public void visitAlumPic(String title) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            PermissionUtil.dexterMultipleCheck(mContext, permissionsListener, title, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");

            return;
        }

        gotoChooseAlbum();
    }

    /**
     * Started with startActivity on mContext; from a non-Activity context Android requires
     * FLAG_ACTIVITY_NEW_TASK, which is not added here.
     */
    public void gotoChooseAlbum() {

        Intent intent = new Intent(mContext, AlbumActivity.class);
        intent.putExtra("TYPE", "ImSendChoose_PICTURE");
        intent.putExtra("Flag", "Flag_IMChooseAlbum");
        mContext.startActivity(intent);

    }


    //获取腾讯上传临时凭证，然后发送选择的图片或视频
    public void getImgStsCredential(ArrayList<PictureModel> pathsList, OpenIMBean openIMBean, String inquiryRecId, String imGroupId, String staffId, boolean is_Video, LocalVideo localVideo, String emanageId, String tagsId) {

        // Gets temporary COS credentials, then starts either the video send or one send per image.
        // A response without an expiry time does nothing further and shows no message.
        UploadCtrl.getStsCredential(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("----获取腾讯上传临时凭证 --数据成功");

                TempCredential tempCredential = FastJsonUtil.getObject(data, TempCredential.class);

                if (tempCredential != null && !StringUtil.isEmpty(tempCredential.getExpiredTime())) {

                    Credentials credentials = tempCredential.getCredentials();

                    String tmpSecretId = credentials.getTmpSecretId();
                    String tmpSecretKey = credentials.getTmpSecretKey();
                    String sessionToken = credentials.getSessionToken();

                    // Both times arrive as strings; a value that is not numeric makes Long.valueOf
                    // throw NumberFormatException inside the callback.
                    long expiredTime = Long.valueOf(tempCredential.getExpiredTime());
                    long startTime = Long.valueOf(tempCredential.getStartTime());

                    SessionQCloudCredentials sessionQCloudCredentials = new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
                    //使用临时密钥初始化
                    initIMGQCludConfig(sessionQCloudCredentials, pathsList, openIMBean, inquiryRecId, imGroupId, staffId, is_Video, localVideo, emanageId, tagsId);
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("----获取腾讯上传临时凭证--失败,msg = " + msg);
                ToastUtil.showMessage("获取腾讯上传临时凭证失败！" + msg);
            }
        });
    }

    /**
     * Builds a fresh COS service and TransferManager from the temporary credentials, and the whole
     * batch shares them. The placeholders carry a 1080 by 1920 size and an empty url until the
     * upload chain writes the real content.
     */
    private void initIMGQCludConfig(SessionQCloudCredentials sessionQCloudCredentials, ArrayList<PictureModel> pathsList, OpenIMBean openIMBean, String inquiryRecId, String imGroupId, String staffId, boolean is_Video, LocalVideo localVideo, String emanageId, String tagsId) {
        MyCredentialProvider myCredentialProvider = new MyCredentialProvider(sessionQCloudCredentials);

        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(mContext, SConstant.getCosXmlServiceConfig(), myCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = SConstant.TencentBucket;

        // A video becomes one row of type 4. Its placeholder is a ParseVideoBean whose cover holds
        // the placeholder size and whose url is empty.
        if (is_Video) {
            SendPictureContentModel sendPictureContentModel = new SendPictureContentModel();
            sendPictureContentModel.setWidth(1080);
            sendPictureContentModel.setHeight(1920);

            ParseVideoBean parseVideoBean = new ParseVideoBean();
            parseVideoBean.setCover(sendPictureContentModel);
            parseVideoBean.setUrl("");

            sendingNewConsultation_video(transferManager, bucket, localVideo, openIMBean, inquiryRecId, imGroupId, staffId, 4, GsonUtils.toJsonString(parseVideoBean), emanageId, tagsId);

        } else {

            // Each selected image gets its own row, its own random msgId and its own upload, all
            // started in this loop without waiting for each other.
            for (int i = 0; i < pathsList.size(); i++) {
                String filePath = pathsList.get(i).getPath();
                SendPictureContentModel sendPictureContentModel = new SendPictureContentModel();
                sendPictureContentModel.setWidth(1080);
                sendPictureContentModel.setHeight(1920);
                sendPictureContentModel.setUrl("");
                sendingNewConsultation_imgList(filePath, transferManager, bucket, openIMBean, inquiryRecId, imGroupId, staffId, 2, GsonUtils.toJsonString(sendPictureContentModel), emanageId, tagsId);
            }
        }

    }

    //发送咨询信息 图片    imgPaths 本地图片连接
    private void sendingNewConsultation_imgList(String imgPaths, TransferManager transferManager, String bucket, OpenIMBean openIMBean, String inquiryRecId, String imGroupId, String staffId, int type, String imgListContent_isUrl, String emanageId, String tagsId) {
        //先以发送中状态存入本地数据库并刷新界面，再上传图片
        getConsultationModelDao().getSession().runInTx(new Runnable() {
            // The row is stored first in status 2 so the view can show the image as sending before
            // compression and upload begin.
            @Override
            public void run() {

                IMMsgBean imChatRoomBean = new IMMsgBean();
                imChatRoomBean.setAuthorId(staffId);
                imChatRoomBean.setGroupId(imGroupId);
                imChatRoomBean.setType(type);
                imChatRoomBean.setContent(imgListContent_isUrl);
                String nowTime = DateUtils.formatDefault(new Date());
                imChatRoomBean.setTime(nowTime);
                imChatRoomBean.setCreateTime(nowTime);

                long longTimeStamp = TimeStampUtils.getLongTimeStamp();
                imChatRoomBean.setTimestamp(longTimeStamp);
                //第一次发送中ing，本地随机建立的msgid
                String randomMsgId = AppSPUtils.getRandomString(18);
                LogUtil.e("---第一次发送中ing，本地随机建立的消息id = " + randomMsgId);

                imChatRoomBean.setId(randomMsgId);
                imChatRoomBean.setAppCode("ZJMG-PUB-D-AN");
                imChatRoomBean.setCreateBy(staffId);

                ConsultationModel dealedData = dealWithDiffFieldData(openIMBean, inquiryRecId, imChatRoomBean, staffId, 2, true);

                LogUtil.e("---ChatRoomPresenter------saveSendConsultData--本地不存在的此消息数据---插入insert--本地新建一个消息id--第一次发送中ing");

                getConsultationModelDao().insertOrReplace(dealedData);

                // The same field as IView; returning here also skips the upload, so a detached
                // screen leaves the row at status 2.
                if (ChatRoomPresenter.this.IView == null) {
                    return;
                }

                //本地界面刷新
                IView.toastRefleshLocalSingleItem_videoOrImg(imGroupId, inquiryRecId, staffId, String.valueOf(type), imgListContent_isUrl, randomMsgId, true);

                //本地压缩后上传到腾讯云
                toPreUploadImgList(imgPaths, transferManager, bucket, inquiryRecId, imGroupId, staffId, type, randomMsgId, emanageId, tagsId);


            }
        });
    }


    //先上传视频封面图片，再上传视频（超过30M先压缩）
    public void toPreUploadVideo(String filePath, TransferManager transferManager, String bucket, LocalVideo flag, String inquiryRecId, String imGroupId, String staffId, String randomMsgId, String emanageId, String tagsId) {
        String filePath_1 = filePath.replace("file://", "");

        // One UUID is shared by the cover's object key and its local file name, so the two can be
        // matched.
        String uuid = UUID.randomUUID().toString();
        String storagePath = SConstant.TencentUploadDir_Private + SConstant.OrgCode + "/" + mDF.format(new Date()) + "_" + uuid + ".png";
        String outPutPath_compressImg = FileAccessor.getCosPrivatePathName() + "/" + mDF.format(new Date()) + "_" + uuid + ".png";

        // Takes a frame from the video as the cover and writes it into the private COS directory
        // before uploading.
        Bitmap videoThumb = getVideoThumb(filePath_1);
        LogUtil.e("---发布视频封面图片(目前不存在( -- 保存的outPutPath_compressImg --- " + outPutPath_compressImg);

        File infile = saveBitmapFile(videoThumb, outPutPath_compressImg);

        LogUtil.e("---上传的视频封面图片名字为：" + storagePath);

        String filePathImg = infile.getPath();

        LogUtil.e("---上传的视频封面图片本地路径coverFile.getPath()：" + filePathImg);

        // Uploads the cover first; the video itself is uploaded only after the cover's address has
        // been converted.
        transferManager.upload(bucket, storagePath, filePathImg, null).setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Success成功: " + result.printResult());
                if (result != null && !StringUtil.isEmpty(result.accessUrl)) {

                    LogUtil.e("==== 腾讯云上传 -- 图片（视频封面） --- 成功，返回的得到的Url = " + result.accessUrl);

                    HomeCtrl.cosTransform(result.accessUrl, new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String data) {
                            LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                            //服务端返回的  "url"
                            SendPictureContentModel pictureContent = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                            // Without a converted cover url, nothing else runs and the video is
                            // never uploaded, so the row stays at status 2.
                            if (pictureContent != null && !StringUtils.isEmptyWithNullStr(pictureContent.getUrl())) {
                                String url = pictureContent.getUrl();

                                //根据图片路径获取宽高信息
                                int[] heights = ImageCompressUtils.getImageWithHeigh(filePathImg);

                                SendPictureContentModel sendImgContent = new SendPictureContentModel();
                                //宽 高 原图片
                                sendImgContent.setWidth(heights[0]);
                                sendImgContent.setHeight(heights[1]);
                                //封面图片cos转换后的地址
                                sendImgContent.setUrl(url);

                                ParseVideoBean parseVideoBean = new ParseVideoBean();
                                parseVideoBean.setCover(sendImgContent);
                                // Left empty until uploadVideo has the converted video address.
                                parseVideoBean.setUrl("");

                                // The threshold is 30 * 1024 * 1024 = 31,457,280; larger videos
                                // are compressed first, and smaller ones are uploaded as they are.
                                if (flag.getSize() > 30 * 1024 * 1024) {
                                    //压缩视频
                                    LogUtil.e("------ 上传的视频超过30M，先进行压缩");

                                    String s_filepath = flag.getPath();
                                    s_filepath = s_filepath.replace("file://", "");
                                    File file_compress = new File(s_filepath);
                                    String destPath_compress = file_compress.getPath();
                                    String videoPathName = file_compress.getName();

                                    // The compressed copy goes into the image directory under the
                                    // source file's own name.
                                    String outPutPath_compressVideo = FileAccessor.getImagePathName() + "/" + videoPathName;

                                    VideoCompress.compressVideoLow(destPath_compress, outPutPath_compressVideo, new VideoCompress.CompressListener() {
                                        @Override
                                        public void onStart() {
                                            LogUtil.e("--- 视频压缩---开始...");

                                        }

                                        @Override
                                        public void onSuccess() {
                                            LogUtil.e("--- 视频压缩--- 100%成功");

                                            uploadVideo(transferManager, bucket, outPutPath_compressVideo, inquiryRecId, imGroupId, staffId, parseVideoBean, randomMsgId, emanageId, tagsId);
                                        }

                                        @Override
                                        public void onFail() {
                                            //压缩失败则上传原视频
                                            LogUtil.e("--- 视频压缩--- 失败！");
                                            // A failed compression does not stop the send; the
                                            // original file is uploaded instead.
                                            uploadVideo(transferManager, bucket, flag.getPath().replace("file://", ""), inquiryRecId, imGroupId, staffId, parseVideoBean, randomMsgId, emanageId, tagsId);
                                        }

                                        @Override
                                        public void onProgress(float percent) {

                                        }
                                    });


                                } else {

                                    uploadVideo(transferManager, bucket, flag.getPath().replace("file://", ""), inquiryRecId, imGroupId, staffId, parseVideoBean, randomMsgId, emanageId, tagsId);

                                }
                            }

                        }

                        @Override
                        protected void onAPIFailure(String msg) {
                            LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）-----失败！" + msg);
                        }
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                // A failed cover upload only logs; no status change is made, so the row stays at
                // status 2.
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Failed失败: " + (clientException == null ? serviceException.getMessage() : clientException.toString()));
            }
        });

    }

    public void uploadVideo(TransferManager transferManager, String bucket, String filePath, String inquiryRecId, String imGroupId, String staffId, ParseVideoBean parseVideoBean, String randomMsgId, String emanageId, String tagsId) {
        // The extension runs from the last '.' to the end and includes the dot; for example
        // "/v/clip.mp4" gives ".mp4". A path with no '.' makes substring throw.
        String videoExtension = filePath.substring(filePath.lastIndexOf("."), filePath.length());
        String storagePath_video = SConstant.TencentUploadDir_Private + SConstant.OrgCode + "/" + mDF.format(new Date()) + "_" + UUID.randomUUID().toString() + videoExtension;

        LogUtil.e("---上传的视频文件的名字为：" + storagePath_video);
        transferManager.upload(bucket, storagePath_video, filePath, null).setCosXmlResultListener(new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Success成功: " + result.printResult());
                if (result != null && !StringUtil.isEmpty(result.accessUrl)) {

                    LogUtil.e("==== 腾讯云上传 -- 视频文件 --- 成功，返回的得到的Url = " + result.accessUrl);

                    //进行获取cos转换
                    HomeCtrl.cosTransform(result.accessUrl, new BaseApiCallback() {
                        @Override
                        protected void onAPISuccess(String data) {
                            LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                            //服务端返回的  "url"
                            SendPictureContentModel pictureContent = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                            String url = "";
                            // The message is sent only when a converted url comes back; otherwise
                            // the row stays at status 2.
                            if (pictureContent != null && !StringUtils.isEmptyWithNullStr(pictureContent.getUrl())) {
                                url = pictureContent.getUrl();
                                // Fills the url into the same bean whose cover was set in
                                // toPreUploadVideo, so the JSON carries both addresses.
                                parseVideoBean.setUrl(url);

                                String parseVideoBean_str = GsonUtils.toJsonStringUnHtmlEscape(parseVideoBean);
                                //视频地址和封面地址都已获得，发送视频消息
                                sendConsultation(inquiryRecId, imGroupId, staffId, String.valueOf(IMCtrl.MsgType_Video), parseVideoBean_str, randomMsgId, emanageId, tagsId);


                            }
                        }

                        @Override
                        protected void onAPIFailure(String msg) {
                            LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）-----失败！" + msg);
                        }
                    });
                }
            }

            @Override
            public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Failed失败: " + (clientException == null ? serviceException.getMessage() : clientException.toString()));
            }
        });

    }

    //------------------语音-------------------------------
    public void getVoiceStsCredential(float voiceDuration, String voicePath, int type, OpenIMBean openIMBean, String inquiryRecId, String imGroupId, String staffId) {
        // The same credential flow as getImgStsCredential, but it continues into the voice upload;
        // a response without an expiry time stops silently.
        UploadCtrl.getStsCredential(new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                LogUtil.e("----获取腾讯上传临时凭证 --数据成功");

                TempCredential tempCredential = FastJsonUtil.getObject(data, TempCredential.class);

                if (tempCredential != null && !StringUtil.isEmpty(tempCredential.getExpiredTime())) {

                    Credentials credentials = tempCredential.getCredentials();

                    String tmpSecretId = credentials.getTmpSecretId();
                    String tmpSecretKey = credentials.getTmpSecretKey();
                    String sessionToken = credentials.getSessionToken();

                    long expiredTime = Long.valueOf(tempCredential.getExpiredTime());
                    long startTime = Long.valueOf(tempCredential.getStartTime());

                    SessionQCloudCredentials sessionQCloudCredentials = new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, startTime, expiredTime);
                    //使用临时密钥初始化
                    initVoiceQCludConfig(sessionQCloudCredentials, voiceDuration, voicePath, type, openIMBean, inquiryRecId, imGroupId, staffId);
                }
            }

            @Override
            protected void onAPIFailure(String msg) {
                LogUtil.e("----获取腾讯上传临时凭证--失败,msg = " + msg);
                ToastUtil.showMessage("获取腾讯上传临时凭证失败！" + msg);
            }
        });
    }

    /**
     * Builds its own COS service for one voice file. Nothing is stored locally until the upload
     * and conversion succeed.
     */
    private void initVoiceQCludConfig(SessionQCloudCredentials sessionQCloudCredentials, float voiceDuration, String voicePath, int type, OpenIMBean openIMBean, String inquiryRecId, String imGroupId, String staffId) {
        MyCredentialProvider myCredentialProvider = new MyCredentialProvider(sessionQCloudCredentials);

        CosXmlSimpleService cosXmlService = new CosXmlSimpleService(mContext, SConstant.getCosXmlServiceConfig(), myCredentialProvider);
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        TransferManager transferManager = new TransferManager(cosXmlService, transferConfig);
        String bucket = SConstant.TencentBucket;

        // A blank path does nothing, and the caller gets no toast.
        if (!StringUtils.isEmptyWithNullStr(voicePath)) {
            //将 “file://” 替换成 “”
            String outPutVoicePath = voicePath.replace("file://", "");

            LogUtil.e("---IM聊天室发送的语音，替换后的路径 -- outPutVoicePath --- " + outPutVoicePath);


            //存储路径去掉本地存储根目录前缀
            transferManager.upload(bucket, outPutVoicePath.replace(SConstant.StorageEmulated, ""), outPutVoicePath, null).setCosXmlResultListener(new CosXmlResultListener() {
                @Override
                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                    LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Success成功: " + result.printResult());
                    if (result != null && !StringUtil.isEmpty(result.accessUrl)) {
                        LogUtil.e("==== 腾讯云上传 -- voice语音 -- 成功，返回的得到的Url = " + result.accessUrl);

                        // Conversion and then toSendVoice follow, so the voice row is created only
                        // at the end of the chain.
                        cosTransformVoice(voiceDuration, result.accessUrl, openIMBean, inquiryRecId, imGroupId, staffId);

                    }
                }

                @Override
                public void onFail(CosXmlRequest request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    LogUtil.e("=====SingleChatActivity 测试腾讯云上传 -- Failed失败: " + (clientException == null ? serviceException.getMessage() : clientException.toString()));
                }
            });
        }

    }

    //最终调用方法，发送新语音
    public void toSendVoice(float voiceDuration, String recorderUrl, OpenIMBean loginBean, String inquiryRecId, String imGroupId, String staffId) {

        // The duration is cast to int, which drops the fraction: 3.8 becomes 3.
        Recorder mRecorder = new Recorder();
        mRecorder.setTime((int) voiceDuration);
        mRecorder.setUrl(recorderUrl);

        // Type 3 with the recorder JSON as content; this only stores and shows the row, as
        // sendingNewConsultation does.
        sendingNewConsultation(loginBean, inquiryRecId, imGroupId, staffId, 3, GsonUtils.toJsonStringUnHtmlEscape(mRecorder));

    }

    /**
     * Duplicates are detected by timestamp within this inquiry. A stored row of this inquiry with
     * the same timestamp blocks this insert.
     */
    public void saveNewPreconsultMsgItem(OpenIMBean loginBean, String inquiryRecId, String groupId, String staffId, int type, String contentData, long createTimeStamp, String createTime, boolean isSendByWhoFlag) {

        // Finding a row with this timestamp ends the method without inserting anything or posting
        // an event.
        List<ConsultationModel> localPreConsultItemData = queryLocalPreconsultItem(inquiryRecId, createTimeStamp);
        if (localPreConsultItemData != null && localPreConsultItemData.size() > 0) {
            LogUtil.e("---ChatRoomPresenter---本地已经存在该条诊前信息/系统提醒记录，不做插入等任何操作");
        } else {
            getConsultationModelDao().getSession().runInTx(new Runnable() {
                @Override
                public void run() {

                    // No id is set on the bean, so these rows carry no msgId and
                    // getLocalSaveSendItemData can never find them.
                    IMMsgBean imChatRoomBean = new IMMsgBean();
                    imChatRoomBean.setAuthorId(staffId);
                    imChatRoomBean.setGroupId(groupId);
                    imChatRoomBean.setType(type);
                    imChatRoomBean.setContent(contentData);

                    //使用传入的创建时间
                    imChatRoomBean.setTimestamp(createTimeStamp);
                    imChatRoomBean.setTime(createTime);

                    imChatRoomBean.setAppCode("ZJMG-PUB-D-AN");
                    imChatRoomBean.setCreateBy(staffId);

                    // Stored directly as sent (status 0); isSendByWhoFlag decides whether the row
                    // counts as the user's own.
                    ConsultationModel dealedData = dealWithDiffFieldData(loginBean, inquiryRecId, imChatRoomBean, staffId, 0, isSendByWhoFlag);

                    LogUtil.e("---ChatRoomPresenter------saveSendConsultData--本地不存在的此消息数据---插入insert--本地新建一个消息id--第一次发送中ing");

                    getConsultationModelDao().insertOrReplace(dealedData);

                    //通知MessageCenterActivity 刷新红点数量和刷新列表数据
                    EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

                }
            });
        }

    }

    //获取IM历史聊天数据（问诊）
    public void im_history(String inquiryRecID, String groupID, OpenIMBean patientLoginBean) {
        // Consultation history. On success the messages are stored and the view reloads; on
        // failure the view is filled from local rows only. With no view, neither branch does
        // anything.
        IMCtrl.im_history(inquiryRecID, groupID, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("ChatRoomPresenter 获取--获取IM历史聊天数据（问诊） -- 成功  = 返回的消息id = " + data);

                //保存到本地数据库后刷新界面
                dealwithHisData(data, patientLoginBean, inquiryRecID);


            }

            @Override
            protected void onAPIFailure(String msg) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("ChatRoomPresenter--获取IM历史聊天数据（问诊） -- 失败！" + msg);

                getReverse20DataList(inquiryRecID, true);

                //通知MessageCenterActivity 刷新红点数量和刷新列表数据
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

            }
        });

    }

    //获取IM历史聊天数据（延续）
    public void getImHistoryByPM(String groupId, String patientId, String staffId, String status, String orgCode, String manageId, String tagsId, String inquiryRecID, OpenIMBean patientLoginBean) {

        // Follow-up history from a different endpoint, handled the same way as im_history: stored
        // on success and read from local rows on failure.
        IMCtrl.getImHistoryByPM(groupId, patientId, staffId, status, orgCode, manageId, tagsId, new BaseApiCallback() {
            @Override
            protected void onAPISuccess(String data) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("ChatRoomPresenter 获取--获取IM历史聊天数据（问诊） -- 成功  = 返回的消息id = " + data);

                //保存到本地数据库后刷新界面
                dealwithHisData(data, patientLoginBean, inquiryRecID);


            }

            @Override
            protected void onAPIFailure(String msg) {
                if (IView == null) {
                    return;
                }
                LogUtil.e("ChatRoomPresenter--获取IM历史聊天数据（问诊） -- 失败！" + msg);

                getReverse20DataList(inquiryRecID, true);

                //通知MessageCenterActivity 刷新红点数量和刷新列表数据
                EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

            }
        });
    }

    /**
     * Stores every message from the server with status 0, using the author id as staffId and
     * marking a row as the user's own when its author equals the stored staff ID. Every branch
     * then asks the view to reload the newest 20, so IView must be non-null; both callers check it
     * first.
     */
    private void dealwithHisData(String data, OpenIMBean patientLoginBean, String inquiryRecID) {

        List<IMMsgBean> listObjects = FastJsonUtil.getListObjects(data, IMMsgBean.class);
        if (listObjects != null && listObjects.size() > 0) {

            String myStaffID = MySpManger.getStaffID(mContext);
            // Without a stored staff ID, no messages are stored, and the view just reloads the
            // existing local rows.
            if (myStaffID != null) {
                for (int i = 0; i < listObjects.size(); i++) {
                    IMMsgBean preconsultItemData = listObjects.get(i);
                    String fieldValue2 = preconsultItemData.getAuthorId();


                    ConsultationModel dealedData = dealWithDiffFieldData(patientLoginBean, inquiryRecID, preconsultItemData, fieldValue2, 0, myStaffID.equals(fieldValue2));

                    LogUtil.e("---ChatRoomPresenter------saveSendConsultData--本地不存在的此消息数据---插入insert--本地新建一个消息id--第一次发送中ing");

                    getConsultationModelDao().insertOrReplace(dealedData);

                }

                //应该直接刷新界面数据
                IView.getReverse20DataList(inquiryRecID, true);

            } else {
                IView.getReverse20DataList(inquiryRecID, true);
            }

        }else{
            IView.getReverse20DataList(inquiryRecID, true);
        }

        //通知MessageCenterActivity 刷新红点数量和刷新列表数据
        EventBus.getDefault().postSticky(new RefleshMsgcenterListEvent());

    }


    //--------------------------------------------

    /**
     * 获取视频的一帧图片作为封面
     *
     * @param videoPath 视频文件路径
     * @return Bitmap
     */
    public static Bitmap getVideoThumb(String videoPath) {
        // getFrameAtTime with no argument lets the platform choose the frame and can return null.
        // release runs in the finally block even when setDataSource throws, and that exception
        // still reaches the caller.
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        try {
            media.setDataSource(videoPath);
            return media.getFrameAtTime();
        } finally {
            try {
                media.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // 把图片以JPEG格式保存到文件
    public static File saveBitmapFile(Bitmap bitmap, String videoImgUrl) {

        // The parent directory must already exist; nothing here creates it.
        File file = new File(videoImgUrl);

        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Written at quality 100. An IOException is only printed, and the same File is
            // returned whether or not the write succeeded.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }


        return file;
    }

}

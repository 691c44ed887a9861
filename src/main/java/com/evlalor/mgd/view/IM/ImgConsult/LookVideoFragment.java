/*
 * Plays one video in an embedded player: a local file path goes straight to the player, while a
 * remote path is first resolved through HomeCtrl.cosTransform and then routed through the
 * application's proxy. newInstance packs the LocalVideo and the local flag into the arguments.
 * onViewCreated then runs initView, initData and initListener in that order, because the last two
 * use the player that initView finds. mLocalVideoPath is shared state: it starts as the item's
 * path and is replaced by the proxy URL once one exists. That path is the key used to clear saved
 * playback progress on back press and in onPause.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.MyApplication;
import com.evlalor.mgd.R;
import com.evlalor.mgd.common.BaseApiCallback;
import com.evlalor.mgd.common.localctrl.HomeCtrl;
import com.evlalor.mgd.config.CommonMethod;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.model.im.SendPictureContentModel;
import com.evlalor.mgd.utils.FastJsonUtil;
import com.evlalor.mgd.utils.LogUtil;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseFragment;
import com.evlalor.mgd.widget.video.MyJCVideoPlayerStandard;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class LookVideoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view; onCreateView inflates only when this is null, so later calls on the same
     * instance return the same hierarchy.
     */
    private View mView;
    private MyJCVideoPlayerStandard mVideoPlay;
    private String mLocalVideoPath;
    private Boolean mIsLocalVideo;

    /**
     * The two argument keys written here must match the ones initData reads back.
     */
    public static final LookVideoFragment newInstance(LocalVideo video, boolean isLocal) {
        LookVideoFragment fragment = new LookVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("CurrentItemData", video);
        bundle.putBoolean("isLocal", isLocal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_lookvideo, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
        initListener();
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        mVideoPlay = (MyJCVideoPlayerStandard) mView.findViewById(R.id.videoplayer);
    }

    @Override
    public void initData() {
        // Precondition: the fragment must be built through newInstance, because the arguments and
        // the parcelable are read without null checks.
        LocalVideo currentItemData = getArguments().getParcelable("CurrentItemData");
        mIsLocalVideo = getArguments().getBoolean("isLocal");
        String thumbnail = currentItemData.getThumbnail();
        mLocalVideoPath = currentItemData.getPath();

        if (mIsLocalVideo) {
            mVideoPlay.setUp(mLocalVideoPath,
                    2,
                    "");
        } else {
            // The remote path is combined with the "?" marker by CommonMethod.getPreText, and the
            // result is what cosTransform resolves into a playable address.
            String url = "?";
            final String preUrl = CommonMethod.getPreText(url, currentItemData.getPath());

            // Asynchronous: the player has no source until one of the callbacks runs, while the
            // thumbnail below is requested right away.
            HomeCtrl.cosTransform(preUrl, new BaseApiCallback() {
                @Override
                protected void onAPISuccess(String data) {
                    LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）--成功,data = " + data);
                    SendPictureContentModel sendPictureContentModel = FastJsonUtil.getObject(data, SendPictureContentModel.class);
                    // The reply is used only if it parses and carries a non-empty url; otherwise
                    // this success path leaves the player without a source.
                    if (sendPictureContentModel != null && !StringUtils.isEmptyWithNullStr(sendPictureContentModel.getUrl())) {
                        // The reply can arrive after the host activity has gone, and getProxy
                        // needs a live activity.
                        if (getActivity() != null && !getActivity().isDestroyed()) {
                            //MyApplication的代理
                            String proxyUrl = MyApplication.getProxy(LookVideoFragment.this.getActivity())
                                    .getProxyUrl(sendPictureContentModel.getUrl());
                            // The proxy URL is stored so that clearing saved progress later uses
                            // the same key the player was set up with.
                            mLocalVideoPath = proxyUrl;
                            mVideoPlay.setUp(proxyUrl, 2, "");
                        }

                    }
                }

                @Override
                protected void onAPIFailure(String error) {
                    LogUtil.e("ChatRoomPresenter--获取cos对应的有效地址（半小时内）-----失败！" + error);
                    // On failure the raw item path is proxied instead, so playback is still
                    // attempted.
                    if (getActivity() != null && !getActivity().isDestroyed()) {
                        String proxyUrl = MyApplication.getProxy(LookVideoFragment.this.getActivity())
                                .getProxyUrl(mLocalVideoPath);
                        mLocalVideoPath = proxyUrl;
                        mVideoPlay.setUp(proxyUrl, 2, "");
                    }
                }
            });

        }
        // The thumbnail is loaded for both local and remote items.
        if (getActivity() != null) {
            Glide.with(getActivity())
                    .load(thumbnail)
                    .apply(GlideConfig.getDefautOptions())
                    .into(mVideoPlay.thumbImageView);
        }
    }

    @Override
    public void initListener() {
        if (getActivity() != null) {
            mVideoPlay.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mVideoPlay.release();
                    // Progress is cleared under both player classes, keyed by mLocalVideoPath; if
                    // the remote lookup has not returned yet, this is still the raw item path.
                    MyJCVideoPlayerStandard.clearSavedProgress(getActivity(), mLocalVideoPath);
                    JCVideoPlayer.clearSavedProgress(getActivity(), mLocalVideoPath);
                    JCVideoPlayer.releaseAllVideos();
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    public void onLazyLoad() {
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

    }

    /**
     * The same teardown as the back button, but without finishing the activity, so the player does
     * not resume from a saved position.
     */
    @Override
    public void onPause() {
        super.onPause();
        mVideoPlay.release();
        MyJCVideoPlayerStandard.clearSavedProgress(getActivity(), mLocalVideoPath);
        JCVideoPlayer.clearSavedProgress(getActivity(), mLocalVideoPath);
        JCVideoPlayer.releaseAllVideos();
    }

}

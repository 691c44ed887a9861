/*
 * Lists the device's local videos in a three-column grid with cover and duration, and opens
 * LookVideoActivity for the one tapped. onCreate runs init, initView, initData and initListener in
 * that order. initView must come first, because initData fills mVideoList from VideoProvider and
 * then notifies the adapter that initView attached. The adapter reads mVideoList directly, so
 * replacing the list and calling notifyDataSetChanged is all a refresh needs. The back button
 * finishes the activity.
 */
package com.evlalor.mgd.view.IM.ImgConsult;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.model.im.LocalVideo;
import com.evlalor.mgd.utils.StringUtils;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;
import com.evlalor.mgd.widget.album.VideoProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地视频列表，选择后进入 LookVideoActivity 预览并确认发送
 */
public class AllLocalVideoActivity extends BaseAppCompatActivity implements View.OnClickListener {

    private View mCommonBack;
    private RecyclerView mRecyclerview;
    private TextView mTv_noData;
    /**
     * Starts as an empty list so the adapter reports zero items until initData runs.
     */
    private List<LocalVideo> mVideoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_local_video);
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initView() {
        setImmerseLayout();
        setBottomBar();
        mCommonBack = findViewById(R.id.common_back);
        TextView title = (TextView) findViewById(R.id.common_title);
        title.setVisibility(View.VISIBLE);
        title.setText("选择视频");
        mTv_noData = (TextView) findViewById(R.id.tv_noData);
        mRecyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mRecyclerview.setLayoutManager(new GridLayoutManager(this, 3));
        mRecyclerview.setAdapter(new VideoAdapter());
    }

    @Override
    protected void initData() {
        // 与 LookVideoActivity 使用同一个 VideoProvider，视频顺序和id一致
        mVideoList = new VideoProvider(this).getList();
        // The empty-state text shows only when the provider returned no videos.
        mTv_noData.setVisibility(mVideoList.isEmpty() ? View.VISIBLE : View.GONE);
        // The adapter already exists with the old empty list, so it must be told to redraw once
        // the field holds the loaded videos.
        mRecyclerview.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_back) {
            finish();
        }
    }

    private void toLookVideo(LocalVideo video) {
        Intent intent = new Intent(this, LookVideoActivity.class);
        // Only the id is sent, with "SingleVideoCount" false. The next screen works from the id,
        // which is why both screens read the same VideoProvider order.
        intent.putExtra("VideoId", video.getId());
        intent.putExtra("SingleVideoCount", false);
        startActivity(intent);
    }

    class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {

        @Override
        public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new VideoHolder(LayoutInflater.from(AllLocalVideoActivity.this).inflate(R.layout.item_local_video, parent, false));
        }

        @Override
        public void onBindViewHolder(VideoHolder holder, int position) {
            final LocalVideo video = mVideoList.get(position);
            // When the thumbnail path is empty, the video file itself is given to Glide, which can
            // take a frame from a local video.
            String cover = StringUtils.isEmptyWithNullStr(video.getThumbnail()) ? video.getPath() : video.getThumbnail();
            Glide.with(AllLocalVideoActivity.this).load(cover).into(holder.img_videoCover);
            long seconds = video.getDuration() / 1000;
            // The duration is divided by 1000 and truncated to whole seconds, then shown as
            // minutes and seconds: 125400 gives 125 s, shown as "02:05". Minutes are not capped at
            // 59, so 3725 s shows "62:05".
            holder.tv_videoDuration.setText(String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60));
            // A new listener on each bind captures this row's video, so a recycled holder always
            // opens the item it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLookVideo(video);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mVideoList.size();
        }

        class VideoHolder extends RecyclerView.ViewHolder {
            ImageView img_videoCover;
            TextView tv_videoDuration;

            VideoHolder(View itemView) {
                super(itemView);
                img_videoCover = (ImageView) itemView.findViewById(R.id.img_videoCover);
                tv_videoDuration = (TextView) itemView.findViewById(R.id.tv_videoDuration);
            }
        }
    }
}

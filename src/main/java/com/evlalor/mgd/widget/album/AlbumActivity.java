/*
 * Grid picker for local images. initData queries MediaStore for image paths, newest first, keeps
 * those that still exist and shows them four per row. Tapping an image toggles it, up to
 * MAX_COUNT, and each selected cell shows its order number. Confirm posts a sticky
 * IMSendSelectPictureEvent with a copy of the selection and finishes. toggle keeps each
 * PictureModel's selected flag in step with its membership in mSelectedList.
 */
package com.evlalor.mgd.widget.album;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evlalor.mgd.R;
import com.evlalor.mgd.config.GlideConfig;
import com.evlalor.mgd.event.IMSendSelectPictureEvent;
import com.evlalor.mgd.utils.ToastUtil;
import com.evlalor.mgd.view.base.BaseAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 本地相册多选（最多 9 张）。确定后以粘性事件 IMSendSelectPictureEvent 交出所选图片并关闭。
 */
public class AlbumActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Selection cap, also shown in the confirm button as "确定(n/9)".
     */
    private static final int MAX_COUNT = 9;

    private View mCommonBack;
    private TextView mTv_confirm;
    private TextView mTv_empty;
    private RecyclerView mRecyclerView;
    private List<PictureModel> mPictureList = new ArrayList<>();
    /**
     * Kept in tap order; a selected cell's badge number is its index here plus one.
     */
    private ArrayList<PictureModel> mSelectedList = new ArrayList<>();
    private PictureAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album);
        // init does nothing here; initView must run before initData, which uses mAdapter and
        // mTv_empty.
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
        mCommonBack = findViewById(R.id.common_back);
        mTv_confirm = (TextView) findViewById(R.id.album_confirm);
        mTv_empty = (TextView) findViewById(R.id.album_empty);
        mRecyclerView = (RecyclerView) findViewById(R.id.album_recycler);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mAdapter = new PictureAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Clearing first means repeated calls do not duplicate entries.
        mPictureList.clear();
        Cursor cursor = null;
        try {
            // Only the file path column is read, sorted by DATE_ADDED descending so the newest
            // image comes first.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows whose file no longer exists are skipped, so the grid only lists files
                // present when queried.
                if (path != null && new File(path).exists()) {
                    PictureModel model = new PictureModel();
                    model.setPath(path);
                    mPictureList.add(model);
                }
            }
        } catch (Exception e) {
            // 无读取权限或媒体库不可用
        } finally {
            // Runs on every path, including after an exception; the list keeps the rows read
            // before the failure.
            if (cursor != null) {
                cursor.close();
            }
        }
        // The empty label shows when no image was found or the query failed before any row was
        // read.
        mTv_empty.setVisibility(mPictureList.isEmpty() ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
        showSelectedCount();
    }

    @Override
    protected void initListener() {
        mCommonBack.setOnClickListener(this);
        mTv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.common_back) {
            finish();
        } else if (id == R.id.album_confirm) {
            // Confirming with nothing selected shows a toast and keeps the activity open.
            if (mSelectedList.isEmpty()) {
                ToastUtil.showMessage("请选择图片");
                return;
            }
            // A copy is posted so later changes to mSelectedList do not reach the event. Sticky,
            // so a subscriber that registers after this post still receives it.
            EventBus.getDefault().postSticky(new IMSendSelectPictureEvent(new ArrayList<>(mSelectedList)));
            finish();
        }
    }

    private void toggle(PictureModel model) {
        // Deselecting removes the model from the ordered list, so later numbers shift: with A, B,
        // C selected, dropping A shows B as 1 and C as 2.
        if (model.isSelected()) {
            model.setSelected(false);
            mSelectedList.remove(model);
        } else {
            // A tenth pick is refused with a toast and nothing changes.
            if (mSelectedList.size() >= MAX_COUNT) {
                ToastUtil.showMessage("最多选择" + MAX_COUNT + "张图片");
                return;
            }
            model.setSelected(true);
            mSelectedList.add(model);
        }
        // A full refresh is needed because a deselect renumbers other cells, not just this one.
        mAdapter.notifyDataSetChanged();
        showSelectedCount();
    }

    private void showSelectedCount() {
        mTv_confirm.setText("确定(" + mSelectedList.size() + "/" + MAX_COUNT + ")");
    }

    private class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.Holder> {

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_picture, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            // Holders are reused, so the image, badge and click listener are all reset on every
            // bind.
            final PictureModel model = mPictureList.get(position);
            Glide.with(AlbumActivity.this)
                    .load(new File(model.getPath()))
                    .apply(GlideConfig.getDefautOptions())
                    .into(holder.image);
            GradientDrawable checkBg = new GradientDrawable();
            checkBg.setShape(GradientDrawable.OVAL);
            if (model.isSelected()) {
                checkBg.setColor(Color.parseColor("#4785FF"));
                // indexOf uses PictureModel's default identity equality; the third image picked
                // shows "3".
                holder.check.setText(String.valueOf(mSelectedList.indexOf(model) + 1));
            } else {
                checkBg.setColor(Color.parseColor("#66000000"));
                // Unselected cells get a translucent dark circle with a 2-pixel white ring and no
                // number.
                checkBg.setStroke(2, Color.WHITE);
                holder.check.setText("");
            }
            holder.check.setBackground(checkBg);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(model);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mPictureList.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            ImageView image;
            TextView check;

            Holder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.album_image);
                check = (TextView) itemView.findViewById(R.id.album_check);
            }
        }
    }
}

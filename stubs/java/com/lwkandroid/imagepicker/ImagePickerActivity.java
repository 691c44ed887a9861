// Stand-in for ImagePicker (com.lwkandroid.imagepicker): the screen-less activity behind ImagePicker.start. It asks the
// device for images (ACTION_IMAGE_CAPTURE, or ACTION_GET_CONTENT with the camera offered beside it), copies up to
// maxNum of them into the cache folder and finishes with their paths (see ImagePicker.INTENT_RESULT_DATA).
package com.lwkandroid.imagepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lwkandroid.imagepicker.data.ImagePickType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, which shows its own screen of device images, this stub hands the choice to
 * the system camera and content picker and copies whatever comes back.
 */
public class ImagePickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private static final String STATE_CAMERA_URI = "cameraUri";

    private Uri mCameraUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCameraUri = savedInstanceState.getParcelable(STATE_CAMERA_URI);
            return;
        }
        Intent in = getIntent();
        boolean onlyCamera = in.getSerializableExtra(ImagePicker.EXTRA_TYPE) == ImagePickType.ONLY_CAMERA;
        Intent camera = null;
        if (onlyCamera || in.getBooleanExtra(ImagePicker.EXTRA_NEED_CAMERA, false)) {
            camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } catch (RuntimeException e) {
                mCameraUri = null;
            }
            if (mCameraUri != null) {
                camera.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
            }
        }
        Intent pick = camera;
        if (!onlyCamera) {
            Intent gallery = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            // The system picker offers only single or multiple choice, not a count, so maxNum is
            // applied afterwards.
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, in.getIntExtra(ImagePicker.EXTRA_MAX_NUM, 1) > 1);
            pick = Intent.createChooser(gallery, "选择图片");
            if (camera != null) {
                pick.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
            }
        }
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            finishWith(new ArrayList<String>());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(STATE_CAMERA_URI, mCameraUri);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Uri> uris = new ArrayList<>();
        Bitmap thumbnail = null;
        if (resultCode == RESULT_OK) {
            ClipData clip = data == null ? null : data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri());
                }
            } else if (data != null && data.getData() != null) {
                uris.add(data.getData());
            } else if (data != null && data.getParcelableExtra("data") instanceof Bitmap) {
                thumbnail = data.getParcelableExtra("data");
            } else if (mCameraUri != null) {
                uris.add(mCameraUri);
            }
        }
        if (mCameraUri != null && !uris.contains(mCameraUri)) {
            try {
                getContentResolver().delete(mCameraUri, null, null);
            } catch (RuntimeException ignored) {
            }
        }
        // Picks beyond maxNum are dropped only after the user has chosen them; the library's own
        // screen stops the selection at the limit.
        int maxNum = Math.max(1, getIntent().getIntExtra(ImagePicker.EXTRA_MAX_NUM, 1));
        ArrayList<String> paths = new ArrayList<>();
        File folder = cacheFolder();
        for (int i = 0; i < uris.size() && paths.size() < maxNum; i++) {
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + "_" + i + ".jpg");
            try (InputStream input = getContentResolver().openInputStream(uris.get(i));
                 OutputStream output = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; input != null && (n = input.read(buffer)) > 0; ) {
                    output.write(buffer, 0, n);
                }
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                file.delete();
            }
        }
        if (thumbnail != null) {
            File file = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream output = new FileOutputStream(file)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, output);
                paths.add(file.getAbsolutePath());
            } catch (Exception e) {
                file.delete();
            }
        }
        finishWith(paths);
    }

    /** cachePath when it can be made, else the app's own cache folder. */
    private File cacheFolder() {
        String path = getIntent().getStringExtra(ImagePicker.EXTRA_CACHE_PATH);
        if (path != null) {
            File folder = new File(path);
            if (folder.isDirectory() || folder.mkdirs()) {
                return folder;
            }
        }
        return getCacheDir();
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(paths.isEmpty() ? RESULT_CANCELED : RESULT_OK,
                new Intent().putStringArrayListExtra(ImagePicker.INTENT_RESULT_DATA, paths));
        finish();
    }
}

/*
 * Lets a caller choose images from device storage in a grid, or capture one photo, and returns
 * them through setResult. In picker mode, onCreate builds a bar and a three-column grid in code.
 * loadFiles then fills the shared files list and pre-checks the requested entries. From that point
 * the grid's checked state is the only record of the choice; the done button, the title and the
 * adapter all read it. In camera mode, takePhoto records cameraPath before launching the capture
 * intent, onSaveInstanceState keeps it, and onActivityResult replies with it.
 */
package com.dorneno.library.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dorneno.library.model.LocalMedia;
import com.dorneno.library.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Picks up to "max" jpg/jpeg/png files from the Pictures and DCIM/Camera folders, or, in camera
 * mode, takes one photo with the system camera. Replies RESULT_OK to request code 66 with extra
 * "outputList": one LocalMedia when max is 1 (and for a photo), otherwise an ArrayList of them.
 */
public class ImageSelectorActivity extends Activity {
    /**
     * start and camera both use this code, so callers match it in their own onActivityResult.
     */
    public static final int REQUEST_IMAGE = 66;
    /**
     * Intent extra keys, except FILE, which is the saved-state key for cameraPath.
     */
    private static final String MAX = "max", SELECTED = "selected", CAMERA = "camera", FILE = "file";
    /**
     * TAKE_PHOTO is an activity request code and PERM_CAMERA a permission request code, so sharing
     * the value 1 does not clash; onRequestPermissionsResult tells permission requests apart only
     * by PERM_READ.
     */
    private static final int TAKE_PHOTO = 1, PERM_CAMERA = 1, PERM_READ = 2;

    /**
     * Image files in display order; grid positions index into this list, which is why loadFiles
     * clears the grid's choices whenever it refills it.
     */
    private final List<File> files = new ArrayList<>();
    /**
     * Selection limit, at least 1 in picker mode; it stays 0 in camera mode, where nothing reads
     * it.
     */
    private int max;
    private GridView grid;
    private TextView title;
    private BaseAdapter adapter;
    /**
     * File the camera is asked to write; null until takePhoto runs or saved state restores it.
     */
    private String cameraPath;

    /** selected: images shown as already chosen. */
    public static void start(Activity activity, int maxSelectNum, ArrayList<LocalMedia> selected) {
        // selected may be null, in which case loadFiles checks nothing.
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra(MAX, maxSelectNum).putExtra(SELECTED, selected), REQUEST_IMAGE);
    }

    /** crop: cropping is not provided (every caller passes false). */
    public static void start(Activity activity, int maxSelectNum, boolean crop) {
        start(activity, maxSelectNum, null);
    }

    /** Takes one photo; crop as above. */
    public static void camera(Activity activity, boolean crop) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class)
                .putExtra(CAMERA, true), REQUEST_IMAGE);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        if (getIntent().getBooleanExtra(CAMERA, false)) {
            // A non-null state means the activity was recreated while the capture request was
            // already pending, so only the path is restored instead of opening the camera a second
            // time.
            if (state != null) cameraPath = state.getString(FILE);
            else takePhoto();
            // Camera mode sets no content view and skips the picker setup, so grid, title and
            // adapter stay null.
            return;
        }
        // A missing or non-positive max becomes 1, so 0 or -3 both give single choice.
        max = Math.max(1, getIntent().getIntExtra(MAX, 1));
        title = new TextView(this);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setPadding(24, 0, 0, 0);
        Button done = new Button(this);
        done.setText("完成");
        LinearLayout bar = new LinearLayout(this);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        bar.addView(done);
        grid = new GridView(this);
        grid.setNumColumns(3);
        // In single mode a new tap replaces the previous check, so the count never exceeds 1 and
        // the limit check below cannot fire; multiple mode lets each tap toggle.
        grid.setChoiceMode(max == 1 ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_MULTIPLE);
        grid.setAdapter(adapter = new ImageAdapter());
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        // Zero height with weight 1 lets the grid take all the space below the bar.
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid has already toggled the tapped item when this runs, so a count above
                // max means the tap just added one. For example, with max 3 and three items
                // checked, a fourth tap makes the count 4 and is undone here.
                if (grid.getCheckedItemCount() > max) {
                    grid.setItemChecked(position, false);
                    Toast.makeText(ImageSelectorActivity.this, "最多选择" + max + "张", Toast.LENGTH_SHORT).show();
                }
                // Runs after every tap so the title count and the adapter's check boxes follow the
                // grid's state.
                refresh();
            }
        });
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<LocalMedia> out = new ArrayList<>();
                // Collects checked positions in list order, newest file first, not in the order
                // they were tapped.
                for (int i = 0; i < files.size(); i++)
                    if (grid.isItemChecked(i)) out.add(new LocalMedia(files.get(i).getPath()));
                // With max 1 the reply is a single LocalMedia; otherwise it is the whole list,
                // even when that list holds one item, so the caller casts according to the max it
                // passed.
                if (out.isEmpty()) Toast.makeText(ImageSelectorActivity.this, "请选择图片", Toast.LENGTH_SHORT).show();
                else reply(max == 1 ? out.get(0) : out);
            }
        });
        // Loads before the permission check so images that are already readable show at once; a
        // later grant makes onRequestPermissionsResult load again.
        loadFiles();
        // Android 13 (TIRAMISU) and later use READ_MEDIA_IMAGES for image access, and older
        // versions use READ_EXTERNAL_STORAGE.
        String perm = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // Runtime permission requests exist only from Android 6 (M); earlier versions rely on the
        // manifest grant alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{perm}, PERM_READ);
    }

    /** Lists the folders (newest first) and checks the preselected files. */
    @SuppressWarnings("unchecked")
    private void loadFiles() {
        // Cleared first because this runs a second time once the read permission is granted.
        files.clear();
        collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        collect(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera"));
        // Sorts newest first by modification time; lastModified gives 0 for a file that has
        // vanished, so such a file sorts last.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        // Drops checks from an earlier load, whose positions no longer match the rebuilt list.
        grid.clearChoices();
        // Null when start was called without a selection.
        ArrayList<LocalMedia> selected = (ArrayList<LocalMedia>) getIntent().getSerializableExtra(SELECTED);
        if (selected != null) {
            for (LocalMedia m : selected) {
                // Stops checking once max items are checked, so preselected paths beyond the limit
                // are ignored.
                for (int i = 0; i < files.size() && grid.getCheckedItemCount() < max; i++)
                    if (files.get(i).getPath().equals(m.getPath())) grid.setItemChecked(i, true);
            }
        }
        refresh();
    }

    private void collect(File dir) {
        // listFiles gives null when the folder is missing, unreadable or not a directory, and that
        // folder then adds nothing.
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            // Locale.ROOT keeps the lowercasing independent of the device language, so ".JPG" and
            // ".Png" still match the extension tests.
            String n = f.getName().toLowerCase(Locale.ROOT);
            // Hidden names are skipped whether they are files or folders.
            if (n.startsWith(".")) continue;
            // Recurses into subfolders with no depth limit.
            if (f.isDirectory()) collect(f);
            else if (n.endsWith(".jpg") || n.endsWith(".jpeg") || n.endsWith(".png")) files.add(f);
        }
    }

    private void refresh() {
        // Shows the checked count over the limit; for example, 2 picked of 9 reads "已选 2/9".
        title.setText("已选 " + grid.getCheckedItemCount() + "/" + max);
        // Redraws the cells so every visible check box matches the grid's checked state.
        adapter.notifyDataSetChanged();
    }

    private void takePhoto() {
        File f = FileUtils.createCameraFile(this);
        // Set before launching, so the path is already there when the result returns or state is
        // saved.
        cameraPath = f.getPath();
        // EXTRA_OUTPUT asks the camera app to write the full image to this file, which is why the
        // result intent's data is never read.
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
        try {
            startActivityForResult(i, TAKE_PHOTO);
        } catch (SecurityException e) { // CAMERA is declared but not granted yet
            // Once the user answers, onRequestPermissionsResult either calls takePhoto again or
            // finishes.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERM_CAMERA);
        } catch (RuntimeException e) { // no camera app, or file Uris refused
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            // Finishing without setResult leaves the caller with RESULT_CANCELED.
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults, as from an interrupted request, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (requestCode == PERM_READ) {
            // If read access is denied, the picker stays open showing whatever the first loadFiles
            // found.
            if (granted) loadFiles();
        } else if (granted) {
            takePhoto();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the capture request's result is handled.
        if (requestCode != TAKE_PHOTO) return;
        // A cancelled capture, or a null path, finishes with no result.
        if (resultCode == RESULT_OK && cameraPath != null) reply(new LocalMedia(cameraPath));
        else finish();
    }

    @Override
    protected void onSaveInstanceState(Bundle out) {
        super.onSaveInstanceState(out);
        // Saves the pending photo path so that onCreate can restore it if the activity is
        // recreated while the camera app is open.
        out.putString(FILE, cameraPath);
    }

    private void reply(Serializable output) {
        // The extra holds either one LocalMedia or an ArrayList of them, both Serializable.
        setResult(RESULT_OK, new Intent().putExtra("outputList", output));
        finish();
    }

    /** Square thumbnails with a check box showing the choice. */
    private class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled cells are always the FrameLayouts built below, so the cast holds.
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImageSelectorActivity.this);
                // Cell height is a third of the screen width to match the three columns, making
                // thumbnails roughly square; a 1080 px wide screen gives 360 px cells.
                cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels / 3));
                ImageView img = new ImageView(ImageSelectorActivity.this);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.addView(img, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                CheckBox box = new CheckBox(ImageSelectorActivity.this);
                // Not clickable or focusable, so taps reach the grid item and the grid alone owns
                // the choice.
                box.setClickable(false);
                box.setFocusable(false);
                cell.addView(box, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            }
            // Child 0 is the image and child 1 the check box, in the order they were added.
            Glide.with(ImageSelectorActivity.this).load(files.get(position)).centerCrop().into((ImageView) cell.getChildAt(0));
            ((CheckBox) cell.getChildAt(1)).setChecked(grid.isItemChecked(position));
            return cell;
        }
    }
}

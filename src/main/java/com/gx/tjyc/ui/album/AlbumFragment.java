/*
 * An image picker fragment. onCreate reads the arguments and the saved camera file. onViewCreated
 * either launches the camera (in camera modes) or loads the media store's images on an I/O thread,
 * grouped into folders and delivered on the activity's pausable handler. Grid taps select, crop or
 * return pictures depending on the mode, and the camera result arrives in onActivityResult. Every
 * path ends in finishWith, which sets select_result and finishes the activity. The selected list
 * is shared with the grid adapter, which is notified after each change.
 */
package com.gx.tjyc.ui.album;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gx.tjyc.R;
import com.gx.tjyc.base.FragmentNavigator;
import com.gx.tjyc.threading.HandlerScheduler;
import com.gx.tjyc.ui.BaseOssCaptchaFragment;
import com.gx.tjyc.util.ToastUtils;
import com.gx.tjyc.util2.DensityUtil;
import com.gx.tjyc.util2.ImageUtils;
import com.gx.tjyc.util2.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Picks pictures from the media store's images, by folder. Arguments: select_count_mode (0 one
 * picture, 1 several, 2 one picture cropped, 3 a new photo, 4 a new photo cropped), show_camera
 * (a camera cell first in the grid), max_select_count, default_result (the pictures already
 * picked), crop_aspectx/y and crop_outputx/y. The result extra select_result holds a Resource
 * (modes 0, 2, 4) or an ArrayList of them (modes 1, 3).
 */
public class AlbumFragment extends BaseOssCaptchaFragment implements AdapterView.OnItemClickListener {

    /**
     * These values are the possible select_count_mode arguments.
     */
    private static final int MODE_SINGLE = 0;
    private static final int MODE_MULTI = 1;
    private static final int MODE_CROP = 2;
    private static final int MODE_CAMERA = 3;
    private static final int MODE_CAMERA_CROP = 4;
    /**
     * The request code of the camera intent, checked in onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    /**
     * The name of the all-pictures folder, which is always first in folders.
     */
    private static final String ALL_IMAGES = "所有图片";

    private GridView mGridView;
    private ListView mFolderList;
    private TextView mTvFolder;
    private TextView mTvDone;

    private int mode;
    private int maxCount;
    private boolean showCamera;
    private int aspectX;
    private int aspectY;
    private int outputX;
    private int outputY;
    /**
     * Starts with default_result. In MODE_MULTI, taps add and remove pictures, and the whole list
     * is returned.
     */
    private final ArrayList<Resource> selected = new ArrayList<>();
    /**
     * Index 0 is always the all-pictures folder, followed by one folder per directory.
     */
    private final List<ImageFolder> folders = new ArrayList<>();
    private ImageGridAdapter mGridAdapter;
    /**
     * The photo file the camera writes to. It is kept in the saved state because the activity may
     * be recreated while the camera app is in front.
     */
    private File cameraFile;

    @Override
    protected String getName() {
        return "选择图片";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mode = args.getInt("select_count_mode");
        // Allows up to 9 pictures unless max_select_count says otherwise.
        maxCount = args.getInt("max_select_count", 9);
        showCamera = args.getBoolean("show_camera");
        aspectX = args.getInt("crop_aspectx");
        aspectY = args.getInt("crop_aspecty");
        outputX = args.getInt("crop_outputx");
        outputY = args.getInt("crop_outputy");
        Serializable defaults = args.getSerializable("default_result");
        if (defaults instanceof List) {
            // Copies the pictures only when default_result is a List, treating its elements as
            // Resource objects.
            selected.addAll((List<Resource>) defaults);
        }
        if (savedInstanceState != null) {
            cameraFile = (File) savedInstanceState.getSerializable("camera_file");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("camera_file", cameraFile);
    }

    private void setupToolbar(Toolbar toolbar) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.layout_main_header, toolbar, false);
        Toolbar.LayoutParams params = (Toolbar.LayoutParams) view.getLayoutParams();
        params.gravity = Gravity.CENTER;
        toolbar.addView(view, params);
        ((TextView) view.findViewById(R.id.title)).setText(getName());
        ImageView back = (ImageView) view.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_album, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar gets the title from getName and a back arrow that acts like the back key.
        setupToolbar(getToolBar());
        mGridView = (GridView) view.findViewById(R.id.gridView);
        mFolderList = (ListView) view.findViewById(R.id.lv_folder);
        mTvFolder = (TextView) view.findViewById(R.id.tv_folder);
        mTvDone = (TextView) view.findViewById(R.id.tv_done);

        // The adapter starts empty and receives the grid items once loadImages has finished.
        mGridAdapter = new ImageGridAdapter(getActivity(), new ArrayList<Resource>(), selected, showCamera, mode);
        mGridView.setAdapter(mGridAdapter);
        mGridView.setOnItemClickListener(this);
        mFolderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageFolder folder = folders.get(position);
                // Position 0 shows the all-pictures name. The folder adapter is rebuilt with the
                // chosen name so that it can mark that folder.
                String name = position == 0 ? ALL_IMAGES : folder.name;
                mTvFolder.setText(name);
                mFolderList.setAdapter(new FolderAdapter(getActivity(), folders, name));
                mGridAdapter.setItems(folder.images);
                toggleFolderList();
            }
        });
        mTvFolder.setText(ALL_IMAGES);
        mTvFolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFolderList();
            }
        });
        // The done button only appears in MODE_MULTI, the only mode that returns a list chosen by
        // taps. The other modes return on the first tap or photo.
        mTvDone.setVisibility(mode == MODE_MULTI ? View.VISIBLE : View.GONE);
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        updateDoneText();

        if (mode == MODE_CAMERA || mode == MODE_CAMERA_CROP) {
            // A saved state means the camera was already started before recreation; its result
            // still arrives in onActivityResult.
            if (savedInstanceState == null) {
                openCamera();
            }
        } else {
            loadImages();
        }
    }

    private void updateDoneText() {
        mTvDone.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    private void toggleFolderList() {
        // The open folder list takes two thirds of the grid's height.
        final int height = mGridView.getHeight() * 2 / 3;
        if (mFolderList.getVisibility() == View.VISIBLE) {
            HeightAnimation animation = new HeightAnimation(mFolderList, height, 0);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The list is hidden only after the collapse animation ends, so it visibly
                    // shrinks first.
                    mFolderList.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mFolderList.startAnimation(animation);
        } else {
            // Set to height 0 before it is shown, so the expand animation grows it from nothing.
            mFolderList.getLayoutParams().height = 0;
            mFolderList.setVisibility(View.VISIBLE);
            HeightAnimation animation = new HeightAnimation(mFolderList, 0, height);
            animation.setDuration(200);
            mFolderList.startAnimation(animation);
        }
    }

    /**
     * Reads the media store's images, newest first, into "all pictures" and one folder each.
     */
    private void loadImages() {
        // queryFolders runs on an I/O thread. The result comes back through the activity's
        // handler, so it lands on the main thread and is held while the activity is paused. The
        // subscription is cancelled when the activity is destroyed.
        addSubscription(Observable.just(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                .subscribeOn(Schedulers.io())
                .map(new Func1<Uri, List<ImageFolder>>() {
                    @Override
                    public List<ImageFolder> call(Uri uri) {
                        return queryFolders(uri);
                    }
                })
                .observeOn(HandlerScheduler.from(getHandler()))
                .subscribe(new Action1<List<ImageFolder>>() {
                    @Override
                    public void call(List<ImageFolder> result) {
                        // Replaces the folders in place because the folder list's click handler
                        // reads this same list.
                        folders.clear();
                        folders.addAll(result);
                        // The folder list shows each folder's first picture, so an empty album has none.
                        if (!folders.get(0).images.isEmpty()) {
                            mFolderList.setAdapter(new FolderAdapter(getActivity(), folders, ALL_IMAGES));
                        }
                        // The grid starts on the all-pictures folder.
                        mGridAdapter.setItems(folders.get(0).images);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Logger.error(throwable);
                        // On failure, the grid stays empty.
                        ToastUtils.showMessage("读取图片失败");
                    }
                }));
    }

    private List<ImageFolder> queryFolders(Uri uri) {
        // Column order matters: the loop reads _ID at index 0, DATA at 1 and SIZE at 2.
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.SIZE};
        ImageFolder all = new ImageFolder();
        all.name = ALL_IMAGES;
        all.images = new ArrayList<>();
        Map<String, ImageFolder> byPath = new LinkedHashMap<>();
        // Only rows with a size above 0 are returned, newest added first.
        Cursor cursor = getActivity().getContentResolver().query(uri, projection,
                MediaStore.Images.Media.SIZE + ">0", null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves just an empty all-pictures folder.
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String path = cursor.getString(1);
                    // Rows whose file no longer exists are left out.
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    Resource resource = new Resource();
                    resource.setId(cursor.getString(0));
                    resource.setFilePath(path);
                    resource.setmSize(cursor.getLong(2));
                    all.images.add(resource);

                    // Pictures are grouped by parent directory. The same Resource object goes into
                    // both the all-pictures folder and its own folder.
                    File dir = new File(path).getParentFile();
                    ImageFolder folder = byPath.get(dir.getAbsolutePath());
                    if (folder == null) {
                        folder = new ImageFolder();
                        folder.name = dir.getName();
                        folder.path = dir.getAbsolutePath();
                        folder.images = new ArrayList<>();
                        // The LinkedHashMap keeps folders in order of first appearance, so the
                        // folder holding the newest picture comes first.
                        byPath.put(folder.path, folder);
                    }
                    folder.images.add(resource);
                }
            } finally {
                cursor.close();
            }
        }
        List<ImageFolder> result = new ArrayList<>();
        result.add(all);
        result.addAll(byPath.values());
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Resource resource = mGridAdapter.getItemAt(position);
        // A null item is the camera cell.
        if (resource == null) {
            openCamera();
            return;
        }
        switch (mode) {
            case MODE_MULTI:
                // Tapping a selected picture deselects it. A new picture is refused once maxCount
                // are picked; with the default of 9, the tenth is refused.
                if (selected.contains(resource)) {
                    selected.remove(resource);
                } else if (selected.size() >= maxCount) {
                    ToastUtils.showMessage("最多只能选择" + maxCount + "张图片");
                    return;
                } else {
                    selected.add(resource);
                }
                updateDoneText();
                mGridAdapter.notifyDataSetChanged();
                break;
            case MODE_CROP:
                finishWith(crop(resource));
                break;
            // MODE_SINGLE returns the tapped picture immediately.
            default:
                finishWith(resource);
                break;
        }
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            // The photo goes to a new file shared with the camera app through a FileProvider URI.
            // Its authority, the package name plus .fileprovider, must match the provider the app
            // declares.
            cameraFile = DensityUtil.createImageFile();
            Uri uri = FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", cameraFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The camera is started through FragmentNavigator so that the result returns to this
            // fragment.
            FragmentNavigator.startActivityFromFragmentForResult(this, intent, REQUEST_CAMERA);
        } catch (Exception e) {
            Logger.error(e);
            ToastUtils.showMessage("无法打开相机");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // A cancelled or empty capture deletes the unused file. In the camera modes there is no
        // grid to return to, so the activity closes.
        if (resultCode != Activity.RESULT_OK || cameraFile == null || cameraFile.length() == 0) {
            if (cameraFile != null) {
                cameraFile.delete();
            }
            if (mode == MODE_CAMERA || mode == MODE_CAMERA_CROP) {
                getActivity().finish();
            }
            return;
        }
        // Asks the media scanner to index the photo so that it appears in later lists.
        getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cameraFile)));
        Resource photo = new Resource();
        photo.setFilePath(cameraFile.getAbsolutePath());
        photo.setmSize(cameraFile.length());
        switch (mode) {
            case MODE_MULTI:
            case MODE_CAMERA:
                // In MODE_MULTI the photo is added only while fewer than maxCount are picked; in
                // MODE_CAMERA it is always added. Both modes return the whole list.
                if (selected.size() < maxCount || mode == MODE_CAMERA) {
                    selected.add(photo);
                }
                finishWith(selected);
                break;
            case MODE_CROP:
            case MODE_CAMERA_CROP:
                finishWith(crop(photo));
                break;
            default:
                finishWith(photo);
                break;
        }
    }

    /**
     * Cuts the middle of the picture to crop_aspectx:crop_aspecty (else the output's shape, else a
     * square) and scales it to crop_outputx x crop_outputy when given; returns the new picture, or
     * null when the picture can't be read.
     */
    private Resource crop(Resource source) {
        String path = source.getFilePath();
        // Without an output size, the picture is decoded for 1024 x 1024.
        int targetW = outputX > 0 ? outputX : 1024;
        int targetH = outputY > 0 ? outputY : 1024;
        Bitmap bitmap = ImageUtils.decodeBitmap(targetW, targetH, path);
        if (bitmap == null) {
            ToastUtils.showMessage("读取图片失败");
            return null;
        }
        // Turns the picture upright by the degree read from the file.
        bitmap = ImageUtils.rotateBitmap(bitmap, ImageUtils.readImageDegree(path));
        // The ratio is width divided by height.
        float ratio = aspectX > 0 && aspectY > 0 ? (float) aspectX / aspectY
                : outputX > 0 && outputY > 0 ? (float) outputX / outputY : 1f;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int cropW = width;
        // Finds the widest centred area of that ratio that fits. For 800 x 600 at ratio 1, cropH
        // would be 800, which is too tall, so the area becomes 600 x 600 at x 100. At ratio 16/9,
        // it is 800 x 450 at y 75.
        int cropH = Math.round(width / ratio);
        if (cropH > height) {
            cropH = height;
            cropW = Math.round(height * ratio);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        if (outputX > 0 && outputY > 0) {
            // Scaled only when both output sizes are given; otherwise the cropped size is kept.
            cropped = Bitmap.createScaledBitmap(cropped, outputX, outputY, true);
        }
        try {
            File file = DensityUtil.createImageFile();
            FileOutputStream out = new FileOutputStream(file);
            // Saved as a JPEG at quality 90 in a new file, leaving the source picture unchanged.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Resource resource = new Resource();
            resource.setFilePath(file.getAbsolutePath());
            resource.setmSize(file.length());
            return resource;
        } catch (Exception e) {
            Logger.error(e);
            ToastUtils.showMessage("裁剪图片失败");
            return null;
        }
    }

    private void finishWith(Serializable result) {
        // A failed crop passes null. Nothing is returned then, and the picker stays open.
        if (result == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("select_result", result);
        getActivity().setResult(Activity.RESULT_OK, intent);
        // The result extra is either a Resource or an ArrayList of them, both Serializable.
        getActivity().finish();
    }
}

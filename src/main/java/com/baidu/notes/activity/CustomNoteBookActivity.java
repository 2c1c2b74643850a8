/*
 * Creates a new notebook or edits an existing one, choosing the mode by whether a "noteBook" extra
 * is present. The cover comes from CoverPhotoActivity, either straight from the camera (100403) or
 * after an album pick (100402 leading to 100404), and applyCoverCrop turns the returned path into
 * coverUri. In edit mode, NoteBookAddActivity (100405) can replace the name or the linked book.
 * Finish writes through NoteBookRepository, broadcasts a sync start, shows a confirmation dialog
 * and schedules an exit task after 1500 ms. coverChanged decides whether going back asks for
 * confirmation first.
 */
package com.baidu.notes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.cloundsync.SyncManager;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.io.File;
import java.util.Timer;

public class CustomNoteBookActivity extends BaseActivity implements View.OnClickListener {

    private NoteBook noteBook;
    private TextView backView;
    TextView finishView;
    private EditText nameEdit;
    private ImageView coverView;
    private LinearLayout reselectLayout;
    private View cameraView;
    private View albumView;
    private View cancelView;
    private TextWatcher nameWatcher = new CustomNoteBookWatcher(this);
    private PopupWindow coverPopup;
    private View coverDialogView;
    CustomDialog saveDialog;

    private CustomDialog returnDialog;
    private Context context;
    private NoteBookRepository noteBookHelper;
    /**
     * Holds a file URI string for a cropped cover; it stays null until a cover is applied and is
     * passed to the repository as is.
     */
    private String coverUri;
    private boolean isNewNoteBook;
    private DaoSession daoSession;
    private String originalName;
    /**
     * Becomes true after a new cover, a reselection result or markChanged; handleBack reads it to
     * decide whether to confirm before leaving.
     */
    boolean coverChanged = false;

    /**
     * Marks unsaved changes so that back shows the confirmation dialog.
     */
    final void markChanged() {
        coverChanged = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_notebook);
        context = getApplicationContext();
        noteBook = (NoteBook) getIntent().getSerializableExtra("noteBook");
        if (noteBook != null) {
            originalName = noteBook.getName();
            isNewNoteBook = false;
        } else {
            // A new notebook's caller must supply "notebookName", because its length is read below
            // and a null value would throw.
            originalName = getIntent().getStringExtra("notebookName");
            isNewNoteBook = true;
        }
        daoSession = DaoMaster.getDefaultDaoSession(context);
        daoSession.getNoteBookDao();
        daoSession.getBookDao();
        backView = (TextView) findViewById(R.id.custom_notebook_back);
        finishView = (TextView) findViewById(R.id.custom_notebook_finish);
        nameEdit = (EditText) findViewById(R.id.custom_notebook_name);
        coverView = (ImageView) findViewById(R.id.custom_notebook_cover);
        reselectLayout = (LinearLayout) findViewById(R.id.custom_notebook_reselect_layout);
        nameEdit.setText(originalName);
        nameEdit.setSelection(originalName.length());

        // Only edit mode shows the row for choosing a different book.
        if (!isNewNoteBook) {
            ((TextView) findViewById(R.id.custom_notebook_title)).setText(R.string.edit_notebook);
            reselectLayout.setVisibility(View.VISIBLE);
            reselectLayout.setOnClickListener(this);
        } else {
            reselectLayout.setVisibility(View.GONE);
        }
        if (!isNewNoteBook) {
            // An existing cover loads asynchronously through Universal Image Loader, showing the
            // default cover until it arrives.
            if (noteBook != null && noteBook.getCover() != null) {
                DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default).build();
                ImageLoader.getInstance().displayImage(noteBook.getCover(), coverView, mOptions);
            }
        }
        backView.setOnClickListener(this);
        finishView.setOnClickListener(this);
        coverView.setOnClickListener(this);
        nameEdit.addTextChangedListener(nameWatcher);
        coverDialogView = getLayoutInflater().inflate(R.layout.dialog_custom_notebook_cover,
                null);
        cameraView = coverDialogView.findViewById(R.id.custom_notebook_cover_camera);
        albumView = coverDialogView.findViewById(R.id.custom_notebook_cover_album);
        cancelView = coverDialogView.findViewById(R.id.custom_notebook_cover_cancel);
        // The chooser fills the screen with a transparent background and closes on outside touches
        // and back.
        coverPopup = new PopupWindow();
        coverPopup.setHeight(LayoutParams.MATCH_PARENT);
        coverPopup.setWidth(LayoutParams.MATCH_PARENT);
        coverPopup.setContentView(coverDialogView);
        coverPopup.setFocusable(true);
        coverPopup.setOutsideTouchable(true);
        coverPopup.setBackgroundDrawable(new ColorDrawable(0));
        cameraView.setOnClickListener(this);
        albumView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        DensityUtil.showSoftInput(nameEdit);
    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Turns the finish button blue and enabled; disableFinish below greys it and disables it.
     */
    final void enableFinish() {
        finishView.setTextColor(getResources().getColor(R.color.bule_link_normal_and_pressed_color));
        finishView.setEnabled(true);
    }

    final void disableFinish() {
        finishView.setTextColor(getResources().getColor(R.color.btn_disable));
        finishView.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.custom_notebook_back:
                if (isNewNoteBook) {
                    StatService.onEvent(this, "custombook_cancel", "自定义笔记本-取消");
                } else {
                    StatService.onEvent(this, "editbook_cancel", "编辑笔记本-取消");
                }
                handleBack();
                break;
            case R.id.custom_notebook_finish:
                if (isNewNoteBook) {
                    StatService.onEvent(this, "custombook_done", "自定义笔记本-完成");
                } else {
                    StatService.onEvent(this, "editbook_done", "编辑笔记本-完成");
                }
                if (noteBookHelper == null) {
                    noteBookHelper = new NoteBookRepository(getApplicationContext());
                }
                // New notebooks use the trimmed name and coverUri, which is null if no cover was
                // picked.
                if (isNewNoteBook) {                    
                    StatService.onEvent(this, "custombook_edit_title", "自定义笔记本-编辑书名");
                    noteBookHelper.createNoteBookWithCover(nameEdit.getText().toString().trim()
                            , coverUri);
                } else {
                    String name = nameEdit.getText().toString().trim();
                    // The rename event is logged only when the trimmed name differs from the
                    // stored one.
                    if (noteBook != null && noteBook.getName() != null && 
                            !noteBook.getName().equals(name)) {
                        StatService.onEvent(this, "editbook_edit_title", "编辑笔记本-编辑书名");
                    }
                    // Any book, name and cover set on noteBook by a reselection are persisted here
                    // together with the edited name.
                    noteBookHelper.updateNoteBook(noteBook, name, coverUri);
                }
                // After saving, a broadcast asks the sync manager to start uploading.
                sendBroadcast(new Intent(SyncManager.SYNC_DATA_STARTUP_ACTION));
                saveDialog = new CustomDialog(this, R.layout.dialog_alert_save_to_notebook);
                TextView saveText = (TextView) saveDialog.findViewById(R.id.save_tv);
                if (isNewNoteBook) {
                    saveText.setText(getResources().getString(R.string.new_notebook_success));
                } else {
                    saveText.setText(getResources().getString(R.string.update_notebook_success));
                }
                saveDialog.setCanceledOnTouchOutside(false);
                hideKeyboard();
                saveDialog.show();
                // The exit task runs after 1500 ms on a Timer thread, while the success dialog
                // stays shown and can't be dismissed by touching outside it.
                CustomNoteBookExitTask task = new CustomNoteBookExitTask(this);
                Timer timer = new Timer();
                timer.schedule(task, 1500);
                break;
            case R.id.custom_notebook_cover:
                hideKeyboard();
                coverPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.custom_notebook_cover_camera:
                if (isNewNoteBook) {
                    StatService.onEvent(this, "custombook_takephoto", "自定义笔记本-拍摄封面");
                } else {
                    StatService.onEvent(this, "editbook_takephoto", "编辑笔记本-拍摄封面");
                }
                coverPopup.dismiss();
                Intent cropIntent = new Intent(this, CoverPhotoActivity.class);
                cropIntent.putExtra("newNoteBook", isNewNoteBook);
                // Request code 100403 returns straight from the camera cover screen and is handled
                // in onActivityResult.
                startActivityForResult(cropIntent, 100403);

                break;
            case R.id.custom_notebook_cover_album:
                if (isNewNoteBook) {
                    StatService.onEvent(this, "custombook_upload", "自定义笔记本-上传封面");
                } else {
                    StatService.onEvent(this, "editbook_upload", "编辑笔记本-上传封面");
                }
                pickAlbumImage();
                break;
            case R.id.custom_notebook_cover_cancel:
                coverPopup.dismiss();
                break;
            case R.id.custom_notebook_reselect_layout:
                StatService.onEvent(this, "editbook_rechoose", "编辑笔记本-重新选择一本书");
                Intent intent = new Intent(this, NoteBookAddActivity.class);
                intent.putExtra("isEditMode", true);
                startActivityForResult(intent, 100405);
                overridePendingTransition(R.anim.bottom_in, R.anim.keep);
                break;
            // The return dialog's buttons share this listener because handleBack registers them
            // with this activity.
            case R.id.dialog_return_cancle:
                returnDialog.cancel();
                break;
            case R.id.dialog_return_confirm:
                returnDialog.cancel();
                finishWithResult();
                break;
            default:
                break;
        }

    }

    /**
     * With nothing changed the activity closes at once; otherwise a confirmation dialog is built
     * on first use and reused on later presses.
     */
    private void handleBack() {
        if (!coverChanged) {
            finishWithResult();
        } else {
            if (returnDialog == null) {
                returnDialog = new CustomDialog(this, -1.0,
                        R.layout.dialog_return_confirm);
                returnDialog.findViewById(R.id.dialog_return_title);
                returnDialog.setCanceledOnTouchOutside(false);
                returnDialog.findViewById(R.id.dialog_return_confirm).setOnClickListener(this);
                returnDialog.findViewById(R.id.dialog_return_cancle).setOnClickListener(this);
            }
            hideKeyboard();
            returnDialog.show();
        }
    }

    private void finishWithResult() {
        // exit with RESULT_OK
        setResult(Activity.RESULT_OK);
        finish();
        overridePendingTransition(R.anim.keep, R.anim.bottom_out);
    }

    private void pickAlbumImage() {
        coverPopup.dismiss();
        final Intent i = new Intent(Intent.ACTION_PICK, null);
        // The album pick returns through request code 100402, which forwards the image on for
        // cropping.
        i.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(i, 100402);
    }

    /**
     * Changes nothing unless the result has a non-empty "cropCoverPath" that names an existing
     * file; then it updates coverUri, the preview and the change flag.
     */
    private void applyCoverCrop(Intent data) {
        if (data != null) {
            String pathStr = data.getStringExtra("cropCoverPath");
            if (pathStr != null && !"".equals(pathStr)) {
                File pathFile = new File(pathStr);
                if (pathFile.exists()) {
                    coverUri = Uri.fromFile(pathFile).toString();
                    coverView.setImageURI(Uri.fromFile(new File(pathStr)));
                    coverChanged = true;
                }
            }
        }
    }

    /**
     * Null, empty or unchanged names are ignored; otherwise the text is replaced and the cursor
     * moved to the end.
     */
    private void setNameText(String newName) {
        String originName = nameEdit.getText().toString();
        if (newName != null && !newName.equals("") && !newName.equals(originName)) {
            nameEdit.setText(newName);
            nameEdit.setSelection(newName.length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);

        switch (requestCode) {
            case 100403:
                // RESULT_OK applies the crop, and code 1013001 switches to the album picker;
                // applyCoverCrop then runs for every result and changes nothing when the data has
                // no usable path.
                if (resultcode == RESULT_OK) {
                    applyCoverCrop(data);
                } else if (resultcode == 1013001) {
                    pickAlbumImage();
                }
                applyCoverCrop(data);
                break;

            case 100402:
                // The picked URI goes to CoverPhotoActivity as its data, and its result comes back
                // under 100404 to be applied like a camera crop.
                if (data != null) {
                    Uri uri = data.getData();
                    LogUtils.debug(new StringBuilder("Uri: ").append(uri).toString());
                    // check the image if valid then go to the cover camera
                    if (uri != null) {
                        Intent albumIntent = new Intent(this, CoverPhotoActivity.class);
                        albumIntent.setDataAndType(uri, "image/*");
                        albumIntent.putExtra("newNoteBook", isNewNoteBook);
                        startActivityForResult(
                                albumIntent,
                                100404);
                    }
                }
                break;
            case 100404:
                applyCoverCrop(data);
                break;
            case 100405:
                // Only result 1002002 with data counts, and the change flag is set before
                // select_type is checked. A "custome" type replaces only the name; "book" stores
                // the book, relinks noteBook and shows its cover; any other type clears the flag.
                if (resultcode == 1002002 && data != null) {
                    String selectType = data.getStringExtra("select_type");
                    coverChanged = true;
                    if (selectType != null && selectType.equals("custome")) {
                        setNameText(data.getStringExtra("customeNotebookName"));
                    } else if (selectType != null && selectType.equals("book")) {
                        Book book = (Book) data.getSerializableExtra("book");
                        if (book != null) {
                            if (noteBookHelper == null) {
                                noteBookHelper = new NoteBookRepository(getApplicationContext());
                            }
                            Long bookId = noteBookHelper.insertBook(book);
                            // noteBook is non-null here because the reselect row that starts
                            // 100405 is shown only in edit mode.
                            noteBook.setBookId(bookId);
                            noteBook.setName(book.getName());
                            noteBook.setCover(book.getCover());
                            setNameText(book.getName());
                            String cover = book.getCover();
                            if (cover != null && !cover.equals("")) {
                                // The chosen book's cover is cached in memory and on disk and
                                // drawn with a 200 pixel corner radius.
                                DisplayImageOptions mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.cover_default).cacheInMemory(true).cacheOnDisk(true)
                                        .displayer(new RoundedBitmapDisplayer(200)).build();
                                ImageLoader.getInstance().displayImage(cover, coverView, mOptions);
                            }
                        }
                    } else {
                        coverChanged = false;
                    }
                }
                break;
            default:
                break;
        }
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(coverView.getWindowToken(), 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

}

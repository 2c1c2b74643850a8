/*
 * Shows one note's detail: its extracted text or extracted image, its comment and its page number,
 * and can share the note. A caller passes a NoteInfo to setNoteInfo and then calls loadNoteDetail,
 * which finds a book name through the default DAO session, reloads the note by id and switches the
 * child layouts that onFinishInflate looked up. An image is tried as a local file, then from the
 * image loader's disk cache, then by an asynchronous download whose callbacks end in
 * showExtractImage. extractBitmap is shared by the load path and shareNote, so a share sends
 * whatever image the last load left, which may be null.
 */
package com.baidu.notes.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteInfo;
import com.baidu.notes.fragment.SmearBookNoteListFragment;
import com.baidu.notes.util.ShareManager;
import com.baidu.notes.util.BitmapUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NoteDetailView extends LinearLayout {
	
	Context context;
	/**
	 * loadNoteDetail replaces this with a freshly loaded copy of the same note id.
	 */
	NoteInfo noteInfo=null;
	private TextView  noteText,notebookText,pageNumberText;
	private ImageView noteImage;
	/**
	 * Null for text notes and after a failed image load; otherwise the decoded or downloaded
	 * extract image, which shareNote passes on.
	 */
	Bitmap extractBitmap;
	private RelativeLayout containerLayout, commentContainer,abstractTitleLayout,commentTitleLayout,noteContentLayout;
	private LinearLayout lossImageLayout, imageOrTextLayout,pageNumberContainer;
	/**
	 * Emptied at the start of each load that passes the null checks, then given exactly one entry,
	 * the reloaded note.
	 */
	private List noteInfos = new ArrayList();
	private String bookName;
	private NoteBook noteBook = null;
	private Book book = null;
	private Bitmap coverBitmap;
	
	public NoteDetailView(Context context) {
		super(context);
	}
	
	public NoteDetailView(Context context, AttributeSet attr){
		super(context, attr);
	}
	
	public final void setContext(Context context){
		this.context = context;
	}
	
	
	public final NoteInfo getNoteInfo() {
		return noteInfo;
	}

	/**
	 * Only stores the note; nothing is redrawn until loadNoteDetail runs.
	 */
	public final void setNoteInfo(NoteInfo noteInfo) {
		LogUtils.debug("");
		this.noteInfo=noteInfo;
		
	}

	
	@Override
	protected void onFinishInflate(){
		super.onFinishInflate();
		LogUtils.debug("");
		LogUtils.debug("");
		// Children exist only after inflation, so loadNoteDetail and showExtractImage depend on
		// these lookups having run first.
		noteText = (TextView) findViewById(R.id.note_text);
		notebookText = (TextView) findViewById(R.id.notebook_text);
		noteImage = (ImageView) findViewById(R.id.note_image);
		noteContentLayout = (RelativeLayout) findViewById(R.id.note_content);
		containerLayout = (RelativeLayout) findViewById(R.id.layout_container);
		lossImageLayout = (LinearLayout) findViewById(R.id.loss_note_image_layout);
		imageOrTextLayout = (LinearLayout) findViewById(R.id.note_image_or_text_layout);
		commentContainer = (RelativeLayout) findViewById(R.id.layout_container_comment);
		abstractTitleLayout = (RelativeLayout) findViewById(R.id.layout_abstract_title);	
		commentTitleLayout = (RelativeLayout) findViewById(R.id.layout_comment_title);
		pageNumberContainer = (LinearLayout) findViewById(R.id.layout_page_number_container);
		pageNumberText = (TextView) findViewById(R.id.page_number);
		// The cover is read once per inflation; if the temp file is absent, coverBitmap stays null
		// until shareNote fills it.
		File cover = new File(SmearBookNoteListFragment.coverTempPath);
		if(cover.exists()) {
			coverBitmap = BitmapUtil.decodeFile(cover.getPath());
		}
	}

	/**
	 * Returns without touching any view when noteInfo is null or its note book row is missing.
	 * Every exception in the body is caught and logged, which can leave the views partly updated.
	 */
	public final void loadNoteDetail(){
		LogUtils.debug("");
		try{
		LogUtils.debug("");
		if (noteInfo == null)
			return;

		if (noteInfos == null)
			return;
		
		
		if (noteInfos.size() > 0) {
			noteInfos.clear();
		}

		// The note book is looked up by the note's note book id; when no row exists the method
		// returns before any view changes.
		DaoSession daoSession = DaoMaster.getDefaultDaoSession(getContext());
		NoteBook noteBookEntity = daoSession.getNoteBookDao().load(
				noteInfo.getNoteBookId());
		if (noteBookEntity != null) {
			// The name comes from the linked Book when the book id is set and that row exists;
			// otherwise it falls back to the note book's own name.
			if (noteBookEntity.getBookId() != null) {
				Book bookEntity = daoSession.getBookDao().load(
						noteBookEntity.getBookId());
				if (bookEntity != null){
					bookName = bookEntity.getName();
				}else{
					bookName = noteBookEntity.getName();
				}
					
			} else {
				bookName = noteBookEntity.getName();
			}
		} else {
			return;
		}
		
		// Reloads the note by id so later reads use the stored values rather than the caller's
		// object.
		NoteInfo tempNoteInfo = new NoteInfo(noteInfo.getNoteId(),getContext());
		noteInfos.add(tempNoteInfo);
		noteInfo = tempNoteInfo;
		
		// Text wins: a non-empty extract text is shown even when image fields are also set.
		if (noteInfo.getExtractText()!=null&&!noteInfo.getExtractText().equals("")){
			extractBitmap = null;
			lossImageLayout.setVisibility(View.GONE);
			imageOrTextLayout.setVisibility(View.VISIBLE);
			noteImage.setVisibility(View.GONE);
			noteText.setText(noteInfo.getExtractText());
			noteText.setVisibility(View.VISIBLE);
			noteContentLayout.setVisibility(View.VISIBLE);
			containerLayout.setVisibility(View.VISIBLE);
			abstractTitleLayout.setVisibility(View.VISIBLE);
		} else if ((noteInfo.getExtractImg()!=null&&!noteInfo.getExtractImg().equals(""))||(noteInfo.getExtractWebImg()!=null &&!noteInfo.getExtractWebImg().equals(""))) {
            // First choice is the local extract image path; a null result moves on to the web
            // image.
            Bitmap bitmap = BitmapUtil.loadScaledBitmap(noteInfo.getExtractImg(), -1, -1);
            LogUtils.info(noteInfo.getExtractImg());
			if(bitmap == null) {
	            // Second choice is the image loader's disk cache, keyed by the web image URL.
	            File img = ImageLoader.getInstance().getDiskCache().get(noteInfo.getExtractWebImg());
	            if(img != null && img.exists()) {
            		bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
            	}
	            if(bitmap == null) {
	            	// Last choice is an asynchronous download. The view changes only when a
	            	// callback runs: a failure or null image shows the lost-image layout, while
	            	// start and cancel do nothing, so a cancelled load leaves the earlier
	            	// visibility.
	            	DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
		            		.build();
		            ImageLoader.getInstance().loadImage(noteInfo.getExtractWebImg(), options,new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
			
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
								
								extractBitmap = null;
								showExtractImage();
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								if (loadedImage == null) {
									extractBitmap = null;
									showExtractImage();
								} else {
									extractBitmap = loadedImage;
									showExtractImage();
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});
	            } else {
	            	extractBitmap = bitmap;
	            	showExtractImage();
	            	invalidate();
	            }
			} else {
            	extractBitmap = bitmap;
            	showExtractImage();
            	invalidate();
            }
		} else {
			// With neither text nor an image, the whole abstract section is hidden.
			noteText.setText("");
			containerLayout.setVisibility(View.GONE);
			abstractTitleLayout.setVisibility(View.GONE);
		}

		// The comment section is shown only for a non-null, non-empty comment.
		if (noteInfo.getCommentText()!=null&&!noteInfo.getCommentText().equals("")){
			notebookText.setText(noteInfo.getCommentText());
			notebookText.setVisibility(View.VISIBLE);
			commentTitleLayout.setVisibility(View.VISIBLE);
			commentContainer.setVisibility(View.VISIBLE);
		}else {
			notebookText.setVisibility(View.GONE);
			commentTitleLayout.setVisibility(View.GONE);
			commentContainer.setVisibility(View.GONE);
		}
		
		// The page number is hidden when it is null, empty or the text "-1".
		if (noteInfo.getPageNum()!=null&&!noteInfo.getPageNum().equals("")&&!noteInfo.getPageNum().equals("-1")){
			pageNumberText.setText(noteInfo.getPageNum());
			pageNumberContainer.setVisibility(View.VISIBLE);
		}else {
			pageNumberContainer.setVisibility(View.GONE);
		}
		}catch(Exception e){
			LogUtils.error(e);
		}
	}

	/**
	 * A null bitmap shows the lost-image layout and hides the image/text layout. A non-null bitmap
	 * hides the lost-image layout and shows the image/text layout.
	 */
	final void showExtractImage() {
		// In both cases the image view is made visible, the text view is cleared and hidden, and
		// the abstract section is shown. A new click listener bound to this view is attached on
		// each call.
		if (extractBitmap == null) {
			lossImageLayout.setVisibility(View.VISIBLE);
			imageOrTextLayout.setVisibility(View.GONE);
		} else {
			lossImageLayout.setVisibility(View.GONE);
			imageOrTextLayout.setVisibility(View.VISIBLE);
		}
		noteImage.setImageBitmap(extractBitmap);
		noteImage.setVisibility(View.VISIBLE);
		noteImage.setOnClickListener(new ImageClickListener(this));
		noteText.setText("");
		noteText.setVisibility(View.GONE);
		noteContentLayout.setVisibility(View.VISIBLE);
		containerLayout.setVisibility(View.VISIBLE);
		abstractTitleLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Needs a loaded noteInfo, and either setBook or setNoteBook called first, because a missing
	 * Book is rebuilt from noteBook's name. The note is reloaded by id again, so the share uses
	 * stored values together with the current extractBitmap.
	 */
	public final void shareNote(Activity activity) {
		NoteInfo shareNoteInfo = new NoteInfo(noteInfo.getNoteId(),getContext());
		if(book == null) {
			book = new Book();
			book.setName(noteBook.getName());
		}
		if(coverBitmap == null) {
			coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cover_default);
		}
		ShareManager.getInstance().shareNote(activity, shareNoteInfo, book, extractBitmap);
	}
	public final void setNoteBook(NoteBook noteBook) {
		this.noteBook=noteBook;
		
	}

	public final void setBook(Book book) {
		this.book=book;
		
	}
}

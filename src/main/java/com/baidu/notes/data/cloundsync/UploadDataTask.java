/*
 * Pushes locally changed notebooks and then notes to the sync commit endpoint, one POST per
 * record, and writes each server answer back into the local database. startTask first queries
 * notebooks whose state is neither 0 nor 5, turns each into a SyncNoteBook whose action comes from
 * its state, and posts them all at once. onSuccess counts the replies, and once every notebook
 * reply has arrived it advances currentModelIndex and calls startTask again for notes. The
 * counters currentModelIndex, currentDataIndex, currentDataCount and syncDataCount are shared
 * between startTask and onSuccess. Progress, finish and errors reach the Handler as message codes,
 * with the running count in arg1.
 */
package com.baidu.notes.data.cloundsync;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.cloundsync.model.SyncNote;
import com.baidu.notes.data.cloundsync.model.SyncNoteBook;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.JsonUtils;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.sapi2.SapiAccountManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传本地数据同步任务
 */
public class UploadDataTask extends SyncDataBaseTask {

	/**
	 * Selects the phase: 0 uploads notebooks and any other value uploads notes; it is compared
	 * against SyncManager.syncDataModel.length to decide when every phase is done.
	 */
	private int currentModelIndex = 0;
	/**
	 * Counts the replies received in the current phase against currentDataCount, the number of
	 * requests posted; the phase ends when the two meet.
	 */
	private int currentDataIndex = 0;
	private int currentDataCount = 0;
	/**
	 * Running total of successful replies, sent as arg1 of progress and finish messages; it is
	 * reset only when the notebook phase posts, so the note replies add onto the notebook total.
	 */
	private int syncDataCount = 0;
	private DaoSession session;
	private Context context;

	private Handler handler;

	/**
	 * Set false when the notebook phase finds nothing; if the note phase then also finds nothing,
	 * code 6 is sent instead of 2.
	 */
	private boolean isHaveDataUpload = true;

	public UploadDataTask(Context context, Handler handler) {
		super(context);
		this.context = context;
		this.handler = handler;
		session = DaoMaster.getDefaultDaoSession(context);
	}

	/**
	 * 云同步数据存储笔记本
	 */
	public RequestParams initNoteBookRequestParams(SyncNoteBook syncBook) {
		RequestParams params = ApiHelper.createParams();
		params.put("type", "notebook");
		params.put("action", syncBook.action);
		try {
			// The record is wrapped in brackets, so a single serialized record is sent as a
			// one-element JSON array; a serialization error is only printed and leaves the data
			// field unset.
			String data = "[" + JsonUtils.toJson(syncBook) + "]";
			LogUtils.log("Upload Param Data:" + data);
			params.put("data", data);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Attaches the cover as a file part only for a non-empty value not starting with http, and
		// only while that file exists; otherwise the request carries no cover.
		if (syncBook.cover_image != null && !"".equals(syncBook.cover_image) && !syncBook.cover_image.startsWith("http")) {
			try {
				File localFile = new File(syncBook.cover_image);
				if (localFile.exists()) {
					LogUtils.log("文件大小:" + localFile.length() / 1024);
					params.put("cover_image", localFile);
				}
			} catch (FileNotFoundException e) {
				// If the file cannot be opened after the exists check, the whole sync is cancelled
				// and code 3 is sent, but the params are still returned.
				if (handler != null) {
					cancelSync(context);
					handler.sendEmptyMessage(3);
				}
				e.printStackTrace();
			}
		}
		return params;
	}

	/**
	 * 云同步数据存储笔记
	 */
	public RequestParams initNoteRequestParams(SyncNote syncNote) {
		RequestParams params = ApiHelper.createParams();
		params.put("type", "note");
		params.put("action", syncNote.action);
		try {
			String data = "[" + JsonUtils.toJson(syncNote) + "]";
			LogUtils.log("Upload Param Data:" + data);
			params.put("data", data);
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalAccessException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		// Only image notes (type 1) being added or updated carry the picture, and only while they
		// lack an OCR result: an ocr_id that is null, empty or "0" uploads the file, while any
		// other id skips it.
		if (("add".equals(syncNote.action) || "update".equals(syncNote.action)) && syncNote.type == 1) {
			if (syncNote.ocr_id == null || "".equals(syncNote.ocr_id) || "0".equals(syncNote.ocr_id)) {
				try {
					File localFile = new File(syncNote.image);
					if (localFile.exists()) {
						LogUtils.log("文件大小:" + localFile.length() / 1024);
						params.put("image", localFile);
					}
				} catch (FileNotFoundException e) {
					if (handler != null) {
						cancelSync(context);
						handler.sendEmptyMessage(3);
					}
					e.printStackTrace();
				}
			}
		}
		return params;
	}

	@Override
	public String getRequestUrl() {
		return "https://sync.example/inotes/api/sync_commit";
	}

	@Override
	public boolean onSuccess(SyncJsonHttpResponseHandler handle, JSONObject response) {
		try {
			if (handle != null) {
				LogUtils.log(response.toString());
				// A non-zero errno sends code 3 with the count so far and leaves the counters
				// untouched, so this reply never completes its phase.
				if (response.getInt("errno") != 0) {
					// 错误处理
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = syncDataCount;
					handler.sendMessage(msg);
				} else {
					// Slot 0 of syncDataModel marks notebook handlers, as set in startTask; every
					// other model is handled as a note.
					if (SyncManager.syncDataModel[0].equals(handle.model)) {
						SyncNoteBook modifyUser = (SyncNoteBook) handle.requestModel;
						try {
							JSONObject data = response.getJSONObject("data");
							// optLong yields 0 when a key is absent, so a reply without server_id
							// stores 0 as the server id.
							modifyUser.server_id = data.optLong("server_id");
							modifyUser.agent_update_time = data.optLong("agent_update_time");
							updateNoteBookDB(modifyUser);
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = 3;
							msg.arg1 = syncDataCount;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					} else {
						SyncNote syncNote = (SyncNote) handle.requestModel;
						try {
							JSONObject data = response.getJSONObject("data");
							syncNote.server_id = data.optLong("server_id");
							syncNote.agent_update_time = data.optLong("agent_update_time");
							updateNoteDB(syncNote);
						} catch (JSONException e) {
							Message msg = new Message();
							msg.what = 3;
							msg.arg1 = syncDataCount;
							handler.sendMessage(msg);
							e.printStackTrace();
						}
					}

					// Cancellation is checked only after the database update, so the record just
					// acknowledged is already saved when code 2 is sent.
					if (isCancel) {
						Message msg = new Message();
						msg.what = 2;
						msg.arg1 = syncDataCount;
						handler.sendMessage(msg);
					} else {
						currentDataIndex++;
						syncDataCount++;
						// Example with two notebooks: the first reply gives index 1 of 2 and sends
						// code 1; the second gives 2 of 2, moves currentModelIndex to 1 and, if
						// more models remain, sends code 1 and calls startTask to post the notes.
						if (currentDataIndex >= currentDataCount) {
							currentModelIndex++;
							if (currentModelIndex >= SyncManager.syncDataModel.length) {
								Message msg = new Message();
								msg.what = 2;
								msg.arg1 = syncDataCount;
								handler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								msg.arg1 = syncDataCount;
								handler.sendMessage(msg);
								startTask();
							}
						} else {
							Message msg = new Message();
							msg.what = 1;
							msg.arg1 = syncDataCount;
							handler.sendMessage(msg);
						}
					}

				}
			}
		} catch (Exception e) {
			// Any other exception, such as one thrown while updating the database, sends code 3
			// but does not cancel the sync.
			if (handle != null) {
				handler.sendEmptyMessage(3);
			}
			e.printStackTrace();
		}
		return false;
	}

	private void updateNoteBookDB(SyncNoteBook syncNoteBook) {
		NoteBookDao dao = session.getNoteBookDao();
		// A confirmed notebook delete also removes that notebook's notes and their content rows
		// locally, deleting the children before the parent rows.
		if ("delete".equals(syncNoteBook.action)) {
			NoteDao noteDao = session.getNoteDao();
			NoteContentDao contentDao = session.getNoteContentDao();
			List<Note> notes = noteDao.queryBuilder().where(NoteDao.Properties.NotebookId.eq(syncNoteBook.notebook_id)).list();

			List<NoteContent> noteContents = new ArrayList<NoteContent>();
			if (notes != null && (notes.size() > 0)) {
				for (int i = 0; i < notes.size(); i++) {
					noteContents.addAll(contentDao.queryBuilder().where(NoteContentDao.Properties.NoteId.eq(notes.get(i).getId())).list());
				}
				contentDao.deleteInTx(noteContents);
			}

			if (notes != null) {
				noteDao.deleteInTx(notes);
			}
			dao.deleteByKey(syncNoteBook.notebook_id);
		} else {
			NoteBook modifyNoteBook = dao.load(syncNoteBook.notebook_id);
			modifyNoteBook.setNotebookServerId(syncNoteBook.server_id);
			// Status 5 is set only for state-4 rows in getNoteBookSubmitData; it keeps the row at
			// state 5, while every other acknowledged action stores 0, and the submit query skips
			// both values.
			if (syncNoteBook.getStatus() == 5) {
				modifyNoteBook.setState(5);
			} else {
				modifyNoteBook.setState(0);
			}
			dao.insertOrReplace(modifyNoteBook);
		}
	}

	private void updateNoteDB(SyncNote syncNote) {
		NoteDao noteDao = session.getNoteDao();
		if ("delete".equals(syncNote.action)) {
			NoteContentDao contentDao = session.getNoteContentDao();
			List<NoteContent> noteContents = contentDao.queryBuilder().where(NoteContentDao.Properties.NoteId.eq(syncNote.note_id)).list();
			contentDao.deleteInTx(noteContents);
			// The note is loaded before its row is deleted so its notebook can still be reached;
			// that notebook is then refreshed and its cached note list reset so it stops listing
			// the note.
			Note note = noteDao.load(syncNote.note_id);
			NoteBook noteBook = null;
			if (note != null) {
				noteBook = note.getNoteBook();
			}

			noteDao.deleteByKey(syncNote.note_id);

			if (noteBook != null) {
				noteBook.refresh();
				noteBook.resetNoteList();
			}
		} else {
			Note modifyNoteBook = noteDao.load(syncNote.note_id);
			if (syncNote.getStatus() == 5) {
				modifyNoteBook.setState(5);
			} else {
				modifyNoteBook.setState(0);
			}
			modifyNoteBook.setNoteServerId(syncNote.server_id);
			noteDao.insertOrReplace(modifyNoteBook);

			// Refreshing the owning notebook and clearing its cached list makes the next read see
			// the note's new state and server id.
			modifyNoteBook.getNoteBook().refresh();
			modifyNoteBook.getNoteBook().resetNoteList();
		}
	}

	@Override
	public void onFailure(SyncJsonHttpResponseHandler handle, Throwable error, JSONObject response) {
		// A transport failure cancels the sync and sends code 3, leaving the counters as they
		// were.
		if (handle != null) {
			cancelSync(context);
			handler.sendEmptyMessage(3);
		}
	}

	@Override
	protected void startTask() {
		if (currentModelIndex == 0) {
			List<SyncNoteBook> syncBooks = getNoteBookSubmitData();
			if (syncBooks != null && syncBooks.size() > 0) {
				syncDataCount = 0;
				isHaveDataUpload = true;
				currentDataIndex = 0;
				currentDataCount = syncBooks.size();
				// Every record is posted without waiting for the previous reply; each handler
				// carries its own model and record, so onSuccess can update the right row in
				// whatever order the replies arrive.
				for (SyncNoteBook syncBook : syncBooks) {
					SyncJsonHttpResponseHandler jsonHandler = new SyncJsonHttpResponseHandler(this);
					jsonHandler.model = SyncManager.syncDataModel[currentModelIndex];
					jsonHandler.requestModel = syncBook;
					post(initNoteBookRequestParams(syncBook), jsonHandler);
				}
			} else {
				//本地保存数据为空(即都已成功同步上去)
				currentModelIndex += 1;
				isHaveDataUpload = false;
				startTask();
			}
		} else {
			// Any non-zero model index lands here, so each later phase queries the notes again.
			List<SyncNote> syncNotes = getNoteSubmitData();
			if (syncNotes != null && syncNotes.size() > 0) {
				isHaveDataUpload = true;
				currentDataIndex = 0;
				currentDataCount = syncNotes.size();
				for (SyncNote syncNote : syncNotes) {
					SyncJsonHttpResponseHandler jsonHandler = new SyncJsonHttpResponseHandler(this);
					jsonHandler.model = SyncManager.syncDataModel[currentModelIndex];
					jsonHandler.requestModel = syncNote;
					post(initNoteRequestParams(syncNote), jsonHandler);
				}
			} else {
				//若上传的数据都是笔记本数据,且都已成功同步上去;没有修改后的笔记数据需要上传
				if (!isHaveDataUpload) {
					// Code 6 is sent only when the notebook phase also found nothing; code 2 is
					// sent when notebooks were uploaded but no notes are pending.
					handler.sendEmptyMessage(6);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = syncDataCount;
					handler.sendMessage(msg);
				}
			}
		}
	}

	private List<SyncNoteBook> getNoteBookSubmitData() {
		QueryBuilder<NoteBook> queryBuilder = session.getNoteBookDao().queryBuilder();
		// 只取需要提交的数据(状态不为0和5)
		queryBuilder.where(NoteBookDao.Properties.State.notEq(0), NoteBookDao.Properties.State.notEq(5));
		// Ascending UpdateTime sends the oldest changes first.
		queryBuilder.orderAsc(NoteBookDao.Properties.UpdateTime);
		List<NoteBook> noteBooks = queryBuilder.list();

		List<SyncNoteBook> syncNoteBooks = null;
		if (noteBooks != null && noteBooks.size() > 0) {
			syncNoteBooks = new ArrayList<SyncNoteBook>();
			for (NoteBook book : noteBooks) {
				SyncNoteBook syncNoteBook = new SyncNoteBook();
				syncNoteBook.server_id = book.getNotebookServerId();
				syncNoteBook.book_id = book.getBookId();
				if (book.getBookId() != null) {
					// A linked book id is replaced by that book's server id; bookId 0 stays 0, and
					// an id with no matching Book row becomes null.
					syncNoteBook.book_id = getBookServerId(book.getBookId());
				}
				syncNoteBook.notebook_id = book.getId();
				syncNoteBook.name = book.getName();
				// Integer division by 1000 truncates, so a stored 5999 is sent as 5.
				syncNoteBook.agent_create_time = book.getCreateTime() / 1000;
				syncNoteBook.agent_update_time = book.getUpdateTime() / 1000;
				syncNoteBook.content_sign = book.getContentSign();

				String coverImage = null;
				// Only a file: URI that points at an existing file yields a cover path; empty,
				// non-file or malformed values send no cover.
				if (book.getCover() == null || "".equals(book.getCover())) {
					coverImage = null;
				} else {
					try {
						URI imageUri = new URI(book.getCover());
						if ("file".equals(imageUri.getScheme())) {
							File file = new File(imageUri);
							if (file.exists()) {
								coverImage = file.getPath();
							} else {
								coverImage = null;
							}
						} else {
							coverImage = null;
						}
					} catch (URISyntaxException e) {
						e.printStackTrace();
						coverImage = null;
					}
				}
				syncNoteBook.cover_image = coverImage;
				//当提交的数据未同步成功过,且笔记本是新建时，本地的修改数据需要变更操作状态，转换为新建状态	
				if (book.getNotebookServerId() == null && book.getState() != 1 && book.getState() != 2) {
					book.setState(1);
				}
				// Mapping: null or 1 adds, 3 updates, 2 deletes, and 4 updates with status 5; any
				// other state leaves the action null.
				if (book.getState() == null || book.getState() == 1) {
					syncNoteBook.action = "add";
				} else if (book.getState() == 3) {
					syncNoteBook.action = "update";
				} else if (book.getState() == 2) {
					syncNoteBook.action = "delete";
				} else if (book.getState() == 4) {
					syncNoteBook.status = 5;
					syncNoteBook.action = "update";
				}
				syncNoteBooks.add(syncNoteBook);
			}
		}
		return syncNoteBooks;
	}

	private Long getBookServerId(Long bookId) {
		Long bookServerId = null;
		// bookId is unboxed here, so it must not be null; the caller checks this before calling.
		if (bookId == 0) {
			return 0l;
		}
		Book book = session.getBookDao().load(bookId);
		if (book != null) {
			bookServerId = book.getBookServerId();
		}
		return bookServerId;
	}

	private List<SyncNote> getNoteSubmitData() {
		QueryBuilder<Note> queryBuilder = session.getNoteDao().queryBuilder();
		// 只取需要提交的数据(状态不为0和5)
		queryBuilder.where(NoteDao.Properties.State.notEq(0), NoteDao.Properties.State.notEq(5));
		queryBuilder.orderAsc(NoteDao.Properties.UpdateTime);
		List<Note> notes = queryBuilder.list();

		List<SyncNote> syncNotes = null;
		if (notes != null && notes.size() > 0) {
			syncNotes = new ArrayList<SyncNote>();
			String userName = SapiAccountManager.getInstance().getSession("displayname");
			for (Note note : notes) {
				SyncNote syncNote = new SyncNote();
				syncNote.note_id = note.getId();
				syncNote.server_id = note.getNoteServerId();
				// The note's notebook must exist locally; its server id is the one stored during
				// the notebook phase, which finishes before notes are queried.
				syncNote.notebook_server_id = note.getNoteBook().getNotebookServerId();
				syncNote.agent_create_time = note.getCreateTime() / 1000;
				syncNote.agent_update_time = note.getUpdateTime() / 1000;
				syncNote.istop = note.getIsTop();
				syncNote.content_sign = note.getContentSign();
				syncNote.square = note.getSquare();
				syncNote.uname = userName;
				// The action mapping below matches the notebook one, but without rewriting
				// never-synced rows to add.
				setNoteContent(note.getId(), syncNote);
				if (note.getState() == null || note.getState() == 1) {
					syncNote.action = "add";
				} else if (note.getState() == 3) {
					syncNote.action = "update";
				} else if (note.getState() == 2) {
					syncNote.action = "delete";
				} else if (note.getState() == 4) {
					syncNote.status = 5;
					syncNote.action = "update";
				}
				syncNotes.add(syncNote);
			}
		}
		return syncNotes;
	}

	private void setNoteContent(Long noteId, SyncNote composition) {
		QueryBuilder<NoteContent> queryBuilder = session.getNoteContentDao().queryBuilder();
		List<NoteContent> noteContents = queryBuilder.where(NoteContentDao.Properties.NoteId.eq(noteId)).list();

		// Rows are applied in query order, so if a note has both text (type 1) and image (type 2)
		// content, the last non-empty one decides composition.type.
		int len = noteContents.size();
		for (int i = 0; i < len; i++) {
			NoteContent content = noteContents.get(i);
			switch (content.getContentType()) {
			case 1:
				if (!TextUtils.isEmpty(content.getContent())) {
					composition.source = content.getContent();
					composition.type = 0;
				}
				break;
			case 2:
				if (!TextUtils.isEmpty(content.getContent())) {
					composition.image = content.getContent();
					// An OCR id of -1 is sent as "0", which initNoteRequestParams treats as no OCR
					// result and so uploads the image; a null id leaves ocr_id unset.
					if (content.getOcrId() != null)
						composition.ocr_id = content.getOcrId() == -1 ? "0" : content.getOcrId().toString();
					composition.type = 1;
				}
				break;
			// Types 4 and 5 are copied even when their content is empty.
			case 4:
				composition.note = content.getContent();
				break;
			case 5:
				composition.page_num = content.getContent();
				break;
			}
		}
	}
}

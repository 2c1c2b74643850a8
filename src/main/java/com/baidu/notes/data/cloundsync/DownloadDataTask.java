/*
 * Downloads server-side changes for each sync model in turn and merges them into the local
 * database. startTask posts a request for the model at currentModelIndex, carrying the last update
 * time stored for that model's table. onSuccess parses the returned notebooks or notes and saves
 * them through saveNoteBookToDB or saveNoteToDB, which also record the server's update_time. It
 * then advances the index and starts the next request until every entry of
 * SyncManager.syncDataModel is done, and finally sends message 10 to the handler. A non-zero
 * errno, a parse exception or a request failure sends message 3 when a response handler is
 * present.
 */
package com.baidu.notes.data.cloundsync;

import de.greenrobot.dao.query.QueryBuilder;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.NoteContentDao;
import com.baidu.notes.data.NoteDao;
import com.baidu.notes.data.SynchroneDao;
import com.baidu.notes.data.cloundsync.model.SyncNote;
import com.baidu.notes.data.cloundsync.model.SyncNoteBook;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.data.model.Note;
import com.baidu.notes.data.model.NoteBook;
import com.baidu.notes.data.model.NoteContent;
import com.baidu.notes.data.model.Synchrone;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.JsonUtils;
import com.baidu.rp.lib.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载数据任务管理类
 *
 */
public class DownloadDataTask extends SyncDataBaseTask {

	private Handler handler;
	/**
	 * Index into SyncManager.syncDataModel of the model being downloaded. startTask, updateSyncDB
	 * and onSuccess all read it, and only onSuccess advances it; index 0 is treated as the
	 * notebook model.
	 */
	private int currentModelIndex = 0;/** 当前正在处理同步数据 索引 **/
	private Context context;
	private DaoSession session;

	public DownloadDataTask(Context ctx, Handler handler) {
		super(ctx);
		this.context = ctx;
		this.handler = handler;
		session = DaoMaster.getDefaultDaoSession(ctx);
	}

	/**
	 * 进行下载本地笔本同步数据转换 lastSyncDate 本地笔记本的最后一次同步时间
	 */
	private void saveNoteBookToDB(Long lastSyncDate, List syncNoteBooks) {

		// Each entry is merged in two steps: the linked Book is upserted by server id when book_id
		// is non-zero, then the local NoteBook with the same server id is deleted, updated or
		// inserted. When book_id is null or 0, books stays a new, unsaved Book, and its id is what
		// later goes into setBookId.
		com.baidu.notes.data.BookDao bookDao = session.getBookDao();
		NoteBookDao noteBookDao = session.getNoteBookDao();
		for (SyncNoteBook syncNoteBook : (List<SyncNoteBook>) syncNoteBooks) {
			Book books = new Book();
			if (syncNoteBook.book_id != null
					&& syncNoteBook.book_id.longValue() != 0) {
				// Book数据库
				QueryBuilder<Book> qb = bookDao.queryBuilder();
				qb.where(
						com.baidu.notes.data.BookDao.Properties.BookServerId
								.eq(syncNoteBook.book_id));
				List<Book> bookList = qb.list();
				// Reusing the existing row carries its id into insertOrReplace, so the book is
				// overwritten rather than added a second time.
				if (bookList != null && bookList.size() > 0) {
					books = bookList.get(0);
				}
				books.setBookServerId(syncNoteBook.book_id);
				books.setAuthor(syncNoteBook.author);
				books.setCover(syncNoteBook.cover_image);
				books.setName(syncNoteBook.name);
				books.setPublisher(syncNoteBook.publisher);
				bookDao.insertOrReplace(books);
			}

			// 本地的笔记本数据
			NoteBook tNoteBook = new NoteBook();

			// server_id is required here; a null value throws, and the exception ends in
			// onSuccess's catch, which reports message 3.
			List<NoteBook> noteBookList = noteBookDao.queryRaw("where "
					+ NoteBookDao.Properties.NotebookServerId.columnName + "= ?",
					new String[] { syncNoteBook.server_id.toString() });

			if (noteBookList != null && noteBookList.size() > 0) {

				// 返回的内容是删除状态
				tNoteBook = noteBookList.get(0);
				// Deletion works bottom-up: the contents of every note in the notebook, then the
				// notes, then the notebook itself. This leaves no note or content rows pointing at
				// a removed notebook.
				if (syncNoteBook.is_delete == 1) {// 执行删除

					NoteDao noteDao = session.getNoteDao();
					NoteContentDao noteContentDao = session.getNoteContentDao();

					List<Note> noteList = noteDao
							.queryBuilder()
							.where(NoteDao.Properties.NotebookId.eq(tNoteBook.getId()))
							.list();
					// Contents of all the notebook's notes are gathered first so they can be
					// removed in one transactional batch.
					List<NoteContent> contentList = new ArrayList<NoteContent>();
					if (noteList != null && noteList.size() > 0) {
						for (int i = 0; i < noteList.size(); i++) {
							contentList
									.addAll(noteContentDao
											.queryBuilder()
											.where(NoteContentDao.Properties.NoteId
													.eq(noteList.get(i).getId()))
											.list());

						}
						// 删除笔记内容
						noteContentDao.deleteInTx(contentList);
					}

					// 删除笔记
					if (noteList != null) {
						noteDao.deleteInTx(noteList);
					}

					// 删除笔记本
					noteBookDao.delete(tNoteBook);

					// Skips the update branch below for a notebook that has just been deleted.
					continue;
				}
				// 当前记录未被修改更新当前笔本
				if (tNoteBook.getState() != null
						&& (tNoteBook.getState() == 0 || tNoteBook.getState() == 5)) {

					// Only a local state of 0 or 5 lets server data overwrite the notebook; in any
					// other state the local notebook is left as it is. The state is then replaced
					// by the server's status.
					tNoteBook.setBookId(books.getId());
					tNoteBook.setCover(syncNoteBook.cover_image);
					tNoteBook.setName(syncNoteBook.name);
					tNoteBook.setNotebookServerId(syncNoteBook.server_id);
					tNoteBook.setUpdateTime(syncNoteBook.agent_update_time);
					tNoteBook.setState(syncNoteBook.status);
					noteBookDao.update(tNoteBook);
				}
			} else {// 新的笔本记录 需要处理

				// A server entry flagged deleted with no local match is ignored.
				if (syncNoteBook.is_delete != 1) {

					tNoteBook.setBookId(books.getId());
					tNoteBook.setCover(syncNoteBook.cover_image);
					tNoteBook.setName(syncNoteBook.name);
					tNoteBook.setNotebookServerId(syncNoteBook.server_id);
					tNoteBook.setUpdateTime(syncNoteBook.agent_update_time);
					tNoteBook.setCreateTime(syncNoteBook.agent_create_time);
					tNoteBook.setState(syncNoteBook.status);
					noteBookDao.insert(tNoteBook);
				}
			}
		}

		// 更新数据库
		if (syncNoteBooks != null && syncNoteBooks.size() > 0) {
			// The sync time is stored only when the response held at least one entry; an empty
			// list keeps the old time, so the next request sends the same update_time.
			updateSyncDB(lastSyncDate);
		}
	}

	/**
	 * 下载同步数据保存到本地笔记数据库
	 * 
	 * @param lastSyncDate
	 * @param syncNotes
	 */
	private void saveNoteToDB(Long lastSyncDate, List syncNotes) {

		// Each server note is matched to a local note by server id and then deleted, updated or
		// inserted. Its typed content rows are synced only when the note was updated or inserted.
		NoteBookDao noteBookDao = session.getNoteBookDao();
		NoteDao noteDao = session.getNoteDao();
		NoteContentDao noteContentDao = session.getNoteContentDao();
		
		for (SyncNote syncNote : (List<SyncNote>) syncNotes) {

			// Set only on the update and insert paths. Deleted notes, and local notes in a state
			// other than 0 or 5, skip the content sync at the end of the loop.
			boolean refresh = false;
			Note note = new Note();
			List<Note> noteList = noteDao.queryRaw("where "
					+ NoteDao.Properties.NoteServerId.columnName + " = ?",
					new String[] { syncNote.server_id.toString() });

			if (noteList != null && noteList.size() > 0) {

				note = noteList.get(0);
				// Content rows go first, then the note. The owning notebook is then refreshed and
				// its cached note list reset so it no longer lists the removed note.
				if (syncNote.is_delete == 1) {

					// 删除笔记内容
					List<NoteContent> ucontentList = noteContentDao.queryRaw(
							"where " + NoteContentDao.Properties.NoteId.columnName
									+ " = ?",
							new String[] { note.getId().toString() });
					if (ucontentList != null && ucontentList.size() > 0) {
						noteContentDao.deleteInTx(ucontentList);
					}

					// 删除笔记
					noteDao.delete(note);

					// 通知笔记本更新
					NoteBook nb = note.getNoteBook();
					nb.refresh();
					nb.resetNoteList();

					continue;
				}

				if (note.getState() != null
						&& (note.getState() == 0 || note.getState() == 5)) {

					// The notebook link changes only when notebook_server_id matches a local
					// notebook; otherwise the note keeps its current notebook.
					refresh = true;
					// 笔记本同步信息
					List<NoteBook> nNoteBookList = noteBookDao.queryRaw(
							"where " + NoteBookDao.Properties.NotebookServerId.columnName + " = ?",
							new String[] { syncNote.notebook_server_id
									.toString() });

					// 更新笔记
					if (nNoteBookList != null && nNoteBookList.size() > 0) {
						
						note.setNoteBook(nNoteBookList.get(0));
						note.setNotebookId(nNoteBookList.get(0).getId());
					}
					note.setUpdateTime(syncNote.agent_update_time);
					note.setIsTop(syncNote.istop);
					note.setSquare(syncNote.square);
					note.setState(syncNote.status);
					noteDao.update(note);

					if (nNoteBookList != null && nNoteBookList.size() > 0) {
						
						NoteBook nb = nNoteBookList.get(0);
						nb.refresh();
						nb.resetNoteList();
					}
				}

			} else {

				// A new server note with no local notebook matching notebook_server_id is inserted
				// without a notebook link.
				if (syncNote.is_delete != 1) {
					refresh = true;
					// 服务器端新建笔记
					note.setNoteServerId(syncNote.server_id);
					List<NoteBook> XNoteBookList = noteBookDao.queryRaw("where "
							+ NoteBookDao.Properties.NotebookServerId.columnName
							+ " = ?",
							new String[] { syncNote.notebook_server_id
									.toString() });
					if (XNoteBookList != null && XNoteBookList.size() > 0) {
						note.setNoteBook(XNoteBookList.get(0));
						note.setNotebookId(XNoteBookList.get(0).getId());
					}
					
					note.setCreateTime(syncNote.agent_create_time);
					note.setUpdateTime(syncNote.agent_update_time);
					note.setState(syncNote.status);
					note.setIsTop(syncNote.istop);
					note.setSquare(syncNote.square);
					noteDao.insert(note);
					if (XNoteBookList != null && XNoteBookList.size() > 0) {
						NoteBook nb = XNoteBookList.get(0);
						nb.refresh();
						nb.resetNoteList();
					}
				}

			}

			// Requires the note to have a row id so that content rows can reference it. Content
			// types handled are 1 for source, 3 for image, 4 for text and 5 for page number.
			if(refresh && note.getId() != null){
				// 笔记内容同步
				List<NoteContent> contentList = noteContentDao.queryRaw(
						"where " + NoteContentDao.Properties.NoteId.columnName + " = ?",
						new String[] { note.getId().toString() });

				// 内容:source 数据（类型 1）
				if (!TextUtils.isEmpty(syncNote.source)) {

					// setNoteContentValue returns the existing row of this type with its value
					// overwritten, or a new row, so insertOrReplace updates the row rather than
					// duplicating it.
					NoteContent srcContent = setNoteContentValue(contentList,
							syncNote.source, 1);
					srcContent.setNote(note);
					srcContent.setNoteId(note.getId());
					noteContentDao.insertOrReplace(srcContent);

					// 删除类型 2 和 3 的内容
					for (NoteContent nc : contentList) {
						// When source is present, any type 2 or type 3 rows are removed.
						if (2 == nc
								.getContentType()
								|| 3 == nc
										.getContentType()) {
							noteContentDao.delete(nc);
						}
					}
				}
				// 内容:图片数据（类型 3）
				// 只在 source 为空时处理图片
				if (!TextUtils.isEmpty(syncNote.image)
						&& TextUtils.isEmpty(syncNote.source)) {

					// 先删除类型 2 的内容
					for (NoteContent nc : contentList) {
						if (2 == nc.getContentType()) {
							noteContentDao.delete(nc);
						}
					}

					NoteContent coverContent = setNoteContentValue(contentList,
							syncNote.image, 3);
					coverContent.setNote(note);
					coverContent.setNoteId(note.getId());
					noteContentDao.insertOrReplace(coverContent);
				}
				// 内容:文本信息
				if (syncNote.note != null) {

					NoteContent textContent = setNoteContentValue(contentList,
							syncNote.note, 4);
					textContent.setNote(note);
					if (textContent.getContent() == null
							|| ("").equals(textContent.getContent())) {
						if (textContent.getId() != null) {
							noteContentDao.delete(textContent);
						}
					} else {
						textContent.setNoteId(note.getId());
						noteContentDao.insertOrReplace(textContent);
					}
				}
	
				// 内容:页码信息
				if (!TextUtils.isEmpty(syncNote.page_num)
						&& !syncNote.page_num.equals("0")) {
	
					NoteContent pageContent = setNoteContentValue(contentList,
							syncNote.page_num, 5);
					pageContent.setNote(note);
					pageContent.setNoteId(note.getId());
					noteContentDao.insertOrReplace(pageContent);
				}
			}

		}

		// 更新数据库
		if (syncNotes != null && syncNotes.size() > 0) {
			updateSyncDB(lastSyncDate);
		}

	}

	/**
	 * 更新同步时间 lastSyncTime 最后一次同步时间
	 */
	private void updateSyncDB(Long lastSyncTime) {

		// Keeps one Synchrone row per table. Every row with the current model's table name is
		// deleted, then one row holding the new time is inserted. This must run before onSuccess
		// increments currentModelIndex.
		Synchrone sync = new Synchrone();
		SynchroneDao sDao = session.getSynchroneDao();
		sync.setTableName(SyncManager.syncDataModel[currentModelIndex]);
		sync.setUpdateTime(lastSyncTime);

		QueryBuilder<Synchrone> qb = sDao.queryBuilder();
		qb.where(com.baidu.notes.data.SynchroneDao.Properties.TableName
				.eq(sync.getTableName()));
		qb.buildDelete().executeDeleteWithoutDetachingEntities();
		sDao.insert(sync);
	}

	private NoteContent setNoteContentValue(List<NoteContent> contentList,
			String value, int type) {

		// Returns the first row in contentList with a matching type, after mutating that list
		// element's content. Otherwise it returns a new, unsaved NoteContent of that type; the
		// caller attaches the note and saves it.
		NoteContent nContent;
		for (NoteContent noteContent : contentList) {
			if (type == noteContent.getContentType()) {
				nContent = noteContent;
				nContent.setContent(value);
				return nContent;
			}
		}

		nContent = new NoteContent();
		nContent.setContent(value);
		nContent.setContentType(type);
		return nContent;

	}

	/**
	 * 返回本地表中最后一次同步时间
	 * 
	 * @param tableName
	 * @return
	 */
	private String getLastSyncTime(String tableName) {

		SynchroneDao sDao = session.getSynchroneDao();
		// "0" is returned when the table has no Synchrone row; a stored time of 1500 yields
		// "1500".
		String time = "0";
		List<Synchrone> syncList = sDao.queryRaw("where "
				+ SynchroneDao.Properties.TableName.columnName + " = ?",
				new String[] { tableName });
		if (syncList != null && syncList.size() > 0) {
			time = syncList.get(0).getUpdateTime() + "";
		}
		return time;

	}

	/**
	 * 构建访问服务器请求参数 tableName 表名称
	 */
	public RequestParams initRequestParams(String tableName) {

		// The update_time sent is the time the server returned on the last non-empty download for
		// this table.
		RequestParams params = ApiHelper.createParams();
		params.put("type", tableName);
		params.put("update_time", getLastSyncTime(tableName));
		return params;
	}

	@Override
	public String getRequestUrl() {

		return "https://api.example/inotes/api/sync_update";
	}

	@Override
	public boolean onSuccess(SyncJsonHttpResponseHandler responseHandler,
			JSONObject jsonObject) {

		try {
			LogUtils.log(jsonObject.toString());

			// The data object holds a notebooks or notes array plus update_time, depending on the
			// model tag set in startTask. The method returns false on every path.
			int errno = jsonObject.getInt("errno");
			if (errno == 0) {
				// 笔本数据
				if (SyncManager.syncDataModel[0].equals(responseHandler.model)) {

					JSONObject jsonData = jsonObject.getJSONObject("data");
					ArrayList<SyncNoteBook> arrPerson = new ArrayList<SyncNoteBook>();
					JsonUtils.parseArray(arrPerson, jsonData.getJSONArray("notebooks"),
							SyncNoteBook.class);
					saveNoteBookToDB(jsonData.getLong("update_time"),
							arrPerson);

				} else {
					JSONObject jsonData = jsonObject.getJSONObject("data");
					ArrayList<SyncNote> arrPerson = new ArrayList<SyncNote>();
					JsonUtils.parseArray(arrPerson, jsonData.getJSONArray("notes"),
							SyncNote.class);
					saveNoteToDB(jsonData.getLong("update_time"), arrPerson);
				}

				LogUtils.log("");
				// The increment comes after the save so that updateSyncDB used the index of the
				// model just processed. Example: with two models, 0 becomes 1 and the note request
				// starts; 1 becomes 2, which reaches the length, and message 10 is sent.
				currentModelIndex++;
				// 已经处理完所有笔本或者笔记的同步
				if (currentModelIndex >= SyncManager.syncDataModel.length) {
					handler.sendEmptyMessage(10);
				} else {
					startTask();
				}

			}

			else {// 错误处理

				if (responseHandler != null) {
					handler.sendEmptyMessage(3);// down-load-err
				}
				LogUtils.log(jsonObject.getString("errmsg"));

			}

		} catch (JSONException e) {
			if (responseHandler != null) {
				handler.sendEmptyMessage(3);// down-load-err
			}
			e.printStackTrace();
		} catch (Exception e) {
			if (responseHandler != null) {
				handler.sendEmptyMessage(3);// down-load-err
			}
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public void onFailure(SyncJsonHttpResponseHandler responseHandler, Throwable error,
			JSONObject jsonObject) {
		// Cancels the client's pending requests and sets isCancel before reporting message 3.
		if (responseHandler != null) {
			cancelSync(context);
			handler.sendEmptyMessage(3);// down-load-err
		}
	}

	@Override
	protected void startTask() {

		// The model tag is how onSuccess chooses between the notebook and note parsers.
		SyncJsonHttpResponseHandler responseHandler = new SyncJsonHttpResponseHandler(
				this);
		// 业务数据
		responseHandler.model = SyncManager.syncDataModel[currentModelIndex];
		post(initRequestParams(SyncManager.syncDataModel[currentModelIndex]),
				responseHandler);
	}

}

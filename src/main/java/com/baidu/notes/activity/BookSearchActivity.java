/*
 * Runs a book search screen with two lists in one area: live suggestions and paged results for a
 * book name. Edits in the search field go to a text watcher built on this activity. Confirming a
 * search posts a page-1 name query, and the add-more footer posts the following pages to the same
 * callback. Callbacks and listeners get the activity itself and reach back through package-private
 * fields and static helpers such as showSuggestions, requestSuggestions and startSearch. One
 * static ApiHttpClient is shared by every instance and set up again before each post. Showing
 * suggestions hides and empties the results, and performSearch hides the suggestions.
 */
package com.baidu.notes.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.AutoCompleteAdapter;
import com.baidu.notes.adapter.SearchResultAdapter;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.BookDao;
import com.baidu.notes.data.DaoMaster;
import com.baidu.notes.data.DaoSession;
import com.baidu.notes.data.NoteBookDao;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

public class BookSearchActivity extends BaseActivity implements View.OnClickListener {

    EditText searchEdit;

    TextView searchCancel;

    TextView searchButton;

    ImageView inputClean;

    TextView searchResultTitle;

    ListView autoCompleteListView;

    ListView searchResultListView;

    /**
     * Rows for the result list. performSearch appends to it when offline, and the clear button and
     * showSuggestions empty it. The adapter only sees changes when refreshSearchResults passes the
     * list again.
     */
    List<Book> searchResultList;

    private DaoSession daoSession;

    NoteBookRepository noteBookRepository;

    Context appContext;

    int pageCount;

    boolean isSearching = false;

    /**
     * Built once in onCreate with the network-unavailable text and a long duration.
     */
    Toast toast = null;

    /**
     * Result page requested next; starts at 1 for each new search and grows by one per "add more" click.
     */
    private int page = 1;

    private NoteBookDao noteBookDao;

    private BookDao bookDao;

    TextView addMoreBookView;

    ProgressBar addMoreProgressBar;

    ImageView footerDivider;

    private LayoutInflater inflater;

    private View footerView;

    /**
     * Gets the responses to the posts made by requestSuggestions. It is package-private so that
     * static helper can reach it through an activity reference.
     */
    NetworkClient sugCallback = new BookSearchSugCallback(this);
    
    /**
     * Static, so one client and its cookie policy are shared by every instance of this screen.
     * requestSuggestions and searchBooks both set it up again before posting.
     */
    static ApiHttpClient httpClient = new ApiHttpClient();
    /**
     * Gets each page posted by searchBooks, both the first page of a search and later add-more
     * pages.
     */
    private NetworkClient bookSearchCallback = new BookSearchResultCallback(this);

    private TextWatcher textWatcher = new BookSearchTextWatcher(this);

    private AdapterView.OnItemClickListener searchResultItemListener = new BookSearchItemClickListener(this);

    List suggestionList;

    AutoCompleteAdapter suggestionAdapter;

    private AdapterView.OnItemClickListener autoCompleteItemListener = new BookSearchItemClickListener2(this);

    /**
     * Set by showNewNoteBookDialog. Each call replaces the reference with a new dialog.
     */
    CustomDialog saveDialog;

    SearchResultAdapter searchResultAdapter;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_book_search);
		// The daos come from the default session for the application context, not from this
		// activity.
		daoSession = DaoMaster.getDefaultDaoSession(getApplicationContext());
		noteBookDao = daoSession.getNoteBookDao();
		bookDao = daoSession.getBookDao();
		appContext = getApplicationContext();
		inflater = getLayoutInflater();
		// Inflated once and added as the footer of both lists below. onClick and showSuggestions
		// toggle its add-more text, progress bar and divider.
		footerView = inflater.inflate(R.layout.list_footer, null, false);
		addMoreBookView = (TextView) footerView.findViewById(R.id.add_more_book);
		addMoreProgressBar = (ProgressBar) footerView.findViewById(R.id.add_more_progressbar);
		footerDivider = (ImageView) footerView.findViewById(R.id.footer_divider);

		searchEdit = (EditText) findViewById(R.id.search_edit);
		searchCancel = (TextView) findViewById(R.id.search_cancel);
		searchButton = (TextView) findViewById(R.id.search);
		inputClean = (ImageView) findViewById(R.id.input_clean);
		autoCompleteListView = (ListView) findViewById(R.id.autocomplete_lv);
		autoCompleteListView.addFooterView(footerView);
		// Suggestions start hidden and become visible only through showSuggestions.
		autoCompleteListView.setVisibility(View.GONE);
		searchResultTitle = (TextView) findViewById(R.id.searchresult_title);
		searchResultListView = (ListView) findViewById(R.id.searchresult_lv);
		searchResultListView.addFooterView(footerView);

		inputClean.setOnClickListener(this);
		searchEdit.addTextChangedListener(textWatcher);

		searchCancel.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		autoCompleteListView.setOnItemClickListener(autoCompleteItemListener);
		searchResultListView.setOnItemClickListener(searchResultItemListener);

		addMoreBookView.setOnClickListener(this);

		toast = Toast.makeText(this.getApplicationContext(), R.string.network_not_available, Toast.LENGTH_LONG);

		suggestionAdapter = new AutoCompleteAdapter(this.appContext);
		suggestionList = new ArrayList<String>();

		autoCompleteListView.setAdapter(suggestionAdapter);

		searchResultAdapter = new SearchResultAdapter(this.appContext);
		// Starts empty. The adapter is handed the list only when refreshSearchResults runs.
		searchResultList = new ArrayList<Book>();
		searchResultListView.setAdapter(searchResultAdapter);
	}

    @Override
    public void onBackPressed() {
        // Back goes through cancelSearch instead of the default, so it also sets RESULT_OK and
        // logs a cancel event.
        cancelSearch();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_clean:
			// Clearing empties the field and hides and drops earlier results. The suggestion list
			// is left as it is.
			searchEdit.setText("");
			searchResultTitle.setVisibility(View.GONE);
			searchResultListView.setVisibility(View.GONE);
			searchResultList.clear();
			break;
		case R.id.search_cancel:
			cancelSearch();
			break;
		case R.id.search:
			isSearching = false;
			// Starts a new search for the field's current text, which resets page to 1.
			performSearch(searchEdit.getText().toString(), v);
			break;
		case R.id.add_more_book:
			// Swaps the add-more link for the progress bar and asks for the next page with the
			// same field text. page is raised before the request, so after a search for page 1 the
			// first click asks for page 2 and the next one for page 3.
			addMoreBookView.setVisibility(View.GONE);
			footerDivider.setVisibility(View.GONE);
			addMoreProgressBar.setVisibility(View.VISIBLE);
			page++;
			searchBooks(searchEdit.getText().toString(), page);
			break;
		default:
			break;
		}
	}

    /**
     * Closes the screen with RESULT_OK. The event name depends on which list was visible: a
     * visible suggestion list counts as a cancel from the create-book view.
     */
    private void cancelSearch() {
        setResult(RESULT_OK);
        if (autoCompleteListView.getVisibility() == View.VISIBLE) {
            StatService.onEvent(this, "createbook_cancelbtnclick", "取消按钮点击次数，人数");
        } else {
            StatService.onEvent(this, "searchresult_cancelbtnclick", "取消按钮点击次数，人数");
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a child started with request code 1003 that returns 0 (RESULT_CANCELED) gets here.
        // Its data is passed on and this screen closes as well.
        if (requestCode == 1003 && resultCode != -1 && resultCode == 0) {
            setResult(0, data);
            finish();
        }
    }

    // Puts the typed word on top of the suggestions and shows the suggestion list
    static void showSuggestions(BookSearchActivity activity, List list, String word) {
        // Changes the caller's list in place: the word goes to index 0 and the other entries shift
        // down, so [a, b] with word x becomes [x, a, b].
        list.add(0, word);
        activity.suggestionAdapter.updateData(list, word);
        activity.searchResultTitle.setVisibility(View.GONE);
        activity.addMoreBookView.setVisibility(View.GONE);
        activity.footerDivider.setVisibility(View.GONE);
        activity.searchResultListView.setVisibility(View.GONE);
        // Results are hidden and emptied so that a later refresh starts from an empty list.
        activity.searchResultList.clear();
        activity.autoCompleteListView.setVisibility(View.VISIBLE);
    }

    static void showNewNoteBookDialog(BookSearchActivity activity) {
        activity.saveDialog = new CustomDialog(activity, R.layout.dialog_alert_save_to_notebook);
        ((TextView) activity.saveDialog.findViewById(R.id.save_tv))
                .setText(activity.getResources().getString(R.string.new_notebook_success));
        // Touches outside the dialog do not dismiss it.
        activity.saveDialog.setCanceledOnTouchOutside(false);
        activity.saveDialog.show();
    }

    static void requestSuggestions(BookSearchActivity activity, String word) {
        // Setup and cookie policy are applied again on every call because the client is static and
        // shared with searchBooks.
        ApiHelper.setupClient(httpClient);
        HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(),
                CookiePolicy.BROWSER_COMPATIBILITY);
        ApiHttpClient client = BookSearchActivity.httpClient;

        RequestParams param = ApiHelper.createParams();
        // The word is sent as key. The response goes to sugCallback, and one opensug event is
        // logged per call.
        param.put("key", word);

        client.post("http://notes-api.example/inotes/api/book_getsug", param,
                activity.sugCallback);
        StatService.onEvent(activity, "api_opensug", "Opensug接口调用次数");
    }
    
	/**
	 * Callers change searchResultList first, then call this to push the whole list to the adapter.
	 */
	protected final void refreshSearchResults() {
		searchResultAdapter.updateData(searchResultList);
	}

	private void searchBooks(String word, int page) {

		ApiHelper.setupClient(httpClient);
		HttpClientParams.setCookiePolicy(httpClient.getHttpClient().getParams(),
				CookiePolicy.BROWSER_COMPATIBILITY);
		// This local shadows the static field but names the same object.
		ApiHttpClient httpClient = BookSearchActivity.httpClient;

		RequestParams param = ApiHelper.createParams();
		param.put("name", word);
		// The page number is sent as a decimal string, so 3 becomes "3".
		param.put("page", Integer.toString(page));

		httpClient.post("http://notes-api.example/inotes/api/book_getbyname", param,
				bookSearchCallback);
		LogUtils.debug("SetResultList");
	}

    /**
     * Static entry point so code holding only an activity reference can run the private
     * performSearch.
     */
    static void startSearch(BookSearchActivity activity, String word, View view) {
        activity.performSearch(word, view);
    }

	private void performSearch(String word, View v) {
		// Switches the screen to result mode before the network check, so the title and list are
		// shown even offline.
		searchCancel.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.GONE);
		autoCompleteListView.setVisibility(View.GONE);
		searchResultTitle.setVisibility(View.VISIBLE);
		searchResultListView.setVisibility(View.VISIBLE);

		if (NetworkUtils.isNetworkConnected(this.getApplicationContext())) {
			// A new search starts again from the first page.
			this.page = 1;
			searchBooks(word, this.page);
		} else {
			// Offline, the no-result title is set and a placeholder Book is appended. Its name
			// comes from the search field's text, not from word, and the list is not cleared
			// first.
			searchResultTitle.setText(R.string.searchresult_title_no);
			Book bookItem = new Book(null, null, searchEdit.getText().toString(), "", "", null);
			searchResultList.add(bookItem);
			refreshSearchResults();
		}
		// The keyboard is hidden through the window token of the view that started the search, so
		// v must be attached to a window.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
}

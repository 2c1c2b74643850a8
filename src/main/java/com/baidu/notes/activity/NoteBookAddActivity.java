/*
 * Lets the user find a notebook by name and add it, or create a custom one. Text and key events go
 * to listener objects built with this activity. requestSuggestions posts the typed key,
 * suggestCallback receives the answer, and showAutoComplete displays it. A search request sends
 * the name and a page number to searchCallback, and "load more" asks for the next page of the same
 * search. Offline, the typed name is offered as the only, custom entry. Choices go back to the
 * caller as result codes: 1002002 with a select_type extra in edit mode, otherwise the result the
 * notebook or scan screen reported.
 */
package com.baidu.notes.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.baidu.notes.R;
import com.baidu.notes.adapter.AutoCompleteAdapter;
import com.baidu.notes.adapter.SearchResultAdapter;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.data.model.Book;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.ApiHttpClient;
import com.baidu.rp.lib.net.NetworkClient;
import com.baidu.rp.lib.net.RequestParams;
import com.baidu.rp.lib.util.DensityUtil;
import com.baidu.rp.lib.util.LogUtils;
import com.baidu.rp.lib.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.params.CookiePolicy;
import org.apache.http.client.params.HttpClientParams;

/**
 * 添加笔记本界面.
 */
public class NoteBookAddActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One static client is shared by every instance. Each request reapplies the common setup and
     * the browser-compatible cookie policy before posting.
     */
    static ApiHttpClient httpHelper = new ApiHttpClient();
    Toast toast = null;
    // 当前搜索结果页.
    int page = 1;
    // 是否启用autocomplete.
    boolean autoCompleteEnabled = true;
    // autocomplete监听.
    private TextWatcher textWatcher = new NoteBookNameWatcher(this);
    private View.OnKeyListener keyListener = new NoteBookKeyListener(this);
    // autocomplete click.
    private AdapterView.OnItemClickListener autoCompleteClickListener  = new NoteBookItemClickListener(this);
    // 是否有搜索结果
    boolean hasSearchResult = true;
    // 笔记本管理类.
    NoteBookRepository bookManager;

    private TextView backButton;
    // 搜索框.
    EditText searchInput;
    // 搜索框小x.
    ImageView cleanButton;
    // 扫描
    private ImageView scanButton;
    private LayoutInflater layoutInflater;
    private View footerView;

    // 搜索结果标题.
    TextView searchResultTitle;

    // autocomplete结果集.
    List suggestions;
    AutoCompleteAdapter autoCompleteAdapter;
    // autocomplete结果单元.
    ListView autoCompleteList;

    // suggest
    NetworkClient suggestCallback = new NoteBookAddSuggestCallback(this);

    // 搜索结果列表.
    List searchResults;
    SearchResultAdapter searchResultAdapter;
    // 笔记搜索结果列表
    ListView searchResultList;

    // 加载更多.
    TextView addMoreButton;
    ImageView footerDivider;
    LinearLayout suggestLayout;
    TextView suggestName;
    ProgressBar addMoreProgress;

    // 新建笔记本成功提示.
    CustomDialog successDialog;

    /**
     * Read from the intent in onCreate. It selects the scan request code, the path
     * confirmSelection takes and whether the scan statistics event is logged.
     */
    boolean isEditMode;

    int lastResultCode;

    void markHasSearchResult() {
        hasSearchResult = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notebook);

        backButton = (TextView) this.findViewById(R.id.add_notebook_back);
        searchInput = (EditText) this.findViewById(R.id.search_edit);
        cleanButton = (ImageView) this.findViewById(R.id.input_clean);
        scanButton = (ImageView) this.findViewById(R.id.add_note_scan);
        layoutInflater = this.getLayoutInflater();
        footerView = layoutInflater.inflate(R.layout.list_footer, null, false);
        addMoreButton = (TextView) footerView.findViewById(R.id.add_more_book);
        addMoreProgress = (ProgressBar) footerView.findViewById(R.id.add_more_progressbar);
        footerDivider = (ImageView) footerView.findViewById(R.id.footer_divider);

        backButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnKeyListener(keyListener);
        cleanButton.setOnClickListener(this);

        autoCompleteList = (ListView) this.findViewById(R.id.autocomplete_lv);
        autoCompleteList.setVisibility(View.GONE);
        autoCompleteList.setOnItemClickListener(autoCompleteClickListener);

        searchResultTitle = (TextView) this.findViewById(R.id.searchresult_title);
        searchResultList = (ListView) this.findViewById(R.id.searchresult_lv);
        // The footer holds the load-more button, its divider and its progress bar, and it is added
        // before the adapter is set further down.
        searchResultList.addFooterView(footerView);
        searchResultList.setOnItemClickListener(searchResultClickListener);
        addMoreButton.setOnClickListener(this);

        suggestLayout = (LinearLayout) this.findViewById(R.id.suggest_layout);
        suggestName = (TextView) this.findViewById(R.id.suggest_name);

        suggestLayout.setOnClickListener(this);

        // 自动弹出键盘.
        DensityUtil.showSoftInput(searchInput);

        autoCompleteAdapter = new AutoCompleteAdapter(this);
        // suggestions and searchResults are the lists later handed to the adapters' updateData.
        suggestions = new ArrayList();
        autoCompleteList.setAdapter(autoCompleteAdapter);
        searchResultAdapter = new SearchResultAdapter(this);
        searchResults = new ArrayList();
        searchResultList.setAdapter(searchResultAdapter);
        isEditMode = getIntent().getBooleanExtra("isEditMode", false);
    }

    // 显示创建自定义笔记本的建议.
    void showSuggest(String name) {
        suggestLayout.setVisibility(View.VISIBLE);
        // The typed name is shown in quotes in the offer to create a notebook with that name.
        suggestName.setText("创建名为  \"" + name + "\" 的笔记本");
    }

    // 请求autocomplete建议.
    void requestSuggestions(String key) {
        ApiHelper.setupClient(httpHelper);
        HttpClientParams.setCookiePolicy(httpHelper.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);
        RequestParams params = ApiHelper.createParams();
        params.put("key", key);
        // The answer is handled by suggestCallback, and each call also logs a statistics event.
        httpHelper.post("http://notes-api.example/inotes/api/book_getsug", params, suggestCallback);
        StatService.onEvent(this, "api_opensug", "Opensug接口调用次数");
    }

    // 显示autocomplete结果.
    void showAutoComplete(String key) {
        // Showing suggestions hides the result list and empties searchResults.
        autoCompleteAdapter.updateData(suggestions, key);
        autoCompleteList.setVisibility(View.VISIBLE);
        searchResultTitle.setVisibility(View.GONE);
        searchResultList.setVisibility(View.GONE);
        searchResults.clear();
    }

    // 显示新建笔记本成功提示.
    void showCreateSuccessDialog() {
        successDialog = new CustomDialog(this, R.layout.dialog_alert_save_to_notebook);
        ((TextView) successDialog.findViewById(R.id.save_tv))
                .setText(getResources().getString(R.string.new_notebook_success));
        successDialog.setCanceledOnTouchOutside(false);
        successDialog.show();
    }

    // 网络不可用提示.
    void showNetworkToast() {
        // A single toast is created lazily and then reused.
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), R.string.network_not_available, Toast.LENGTH_LONG);
        }
        // A text toast may have no view of its own (from Android 11 the system may draw it).
        if (toast.getView() == null || !toast.getView().isShown()) {
            toast.show();
        }
    }

    // button click.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 回退.
            case R.id.add_notebook_back:
                // The back button always reports RESULT_OK to the caller.
                setResult(Activity.RESULT_OK);
                this.finish();
                overridePendingTransition(R.anim.keep, R.anim.bottom_out);
                break;
            // 清空输入框中文字.
            case R.id.input_clean:
                // Clearing the text also hides and empties the search results.
                this.searchInput.setText("");
                searchResultTitle.setVisibility(View.GONE);
                searchResultList.setVisibility(View.GONE);
                searchResults.clear();
                break;
            // 扫描.
            case R.id.add_note_scan:
                if(!isEditMode) {
                    //新建笔记本上的扫一扫点击
                    StatService.onEvent(this, " newbook_scan", "新建笔记本-扫条形码");
                }
                Intent goScan = new Intent(this, ScanActivity.class);
                goScan.putExtra("scan_mode", 0);
                goScan.putExtra("isEditMode", isEditMode);
                // Edit mode uses request code 100202, so onActivityResult can turn the scan
                // outcome into a selection. Otherwise 1002 is used, which is handled the same way
                // as the custom notebook screen.
                if (this.isEditMode) {
                    this.startActivityForResult(goScan, 100202);
                } else {
                    this.startActivityForResult(goScan, 1002);
                }

                break;
            // custom notebook.
            case R.id.suggest_layout:
                this.confirmSelection();
                break;
            // 加载更多
            case R.id.add_more_book:
                addMoreButton.setVisibility(View.GONE);
                footerDivider.setVisibility(View.GONE);
                addMoreProgress.setVisibility(View.VISIBLE);
                // page is incremented before the call, so after page 1 this requests page 2.
                // Meanwhile the footer shows the progress bar instead of the button.
                this.searchBooks(searchInput.getText().toString(), ++page);
                break;
            default:
                break;
        }
    }

    /**
     * 使用输入的名字作为自定义笔记本.
     */
    final void confirmSelection() {
        // In edit mode the typed name goes straight back under result code 1002002, with
        // select_type "custome". Otherwise the custom notebook screen is opened with the name, and
        // its result comes back as request 1002.
        if (this.isEditMode) {
            Intent intent = new Intent();
            intent.putExtra("select_type", "custome");
            intent.putExtra("customeNotebookName", searchInput.getText().toString());
            this.setResult(1002002, intent);
            this.finish();
        } else {
            //新建笔记本上的创建自定义笔记本点击
            StatService.onEvent(this, "newbook_custombook", "新建笔记本-创新自定义笔记本");

            Intent intent = new Intent();
            intent.putExtra("notebookName", searchInput.getText().toString());
            intent.setClass(this, CustomNoteBookActivity.class);
            startActivityForResult(intent, 1002);
            overridePendingTransition(R.anim.page_right_in, R.anim.keep);
        }
    }

    /**
     * 创建自定义笔记本.
     */
    final void createCustomBook() {
        // 没有查到推荐笔记本.
        searchResultTitle.setText(R.string.searchresult_title_no);
        // A Book with only the name set stands for the custom notebook and is the single entry in
        // the list. The suggestion row and the whole footer are hidden because there is nothing
        // more to load.
        Book book = new Book(null, null, searchInput.getText().toString(), "", "", null);
        searchResults.add(book);
        refreshSearchResults();

        hasSearchResult = false;
        suggestLayout.setVisibility(View.GONE);
        addMoreButton.setVisibility(View.GONE);
        footerDivider.setVisibility(View.GONE);
        addMoreProgress.setVisibility(View.GONE);
    }

    // 开始搜索，无网络时直接提供自定义笔记本.
    void startSearch(String name) {
        // A new search starts from page 1 with an empty list; only "load more" appends.
        page = 1;
        searchResults.clear();
        autoCompleteList.setVisibility(View.GONE);
        searchResultTitle.setVisibility(View.VISIBLE);
        searchResultList.setVisibility(View.VISIBLE);
        // Offline, no request is made and the typed name is offered right away.
        if (NetworkUtils.isNetworkConnected(getApplicationContext())) {
            searchBooks(name, page);
        } else {
            createCustomBook();
        }
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(autoCompleteList.getWindowToken(), 0);
    }

    // 刷新搜索结果.
    protected final void refreshSearchResults() {
        searchResultAdapter.updateData(searchResults);
    }

    final void searchBooks(String name, int page) {
        // The name and page are sent as parameters, and the answer is handled in searchCallback.
        ApiHelper.setupClient(httpHelper);
        RequestParams params = ApiHelper.createParams();
        params.put("name", name);
        params.put("page", Integer.toString(page));

        HttpClientParams.setCookiePolicy(httpHelper.getHttpClient().getParams(), CookiePolicy.BROWSER_COMPATIBILITY);

        httpHelper.post("http://notes-api.example/inotes/api/book_getbyname", params, searchCallback);
        LogUtils.log("SetResultList");
    }

    /**
     * handle searchresult clicked.
     */
    private AdapterView.OnItemClickListener searchResultClickListener = new BookItemClickListener(this);

    /**
     * 搜索结果回调.
     */
    private NetworkClient searchCallback = new BookSearchCallback(this);

    /**
     * 在自定义笔记本界面保存结果回来.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 保存笔记本返回，直接结束当前界面
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                this.setResult(Activity.RESULT_CANCELED);
                this.finish();
            }
        }

        if (requestCode == 100202) {
            // From the edit-mode scan, CANCELED with data carries a chosen book, which is
            // repackaged with select_type "book" under 1002002. CANCELED without data leaves this
            // screen open.
            if (resultCode == Activity.RESULT_CANCELED && data != null) {
                Intent intent = new Intent();
                intent.putExtra("select_type", "book");
                intent.putExtra("book", data.getSerializableExtra("book"));
                this.setResult(1002002, intent);
                finish();
            } else if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        }
    }

    // 关闭键盘.
    @Override
    protected void onPause() {
        // The keyboard is hidden whenever this screen is paused, for example when another screen
        // opens over it.
        super.onPause();
        InputMethodManager inputMethodManager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(autoCompleteList.getWindowToken(), 0);
    }
}

/*
 * Shows the books that match a scanned code and reports the user's next step to the caller through
 * a result code. In barcode mode onCreate posts the ISBN with the common parameters and
 * BookScanResultCallback handles the reply; in any other mode the list is shown at once, still
 * empty. Item taps go to BookScanItemClickListener, and the buttons end the screen with a result
 * code.
 */
package com.baidu.notes.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.notes.R;
import com.baidu.notes.adapter.SearchResultAdapter;
import com.baidu.notes.api.ApiHelper;
import com.baidu.notes.util.NoteBookRepository;
import com.baidu.notes.widget.CustomDialog;
import com.baidu.rp.lib.base.BaseActivity;
import com.baidu.rp.lib.net.RequestParams;

import java.util.List;

/**
 * 扫描结果：按条码在服务器上查书，选中一本后建笔记本（编辑模式下把书返回）。
 * 返回码：RESULT_OK 或 1 重新扫描，3 手动输入书名，RESULT_CANCELED 带 noteBookId 为已建好的笔记本。
 */
public class BookScanResultActivity extends BaseActivity implements View.OnClickListener {

    /** 0 条码 | 1 封面 */
    int mode;
    /**
     * Not assigned anywhere in this class; it stays null until another class sets it, and
     * showResult treats null like an empty list.
     */
    List books;
    NoteBookRepository noteBookRepository;
    CustomDialog saveDialog;

    private TextView resultTitle;
    private ListView resultList;
    private View noResultView;
    private SearchResultAdapter resultAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_scan_result);
        // Read from the value extra; when the extra is absent it is 0, which takes the barcode
        // path.
        mode = getIntent().getIntExtra("value", 0);
        resultTitle = (TextView) findViewById(R.id.searchresult_title);
        resultList = (ListView) findViewById(R.id.searchresult_lv);
        noResultView = findViewById(R.id.scan_no_result);
        resultAdapter = new SearchResultAdapter(getApplicationContext());
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(new BookScanItemClickListener(this));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.scan_again_btn).setOnClickListener(this);
        findViewById(R.id.scan_input_btn).setOnClickListener(this);

        // 封面识别没有可用的接口，只有条码去服务器查
        if (mode == 0) {
            RequestParams params = ApiHelper.createParams();
            // The barcode text comes from the resultBarcode extra; createParams has already added
            // the uid.
            params.put("isbn", getIntent().getStringExtra("resultBarcode"));
            ApiHelper.getClient().post("http://notes-api.example/inotes/api/book_getbyisbn", params,
                    new BookScanResultCallback(this));
        } else {
            showResult();
        }
    }

    final void showResult() {
        // Example: with three books the title is searchresult_title_have formatted with 3 and the
        // no-result view is hidden; null or an empty list shows searchresult_title_no and the
        // no-result view instead.
        if (books != null && books.size() > 0) {
            resultTitle.setText(String.format(getString(R.string.searchresult_title_have), books.size()));
            noResultView.setVisibility(View.GONE);
        } else {
            resultTitle.setText(R.string.searchresult_title_no);
            noResultView.setVisibility(View.VISIBLE);
        }
        // The adapter receives the same list in both branches, including null.
        resultAdapter.updateData(books);
    }

    /**
     * Static and taking the activity so it can be called from outside this class; the dialog is
     * stored on the activity and can't be dismissed by a touch outside it.
     */
    static void showSaveDialog(BookScanResultActivity activity) {
        activity.saveDialog = new CustomDialog(activity, R.layout.dialog_alert_save_to_notebook);
        ((TextView) activity.saveDialog.findViewById(R.id.save_tv))
                .setText(activity.getResources().getString(R.string.new_notebook_success));
        activity.saveDialog.setCanceledOnTouchOutside(false);
        activity.saveDialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.scan_again_btn:
                setResult(1);
                finish();
                break;
            case R.id.scan_input_btn:
                setResult(3);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back ends with RESULT_OK rather than RESULT_CANCELED, because RESULT_CANCELED with
        // noteBookId is the code for a notebook that has already been created.
        setResult(RESULT_OK);
        finish();
    }
}

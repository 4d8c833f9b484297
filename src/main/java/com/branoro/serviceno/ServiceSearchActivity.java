/*
 * Searches service accounts by name on every edit of the search field. A non-empty query asks
 * ServiceBean for page 1 of up to 100 matches on an io thread. Results come back on the main
 * thread: success fills the adapter and a failed result shows its message as a toast. The back
 * arrow closes the screen, and the cancel button also sets RESULT_OK before closing.
 */
package com.branoro.serviceno;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.drarezo.base.BaseActivity;
import com.drarezo.log.MLog;
import com.drarezo.sticker.emojicon.Emojix;
import com.drarezo.util.ToastUtils;
import com.branoro.serviceno.adapter.ServiceSearchAdapter;
import com.branoro.serviceno.bean.ServiceBean;
import com.branoro.serviceno.info.ServiceInfo;
import com.branoro.serviceno.rest.ServiceSearchResult;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;

public class ServiceSearchActivity extends BaseActivity {
    ServiceSearchAdapter adapter;
    ServiceBean serviceBean;
    /**
     * pageNo is never changed, so only the first page of up to 100 results is ever requested.
     */
    private int pageNo = 1;
    private int pageSize = 100;
    ListView listView;
    View empty_layout;
    EditText search;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_search);
        listView = this.findViewById(R.id.listView);
        empty_layout = this.findViewById(R.id.empty_layout);
        search = this.findViewById(R.id.search);
        this.init();
        this.afterViews();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ServiceSearchActivity.this.onItemClick(parent, view, position, id);
            }
        });

        this.findViewById(R.id.actionbar_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack(v);
            }
        });

        this.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                cancel(v);
            }

        });
    }

    @Override
    protected void afterCreateView(View view) {
        Emojix.wrapView(view);
    }


    private void init() {

        this.adapter = new ServiceSearchAdapter();
        this.serviceBean = ServiceBean.getInstance();
    }

    private void afterViews() {
        search.setHint(R.string.search_service_no_hint);
        listView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                search();
            }
        });
    }

    /**
     * Opens ServiceDetailActivity with the service id and the whole ServiceInfo as extras; null
     * items are ignored.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ServiceInfo item = (ServiceInfo) parent.getAdapter().getItem(position);
        if (item != null) {
            Intent intent = new Intent(this, ServiceDetailActivity.class);
            intent.putExtra("sid", item.getSid());
            intent.putExtra("serviceNo", item);
            startActivity(intent);
        }
    }

    /**
     * Each text change sends a new request for the whole current text. Clearing the field calls
     * refreshView with null, which empties the list and keeps the empty view hidden.
     */
    private void search() {
        boolean isEmpty = TextUtils.isEmpty(search.getText().toString());

        if (isEmpty) {
            refreshView(null);
        } else {
            handleData(pageNo);
        }
    }

    private void handleData(int pageNo) {
        String name = search.getText().toString();
        serviceBean.getServiceForName(name, pageNo, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!name.equals(search.getText().toString())) {
                        return;
                    }
                    if (result.isSuccess()) {
                        onServiceSearchResult(result.getData());
                    } else {
                        ToastUtils.showShort(ServiceSearchActivity.this, result.getMsg());
                    }
                }, MLog::e);
    }

    /**
     * Exceptions, such as a null result, are printed and leave the list as it was.
     */
    public void onServiceSearchResult(ServiceSearchResult result) {
        try {
            Collection<ServiceInfo> servicePage = result.getList();
            refreshView(servicePage);

            hideTipsDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Observable.empty completes at once, so doOnTerminate runs the update when subscribed, tied
     * to the activity lifecycle. A null collection (no search) empties the list; the empty view
     * shows when a search has no matches.
     */
    private void refreshView(final Collection<ServiceInfo> services) {
        Observable.empty().subscribeOn(AndroidSchedulers.mainThread()).compose(this.bindToLifecycle()).doOnTerminate(new Action() {
            public void run() throws Exception {
                adapter.setData(services != null ? services : new ArrayList<ServiceInfo>());
                adapter.notifyDataSetChanged();
                if (services != null && adapter.getCount() <= 0) {
                    empty_layout.setVisibility(View.VISIBLE);
                } else {
                    empty_layout.setVisibility(View.GONE);
                }
            }
        }).subscribe();
    }

    void goBack(View view) {
        this.onBackPressed();
    }

    void cancel(View view) {
        // RESULT_OK is set only for the cancel button; both paths then behave like the back key.
        if (view.getId() == R.id.btn_cancel) {
            setResult(RESULT_OK);
        }
        onBackPressed();
    }


}

/*
 * Shows the signed-in user's sent red envelopes for one selectable year, as a header with total
 * amount and count above a paged list. A load begins with the statistics request; its onNext
 * resets the list to page one through handleData(true) and then fills the header, so both reflect
 * curYearStr. The statistics map is built on the io scheduler, and the REST call is subscribed
 * from inside the consumer. The list request chains the map and the call with concatMap and is
 * lifecycle-bound. pageIndex, isEnd and isLoading are shared by handleData, refreshList and the
 * load-more listener.
 */
package com.branoro.luckymoney.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import com.drarezo.util.StringUtils;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.SentListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByJidInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByJidRequest;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeStatisticalRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class SentActivity extends BaseRpListActivity {

    TextView sentName, sentYear, sentMoneySum, sentNumber;
    SentListAdapter adapter;
    String curYearStr;
    String[] curYear;
    /**
     * pageIndex is 1-based and names the next page to fetch. It only grows when the server reports
     * another page, and reset puts it back to 1.
     */
    int pageIndex=1,pageSize=10;
    /**
     * refreshList clears isLoading after a successful page; a failed or unsuccessful page clears it
     * too. isEnd is the last hasNextPage negated, and the load-more listener checks both.
     */
    boolean loadMore,isEnd,isLoading;
    Disposable listDisposable;

    @Override
    public int getActionBarTitle() {
        return R.string.lm_my_send_luckymoney;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this,R.color.lm_redee);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterViews must follow super.onCreate because it uses listView and refreshLayout, which
        // this class never assigns.
        afterViews();
    }

    public void afterViews() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Selectable years: last year and the current one
        curYear=  new String[]{String.valueOf(year - 1), String.valueOf(year)};
        curYearStr=curYear[1];
        View headView = getLayoutInflater().inflate(R.layout.view_lm_send_head, null);
        sentName = headView.findViewById(R.id.lm_sended_name);
        sentMoneySum = headView.findViewById(R.id.lm_sended_money_sum);
        sentNumber = headView.findViewById(R.id.lm_sended_luckymoney_number);
        sentYear = headView.findViewById(R.id.lm_sended_year);
        // The first label is the bare year; later picks go through the lm_spread_year format
        // string.
        sentYear.setText(curYearStr);
        sentYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideTipsDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.lm_select_year);
                builder.setItems(curYear, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-picking the shown year is ignored. A different year reloads the
                        // statistics, and their onNext then reloads the list from page one.
                        if(!curYearStr.equals(curYear[which])){
                            sentYear.setText(getString(R.string.lm_spread_year,curYear[which]));
                            curYearStr = curYear[which];
                            getRedEnvelopeStatisticalByJid();
                        }
                    }
                });
                builder.create().show();
            }
        });
        adapter = new SentListAdapter(this);
        // As a list header, the head view takes position 0, and ListView gives a null item for it.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // While a page is loading or after the last page, the gesture only stops the
                // spinner.
                if(isEnd||isLoading){
                    refreshLayout.finishLoadMore();
                }else{
                    handleData(false);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LMData data = (LMData) parent.getItemAtPosition(position);
                // The null check skips taps on the header row.
                if (data != null) {
                    startActivity(LMDetailActivity.Companion.createIntent(SentActivity.this, data.getRid()));
                }
            }

        });
        loadProfilePicture((ImageView)headView.findViewById(R.id.lm_sended_who),getLastUid(),null);
        // The header label is lm_total_sended formatted with getLastName.
        sentName.setText(getString(R.string.lm_total_sended,getLastName()));

        // First load: statistics for the current year, whose onNext then requests the list.
        getRedEnvelopeStatisticalByJid();
    }

    /**
     * reset=true restarts at page 1 with an empty adapter, for a year reload. reset=false appends
     * the next page for load-more.
     */
    void handleData(boolean reset){
        isLoading=true;
        if(reset){
            if(listDisposable!=null){
                listDisposable.dispose();
            }
            pageIndex=1;
            adapter.clearData();
        }
        final GetRedEnvelopeByJidRequest request = new GetRedEnvelopeByJidRequest();
        request.setJid(getLastUid());
        request.setYear(curYearStr);
        request.setPageSize(String.valueOf(pageSize));
        request.setPageIndex(String.valueOf(pageIndex));
        // The map is built on the io scheduler, and concatMap issues the REST call only after it
        // exists. bindToLifecycle ties the subscription to the activity.
        Observable.fromCallable(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        return LMBean.getInstance(getAppContext()).createTreeMap(request);
                    }
                }).subscribeOn(Schedulers.io())
                .concatMap(new Function<Map<String, String>, ObservableSource<LMGetRedEnvelopeByJidInfo>>() {
                    @Override
                    public ObservableSource<LMGetRedEnvelopeByJidInfo> apply(@NonNull Map<String, String> stringStringMap) throws Exception {
                        return LMBean.getInstance(getAppContext()).getRestClient().
                                getRedEnvelopeByJid(stringStringMap);
                    }
                })
                .compose(this.<LMGetRedEnvelopeByJidInfo>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMGetRedEnvelopeByJidInfo>() {

            @Override
            public void onSubscribe(@NonNull Disposable disposable) {
                listDisposable=disposable;
            }

            @Override
            public void onNext(@NonNull LMGetRedEnvelopeByJidInfo info) {
                // This also hides the loader shown by getRedEnvelopeStatisticalByJid.
                hideTipsDialog();
                if(info!=null&&info.isSuccess()) {
                    // Example: page 1 with hasNextPage true moves pageIndex to 2 with isEnd false.
                    // When a later page reports false, pageIndex stays put, isEnd turns true and
                    // the footer shows no more data.
                    loadMore=info.getData().isHasNextPage();
                    if(loadMore){
                        pageIndex++;
                    }
                    isEnd=!loadMore;
                    refreshLayout.setNoMoreData(isEnd);
                    refreshList(info.getData().getList());
                }else{
                    isLoading=false;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Rows and paging fields keep their values after an error.
                hideTipsDialog();
                isLoading=false;
                refreshLayout.finishLoadMore();
                Log.e("MLog", String.valueOf(throwable.getMessage()));
            }

            @Override
            public void onComplete() {


            }
        });
    }
    /**
     * Appends to the adapter; handleData(true) has already cleared it when a fresh list is needed.
     */
    void refreshList(List<LMData> list){
        isLoading=false;
        adapter.addData(list);
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }
    void getRedEnvelopeStatisticalByJid() {
        // The loader is shown before any work starts. It is hidden by the statistics callbacks or
        // by the list's onNext.
        showLoading();

        final GetRedEnvelopeStatisticalRequest request = new GetRedEnvelopeStatisticalRequest();
        request.setJid(getLastUid());
        request.setYear(curYearStr);
        Observable.fromCallable(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        return LMBean.getInstance(getAppContext()).createTreeMap(request);
                    }
                })
                .subscribeOn(Schedulers.io())
                .compose(this.<Map<String, String>>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
         .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Map<String, String>>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Map<String, String> map) throws Exception {
                        LMBean.getInstance(getAppContext()).getRestClient().getRedEnvelopeStatisticalByJid(map)
                                .subscribeOn(Schedulers.io())
                                .compose(SentActivity.this.<LMGetStatisticalByReceivedIdInfo>bindUntilEvent(Lifecycle.Event.ON_DESTROY))
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<LMGetStatisticalByReceivedIdInfo>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable disposable) {

                            }

                            @Override
                            public void onNext(@NonNull LMGetStatisticalByReceivedIdInfo lmGetStatisticalByReceivedIdInfo) {
                                hideTipsDialog();
                                // handleData(true) runs before the success check, so the list
                                // reloads from page 1 even when the totals response is
                                // unsuccessful.
                                handleData(true);
                                if(lmGetStatisticalByReceivedIdInfo!=null&&lmGetStatisticalByReceivedIdInfo.isSuccess()){
                                    refreshStatistical(lmGetStatisticalByReceivedIdInfo.getData());
                                }
                            }

                            @Override
                            public void onError(@NonNull Throwable throwable) {
                                Log.e("MLog", String.valueOf(throwable.getMessage()));
                                hideTipsDialog();
                                handleData(true);
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
                    }
                });

    }

    /**
     * Unlike the list callbacks, this never calls finishLoadMore.
     */
    void refreshStatistical(LMGetStatisticalByReceivedIdInfo.Data data){
        if(data!=null){
            // The amount is truncated to two decimals, not rounded: 7.009 shows as 7.00.
            sentMoneySum.setText(data.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN).toString());
            sentNumber.setText(String.valueOf(data.getQuantity()));
        }else {
            sentMoneySum.setText(StringUtils.formatDecimal(0.0));
            sentNumber.setText(String.valueOf(0));
        }
    }
}

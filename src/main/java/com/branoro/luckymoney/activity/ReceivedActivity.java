/*
 * Shows the signed-in user's received red envelopes for one selectable year, as a header with
 * totals above a paged list. Every load starts with the statistics request. Its success resets the
 * list to page one and fetches it, so header totals and rows both use the same curYearStr. Both
 * requests build a parameter map on the io scheduler, chain the REST call with concatMap, deliver
 * on the main thread and are bound to the activity lifecycle. The paging state (pageIndex, isEnd,
 * isLoading) is shared between handleData, refreshList and the load-more listener.
 */
package com.branoro.luckymoney.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.drarezo.http.rx.McObserver;
import com.drarezo.log.MLog;
import com.drarezo.util.StringUtils;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.adapter.ReceivedListAdapter;
import com.branoro.luckymoney.bean.LMBean;
import com.branoro.luckymoney.model.LMData;
import com.branoro.luckymoney.model.LMGetRedEnvelopeByReceivedIdInfo;
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo;
import com.branoro.luckymoney.rest.request.GetRedEnvelopeByReceivedIdRequest;
import com.branoro.luckymoney.rest.request.StatisticalByReceivedIdRequest;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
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

public class ReceivedActivity extends BaseRpListActivity {

    TextView receivedYear;
    TextView receivedName,receivedMoneySum,receivedMoneyNumber,receivedBestLuckyNumber;
    ReceivedListAdapter adapter;
    /**
     * pageIndex is 1-based and names the next page to request. It only advances when the server
     * reports another page, so with pageSize 10 a year of 23 rows is fetched as pages 1, 2 and 3,
     * and then loading stops.
     */
    int pageIndex=1,pageSize=10;
    /**
     * isLoading blocks overlapping page requests; handleData sets it and the end of its latest
     * request clears it. isEnd is the last hasNextPage flag negated.
     */
    boolean loadMore,isEnd,isLoading;
    int requestSeq;
    /**
     * curYear is the fixed list offered in the picker; curYearStr is the year that every request
     * is sent with.
     */
    String[] curYear;
    String curYearStr;

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this, R.color.lm_redee);

    }

    @Override
    public int getActionBarTitle() {
        return R.string.lm_received_luckymoney;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // afterViews must run after super.onCreate because it uses listView and refreshLayout,
        // which this class never assigns itself.
        afterViews();
    }

    public void afterViews() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Selectable years: last year and the current one
        curYear=  new String[]{String.valueOf(year - 1), String.valueOf(year)};
        curYearStr=curYear[1];
        View headView = getLayoutInflater().inflate(R.layout.view_lm_received_head, null);
        receivedYear= headView.findViewById(R.id.lm_received_year);
        // The first label is the bare year, while later picks go through the lm_spread_year format
        // string.
        receivedYear.setText(curYearStr);
        receivedYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tips dialog still showing is dismissed before the year picker opens.
                hideTipsDialog();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.lm_select_year);
                builder.setItems(curYear, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking the year already shown does nothing, so no duplicate reload
                        // happens. A new year reloads the statistics, and their success then
                        // reloads the list from page one.
                        if(!curYearStr.equals(curYear[which])){
                            receivedYear.setText(getString(R.string.lm_spread_year,curYear[which]));
                            curYearStr = curYear[which];
                            getRedEnvelopeStatisticalByReceivedId();
                        }
                    }
                });
                builder.create().show();
            }
        });
        receivedName= headView.findViewById(R.id.lm_received_name);
        receivedMoneySum= headView.findViewById(R.id.lm_received_money_sum);
        receivedMoneyNumber= headView.findViewById(R.id.lm_received_luckymoney_number);
        receivedBestLuckyNumber= headView.findViewById(R.id.lm_received_bestlucky_number);
        loadProfilePicture((ImageView)headView.findViewById(R.id.lm_received_who), getLastUid(),null);
        // The name label is the nickname for getLastUid followed by a fixed suffix string.
        receivedName.setText(getNickName(getLastUid(), null)+"共收到");
        adapter = new ReceivedListAdapter(this);
        // With the head view added as a list header, data rows sit one position lower, and
        // ListView reports a null item for the header itself.
        listView.addHeaderView(headView);
        listView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A load-more gesture while a page is in flight, or after the last page, only ends
                // the spinner and sends no request.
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
                LMData data=(LMData) parent.getItemAtPosition(position);
                // The null check skips taps on the header row, which has no LMData behind it.
                if(data!=null){
                    startActivity(LMDetailActivity.Companion.createIntent(ReceivedActivity.this, data.getRid()));
                }
            }

        });
        // First load: statistics for the current year, then the list through their success
        // callback.
        getRedEnvelopeStatisticalByReceivedId();
    }
    /**
     * Fetches one page for curYearStr. reset=true restarts at page 1 and clears the adapter, which
     * is used whenever the year's data is reloaded; false appends the next page for load-more.
     */
    void handleData(boolean reset){
        isLoading=true;
        final int seq=++requestSeq;
        if(reset){
            pageIndex=1;
            adapter.clearData();
        }
        final GetRedEnvelopeByReceivedIdRequest request = new GetRedEnvelopeByReceivedIdRequest();
        request.setJid(getLastUid());
        request.setYear(curYearStr);
        request.setPageIndex(String.valueOf(pageIndex));
        request.setPageSize(String.valueOf(pageSize));
        // The map is built on the io scheduler, and concatMap starts the REST call only once that
        // map exists. bindToLifecycle ties the subscription to the activity.
        Observable.fromCallable(new Callable<Map<String, String>>() {
            @Override
            public Map<String, String> call() throws Exception {
                return LMBean.getInstance(getAppContext()).createTreeMap(request);
            }
        }).subscribeOn(Schedulers.io())
                .concatMap(new Function<Map<String, String>, ObservableSource<LMGetRedEnvelopeByReceivedIdInfo>>() {
                    @Override
                    public ObservableSource<LMGetRedEnvelopeByReceivedIdInfo> apply(@NonNull Map<String, String> stringStringMap) throws Exception {
                        return LMBean.getInstance(getAppContext()).getRestClient().getRedEnvelopeByReceivedId(stringStringMap);
                    }
                }).compose(this.<LMGetRedEnvelopeByReceivedIdInfo>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<LMGetRedEnvelopeByReceivedIdInfo>(getAppContext()) {
            @Override
            public void onSuccess(LMGetRedEnvelopeByReceivedIdInfo lmGetRedEnvelopeByReceivedIdInfo) throws Exception {

                if(seq!=requestSeq){
                    return;
                }
                // A null or unsuccessful response leaves the rows and the page position as they
                // were, and only ends the load.
                if(lmGetRedEnvelopeByReceivedIdInfo!=null&&lmGetRedEnvelopeByReceivedIdInfo.isSuccess()){
                    // Example: page 1 returns hasNextPage true, so pageIndex becomes 2 and isEnd
                    // false. If page 2 then returns false, pageIndex stays 2, isEnd becomes true
                    // and the footer shows no more data.
                    loadMore=lmGetRedEnvelopeByReceivedIdInfo.getData().isHasNextPage();
                    if(loadMore){
                        pageIndex++;
                    }
                    isEnd=!loadMore;
                    refreshLayout.setNoMoreData(isEnd);
                    refreshList(lmGetRedEnvelopeByReceivedIdInfo.getData().getList());
                }else{
                    isLoading=false;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailed(Throwable throwable) {
                MLog.e("GetRedEnvelopeByReceivedIdInfo error:" + throwable.getMessage());
                if(seq==requestSeq){
                    isLoading=false;
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFinal() {
                // onFinal hides the dialog after success and failure alike. It also closes the
                // loader shown by the statistics request, whose success path does not hide it.
                hideTipsDialog();
            }

            // The override has an empty body, so the base observer's report step does nothing for
            // this call.
            @Override
            public void report(Context context, Throwable throwable) {

            }
        });

    }

    /**
     * Appends rather than replaces; when a fresh list is wanted, handleData(true) has already
     * cleared the adapter.
     */
    void refreshList(List<LMData> list){
        isLoading=false;
        adapter.addData(list);
        adapter.notifyDataSetChanged();
        refreshLayout.finishLoadMore();
    }
    void getRedEnvelopeStatisticalByReceivedId() {
        final StatisticalByReceivedIdRequest request = new StatisticalByReceivedIdRequest();
        request.setJid(getLastUid());
        request.setYear(curYearStr);
        Observable.fromCallable(new Callable<Map<String, String>>() {
                    @Override
                    public Map<String, String> call() throws Exception {
                        return LMBean.getInstance(getAppContext()).createTreeMap(request);
                    }
                }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                showLoading();
            }
        })
                .concatMap(new Function<Map<String, String>, ObservableSource<LMGetStatisticalByReceivedIdInfo>>() {
                    @Override
                    public ObservableSource<LMGetStatisticalByReceivedIdInfo> apply(@NonNull Map<String, String> stringStringMap) throws Exception {
                        return LMBean.getInstance(getAppContext()).getRestClient().
                                getRedEnvelopeStatisticalByReceivedId(stringStringMap);
                    }
                }).compose(this.<LMGetStatisticalByReceivedIdInfo>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new McObserver<LMGetStatisticalByReceivedIdInfo>(getAppContext()) {
                    @Override
                    public void onSuccess(LMGetStatisticalByReceivedIdInfo lmGetStatisticalByReceivedIdInfo) throws Exception {
                        // The list reload starts before the result is checked, so rows for the
                        // chosen year are fetched even when the totals response fails the success
                        // check.
                        handleData(true);
                        if(lmGetStatisticalByReceivedIdInfo!=null&&lmGetStatisticalByReceivedIdInfo.isSuccess()){
                            refreshView(lmGetStatisticalByReceivedIdInfo.getData());
                        }

                    }

                    @Override
                    public void onFailed(Throwable throwable) {
                        MLog.e("GetStatisticalByReceivedIdInfo error:"+throwable.getMessage());
                        hideTipsDialog();
                        handleData(true);
                    }

                    @Override
                    public void report(Context context, Throwable throwable) {

                    }
                });
    }
    void refreshView(LMGetStatisticalByReceivedIdInfo.Data data){
        if(data!=null){
            receivedMoneyNumber.setText(String.valueOf(data.getQuantity()));
            receivedBestLuckyNumber.setText(String.valueOf(data.getBestLuckQuantity()));
            // Totals are truncated, not rounded, to two decimals: 12.345 shows as 12.34 and 0.999
            // as 0.99.
            receivedMoneySum.setText(data.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN).toString());
        }else {
            receivedMoneyNumber.setText(String.valueOf(0));
            receivedBestLuckyNumber.setText(String.valueOf(0));
            receivedMoneySum.setText(StringUtils.formatDecimal(0.0));
        }
        // Ends any load-more spinner that is still running.
        refreshLayout.finishLoadMore();
    }
}

/*
 * Searches the local message history for the current keyword and shows one row per conversation,
 * with roaming (server) search offered when nothing is found locally. getSearchObservable runs a
 * single SQL query and turns each grouped row into an IMMessage carrying its hit count and display
 * name as tags; search subscribes it on an IO thread, and the map step on the main thread adds the
 * page to mAdapter and switches the list, the bottom roaming bar and the custom empty view. A
 * second adapter, convergeAdapter, is created lazily by getConvergeAdapter and receives a one-row
 * placeholder when a page comes back empty. Tapping a row either opens a search inside that
 * conversation or opens the chat at the message, depending on the hit count.
 */
package com.drarezo.search.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.drarezo.LanguageHelper;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.http.rx.McObserver;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.search.RoamSearchActivity;
import com.drarezo.search.SearchEnv;
import com.drarezo.search.adapter.BaseSearchAdapter;
import com.drarezo.search.adapter.RecordSearchAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.util.NetworkUtils;
import com.drarezo.util.SqlUtils;
import com.drarezo.widget.McEmptyLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 *
 *     History message search results page
 */

public class RecordResultFragment extends SearchResultFragment<IMMessage> {
    @Override
    protected BaseSearchAdapter<IMMessage> createAdapter(SearchEnv searchEnv, List<IMMessage> data) {
        // Both this adapter and the converge adapter share the same tap rule, so a change to one
        // listener usually needs the same change in the other.
        RecordSearchAdapter searchAdapter =  new RecordSearchAdapter(data, searchEnv);
        searchAdapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<IMMessage>() {
            @Override
            public void onItemClick(BaseSearchAdapter.ItemHolder holder, IMMessage item) {
                // Tag 1 holds the COUNT(*) value set in getSearchObservable; with 3 hits in a
                // session the user gets a search within that session, with 1 hit they jump
                // straight to the message.
                int count = (int) item.getTag(1);
                if (count > 1) {
                    // The display name is taken from the row's visible text, so it matches what
                    // the user tapped.
                    RoamSearchActivity.startByLocalSearch(getActivity(), item.getSId(), ((RecordSearchAdapter.ItemHolder) holder).name.getText().toString(), env().getKeyword());
                } else {
                    // CLEAR_TOP with SINGLE_TOP reuses a chat screen already in the task and
                    // removes what is above it, instead of stacking another chat.
                    V5ChatActivity.intent(getContext())
                        .sid(item.getSId())
                        .name(((RecordSearchAdapter.ItemHolder) holder).name.getText().toString())
                        .uid(item.isSender() ? item.getToId() : item.getFId())
                        .appkey(item.isSender() ? item.getApp_key() : item.getfApp())
                        .msg(item)
                        .rollback(1)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                }
            }

            @Override
            public void onFooterClick() {
                // env() can be null here, so the tab switch to this fragment's position is skipped
                // in that case.
                if (env() != null) {
                    env().setCurrentTab(getPosition());
                }
            }

            @Override
            public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem selectedItem) {

            }
        });
        return searchAdapter;
    }

    /**
     *  Falsify dummy data
     */
    private void emptyConvergeData() {
        // The placeholder has only its id set, to -999; the converge adapter then holds exactly
        // this one row. convergeAdapter must already exist, so getConvergeAdapter has to have been
        // called before an empty page arrives.
        IMMessage placeholder = new IMMessage ();
        placeholder.setId(-999);
        List<IMMessage> placeholderList = new ArrayList<> ();
        placeholderList.add(placeholder);
        this.convergeAdapter.replaceData(placeholderList);
    }

    /**
     * Builds the converge adapter once and returns the same instance afterwards; it starts with no
     * data and reuses the current env().
     */
    public BaseSearchAdapter<IMMessage> getConvergeAdapter(Context context) {
        if (this.convergeAdapter != null) {
            return this.convergeAdapter;
        } else {
            this.convergeAdapter = new RecordSearchAdapter(null, this.env(), true);
            this.convergeAdapter.setOnItemClickListener(new BaseSearchAdapter.OnItemClickListener<IMMessage>() {
                public void onItemClick(BaseSearchAdapter.ItemHolder holder, IMMessage item) {
                    int count = (int) item.getTag(1);
                    if (count > 1) {
                        RoamSearchActivity.startByLocalSearch(getActivity(), item.getSId(), ((RecordSearchAdapter.ItemHolder) holder).name.getText().toString(), env().getKeyword());
                    } else {
                        V5ChatActivity.intent(getContext())
                        .sid(item.getSId())
                        .name(((RecordSearchAdapter.ItemHolder) holder).name.getText().toString())
                        .uid(item.isSender() ? item.getToId() : item.getFId())
                        .appkey(item.isSender() ? item.getApp_key() : item.getfApp())
                        .msg(item)
                        .rollback(1)
                        .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        .start();
                    }

                }

                @Override
                public void onFooterTipsClick() {
                    // The footer tips entry goes to roaming search for the current keyword rather
                    // than switching tabs.
                    RoamSearchActivity.startByRoamSearch(getActivity(), env().getKeyword());
                }

                public void onFooterClick() {
                    if (env() != null) {
                        env().setCurrentTab(getPosition());
                    }

                }

                public void onItemSelect(BaseSearchAdapter.ItemHolder holder, SelectedItem selectedItem) {
                }
            });
            return this.convergeAdapter;
        }
    }

    @Override
    public void doOnViewCreated(View view, Bundle savedInstanceState) {
        super.doOnViewCreated(view, savedInstanceState);
        // The bottom bar leads to roaming search with the keyword current at click time.
        layoutRoamBottom.setOnClickListener(v -> {
            RoamSearchActivity.startByRoamSearch(getActivity(), env().getKeyword());
        });

        // Registers the empty-view observer before any page is loaded; it relies on resultList
        // already having an adapter from super.doOnViewCreated.
        showEmptyDataView();
        Spanned tips = null;
        String tempTips = tv_tips.getContext().getString(R.string.p_search_has_not_message_try);
        String appLan = LanguageHelper.getLanguage(tv_tips.getContext());
        // Picks the tip by language code: non-empty codes without "ZH" get the Japanese text when
        // they contain "JP" and the English text when they contain "EN" (e.g. "EN_US"), other such
        // codes keep the string resource, and empty or "ZH" codes get the Chinese text.
        if(!TextUtils.isEmpty(appLan) && !appLan.contains("ZH")){
            //English, Japanese
            if(appLan.contains("JP")){
                tempTips = "本体でメッセージを调べられないなら、 <font color='#04A0EE'>サーバーで検索</font>を試しに使ってみてください";
            }else if(appLan.contains("EN")){
                tempTips = "If cannot find the local messages you want, please try the <font color='#04A0EE'>Roaming Messages Search</font>";
            }
        } else {
            tempTips = "本地消息找不到？试试<font color='#04A0EE'>漫游消息</font>";
        }
        // Html.fromHtml turns the font tag into a colored span, so only the roaming-search words
        // show in blue.
        tips = Html.fromHtml(tempTips);
        tv_tips.setText(tips);
    }


    @Override
    public Observable<List<IMMessage>> getSearchObservable(long pageSize, long offset) {
        return Observable.fromCallable(() -> {
            // The keyword is escaped for LIKE with '/' as escape character, then wrapped in % and
            // bound three times: sender name, text or title field, and the body of subType 26
            // messages.
            String keyword = SqlUtils.sqliteEscape(env().getKeyword());
            // Bind order follows the placeholders: the last uid makes otherId the peer (NULLIF
            // turns the user's own toId into NULL, so fId is used), then the three keyword
            // patterns, then LIMIT and OFFSET. json_each expands each message's content array, so
            // a message matches if any element matches, and COUNT(*) counts matching elements per
            // session after GROUP BY.
            List<IMRawColumn> records = MessageManager.get().query(
                    /**
                     * 第一层过滤:过滤掉重复会话（每个会话只显示1个结果）
                     * 第二层过滤:已送达、未删除且可见的消息
                     * 第三层过滤:可显示的消息内容类型
                     * 第四层过滤:关键字查找（消息内容或发送人名）
                     * 分组排序 按优先度降序和最后一条消息收到时间戳降序
                     */
                    "SELECT COUNT(*),Message.* ,IFNull(TeamInfo.name,Message.fName) AS name," +
                            "IFNull(NullIF(toId,?),fId) AS otherId," +
                            " message.fName LIKE ? ESCAPE '/' AS priority,"+
                            " CASE WHEN message.subType = 1 THEN json_array(json_object('text',message.body))" +
                            " WHEN message.subType = 13 AND message.type = 2 THEN json_array(json_object('text',json_extract(message.body,'$.team_bulletin.content')))" +
                            " WHEN message.subType = 7 OR message.subType = 71 THEN json_array(json_object('text',json_extract(message.body,'$.fName')))" +
                            " WHEN message.subType = 334 THEN json_array(json_object('text',message.body))" +
                            " WHEN message.subType = 2 THEN json_array(json_object('text',json_extract(message.body,'$.title')))" +
                            " WHEN json_valid(message.body) = 1 AND json_array_length(message.body) > 1 THEN message.body" +
                            " WHEN json_valid(message.body) = 1 THEN json_array(message.body)" +
                            " ELSE json_array() END AS content"+
                            " FROM Message ,json_each(content)" +
                            " LEFT JOIN TeamInfo ON Message.sId = TeamInfo.team_id" +
                            " WHERE ((Message.type = 1 AND (message.subType = 1" +
                            " OR message.subType = 2 OR message.subType = 7" +
                            " OR message.subType = 71" +
                            " OR message.subType = 334" +
                            " OR message.subType = 11 OR message.subType = 16" +
                            " OR message.subType = 17 OR message.subType = 18" +
                            " OR message.subType = 22" +
                            " OR message.subType = 26" +
                            " OR message.subType = 27" +
                            " OR message.subType = 40)) OR" +
                            " (Message.type = 2 AND message.subType = 13))" +

                            " AND Message.msgDeliveryState <> 3" +
                            " AND Message.msgIsDeleted = 0" +
                            " AND Message.visible = 1" +
                            " AND (message.subType <> 26 AND json_extract(json_each.value,'$.text','$.title') LIKE ? ESCAPE '/'" +
                            " OR message.subType = 26 AND json_extract(json_each.value,'$.body') LIKE ? ESCAPE '/'" +
                            " OR priority = 1 ) GROUP BY message.sId" +
                            " ORDER BY priority DESC , message.timestamp DESC"+
                            " LIMIT ? OFFSET ? ;",
                    MxApplication.getInstance().getLastUid(),
                    "%" + keyword + "%", "%" + keyword + "%", "%"+keyword + "%",
                    String.valueOf(pageSize),String.valueOf(offset));
            List<IMMessage> messages = new ArrayList<>();
            for (IMRawColumn record : records) {
                IMMessage message = new IMMessage();
                MessageManager.get().parse(record, message);
                // Tag 1 is the per-session hit count read by the click handlers; tag 2 is the
                // group name or, when there is none, the sender name.
                message.setTag(1, record.getInt("COUNT(*)"));
                message.setTag(2, record.getString("name"));
                message.serial();
                messages.add(message);
            }

            return messages;
        }).observeOn(AndroidSchedulers.mainThread()).map(pageList -> {
            // A short page marks the end: with mLimit 20 and 7 rows returned, no further pages are
            // requested.
            setNoMoreData(pageList.size() < mLimit);
            mAdapter.addData(pageList);
            // Called before the empty check so the bottom bar and list visibility are set even
            // when the page is empty.
            bottomRoamTipsShow(pageList);
            if(pageList == null || pageList.size() < 1){
                emptyConvergeData();
            }
            hideListLoading();
            return data;
        }).compose(this.bindToLifecycle());
    }

    /**
     * A non-empty page shows the list and the bottom roaming bar and hides the custom empty area;
     * an empty page only hides the bottom roaming bar and leaves the empty view to the adapter
     * observer.
     */
    private void bottomRoamTipsShow(List<IMMessage> pagerList){
        if (pagerList != null && pagerList.size() > 0) {
            RecordResultFragment.this.layoutRoamBottom.setVisibility(View.VISIBLE);
            RecordResultFragment.this.layoutCusEmpty.setVisibility(View.GONE);
            RecordResultFragment.this.resultList.setVisibility(View.VISIBLE);
        } else {
            RecordResultFragment.this.layoutRoamBottom.setVisibility(View.GONE);
        }
    }

    private void showEmptyDataView(){
        // On every data change with zero items, a new empty layout is inflated and replaces
        // whatever layoutCusEmpty held, so repeated changes do not pile up views.
        resultList.getAdapter().registerAdapterDataObserver(new McEmptyLayout.SimpleAdapterDataObserver() {
            @Override
            public void onChanged() {
                boolean empty = resultList.getAdapter().getItemCount() == 0;
                if (empty) {
                    View emptyDataView = LayoutInflater.from(getContext()).inflate(R.layout.p_search_record_empty_view, null);
                    TextView tvx = emptyDataView.findViewById(R.id.tv_empty_tips);
                    Spanned tips = null;
                    String tempTips = getContext().getString(R.string.p_search_has_not_message_try);
                    String appLan = LanguageHelper.getLanguage(getContext());
                    if(!TextUtils.isEmpty(appLan) && !appLan.contains("ZH")){
                        //English, Japanese
                        if(appLan.contains("JP")){
                            tempTips = "本体でメッセージを调べられないなら、<font color='#04A0EE'>サーバーで検索</font>を試しに使ってみてください";
                        }else if(appLan.contains("EN")){
                            tempTips = "If cannot find the local messages you want, please try the <font color='#04A0EE'>Roaming Messages Search</font>";
                        }
                    } else {
                        tempTips = "本地消息找不到？试试<font color='#04A0EE'>漫游消息</font>";
                    }
                    tips = Html.fromHtml(tempTips);
                    tvx.setText(tips);
                    tvx.setText("");
                    // Offline shows the no-network panel whose tap reruns search with the current
                    // limit and offset and clear set to true; online shows the no-data panel whose
                    // roam entry opens roaming search.
                    if(!NetworkUtils.isConnected(getContext())){
                        emptyDataView.findViewById(R.id.layout_no_data).setVisibility(View.GONE);
                        emptyDataView.findViewById(R.id.layout_no_net).setVisibility(View.VISIBLE);
                        McEmptyLayout emptyLayout = (McEmptyLayout) emptyDataView.findViewById(R.id.customer_empty_layout);
                        emptyLayout.setOnClickListener(v -> {
                            RecordResultFragment.this.search(mLimit,mOffset,true);
                        });
                        emptyLayout.setButtonText(R.string.p_search_click_to_refresh);
                        emptyLayout.setStateAppearance(2, getString(R.string.p_search_network_error_tip));
                        emptyLayout.showButton(true);
                        RecordResultFragment.this.layoutCusEmpty.removeAllViews();
                        RecordResultFragment.this.layoutCusEmpty.addView(emptyDataView);
                        RecordResultFragment.this.layoutCusEmpty.setVisibility(View.VISIBLE);
                        RecordResultFragment.this.resultList.setVisibility(View.GONE);
                    } else {
                        emptyDataView.findViewById(R.id.layout_no_data).setVisibility(View.VISIBLE);
                        emptyDataView.findViewById(R.id.layout_no_net).setVisibility(View.GONE);
                        emptyDataView.findViewById(R.id.layout_empty_roam)
                            .setOnClickListener(v -> RoamSearchActivity.startByRoamSearch(getActivity(), env().getKeyword()));
                        RecordResultFragment.this.layoutCusEmpty.removeAllViews();
                        RecordResultFragment.this.layoutCusEmpty.addView(emptyDataView);
                        RecordResultFragment.this.layoutCusEmpty.setVisibility(View.VISIBLE);
                        RecordResultFragment.this.resultList.setVisibility(View.GONE);
                    }
                } else {
                    // Any item present restores the list and hides the custom empty area.
                    RecordResultFragment.this.layoutCusEmpty.setVisibility(View.GONE);
                    RecordResultFragment.this.resultList.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 按分页参数执行搜索
     */
    public void search(long pageSize, long offset, final boolean clear) {
        // Returns without querying when checkFragmentSearchState reports false.
        if(!checkFragmentSearchState()){
            return;
        }
        Observable<List<IMMessage>> observable = getFilterSearchObservable(pageSize,offset,clear);
        // subscribeOn moves the fromCallable query off the main thread; results still reach the
        // map step on the main thread.
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(getSearchJob(clear));
    }

    @Override
    protected boolean isCustomEmptyView(){
        // Always true here; the empty state is drawn by the observer from showEmptyDataView.
        return true;
    }

    @Override
    public McObserver<List<IMMessage>> createSearchJob() {
        // Success, failure and reporting do nothing, because all list updates happen in the
        // observable's map step before the job sees the result.
        return new McObserver<List<IMMessage>>(requireContext()) {
            @Override
            public void onSuccess(List<IMMessage> data) throws Exception {
            }

            @Override
            public void report(Context context, Throwable e) {
            }

            @Override
            public void onFailed(Throwable e) {
            }
        };
    }
}

/*
 * Runs a content-provider query described by a Bundle and lists the resulting message rows,
 * opening the chat at a message when a row is tapped. onViewCreated builds the list and adapter,
 * then onActivityCreated calls search with the fragment arguments. search restarts loader 0, which
 * makes onCreateLoader build a CursorLoader from the Bundle. The loader then calls onLoadFinished,
 * which hands the cursor to the adapter and sends a trace event. The adapter must exist before any
 * load finishes, so onViewCreated has to run before search.
 */
package com.drarezo.search.fragment;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.datatrace.TraceReport;
import com.drarezo.im.provider.ImProvider;
import com.drarezo.mobile.sdk.R;
import com.drarezo.search.adapter.RecordLoaderAdapter;
import com.drarezo.session.chat.V5ChatActivity;
import com.drarezo.widget.McEmptyLayout;
import com.branoro.fragment.McBaseFragment;

public class RecordLoaderFragment extends McBaseFragment implements
    LoaderManager.LoaderCallbacks<Cursor> {

  /**
   * Bundle keys read by onCreateLoader; ARG_PATH is appended directly after the provider
   * authority, so it needs a leading slash, e.g. "/message".
   */
  public static final String ARG_PROJECTION = "projection";
  public static final String ARG_SELECTION = "selection";
  public static final String ARG_SELECTION_ARGS = "selectionArgs";
  public static final String ARG_SORT_ORDER = "sortOrder";
  public static final String ARG_PATH = "path";
  private RecyclerView list;
  private RecordLoaderAdapter mAdapter;
  /**
   * Read through the adapter's getKeyword override at call time, so a later setKeyword is seen
   * without rebuilding the adapter.
   */
  private String mKeyword;

  public static RecordLoaderFragment newInstance() {
    return new RecordLoaderFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    return inflater.inflate(R.layout.p_search_fragment_record_loader, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    list = view.findViewById(R.id.list);
    // Starts with no cursor; rows arrive only through swapCursor in onLoadFinished.
    mAdapter = new RecordLoaderAdapter(null) {
      @Override
      public String getKeyword() {
        return mKeyword;
      }
    };
    mAdapter.setOnItemClickListener((holder, imMessage) -> {
      // The chat title falls back to the session id only when the fragment has no arguments; uid
      // and appkey pick the other party, the recipient if the current user sent the message and
      // the sender otherwise.
      V5ChatActivity.intent(getContext())
          .sid(imMessage.getSId())
          .name(getArguments() == null ? imMessage.getSId() : getArguments().getString("name"))
          .uid(imMessage.isSender() ? imMessage.getToId() : imMessage.getFId())
          .appkey(imMessage.isSender() ? imMessage.getApp_key() : imMessage.getfApp())
          .msg(imMessage)
          .rollback(1).start();
    });
    list.setAdapter(mAdapter);
    list.setLayoutManager(new LinearLayoutManager(getContext()));
    McEmptyLayout.bindTarget(list)
        .bindAdapter(mAdapter)
        .setStateAppearance(3, R.string.p_search_no_result_tip,
            R.drawable.p_search_no_result);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Without arguments no query runs until search is called explicitly.
    if (getArguments() != null) {
      search(getArguments());
    }
  }

  public void search(Bundle bundle) {
    // restartLoader with the same id 0 drops the previous loader, so each new Bundle always runs a
    // fresh query instead of reusing the old arguments.
    LoaderManager.getInstance(this).restartLoader(0, bundle, this);
  }


  public void setKeyword(String keyword) {
    mKeyword = keyword;
  }

  @NonNull
  @Override
  public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
    // A null Bundle falls back to the whole message path with every column, no filter and no sort
    // order.
    if (args != null) {
      Uri uri = Uri
          .parse("content://" + ImProvider.getAuthority(requireContext()) + args.getString(ARG_PATH));
      return new CursorLoader(requireContext(), uri,
          args.getStringArray(ARG_PROJECTION),
          args.getString(ARG_SELECTION),
          args.getStringArray(ARG_SELECTION_ARGS),
          args.getString(ARG_SORT_ORDER));
    }
    return new CursorLoader(requireContext(),
        Uri.parse("content://" + ImProvider.getAuthority(requireContext()) + "/message"), null, null,
        null, null);
  }

  @Override
  public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
    mAdapter.swapCursor(data);
    Bundle params = new Bundle();
    params.putString("module", "消息频道");
    params.putString("sub_module", "历史聊天记录");
    params.putString("page_name", "success");
    // The keyword is attached only when rows were found; an empty or null cursor still reports the
    // event, just without it.
    if (data != null && data.getCount() > 0) {
      params.putString("keyword", mAdapter.getKeyword());
    }
    TraceReport.report("search_result_display", params);
  }

  @Override
  public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    // Drops the adapter's reference before the loader releases the cursor.
    mAdapter.swapCursor(null);
  }
}

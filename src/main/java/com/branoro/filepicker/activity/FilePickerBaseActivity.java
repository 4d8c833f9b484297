/*
 * Hosts the file picker screen. It hides the action bar, puts a FilePickerFragment into
 * R.id.content and turns the toolbar title into a drop-down. The drop-down switches the fragment
 * between its category view and its all-files view. Choosing an entry calls changeTitle, then
 * invalidates the options menu so the sort action shows only in the all-files view. Selection
 * queries and back presses go to the fragment, which owns the chosen paths and finishes the
 * activity. toolbarTitleView is assigned in onCreate and read later by the click, title and menu
 * code.
 */
package com.branoro.filepicker.activity;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.drarezo.base.BaseActivity;
import com.drarezo.base.BaseApplication;
import com.branoro.filepicker.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

public class FilePickerBaseActivity extends BaseActivity<BaseApplication> implements View.OnClickListener {

    public static final String DATA = "data";

    public static final int FILE_CODE = 0x01;

    private Drawable collapseImage;
    private Drawable expandImage;
    private TextView toolbarTitleView;
    private String categoryTitle;
    private String allTitle;
    private FilePickerFragment filePickerFragment;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        setContentView(R.layout.file_picker);
        // Both titles must be loaded before setPickerFragment runs, because it sets the toolbar
        // title to categoryTitle and changeTitle compares against these two strings.
        categoryTitle = getString(R.string.file_picker_category);
        allTitle = getString(R.string.file_picker_all);
        // Subclasses may override setPickerFragment; false here asks for multi-select mode.
        setPickerFragment(FilePickerFragment.newInstance(false));
        collapseImage = ContextCompat.getDrawable(this,R.drawable.file_picker_collapse);
        expandImage = ContextCompat.getDrawable(this,R.drawable.file_picker_expand);
        // Finds the toolbar's title view, gives it the collapsed arrow with 10px padding and makes
        // it open the view chooser. bindToLifecycle ties the subscription to this activity's
        // lifecycle.
        Observable.just(getToolbar())
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Function<Toolbar, TextView>() {
                    @Override
                    public TextView apply(Toolbar toolbar) throws Exception {
                        return getToolbar().findViewById(getToolbarTitleId());
                    }
                })
                .doOnNext(new Consumer<TextView>() {
                    @Override
                    public void accept(TextView textView) throws Exception {
                        toolbarTitleView=textView;
                        toolbarTitleView.setCompoundDrawablePadding(10);
                        toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseImage, null);
                        toolbarTitleView.setOnClickListener(FilePickerBaseActivity.this);
                    }
                })
                .compose(bindToLifecycle())
                .subscribe();
        TextView toolBarTitle=getToolbar().findViewById(getToolbarTitleId());
        toolBarTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.file_picker_title_tv_color));
    }

    /**设置全局文件选择界面**/
    protected void setPickerFragment(FilePickerFragment filePickerFragment) {
        // Stored first so the delegating methods and back handling below reach this fragment.
        this.filePickerFragment=filePickerFragment;
        replaceFragment(filePickerFragment,R.id.content);
        setToolbarTitle(categoryTitle);
    }

    /**
     * A title other than the two known ones is still shown but leaves the fragment's panel
     * unchanged. The arrow always returns to collapsed because the dialog has closed.
     */
    private void changeTitle(String title) {
        if(TextUtils.equals(title,categoryTitle)){
            title=categoryTitle;
            if(filePickerFragment!=null){
                filePickerFragment.showCategory();
            }
        }else if (TextUtils.equals(title,allTitle)){
            title=allTitle;
            if(filePickerFragment!=null){
                filePickerFragment.showPhone();
            }
        }
        toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseImage, null);
        setToolbarTitle(title);
    }

    @Override
    public void onClick(View v) {
        // The arrow shows expanded while the dialog is open. Choosing an item resets it through
        // changeTitle, and cancelling resets it in the cancel listener.
        if(v.getId()==getToolbarTitleId()){
            toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, expandImage, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final CharSequence[] items = new CharSequence[]{categoryTitle,allTitle};
            builder.setItems(items,new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    changeTitle(items[which].toString());
                    // Makes onCreateOptionsMenu run again so the more action follows the chosen
                    // view.
                    invalidateOptionsMenu();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    toolbarTitleView.setCompoundDrawablesWithIntrinsicBounds(null, null, collapseImage, null);
                }
            }).create().show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Compares the displayed title text, so the sort menu appears only after setToolbarTitle
        // has written allTitle.
        if(TextUtils.equals(toolbarTitleView.getText(),allTitle)){
            getMenuInflater().inflate(R.menu.file_picker_more, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_more) {
            if(filePickerFragment!=null){
                filePickerFragment.showSortDialog();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * These three delegates need filePickerFragment to be set, as onCreate does.
     */
    public void handleFilePath(boolean isChecked, String path){
        filePickerFragment.handleFilePath(isChecked,path);
    }

    public boolean isPickerMax(){
        return filePickerFragment.isPickerMax();
    }

    public boolean containsPath(String path){
        return filePickerFragment.containsPath(path);
    }

    /**
     * Tags the fragment with its class name. commitAllowingStateLoss lets the replace go ahead
     * after state is saved; any exception is printed and swallowed.
     */
    public void replaceFragment(Fragment fragment,int containerViewId) {
        try {
            String backStateName = fragment.getClass().getName();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(containerViewId, fragment, backStateName);
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // The fragment decides whether back moves up the file tree or cancels. super is not
        // called, so the activity finishes here only when no fragment was set.
        if(filePickerFragment!=null){
            filePickerFragment.onBackPress();
        }else {
            finish();
        }
    }
}

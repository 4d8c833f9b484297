/*
 * Holds the picker's selection and its two panels, a CategoryFragment and a PhoneFragment, shown
 * one at a time. Both panels are created in single- or multi-select mode from the "Single"
 * argument. handleFilePath receives each check change and keeps an ordered list and a lookup set
 * of paths in step. It caps multi-select at 10 and refreshes the size and send labels. The send
 * button hands the list to an OnFileInputClickListener if one is set, otherwise returns it as
 * RESULT_OK; backing out of the top level returns RESULT_CANCELED.
 */
package com.branoro.filepicker.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.branoro.filepicker.R;
import com.branoro.filepicker.fragment.CategoryFragment;
import com.branoro.filepicker.fragment.PhoneFragment;
import com.branoro.filepicker.type.SortType;
import com.branoro.filepicker.utils.PickerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

public class FilePickerFragment extends Fragment implements View.OnClickListener {

    public static final String DATA = "data";

    public static final int FILE_CODE = 0x01;

    private TextView file_picker_size;
    private TextView file_picker_send;
    private FrameLayout categoryLayout;
    private FrameLayout phoneLayout;
    private PhoneFragment phoneFragment;
    private CategoryFragment categoryFragment;
    private String[] file_picker_moreStr;
    private String[] file_picker_more1Str;
    private static String SingleSelect="Single";

    private String sizeStr;
    private String sendStr;
    private HashSet<String> pathSet;
    private ArrayList<String> fileList;
    private boolean isSingle = true;

    OnFileInputClickListener onFileInputClickListener;

    public static FilePickerFragment newInstance(boolean isSingle) {
        Bundle bundle=new Bundle();
        bundle.putBoolean(SingleSelect,isSingle);
        FilePickerFragment filePickerFragment = new FilePickerFragment();
        filePickerFragment.setArguments(bundle);
        return filePickerFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_file_picker, null);
        // A missing flag means multi-select.
        isSingle=getArguments().getBoolean(SingleSelect,false);
        file_picker_size = rootView.findViewById(R.id.file_picker_size);
        file_picker_send = rootView.findViewById(R.id.file_picker_send);
        categoryLayout = rootView.findViewById(R.id.file_picker_category_layout);
        phoneLayout = rootView.findViewById(R.id.file_picker_phone_layout);
        file_picker_send.setOnClickListener(this);
        // The selection is recreated with the view, so a recreated view starts empty.
        fileList = new ArrayList<>();
        pathSet = new HashSet<>();
        sizeStr = getString(R.string.file_picker_size);
        // A label set through setSendStr before the view exists is kept; otherwise the resource
        // default is used.
        if(sendStr==null){
            sendStr = getString(R.string.file_picker_send);
        }
        file_picker_moreStr = getResources().getStringArray(R.array.file_picker_more);
        file_picker_more1Str = getResources().getStringArray(R.array.file_picker_more1);
        updateText();
        phoneFragment = PhoneFragment.newInstance(isSingle);
        categoryFragment = CategoryFragment.newInstance(isSingle);
        replaceFragment(phoneFragment,R.id.file_picker_phone_layout);
        // Both panels are added up front and only their visibility toggles; the category panel is
        // shown first.
        replaceFragment(categoryFragment, R.id.file_picker_category_layout);
        showCategory();
        return rootView;
    }

    public void showPhone() {
        categoryLayout.setVisibility(View.GONE);
        phoneLayout.setVisibility(View.VISIBLE);
    }

    public void showCategory() {
        categoryLayout.setVisibility(View.VISIBLE);
        phoneLayout.setVisibility(View.GONE);
    }

    public void showSortDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Positions are fixed: 0 sorts by name, 1 by size, 2 by time, and 3 toggles hidden files.
        // Both string arrays must list their entries in that order.
        builder.setItems(phoneFragment.isShowHidden() ? file_picker_more1Str : file_picker_moreStr, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        phoneFragment.updateFileList(SortType.NAME);
                        break;
                    case 1:
                        phoneFragment.updateFileList(SortType.SIZE);
                        break;
                    case 2:
                        phoneFragment.updateFileList(SortType.TIME);
                        break;
                    case 3:
                        phoneFragment.updateFileList(!phoneFragment.isShowHidden());
                        break;
                }
            }
        });
        builder.show();
    }

    public void handleFilePath(boolean isChecked, String path) {
        if (isChecked) {
            // Single mode clears first, so the list holds at most the latest path. After the
            // clear, containsPath is always false and the path is always added.
            if (isSingle) {
                fileList.clear();
                pathSet.clear();
                if(!containsPath(path)){
                    fileList.add(path);
                    pathSet.add(path);
                }
            } else {
                // With 10 paths chosen, checking an eleventh only shows a toast and the list stays
                // at 10. Duplicates are skipped so fileList and pathSet keep equal sizes.
                if (fileList.size() >= 10) {
                    Toast.makeText(getActivity(), R.string.file_picker_max, Toast.LENGTH_LONG).show();
                } else {
                    if(!containsPath(path)){
                        fileList.add(path);
                        pathSet.add(path);
                    }
                }
            }
        } else {
            // Unchecking a path that was never chosen changes nothing.
            if(containsPath(path)){
                fileList.remove(path);
                pathSet.remove(path);
            }
        }
        updateText();
    }

    public boolean isPickerMax(){
        // Reads the set, whose size always equals fileList's.
        return pathSet.size()>=10;
    }

    public boolean containsPath(String path){
        return pathSet.contains(path);
    }

    public void setSendStr(String sendStr){
        this.sendStr=sendStr;
    }

    private void updateText() {
        // Sums the chosen files' sizes, skipping empty paths and files that no longer exist. For
        // example, files of 1000 and 2000 bytes give 3000, which PickerUtil formats for the size
        // label. The send label is formatted with the count.
        long totalSize = 0;
        for (String filePath : fileList) {
            if (!TextUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists()) {
                    totalSize += file.length();
                }
            }
        }
        file_picker_size.setText(String.format(sizeStr, PickerUtil.formatFileSize(totalSize)));
        file_picker_send.setText(String.format(sendStr, fileList.size()));
    }

    public void replaceFragment(Fragment fragment,int containerViewId) {
        try {
            // Uses the child fragment manager, so the panels belong to this fragment.
            String backStateName = fragment.getClass().getName();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(containerViewId, fragment, backStateName);
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.file_picker_send) {
            // An empty selection does nothing. With a listener, the live fileList itself is passed
            // and the activity stays open. Otherwise the list goes back as the DATA extra with
            // RESULT_OK and the activity finishes.
            if(onFileInputClickListener!=null&&!fileList.isEmpty()){
                onFileInputClickListener.OnClick(fileList);
            }else {
                if (!fileList.isEmpty()) {
                    Intent intent = new Intent();
                    intent.putStringArrayListExtra(DATA, fileList);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            }
        }
    }

    public void onBackPress(){
        // In the all-files panel, back first tries phoneFragment.goBack and cancels only when that
        // returns false. If neither panel is visible, nothing happens.
        if(phoneLayout.getVisibility()==View.VISIBLE){
            if(!phoneFragment.goBack()){
                cancel();
            }
        }else if(categoryLayout.getVisibility()==View.VISIBLE){
            cancel();
        }
    }

    public void setOnFileInputClickListener(OnFileInputClickListener listener){
        onFileInputClickListener=listener;
    }

    /**
     * Cancelling still attaches the current selection under DATA.
     */
    private void cancel() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra(DATA, fileList);
        getActivity().setResult(Activity.RESULT_CANCELED, intent);
        getActivity().finish();
    }

    /**
     * Receives the same ArrayList the fragment keeps editing, not a copy.
     */
    public interface  OnFileInputClickListener{
        void OnClick(ArrayList<String> fileList);
    }
}

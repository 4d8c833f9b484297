/*
 * Ignores the passed fragment and always installs a new multi-select picker fragment.
 */
package com.branoro.filepicker.activity;

public class FilePickerActivity extends FilePickerBaseActivity {

    @Override
    protected void setPickerFragment(FilePickerFragment filePickerFragment) {
        super.setPickerFragment(FilePickerFragment.newInstance(false));
    }

}

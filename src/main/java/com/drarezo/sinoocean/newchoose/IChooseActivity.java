/*
 * Contract that choose screens implement so fragments can read and change a shared selection
 * without knowing the concrete activity. Fragments query the mode and limits, add or remove
 * selected items, push results back, and ask for refreshes. IChooseFragment picks up the
 * implementation when it is attached.
 */
package com.drarezo.sinoocean.newchoose;

import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.newchoose.SelectedViewModelNew;
import com.branoro.model.OrganizationDepart;

import java.util.List;

public interface IChooseActivity {

    boolean isMultiple();

    int getSelectedCount();

    /**
     * 用来回传数据
     */
    void chooseAndReturnData(SelectedItem selectedItem);

    /**
     * 已选择的元素列表
     */
    List<SelectedItem> getSelectedItemSet();

    /**
     * 判断item是否被选中过
     */
    boolean isItemSelected(SelectedItem selectedItem);

    /**
     * 添加选择的元素
     */
    void addSelected(SelectedItem selectedItem);
    /**
     * The notify flag lets callers decide whether this change triggers a refresh; the one-argument
     * form leaves that to the implementation.
     */
    void addSelected(SelectedItem selectedItem, boolean notify);

    /**
     * 添加选择的元素列表
     */
    void addSelectedList(List<SelectedItem> selectedItemList);

    /**
     * 移除传入的选择元素
     */
    void removeSelected(SelectedItem selectedItem);
    void removeSelected(SelectedItem selectedItem, boolean notify);

    void clearSelected();

    boolean checkSelected(SelectedItem selectedItem);

    /**
     * 是否支持多选
     */
    boolean multipleSelection();

    /**
     * 是否支持组织架构选择的元素
     */
    boolean organizationSelection();

    /**
     * GroupsFragmentNew passes this to its adapters as the filter-user setting.
     */
    boolean onlySelectUser();

    /**
     * 是否支持自定义标题栏
     */
    boolean supportCustomTitle();

    /**
     * 支持最大选择人数
     */
    int maxSelectedCount();

    /**
     * Used to push a nested screen such as a team's member list onto the choose flow.
     */
    void addFragment(IChooseFragment fragment);

    /**
     * 查询列表是否都被选择
     */
    boolean isListSelected(List<SelectedItem> itemList);


    /**
     * 获取部门被选中数量
     */
    int getDeptSelectedCount(OrganizationDepart depart);
    /**
     * 通知所有改变
     */
    void notifyDataChanged();

    void notifyBottomDataChanged();

    SelectedViewModelNew getViewModel();

    void notifyOther1();

    /**
     * Accepts any object; GroupsFragmentNew passes a chosen group member here.
     */
    void setResult(Object object);

    void showLimitTips();
}

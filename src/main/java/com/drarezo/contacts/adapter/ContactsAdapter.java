/*
 * Shows one contact group in a RecyclerView as a sticky title row, one swipeable row per member,
 * and a closing divider row. setGroup fills the member list, and the collapse flag decides whether
 * the member rows are counted at all. Tapping the title toggles that flag, redraws the title and
 * reports a trace event. Tapping a row's surface or its swiped-out delete view goes to the
 * listeners set from outside. The inherited mItemManger tracks which swipe rows are open, and it
 * is shared by binding, title clicks and row clicks.
 */
package com.drarezo.contacts.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.jakewharton.rxbinding2.view.RxView;
import com.drarezo.datatrace.TraceReport;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.SizeUtils;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;
import com.branoro.bean.ConfigBean;
import com.branoro.glide.GlideUtil;
import com.branoro.model.ContactGroup;
import com.branoro.model.ContactUserMap;
import com.branoro.model.OrganizationUser;
import com.branoro.utils.OrgUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ContactsAdapter extends RecyclerSwipeAdapter<RecyclerView.ViewHolder> implements StickyHeaders {
  /**
   * View types follow from position alone: the title always sits at position 0 and the divider
   * always sits at the last position.
   */
  public static final int TITLE = 0;
  public static final int ITEM = 1;
  public static final int DIVIDING = 2;
  
  /**
   * Never null as the field is set up, though the methods below still null-check it. Index i of
   * this list is shown at adapter position i + 1.
   */
  private List<ContactUserMap> userMapList = new ArrayList<>();
  
  private Context context;
  
  private ContactGroup contactGroup;
  
  private OnContactDelListener delListener;
  private OnItemClickListener itemClickListener;
  private OnTitleClickListener onTitleClickListener;
  /**
   * When true, getItemCount hides every member row, so only the title and the divider stay in the
   * adapter.
   */
  private boolean collapse;
  
  public ContactsAdapter(Context context) {
    this.context = context;
  }
  
  @Override
  public int getItemViewType(int position) {
    // Example with 3 members, expanded: the count is 5, so position 0 is TITLE, positions 1 to 3
    // are ITEM and position 4 is DIVIDING. When collapsed, the count is 2, giving only TITLE and
    // DIVIDING.
    if (position == 0) {
      return TITLE;
    }
    if (position == getItemCount() - 1) {
      return DIVIDING;
    }
    return ITEM;
  }
  
  @Override
  public int getItemCount() {
    // The title and the divider are always counted, so the smallest count is 2, even for a null or
    // empty group.
    if (collapse) {
      return 2;
    } else {
      return 2 + (userMapList != null ? userMapList.size() : 0);
    }
  }
  
  public int getUserCount() {
    return userMapList != null ? userMapList.size() : 0;
  }
  
  public ContactUserMap getItem(int position) {
    // Converts an adapter position to a list index by skipping the title row. Passing position 0
    // or the divider position gives an out-of-range index.
    return userMapList != null ? userMapList.get(position - 1) : null;
  }
  
  /**
   * A null group is ignored. Each call appends the group's members to the existing list instead of
   * replacing them, so calling it twice with the same group lists those members twice.
   */
  public void setGroup(ContactGroup contactGroup) {
    if (contactGroup != null) {
      this.contactGroup = contactGroup;
      if (contactGroup.getContactUserMaps() != null) {
        userMapList.addAll(contactGroup.getContactUserMaps());
      }
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case TITLE:
        // The title and member layouts are inflated with the adapter's own context, which the
        // title binding later casts to Activity.
        holder = new TitleHolder(LayoutInflater.from(context).inflate(R.layout.view_contact_group_header, parent, false));
        break;
      case DIVIDING:
        holder = new DivideHolder(createDivisionView(context));
        break;
      default:
        holder = new ItemHolder(LayoutInflater.from(context).inflate(R.layout.view_contact_group_item, parent, false));
    }
    return holder;
  }
  
  private View createDivisionView(Context context) {
    View view = new View(context);
    view.setBackgroundColor(ContextCompat.getColor(context, R.color.p_contacts_bg));
    // The divider's height is set to zero dp, so it takes up no visible space.
    view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(context, 0)));
    return view;
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
    final int viewType = getItemViewType(position);
    
    switch (viewType) {
      case TITLE:
        final TitleHolder titleHolder = (TitleHolder) viewHolder;
        // Resets the arrow icon every time, because a recycled holder may keep state from an
        // earlier bind.
        titleHolder.arrowIV.setImageResource(R.drawable.p_contacts_arrow_collapse);
        
        if (contactGroup != null) {
          // A group of type 1 takes its title from a string resource. Any other type shows its own
          // name and has its compound drawables cleared.
          if (contactGroup.getType() == 1) {
            titleHolder.nameTV.setText(context.getString(R.string.p_contacts_focused));
            
            showGuideView(!ConfigBean.getInstance().getBoolean("show_first_contact_guide"), (Activity) context, titleHolder.nameTV);
          } else {
            titleHolder.nameTV.setText(contactGroup.getName());
            titleHolder.nameTV.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
          }
          
          // The member count shown comes from getMembers on the group, not from the size of
          // userMapList.
          titleHolder.nameTV.append(context.getString(R.string.p_contacts_group_member_num, contactGroup.getMembers()));
        }
        
        // The arrow is rotated -90 degrees when collapsed and 0 when expanded. Title clicks
        // refresh it through notifyItemChanged(0).
        titleHolder.arrowIV.setRotation(collapse ? -90 : 0);
        
        titleHolder.itemView.setOnClickListener(v -> {
          // The toggle runs first, so the redraw and the trace below both see the new state. The
          // delayed refresh rebinds the title arrow and closes any open swipe row about 200 ms
          // later.
          setCollapse(!collapse);
          v.postDelayed(() -> {
            notifyItemChanged(0);
            mItemManger.closeAllItems();
          }, 200);
          if (onTitleClickListener != null) {
            onTitleClickListener.onItemClick(titleHolder.itemView, contactGroup, position);
          }
          // 通讯录—收起/展开进行的埋点
          Bundle bundle = new Bundle();
          bundle.putString("module_name1", "通讯录");
          bundle.putString("page_name", "通讯录");
          bundle.putString("page_eng_name", "page_contacts");
          bundle.putString("unique_id", "20000032");
          bundle.putString("element_id", "click_button_starperson");
          bundle.putString("element_content", "星标联系人");
          // collapse has already been toggled here, so the value recorded is the state after the
          // click.
          bundle.putString("ext_info", collapse ? "收起" : "展开");
          TraceReport.report("user_behavior_event", bundle);
        });
        break;
      case ITEM:
        final ContactUserMap contactUserMap = getItem(position);
        // A null map gives an empty bind rather than an exception, but getItem only returns null
        // when the list itself is null.
        if (contactUserMap == null) {
          return;
        }
        ItemHolder holder = (ItemHolder) viewHolder;
        if (contactUserMap.getUser() != null) {
          showUserHeadPhoto(holder.head, contactUserMap.getUser());
          holder.title.setText(OrgUtils.getShowName(contactUserMap.getUser()));
          OrgUtils.setShowSubtitle(holder.subtitle, contactUserMap.getUser(), OrgUtils.DisplayField.DepartmentName, OrgUtils.DisplayField.PositionName);
          showRemarks(holder.subtitle, contactUserMap.getUser());
        } else if (contactUserMap.getUid() != null) {
          holder.head.setImageDrawable(null);
          holder.title.setText(contactUserMap.getUid());
          holder.subtitle.setText(R.string.mc_not_in_org);
        }
        
        // Registers this position with the swipe item manager, so its open or closed state is
        // tracked across rebinds.
        mItemManger.bindView(holder.itemView, position);
        // The cast requires the member layout's root view to be a SwipeLayout.
        SwipeLayout itemView = (SwipeLayout) holder.itemView;
        itemView.setShowMode(SwipeLayout.ShowMode.PullOut);
        //添加滑动左划内容和事件
        itemView.addDrag(SwipeLayout.DragEdge.Right, holder.del);
  
        itemView.setClickToClose(true);
        if (itemView.getCurrentBottomView() != null) {
          // throttleFirst lets through only the first tap in each one-second window, which blocks
          // a double tap from deleting twice. Open rows are closed before the listener is told.
          RxView.clicks(itemView.getCurrentBottomView())
              .throttleFirst(1, TimeUnit.SECONDS)
              .subscribe(o -> {
                mItemManger.closeAllItems();
                if (delListener != null) {
                  delListener.delContact(contactUserMap, position);
                }
              });
        }
        RxView.clicks(itemView.getSurfaceView())
            .throttleFirst(1, TimeUnit.SECONDS)
            .subscribe(o -> {
              // a click on the surface first closes any opened swipe item
              if (!mItemManger.getOpenItems().isEmpty()
                  && ((int) mItemManger.getOpenItems().get(0)) != -1) {
                mItemManger.closeAllItems();
                return;
              }
              if (itemClickListener != null) {
                itemClickListener.onItemClick(holder.itemView, contactUserMap, position);
              }
            });
        break;
    }
  }
  
  private void showRemarks(TextView subTitle, OrganizationUser user) {
    //根据业务需求 实现该功能
  }
  
  private void showUserHeadPhoto(ImageView photoImageView, OrganizationUser contactPerson) {
    GlideUtil.loadContactHead(photoImageView, contactPerson, null);
  }
  
  @Override
  public boolean isStickyHeader(int position) {
    // Only the title row sticks to the top while the list scrolls.
    return position == 0;
  }
  
  @Override
  public int getSwipeLayoutResourceId(int position) {
    // Gives the view ID of the SwipeLayout that the swipe item manager looks up in each row.
    return R.id.swipe;
  }
  
  public void setCollapse(boolean collapse) {
    // An unchanged value does nothing, so repeated calls never send duplicate notifications.
    if (this.collapse != collapse) {
      this.collapse = collapse;
      if (collapse) {
        // Rows 1 to n are added or removed together, which matches getItemCount moving between 2
        // and 2 + n. For example, with 3 members, collapsing removes positions 1 to 3 and the
        // count drops from 5 to 2.
        notifyItemRangeRemoved(1, userMapList != null ? userMapList.size() : 0);
      } else {
        notifyItemRangeInserted(1, userMapList != null ? userMapList.size() : 0);
      }
      
    }
  }
  
  public void setOnContactDelListener(OnContactDelListener delListener) {
    this.delListener = delListener;
  }
  
  public void setOnItemClickListener(OnItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }
  
  public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
    this.onTitleClickListener = onTitleClickListener;
  }
  
  public boolean isCollapse() {
    return collapse;
  }
  
  public ContactGroup getGroup() {
    return contactGroup;
  }
  
  private void showGuideView(boolean isShow, Activity activity, TextView nameTV) {
  }
  
  public class TitleHolder extends RecyclerView.ViewHolder {
    public AppCompatImageView arrowIV;
    public TextView nameTV;
    
    public TitleHolder(View itemView) {
      super(itemView);
      arrowIV = itemView.findViewById(R.id.group_arrow);
      nameTV = itemView.findViewById(R.id.group_name);
    }
  }
  
  public class ItemHolder extends RecyclerView.ViewHolder {
    public ImageView head;
    public TextView title;
    public TextView subtitle;
    public View container;
    /**
     * The delete view that setup attaches to the right drag edge.
     */
    public TextView del;
    
    public ItemHolder(View view) {
      super(view);
      head = view.findViewById(R.id.icon_iv);
      title = view.findViewById(R.id.name_tv);
      subtitle = view.findViewById(R.id.subtitle_tv);
      
      container = view.findViewById(R.id.container);
      del = view.findViewById(R.id.del_tv);
    }
  }
  
  public class DivideHolder extends RecyclerView.ViewHolder {
    
    public DivideHolder(View itemView) {
      super(itemView);
    }
  }
  
  public interface OnContactDelListener {
    void delContact(ContactUserMap contactUserMap, int position);
  }
  
  public interface OnItemClickListener {
    void onItemClick(View v, ContactUserMap contactUserMap, int position);
  }
  
  public interface OnTitleClickListener {
    /**
     * Called after the collapse state has already been toggled, with the title's adapter position.
     */
    void onItemClick(View v, ContactGroup group, int position);
  }
}

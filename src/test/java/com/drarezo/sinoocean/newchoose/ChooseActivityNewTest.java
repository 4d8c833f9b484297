package com.drarezo.sinoocean.newchoose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.model.OrganizationDepart;
import com.drarezo.contacts.choose.item.AppSelectedItem;
import com.drarezo.contacts.choose.item.DeptSelectedItem;
import com.drarezo.contacts.choose.item.SelectedItem;
import com.drarezo.contacts.choose.item.UserSelectedItem;
import com.drarezo.mobile.sdk.R;
import com.drarezo.muc.api.MucSdk;
import com.milelix.Backend;
import com.milelix.Wait;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import stubs.server.LocalBackend;

/** The newer people picker the RN selectUsers opens. */
@RunWith(RobolectricTestRunner.class)
public class ChooseActivityNewTest {
    private static LocalBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.start();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aPickedDepartmentReturnsItsUsers() throws Exception {
        ChooseActivityNew choose = openAsSelectUsers();
        java.util.Set<OrganizationDepart> depts = choose.getViewModel().getDeptData();
        for (long end = Wait.deadline(); depts.isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        for (OrganizationDepart d : new ArrayList<>(depts)) {
            if ("D110".equals(d.getDeptId())) choose.addSelected(new DeptSelectedItem(d));
        }
        choose.findViewById(R.id.ok_btn).performClick();
        for (long end = Wait.deadline(); !choose.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        JSONArray users = new JSONArray(shadowOf(choose).getResultIntent().getStringExtra("data"));
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) uids.add(users.getJSONObject(i).getString("uid"));
        assertEquals(2, uids.size());
        assertTrue(uids.toString(), uids.contains("zhangsan") && uids.contains("lisi"));
    }

    @Test
    public void aRotatedPickerKeepsItsPickAndHasNoSecondRootPage() throws Exception {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivityNew.class)
                .putExtra(ChooseActivityNew.EXTRA_PARAMS, "{\"NativeMap\":{\"multipleSelection\":true,\"organizationSelection\":false}}");
        ActivityController<ChooseActivityNew> controller = Robolectric.buildActivity(ChooseActivityNew.class, intent).setup();
        java.util.Set<OrganizationDepart> depts = controller.get().getViewModel().getDeptData();
        for (long end = Wait.deadline(); depts.isEmpty() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        for (OrganizationDepart d : new ArrayList<>(depts)) {
            if ("D110".equals(d.getDeptId())) controller.get().addSelected(new DeptSelectedItem(d));
        }
        int picked = controller.get().getSelectedCount();
        assertTrue(picked > 0);
        controller.get().findViewById(R.id.scale_button).performClick(); // the sheet of picks, open over the turn
        ShadowLooper.idleMainLooper();
        controller.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(picked, controller.get().getSelectedCount());
        assertEquals(0, controller.get().getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(controller.get().getString(R.string.p_contacts_selected_total_count_format, picked),
                ((TextView) controller.get().getSupportFragmentManager().findFragmentByTag("SelectedBottomDialog").requireView()
                        .findViewById(R.id.totalCount)).getText().toString());
    }

    /** The bottom bar's adapter, built over the picker's list as the screens build it, or over no list, takes a pick added to it. */
    @Test
    public void theSelectedBarAdapterTakesAPick() {
        SelectedAdapterNew bar = new SelectedAdapterNew(null, new ArrayList<>());
        bar.addSelectedItem(UserSelectedItem.compact("lisi", "local-app-key"));
        assertEquals(1, bar.getItemCount());
        SelectedAdapterNew unlisted = new SelectedAdapterNew(null, null);
        unlisted.addSelectedItem(UserSelectedItem.compact("lisi", "local-app-key"));
        assertEquals(1, unlisted.getItemCount());
    }

    /** The picks strip built over no set, as its set-only constructors allow, takes a pick added to it. */
    @Test
    public void aPicksStripBuiltOverNoSetTakesAPick() {
        SelectedAdapterNew strip = new SelectedAdapterNew(null, 5);
        strip.addSelectedItem(UserSelectedItem.compact("lisi", "local-app-key"));
        assertEquals(1, strip.getSelectedItemTotalCount(true));
    }

    /** A department picked beside a user joins the picks once, however often it is added. */
    @Test
    public void theSelectedBarAdapterTakesADepartmentBesideAUserOnce() {
        List<SelectedItem> picks = new ArrayList<>();
        picks.add(UserSelectedItem.compact("lisi", "local-app-key"));
        SelectedAdapterNew bar = new SelectedAdapterNew(null, picks);
        bar.addSelectedItem(DeptSelectedItem.compact("D110", "Research"));
        bar.addSelectedItem(DeptSelectedItem.compact("D110", "Research"));
        assertEquals(2, picks.size());
    }

    /** A full strip capped at two cells turns its second cell into the "more" cell when a third pick comes. */
    @Test
    public void aFullCappedStripShowsTheMoreCellForAFurtherPick() {
        ChooseActivityNew choose = openAsSelectUsers();
        RecyclerView strip = choose.findViewById(R.id.selected_list);
        strip.setItemAnimator(null);
        SelectedAdapterNew capped = new SelectedAdapterNew(new LinkedHashSet<>(Arrays.asList(app("Notices"), app("Calendar"))), 2);
        strip.setAdapter(capped);
        layout(choose);
        capped.addSelectedItem(app("Expenses"));
        layout(choose);
        TextView second = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name);
        assertEquals("", second.getText().toString());
    }

    private static AppSelectedItem app(String name) {
        ModuleInfo module = new ModuleInfo();
        module.setIdentifier(name);
        module.setName(name);
        return new AppSelectedItem(module);
    }

    /** Lays out [activity]'s window at 720x1280, so the list rows are attached and can be tapped. */
    private static void layout(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

    /** The row of [list] named one of [names], waiting for the list to load it; null when none comes. */
    private static View row(Activity activity, RecyclerView list, String... names) throws InterruptedException {
        for (long end = Wait.deadline(); Wait.before(end); ) {
            layout(activity);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(R.id.name);
                if (t != null && java.util.Arrays.asList(names).contains(t.getText().toString())) return list.getChildAt(i);
            }
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return null;
    }

    @Test
    public void theOrganizationEntryListsTheDepartmentsAndAPickedOneHandsBackItsPeople() throws Exception {
        ChooseActivityNew choose = openAsSelectUsers();
        layout(choose);
        choose.findViewById(R.id.organization_item).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView orgList = choose.findViewById(R.id.org_list);
        View head = row(choose, orgList, "Head Office");
        assertNotNull("no department row", head);
        head.performClick();
        View research = row(choose, orgList, "Research");
        assertNotNull("no department row under Head Office", research);
        research.performClick();
        // Research holds San Zhang and Si Li (seed.json): both are listed, the one picked is handed back
        assertNotNull("San Zhang not listed", row(choose, orgList, "San Zhang"));
        View liSi = row(choose, orgList, "Si Li");
        assertNotNull("Si Li not listed", liSi);
        liSi.performClick();
        ShadowLooper.idleMainLooper();
        choose.findViewById(R.id.ok_btn).performClick();
        for (long end = Wait.deadline(); !choose.isFinishing() && Wait.before(end); ) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        JSONArray users = new JSONArray(shadowOf(choose).getResultIntent().getStringExtra("data"));
        List<String> uids = new ArrayList<>();
        for (int i = 0; i < users.length(); i++) uids.add(users.getJSONObject(i).getString("uid"));
        assertEquals(java.util.Collections.singletonList("lisi"), uids);
    }

    /** Logs in as zhangsan and opens the picker as DrarezoJsToNativeModule.selectUsers starts it: users only, several at once. */
    private static ChooseActivityNew openAsSelectUsers() {
        MucSdk.getInstance().pwdLogin("zhangsan", "Pass1234").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseActivityNew.class)
                .putExtra(ChooseActivityNew.EXTRA_PARAMS, "{\"NativeMap\":{\"multipleSelection\":true,\"organizationSelection\":false}}");
        return Robolectric.buildActivity(ChooseActivityNew.class, intent).setup().get();
    }
}

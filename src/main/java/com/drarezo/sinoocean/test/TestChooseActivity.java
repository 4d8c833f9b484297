/*
 * Test screen that launches ChooseActivityNew in four modes, one for each pairing of the
 * multipleSelection and organizationSelection flags, and lists the selection it gets back. Text
 * labels show each flag pair, and each button writes its pair into a shared "NativeMap" object and
 * sends it serialized as the "extraParams" extra. Results are shown when a SelectUsersReturnEvent
 * reaches onEvent, which passes them to TestChooseResultAdapter.
 */
package com.drarezo.sinoocean.test;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sinoocean.event.SelectUsersReturnEvent;
import com.drarezo.sinoocean.newchoose.ChooseActivityNew;
import com.branoro.activity.McBaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class TestChooseActivity extends McBaseActivity {
    /**
     * Request code passed with every launch of the chooser.
     */
    private static final int REQUEST_CHOOSE = 100;
    
    private RecyclerView listResult;
    private TestChooseResultAdapter adapter;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_choose);
        listResult = findViewById(R.id.list_test_choose_result);
        // Vertical list that shows the returned selection.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(llm);
        adapter = new TestChooseResultAdapter();
        listResult.setAdapter(adapter);
        initSendText();
        initTestButton();
    }
    
    private void initSendText() {
        // One object is reused and each put overwrites both keys, so every label shows only its
        // own pair; the second reads {"multipleSelection":true,"organizationSelection":false}
        // after the prefix.
        JSONObject obj = new JSONObject();
        try {
            obj.put("multipleSelection", true).put("organizationSelection", true);
            TextView textView1 = findViewById(R.id.txt_send_data1);
            textView1.setText("传值：" + obj.toString());

            obj.put("multipleSelection", true).put("organizationSelection", false);
            TextView textView2 = findViewById(R.id.txt_send_data2);
            textView2.setText("传值：" + obj.toString());

            obj.put("multipleSelection", false).put("organizationSelection", true);
            TextView textView3 = findViewById(R.id.txt_send_data3);
            textView3.setText("传值：" + obj.toString());

            obj.put("multipleSelection", false).put("organizationSelection", false);
            TextView textView4 = findViewById(R.id.txt_send_data4);
            textView4.setText("传值：" + obj.toString());
        }catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    private void initTestButton() {
        // sendObj holds nativeObj under "NativeMap". The buttons change that inner object in
        // place, so the extra always carries the flags of the button just pressed.
        JSONObject sendObj = new JSONObject();
        JSONObject nativeObj = new JSONObject();
        try {
            sendObj.put("NativeMap", nativeObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        findViewById(R.id.btn_choose_multi_user_org).setOnClickListener(v -> {
            try {
                // optJSONObject returns the nativeObj stored above, so writing to it changes what
                // sendObj.toString() produces, e.g.
                // {"NativeMap":{"multipleSelection":true,"organizationSelection":true}}.
                JSONObject obj = sendObj.optJSONObject("NativeMap");
                obj.put("multipleSelection", true).put("organizationSelection", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Serialized only after the flags are written, so the chooser sees the new pair.
            startActivityForResult(
                new Intent(TestChooseActivity.this, ChooseActivityNew.class).putExtra("extraParams", sendObj.toString()), REQUEST_CHOOSE);
        });
        findViewById(R.id.btn_choose_multi_user).setOnClickListener(v -> {
            try {
                JSONObject obj = sendObj.optJSONObject("NativeMap");
                obj.put("multipleSelection", true).put("organizationSelection", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(
                new Intent(TestChooseActivity.this, ChooseActivityNew.class).putExtra("extraParams", sendObj.toString()), REQUEST_CHOOSE);

        });
        findViewById(R.id.btn_choose_single_user_org).setOnClickListener(v -> {
            try {
                JSONObject obj = sendObj.optJSONObject("NativeMap");
                obj.put("multipleSelection", false).put("organizationSelection", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(
                new Intent(TestChooseActivity.this, ChooseActivityNew.class).putExtra("extraParams", sendObj.toString()), REQUEST_CHOOSE);
        });
        findViewById(R.id.btn_choose_single_user).setOnClickListener(v -> {
            try {
                JSONObject obj = sendObj.optJSONObject("NativeMap");
                obj.put("multipleSelection", false).put("organizationSelection", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startActivityForResult(
                new Intent(TestChooseActivity.this, ChooseActivityNew.class).putExtra("extraParams", sendObj.toString()), REQUEST_CHOOSE);
        });
    }


    @Override
    public boolean hasActionbar() {
        return false;
    }
    
    /**
     * 选择的结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectUsersReturnEvent event) {
        // Runs on the main thread, so the adapter can be updated directly.
        adapter.setResultArray(event.getParams());
    }
}

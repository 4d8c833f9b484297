/*
 * Entry screen of the red packet module, linking each button to a screen. The lucky, common,
 * directional and leader buttons open CreateActivity with an LMType "type" extra. The other
 * buttons open the sent or received lists, an action sheet choosing between them, or the
 * directional introduction. The screen draws its own back control instead of an action bar and
 * opts into dark mode.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.drarezo.base.BaseActivity;
import com.drarezo.widget.dialog.McActionSheet;
import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;

public class MainActivity extends BaseActivity {
    Button lm_main_button_leader;
    @Override
    public boolean hasActionbar() {
        return false;
    }

    @Override
    public int getStatusBarColor() {
        return ContextCompat.getColor(this,R.color.lm_redee);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_main);
        lm_main_button_leader=findViewById(R.id.lm_main_button_leader);
        // Each lambda ignores the clicked view and calls the matching click method below.
        findViewById(R.id.lm_main_back).setOnClickListener(v -> clickBack());
        findViewById(R.id.lm_main_my_luckymoney).setOnClickListener(v -> clickMy());
        findViewById(R.id.lm_main_button_fightluck).setOnClickListener(v -> clickFight());
        findViewById(R.id.lm_main_button_common).setOnClickListener(v -> clickCommon());
        findViewById(R.id.lm_main_button_directional).setOnClickListener(v -> clickDir());
        findViewById(R.id.lm_main_directional_luckymoney_introduction).setOnClickListener(v -> clickDirIntroduction());
        findViewById(R.id.lm_main_button_leader).setOnClickListener(v -> clickLeader());
        findViewById(R.id.lm_main_my_send_luckymoney).setOnClickListener(v -> clickMySend());
        findViewById(R.id.lm_main_my_received_luckymoney).setOnClickListener(v -> clickMyReceive());
    }

    void clickBack() {
        finish();
    }

    void clickMy() {
        // Item order matters: position 0 opens SentActivity and position 1 opens ReceivedActivity,
        // so this array must stay in step with the switch below.
        McActionSheet.ListAdapter<String> adapter = new McActionSheet.ListAdapter<>(new String[]{getString(R.string.lm_my_send_luckymoney), getString(R.string.lm_my_received_luckymoney)});
        adapter.setOnItemClickListener(new McActionSheet.OnItemClickListener<String>() {
            @Override
            public void onItemClick(McActionSheet sheet, McActionSheet.ItemHolder holder, String data) {
                // The switch has no default, so any other position does nothing.
                switch (holder.getAdapterPosition()){
                    case 0:
                        startActivity(new Intent(MainActivity.this,SentActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(MainActivity.this,ReceivedActivity.class));
                }
            }
        });
        // The sheet is shown through the support fragment manager, so it is hosted as a fragment
        // of this activity.
        new McActionSheet.Builder().setAdapter(adapter).build().show(getSupportFragmentManager());
    }

    void clickFight() {
        Intent intent=new Intent(this,CreateActivity.class);
        // LMType is put as a Serializable extra under "type"; the receiving screen reads it back
        // by that key.
        intent.putExtra("type", LMType.Lucky);
        startActivity(intent);
    }

    void clickCommon() {
        Intent intent=new Intent(this,CreateActivity.class);
        intent.putExtra("type", LMType.Common);
        startActivity(intent);
    }



    void clickDir() {
        Intent intent=new Intent(this,CreateActivity.class);
        // Directional packets get the Direct type; their later sending step opens a member picker
        // instead of returning straight to the chat.
        intent.putExtra("type", LMType.Direct);
        startActivity(intent);
    }

    void clickDirIntroduction() {
        startActivity(new Intent(this,IntroduceActivity.class));
    }

    void clickLeader() {
        Intent intent=new Intent(this,CreateActivity.class);
        // Leader packets reuse the Lucky type and differ only by the "isLeader" flag, which hides
        // the send button on the later pack screen.
        intent.putExtra("type", LMType.Lucky);
        intent.putExtra("isLeader",true);
        startActivity(intent);
    }

    void clickMySend() {
        // Opens the same screen as the first item of the action sheet.
        startActivity(new Intent(this,SentActivity.class));
    }

    void clickMyReceive() {
        startActivity(new Intent(this,ReceivedActivity.class));
    }


    @Override
    protected boolean isSupportDarkMode() {
        // Opts this screen into dark mode, whatever the base class default is.
        return true;
    }
}

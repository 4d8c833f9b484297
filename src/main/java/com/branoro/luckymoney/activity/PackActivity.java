/*
 * Confirmation screen after a red packet is created, offering to send it to the chat named by the
 * "jid" extra or to close. Closing returns RESULT_CANCELED. Sending returns RESULT_OK with the
 * jid, except for directional packets, which first open a member picker and pass its result back
 * to the caller. Leader packets hide the send button, so they can only be closed.
 */
package com.branoro.luckymoney.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.type.LMType;

/**
 * 红包发送成功页面
 */
public class PackActivity extends FragmentActivity {
    /**
     * Request code for the member picker; onActivityResult matches on it.
     */
    public static final int REQUEST_PACK = 100;
    LMType type;
    boolean isLeader;
    String jid;
    /**
     * Packet count from the intent, 0 when absent; it caps how many members the picker lets the
     * user select.
     */
    int quantity;
    ImageView lm_pack_ok_send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lm_pack);
        lm_pack_ok_send = findViewById(R.id.lm_pack_ok_send);
        type= (LMType) getIntent().getSerializableExtra("type");
        isLeader=getIntent().getBooleanExtra("isLeader",false);
        jid=getIntent().getStringExtra("jid");
        quantity=getIntent().getIntExtra("quantity",0);
        afterViews();
    }

    public void afterViews() {

        // Hiding the button leaves close as the only way out for leader packets.
        lm_pack_ok_send.setVisibility(isLeader?View.GONE:View.VISIBLE);
        findViewById(R.id.lm_pack_ok_close).setOnClickListener(v -> clickClose());
        findViewById(R.id.lm_pack_ok_send).setOnClickListener(v -> clickSend());
    }


    void clickClose(){
        setResult(RESULT_CANCELED);
        finish();
    }

    void clickSend(){
        // With no jid, the click does nothing and the screen stays open.
        if(!TextUtils.isEmpty(jid)){
            if(type==LMType.Direct){
                // The picker is started by an implicit action built from the package name, so the
                // host app must declare an activity for it, or the start fails.
                Intent intent = new Intent(getPackageName() + ".ChooseActivity");
                intent.putExtra("forceMulti", true);
                intent.putExtra("sid", jid);
                intent.putExtra("maxSelectedCount", quantity);
                intent.putExtra("actionType", 11);
                intent.putExtra("all", false);
                startActivityForResult(intent, REQUEST_PACK);
            }else{
                setResult(RESULT_OK,new Intent().putExtra("jid",jid));
                finish();
                // Called after finish so that leaving this screen plays no transition animation.
                overridePendingTransition(0, 0);
            }
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker's result intent is passed back to the caller unchanged. A cancelled picker
        // leaves this screen open so the user can try again or close.
        if(resultCode==RESULT_OK&&requestCode==REQUEST_PACK){
            setResult(RESULT_OK,data);
            finish();
        }
    }
}

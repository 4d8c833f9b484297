package com.drarezo.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ActivityMyStateBinding;
import com.drarezo.log.MLog;
import com.drarezo.muc.api.MucSdk;
import com.branoro.activity.McBaseActivity;

import io.reactivex.schedulers.Schedulers;

/**
 * Edits the signature ("state" extra): typed, or taken from one of the preset buttons (working,
 * meeting, business trip, vacation); the length is shown as typed, against the field's 30
 * characters. Leaving the screen stores a changed text on the server and returns it as the
 * "state" result, which V5MeActivity shows.
 */
public class MyStateActivity extends McBaseActivity {
    private ActivityMyStateBinding binding;

    @Override
    public int getActionBarTitle() {
        return R.string.p_me_my_state;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyStateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.stateInput.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override public void afterTextChanged(Editable s) {
                binding.stateSize.setText(getString(R.string.p_me_state_count, s.length()));
            }
        });
        String state = getIntent().getStringExtra("state");
        binding.stateInput.setText(state == null ? "" : state);
        for (TextView preset : new TextView[]{binding.stateWork, binding.stateMeet, binding.stateBusiness, binding.stateVacation}) {
            preset.setOnClickListener(v -> {
                binding.stateInput.setText(((TextView) v).getText());
                binding.stateInput.setSelection(binding.stateInput.length());
            });
        }
    }

    @Override
    public void finish() {
        String state = binding == null ? null : binding.stateInput.getText().toString().trim();
        String previous = getIntent().getStringExtra("state");
        if (state != null && !state.equals(previous == null ? "" : previous)) {
            MucSdk.getInstance().updateSignature(state).subscribeOn(Schedulers.io())
                    .subscribe(ok -> { }, e -> MLog.e(e));
        }
        setResult(RESULT_OK, new Intent().putExtra("state", state));
        super.finish();
    }
}

/*
 * Lets the user turn voice output on or off and pick a speaking rate and a voice, saving each
 * choice to shared preferences the moment it changes. onCreate first fills the controls from the
 * stored values and only then attaches listeners, so that first fill writes nothing back. Turning
 * the switch off disables and clears the radio buttons but keeps the stored rate and voice.
 * Turning it on enables the buttons again and reloads those stored values into them.
 */
package com.soltezo.voiceassistant;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mironix.commonutils.SharedPreferencesUtil;

public class SettingsActivity extends Activity {

	private CheckBox cb_voice;//语音总开关
	private RadioGroup rg_speakingRate;//语速
	private RadioButton times1;//1.0倍
	private RadioButton times1_5;//1.5倍
	private RadioButton times2;//2.0倍
	private RadioButton maleVoice;//男声
	private RadioButton femaleVoice;//女声
	private RadioGroup rg_maleVoiceFemaleVoice;//男女声切换
	private LinearLayout iv_back;
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.activity_settings);
		// initView has already called setData, so the stored values are checked before any
		// listener exists and this first fill causes no preference writes.
		initView();
		onChecked();
	}
	
	private void initView(){
		cb_voice = findViewById(R.id.cb_voice);
		rg_speakingRate = findViewById(R.id.rg_speakingRate);
		times1 = findViewById(R.id.times1);
		times1_5 = findViewById(R.id.times1_5);
		times2 = findViewById(R.id.times2);
		maleVoice = findViewById(R.id.maleVoice);
		femaleVoice = findViewById(R.id.femaleVoice);
		rg_maleVoiceFemaleVoice = findViewById(R.id.rg_maleVoiceFemaleVoice);
		iv_back = findViewById(R.id.iv_back);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SettingsActivity.this.finish();
			}
		});
		setData();
	}
	
	/**
	 * 语音总开关控制RadioButton控件对点击事件的接收 只有在处于 开 状态时才去接收控件点击事件
	 * @param isEanble
     */
	private void setAllRadioButtonEnable(boolean isEanble) {
		// Looks the buttons up again by id rather than using the fields, and reaches the same
		// views once initView has run.
		findViewById(R.id.times1).setEnabled(isEanble);
		findViewById(R.id.times1_5).setEnabled(isEanble);
		findViewById(R.id.times2).setEnabled(isEanble);
		findViewById(R.id.maleVoice).setEnabled(isEanble);
		findViewById(R.id.femaleVoice).setEnabled(isEanble);
		
	}
	
	/**
	 * 关闭语音总开关时，清空RadioButton的选择状态
	 */
	private void setAllRadioButtonChecked() {
		// clearCheck makes each group's listener run with an id that matches none of its branches,
		// so the stored rate and voice stay in place for setData to restore.
		rg_maleVoiceFemaleVoice.clearCheck();
		rg_speakingRate.clearCheck();
	}
	
	
	/**
	 * 填充数据
	 */
	private void setData() {
		boolean isOpenVoice = SharedPreferencesUtil.getBoolean(this,"SWITCH_VOICE", true);
		cb_voice.setChecked(isOpenVoice);
		setAllRadioButtonEnable(isOpenVoice);
		// When the switch is stored as off, no radio button is checked. A missing key counts as
		// on.
		if (SharedPreferencesUtil.getBoolean(this,"SWITCH_VOICE", true)) {
			// A missing rate key reads as "50", so a fresh install shows the 1.0x button selected.
			String rate = SharedPreferencesUtil.getString(this,"SPEAKING_RATE", "50");
			switch (rate) {
				case "50":
					times1.setChecked(true);
					break;
				case "75":
					times1_5.setChecked(true);
					break;
				case "100":
					times2.setChecked(true);
					break;
				// Any other stored string leaves the rate group with nothing selected.
				default:
					break;
			}
			
			// A missing voice key reads as "xiaoyan", which selects the female button.
			String tsc=SharedPreferencesUtil.getString(this,"MALE_OR_FEMALE_VOICE", "xiaoyan");
			switch (tsc) {
				case "xiaoyan":
					femaleVoice.setChecked(true);
					break;
				case "xiaoyu":
					maleVoice.setChecked(true);
					break;
				default:
					break;
			}
		}
	}
	
	private void onChecked(){
		/**
		 * 1.控制开关，选中或者取消选中开关来更改状态
		 * 2.如果选中开关，将发音人，语速选择状态进行恢复，更好的体验，不用我们再去选择之前操作更改过的值
		 * 3.如果选中开关，将所有的复选框的点击事件设置为可用状态
		 */
		cb_voice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Saved before setData runs below, so setData reads the new switch state and fills
				// the buttons.
				SharedPreferencesUtil.putBoolean(SettingsActivity.this,"SWITCH_VOICE", isChecked);
				setAllRadioButtonEnable(isChecked);
				// Its setChecked calls make the group listeners run again, and they write back the
				// same values they just read.
				if (isChecked) {
					//恢复保存的数据
					setData();
				}else {
					setAllRadioButtonChecked();
				}
			}
		});
		
		//语速切换监听事件
		rg_speakingRate.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Uses the same strings setData reads: times1 writes "50", times1_5 writes "75"
				// and times2 writes "100". Any other id writes nothing, including the one sent by
				// clearCheck.
				if (checkedId == R.id.times1) {
					//1.0倍
					SharedPreferencesUtil.putString(SettingsActivity.this,"SPEAKING_RATE", "50");
				}else if (checkedId == R.id.times1_5) {
					//1.5倍
					SharedPreferencesUtil.putString(SettingsActivity.this,"SPEAKING_RATE", "75");
				}else if (checkedId == R.id.times2) {
					//2.0倍
					SharedPreferencesUtil.putString(SettingsActivity.this,"SPEAKING_RATE", "100");
				}
				
			}
		});
		
		//男女声切换监听事件
		rg_maleVoiceFemaleVoice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.maleVoice) {
					//男声
					SharedPreferencesUtil.putString(SettingsActivity.this,"MALE_OR_FEMALE_VOICE", "xiaoyu");
				}else if (checkedId == R.id.femaleVoice) {
					//女声
					SharedPreferencesUtil.putString(SettingsActivity.this,"MALE_OR_FEMALE_VOICE", "xiaoyan");
				}
				
			}
		});
	}

}

package com.calvora.example;

import android.app.Activity;
import android.os.Bundle;

import brasaria.android.channels.Brasaria_Base_Charging;
import brasaria.android.channels.Info.Brasaria_Channels_Info;
import brasaria.android.pay.Brasaria_Entry_Model;

/**
 * The game's part and no more: it hands itself to the aggregator as the activity, creates the
 * channel that Brasaria_Channels_Info names, as the aggregator does, and calls Init() and Login().
 */
public class ExampleGameActivity extends Activity {

	public Brasaria_Base_Charging channel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Brasaria_Entry_Model.mActivity = this;
		Brasaria_Channels_Info info = new Brasaria_Channels_Info();
		try {
			channel = (Brasaria_Base_Charging) Class.forName(
					info.getPackageName() + "." + info.getClassName()).newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		channel.Init();
		channel.Login();
	}
}

/*
 * Provides a bench screen whose buttons send fixed pedometer get, response and set commands, clear
 * an output text view, or push a watch dial. The dial is built from image files in the app's cache
 * folder dial, handed to DialManager, and its progress is printed as TransferStatus events arrive
 * on the main thread through EventBus.
 */
package com.dorlebex.hitfitpro.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.bluetooth.PedometerCommands;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.event.TransferStatus;
import com.dorlebex.hitfitpro.data.dial.DialManager;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TestAct extends BaseActivity
{

	@BindView(R.id.button2)
	Button			button2;
	@BindView(R.id.button3)
	Button			button3;
	@BindView(R.id.button4)
	Button			button4;
	@BindView(R.id.button5)
	Button			button5;
	@BindView(R.id.button6)
	Button			button6;
	@BindView(R.id.print_area)
	TextView		printArea;
	@BindView(R.id.button7)
	Button			button7;
	@BindView(R.id.button8)
	Button			button8;

	Handler			messageHandler	= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test2);
		ButterKnife.bind(this);
	}

	/**
	 * Each button id maps to one fixed command and argument string; button7 only clears the
	 * output.
	 */
	@OnClick({ R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8 })
	public void onViewClicked(View view)
	{
		switch (view.getId())
		{
			case R.id.button2:
				PedometerCommands.getInstance().sendGetCommand(50, "");
				break;
			case R.id.button3:
				PedometerCommands.getInstance().sendGetCommand(51, "1");
				break;
			case R.id.button4:
				PedometerCommands.getInstance().sendGetResponse(51, "1");
				break;
			case R.id.button5:
				PedometerCommands.getInstance().sendGetCommand(51, "2");
				break;
			case R.id.button6:
				PedometerCommands.getInstance().sendSetCommand(50, "18,30,6,30");
				break;
			case R.id.button7:
				printArea.setText("");
				break;
			case R.id.button8:
				sendDialToWatch();
				break;
		}
	}

	private void sendDialToWatch()
	{
		DialData dial = loadDialFiles();
		DialManager.getInstance().sendDial(dial);
		// Shows 0 % once the dial is handed off; later SENDING events overwrite it.
		printArea.setText("进度 0 %");
	}

	@Override
	protected void onStart()
	{
		super.onStart();

		// onStart runs each time the screen returns, and EventBus throws on registering the same
		// subscriber twice, hence the check.
		if (!EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregistering before super.onDestroy stops events from reaching the views of a destroyed
		// screen.
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage(final TransferStatus event)
	{
		// Only SENDING updates the text; every other state is ignored.
		switch (event.getState())
		{
			case SENDING:
				printArea.setText("进度 " + event.getProgress() + " %");
				break;

			default:
				break;
		}
	}

	private DialData loadDialFiles()
	{
		File cacheDir = TestAct.this.getCacheDir();
		File dialDir = new File(cacheDir, "dial");
		// Creates the folder when missing, so a first run lists an empty folder and returns a dial
		// with every path blank.
		if (!dialDir.exists())
		{
			dialDir.mkdirs();
		}
		DialData dialData = new DialData();
		File[] subFiles = dialDir.listFiles();
		for (int i = 0; i < subFiles.length; i++)
		{
			{
				// Names match by substring, so a file such as my_preview.png counts, and when two
				// files match one part the later one listed wins. Only preview, background and
				// hand paths are filled here; digit and colon paths stay empty, so those elements
				// give null.
				if (subFiles[i].getName().contains("preview"))
				{
					dialData.setPreviewPath(subFiles[i].getAbsolutePath());
				}
				if (subFiles[i].getName().contains("clock_bg"))
				{
					dialData.setBackgroundPath(subFiles[i].getAbsolutePath());
				}
				if (subFiles[i].getName().contains("hour_hand"))
				{
					dialData.setHourPath(subFiles[i].getAbsolutePath());
				}
				if (subFiles[i].getName().contains("minute_hand"))
				{
					dialData.setMinutePath(subFiles[i].getAbsolutePath());
				}
				if (subFiles[i].getName().contains("second_hand"))
				{
					dialData.setSecondPath(subFiles[i].getAbsolutePath());
				}
			}
		}
		return dialData;
	}
}

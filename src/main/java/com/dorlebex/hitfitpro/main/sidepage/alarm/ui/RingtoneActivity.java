/*
 * Lists the system's alarm tones and lets the user audition one, saving its title as the alarm
 * ringtone, or switch to the local music screen instead. loadRingtones queries RingtoneManager on
 * an io thread. On the main thread it then fills two parallel lists: systemRingtones with the
 * playable Ringtone objects, and ringtoneItems with a title and a "0"/"1" state for each row the
 * adapter shows. A tap uses the same position in both lists, so their order must stay aligned.
 * currrentRingtone tracks the last tapped tone so that it can be stopped on the next tap, when
 * leaving for local music, and in onDestroy.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorlebex.hitfitpro.R;
import com.dorlebex.hitfitpro.common.base.BaseActivity;
import com.dorlebex.hitfitpro.common.base.HitFitApplication;
import com.dorlebex.hitfitpro.common.widget.normal.NormalTextView;
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.Ringtone2;
import com.dorlebex.hitfitpro.main.sidepage.alarm.adapter.RingToneAdapter;

import java.util.ArrayList;
import java.util.List;

public class RingtoneActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  NormalTextView tvTitle;
  @BindView(R.id.tv_setup)
  NormalTextView tvSetup;
  @BindView(R.id.tv_ringtoneTitle)
  NormalTextView tvRingtoneTitle;
  @BindView(R.id.view_buttonShape)
  View viewButtonShape;
  @BindView(R.id.rlay_localRingtone)
  RelativeLayout rlayLocalRingtone;
  @BindView(R.id.rlv_systemRingtone)//系统铃声recyclerView
  RecyclerView rlvSystemRingtone;

  private RingToneAdapter adapter;
  private LinearLayoutManager layoutManager;
  /**
   * Index i here matches index i in systemRingtones. Both lists are rebuilt together when the load
   * finishes.
   */
  private List<Ringtone2> ringtoneItems = new ArrayList<>();//用来记录铃声是否被点击
  private List<Ringtone> systemRingtones = new ArrayList<>();//系统铃声列表
  /**
   * Holds whichever tone was tapped last, or null before any tap.
   */
  private Ringtone currrentRingtone; //当前铃声
  private Context context;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_rington);
    ButterKnife.bind(this);
    // Stored so that the background query, the load callback and the click listener can reach the
    // activity as a Context, which Ringtone.getTitle and RingtoneManager need.
    context = this;
    initView();
  }

  private void initView() {
    tvTitle.setText(getResources().getString(R.string.alarmCenter_ringtone));//标题
    tvSetup.setText(""); //隐藏右上角的“设置”

    // The load is asynchronous. Its callback runs on the main thread after onCreate returns, by
    // which time adapter has been assigned below.
    loadRingtones(); //从系统加载铃声列表
    //创建adapter对象并设置
    layoutManager = new LinearLayoutManager(this);
    rlvSystemRingtone.setLayoutManager(layoutManager);
    rlvSystemRingtone.setHasFixedSize(true);
    adapter = new RingToneAdapter(ringtoneItems);
    rlvSystemRingtone.setAdapter(adapter);
    adapter.setItemClickListener(new RingToneAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        //点击后RecyclerView各条目状态变化
        List<Ringtone2> ringtoneIt = new ArrayList<>();
        // After this loop only the tapped row has state "1". For example, tapping row 0 of 3 gives
        // 1,0,0.
        for (int i = 0; i < ringtoneItems.size(); i++) {
          Ringtone2 ringtone = ringtoneItems.get(i);
          if (i == position) {
            ringtone.setRingState("1");
          } else {
            ringtone.setRingState("0");
          }
          ringtoneIt.add(ringtone);
        }
        ringtoneItems = ringtoneIt;
        adapter.notifyDataSetChanged();

        //1、改变本地铃声按钮状态
        viewButtonShape.setBackground(getDrawable(R.drawable.shape_circyle_white_fill));
        //2、播放音频
        if ("1".equals(ringtoneItems.get(position).getRingState())) {
          systemRingtones.get(position).play();
          if (currrentRingtone != null) {
            currrentRingtone.stop();
          }
        } else {
          systemRingtones.get(position).stop();
          if (currrentRingtone != null) {
            currrentRingtone.stop();
          }
        }
        // Recorded whichever branch ran, so that the next tap or onDestroy stops this tone.
        currrentRingtone = systemRingtones.get(position);
        HitFitApplication.getInstance().alarmSession.saveRingtoneTitle(currrentRingtone.getTitle(context));
      }
    });
  }

  private void loadRingtones() {
    Observable.create(new ObservableOnSubscribe<List<Ringtone>>() {
      @Override
      public void subscribe(ObservableEmitter<List<Ringtone>> e) throws Exception {
        List<Ringtone> systemRingtone = new ArrayList<>();
        RingtoneManager manager = new RingtoneManager(context);
        // TYPE_ALARM limits the cursor to alarm tones. getRingtone(i) returns the tone at cursor
        // row i, so the list follows the cursor's order.
        manager.setType(RingtoneManager.TYPE_ALARM);
        Cursor cursor = manager.getCursor();
        int count = cursor.getCount();
        for (int i = 0; i < count; i++) {
          Ringtone ringtone = manager.getRingtone(i);
          systemRingtone.add(ringtone);
        }
        e.onNext(systemRingtone);
      }
    })
        .subscribeOn(Schedulers.io())//发射事件的线程
        .observeOn(AndroidSchedulers.mainThread())//接受事件的主线程
        .subscribe(new Consumer<List<Ringtone>>() {
          @Override
          public void accept(List<Ringtone> ringtones) throws Exception {
            systemRingtones.clear();
            systemRingtones.addAll(ringtones);
            ringtoneItems.clear();
            // Creates one Ringtone2 per loaded tone, in the same order, each starting at state
            // "0".
            for (int i = 0; i < ringtones.size(); i++) {
              Ringtone2 ringtone = new Ringtone2();
              ringtone.setRingTitle(systemRingtones.get(i).getTitle(context)); // 设置铃声内容
              ringtone.setRingState("0"); // 设置铃声状态
              ringtoneItems.add(ringtone);
            }
            adapter.notifyDataSetChanged(); //刷新数据
          }
        });
  }

  /**
   * 重置铃声状态
   */
  private void resetRingStates() {
    // Sets every row's state to "0" without refreshing the adapter. The only caller finishes the
    // activity right afterwards.
    List<Ringtone2> ringItems = new ArrayList<>();
    for (int i = 0; i < ringtoneItems.size(); i++) {
      Ringtone2 radingtone = ringtoneItems.get(i);
      radingtone.setRingState("0");
      ringItems.add(radingtone);
    }
    ringtoneItems = ringItems;
  }

  @OnClick({R.id.iv_back, R.id.rlay_localRingtone, R.id.view_buttonShape})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;
      // Gives the local indicator the green fill, opens LocalMusicActivity, stops any playing tone
      // and closes this screen. Because this screen is finished, going back from the local list
      // does not return here.
      case R.id.rlay_localRingtone: //点击本地铃声区域
        resetRingStates();
        viewButtonShape.setBackground(getDrawable(R.drawable.shape_circyle_green_fill));
        //启动本地铃声activity
        startActivity(new Intent(RingtoneActivity.this, LocalMusicActivity.class));
        if (currrentRingtone != null) {
          currrentRingtone.stop();
        }
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Stops a playing tone however the screen is left, the title back arrow or the system back.
    if (currrentRingtone != null) {
      currrentRingtone.stop();
    }
    super.onDestroy();
  }
}

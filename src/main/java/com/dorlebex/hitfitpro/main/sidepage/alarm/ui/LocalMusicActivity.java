/*
 * Lists the audio files in the device's shared media store and plays the one the user taps, saving
 * its title as the alarm ringtone. onCreate starts a background query that later fills musicList
 * on the main thread, and then sets up the RecyclerView that shows that list. A tap marks one
 * entry as selected, refreshes the rows, stores the title through the application's alarmSession
 * and replaces any current MediaPlayer with a new one for the tapped path. The player is released
 * when the back arrow is used, and otherwise in onDestroy.
 */
package com.dorlebex.hitfitpro.main.sidepage.alarm.ui;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
import com.dorlebex.hitfitpro.main.sidepage.alarm.model.LocalMusic;
import com.dorlebex.hitfitpro.main.sidepage.alarm.adapter.LocalMusicAdapter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends BaseActivity {

  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title)
  NormalTextView tvTitle;
  @BindView(R.id.tv_setup)
  NormalTextView tvSetup;
  @BindView(R.id.rlv_localMusic)
  RecyclerView rlvLocalMusic;

  private LinearLayoutManager layoutManager;
  // 定义一个媒体播放对象
  private MediaPlayer mediaPlayer;
  /**
   * Reset to true whenever the old player is released, so the data source is set on every tap. For
   * example, first tap: no player, flag true, source set, flag false. Second tap: old player
   * released, flag true again, source set.
   */
  private boolean isFirstPlay = true;
  private boolean isLoading = false;
  private LocalMusicAdapter adapter;
  // 数据源数组
  private List<LocalMusic> musicList = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_local_music);
    ButterKnife.bind(this);
    // The query result arrives later as a main-thread callback after onCreate has returned, so
    // adapter has already been assigned when the callback uses it.
    loadLocalMusic();//加载本地音频
    initRecyclerView();
  }

  private void initRecyclerView() {
    tvTitle.setText(getResources().getString(R.string.alarmCenter_localRingtone));//标题
    tvSetup.setText("");
    layoutManager = new LinearLayoutManager(this);
    rlvLocalMusic.setLayoutManager(layoutManager);
    rlvLocalMusic.setHasFixedSize(true);
    adapter = new LocalMusicAdapter(musicList);
    rlvLocalMusic.setAdapter(adapter);
    adapter.setItemClickListener(new LocalMusicAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        //播放音乐并改变选中项状态
        // 1、改变选中状态
        List<LocalMusic> musics = new ArrayList<>();
        // State "1" marks the tapped row and "0" marks every other row. For example, tapping
        // position 2 of 4 gives 0,0,1,0.
        for (int i = 0; i < musicList.size(); i++) {
          LocalMusic u = musicList.get(i);
          if (i == position) {
            u.setState("1");
          } else {
            u.setState("0");
          }
          musics.add(u);
        }
        // The new list holds the same LocalMusic objects as before, with only their states
        // changed.
        musicList = musics;
        adapter.notifyDataSetChanged();

        // 2、播放音频
        if ("1".equals(musicList.get(position).getState())) {
          // The title is saved before playback is attempted, so it is kept even if preparing the
          // file fails.
          HitFitApplication.getInstance().alarmSession.saveRingtoneTitle(musicList.get(position).getTitle());
          try {
            // At most one player is held: the previous one is reset and released before a new one
            // is created.
            if (mediaPlayer != null) {//释放上一个播放器
              mediaPlayer.reset();
              mediaPlayer.release();
              mediaPlayer = null;
              isFirstPlay = true;
            }
            MediaPlayer player = new MediaPlayer();
            if (isFirstPlay) {
              player.setAudioStreamType(AudioManager.STREAM_MUSIC);// 设置模式
              player.setDataSource(musicList.get(position).getPath());// 设置路径
              isFirstPlay = false;
            }
            // prepare runs synchronously on the main thread. The IOException it throws for an
            // unreadable path is only logged.
            player.prepare();// 准备播放
            player.start();// 开始播放

            mediaPlayer = player;
          } catch (IOException e) {
            e.printStackTrace();
          }
        }
      }
    });

  }

  private void loadLocalMusic() {
    Observable.create(new ObservableOnSubscribe<List<LocalMusic>>() {
      @Override
      public void subscribe(ObservableEmitter<List<LocalMusic>> localMusicEmitter) throws Exception {
        List<LocalMusic> locals = new ArrayList<>();
        // Without mounted external storage nothing is emitted, so the list stays empty.
        if (!Environment.getExternalStorageState().equals(
            Environment.MEDIA_MOUNTED)) {
          return;
        }

        //获取系统的内容提供者
        ContentResolver resolver = getApplication().getContentResolver();
        if (resolver == null) {
          return;
        }
        // A null projection returns every column, and rows are sorted by TITLE_KEY.
        Cursor cursor = resolver.query(
            // 获取外部存储的uri
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            // 查询音乐文件的所有字段
            null, null, null, MediaStore.Audio.Media.TITLE_KEY);

        if (cursor == null) {
          return;
        }
        // moveToFirst is false for an empty result, which skips the loop and emits an empty list.
        if (cursor.moveToFirst()) {
          do {
            // 歌曲名称
            String title = cursor.getString(cursor
                .getColumnIndex(MediaStore.Audio.Media.TITLE));
            // 播放路径
            String url = cursor.getString(cursor
                .getColumnIndex(MediaStore.Audio.Media.DATA));
            // The DATA column read above is the file path that a tap later passes to
            // setDataSource. Every entry starts unselected.
            LocalMusic localMusic = new LocalMusic();
            localMusic.setPath(url);
            localMusic.setTitle(title);
            localMusic.setState("0");
            locals.add(localMusic);// 加入
          } while (cursor.moveToNext());
        }
        cursor.close();
        localMusicEmitter.onNext(locals);
      }
    })
        .subscribeOn(Schedulers.newThread())//发射事件的线程
        .observeOn(AndroidSchedulers.mainThread())//接受事件的主线程
        .subscribe(new Consumer<List<LocalMusic>>() {
          @Override
          public void accept(List<LocalMusic> localMusics) throws Exception {
            // Clearing and refilling keeps the same list object that was handed to the adapter.
            musicList.clear();
            musicList.addAll(localMusics);
            adapter.notifyDataSetChanged();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            throwable.printStackTrace();
          }
        });
  }


  @OnClick(R.id.iv_back)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        // Releasing the player here and setting the field to null leaves nothing for onDestroy to
        // release again.
        if (mediaPlayer != null) {
          mediaPlayer.reset();
          mediaPlayer.release();
          mediaPlayer = null;
        }
        finish();
        break;
    }
  }

  @Override
  protected void onDestroy() {
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    super.onDestroy();
  }
}

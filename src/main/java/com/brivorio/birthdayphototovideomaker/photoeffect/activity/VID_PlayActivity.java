package com.brivorio.birthdayphototovideomaker.photoeffect.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.VideoView;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

/**
 * Plays the video whose path comes as EXTRA_TEXT, starting once it is prepared.
 */
public class VID_PlayActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_play);
        final VideoView videoView = (VideoView) findViewById(R.id.playVideoView);
        videoView.setVideoPath(getIntent().getStringExtra(Intent.EXTRA_TEXT));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
            }
        });
    }
}

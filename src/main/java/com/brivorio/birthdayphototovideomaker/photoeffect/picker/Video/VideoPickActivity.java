package com.brivorio.birthdayphototovideomaker.photoeffect.picker.Video;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brivorio.birthdayphototovideomaker.photoeffect.activity.CompressActivity;
import com.brivorio.birthdayphototovideomaker.photoeffect.videotoaudio.AudioExtractActivity;

import java.io.File;
import java.util.ArrayList;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.SessionFlags;

/**
 * Lists the video files on external storage. A tap stores the path in SessionFlags and opens the
 * tool named by the "type" extra: AudioExtractActivity for "videotoaudio", else CompressActivity.
 */
public class VideoPickActivity extends AppCompatActivity {
    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".avi", ".mov", ".webm"};
    private final ArrayList<File> videos = new ArrayList<>();

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_video_pick);
        findVideos(Environment.getExternalStorageDirectory());
        ArrayList<String> names = new ArrayList<>();
        for (File video : videos) {
            names.add(video.getName());
        }
        ListView listView = (ListView) findViewById(R.id.videoList);
        listView.setEmptyView(findViewById(R.id.emptyText));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SessionFlags.selectedVideoPath = videos.get(position).getAbsolutePath();
                Class<?> tool = "videotoaudio".equals(getIntent().getStringExtra("type"))
                        ? AudioExtractActivity.class : CompressActivity.class;
                startActivity(new Intent(VideoPickActivity.this, tool));
            }
        });
    }

    private void findVideos(File folder) {
        File[] files = folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                findVideos(file);
            } else {
                String name = file.getName().toLowerCase();
                for (String extension : VIDEO_EXTENSIONS) {
                    if (name.endsWith(extension)) {
                        videos.add(file);
                        break;
                    }
                }
            }
        }
    }
}

/*
 * Shows a loading screen with a percentage and cycling dots until finishWithVideo is called, then
 * opens VID_PlayActivity with the given video path. The views, the dot thread and the activity are
 * kept in static fields, so showPercentage and finishWithVideo can be called without an instance.
 * Because of that, onCreate must have run before either of them is called. The GameBoard is reset
 * once, through playTurn in onCreate. Back and menu presses are swallowed, so the screen offers no
 * way out of its own.
 */
package com.brivorio.birthdayphototovideomaker.photoeffect.tictactoe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivorio.birthdayphototovideomaker.photoeffect.activity.VID_PlayActivity;

import nicrainfotech.mvvideomaster.magically.lyrically.fogg.mbit.xbit.mvbitmaster.kinemaster.practical.musicwavebit.R;

import unnamed.GameBoard;

public class New_Activity extends AppCompatActivity {
   public static TextView openText;
    private static LinearLayout completeLayout;
    private static LinearLayout loadLayout;

    int gameMode;
    private boolean isFirstTurn = true;
    private boolean isPlayerTurn = false;
    private boolean isWaiting = true;
    public static TextView txtVideo;
    public static TextView txtPercentage;
    private boolean isBusy = false;
    private GameBoard game;
    public static boolean isFinished;
    private static Thread dotThread;
    private static TextView dotText;
    private int dotCount = 1;
    /**
     * Written only by finishWithVideo, together with isFinished. Both are static, so they stay set
     * after this activity has finished.
     */
    public static String videoPath;
    public static Activity activity;
    Boolean isAiTurn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_game);

        openText = (TextView) findViewById(R.id.open);
        txtVideo = (TextView) findViewById(R.id.txt_video);
        txtPercentage = (TextView) findViewById(R.id.txt_percentage);
        // Only the loading layout shows until finishWithVideo.
        openText.setVisibility(View.GONE);
        completeLayout = (LinearLayout) findViewById(R.id.complete_layout);
        completeLayout.setVisibility(View.GONE);
        loadLayout = (LinearLayout) findViewById(R.id.load_layout);
        loadLayout.setVisibility(View.VISIBLE);
        initViews();
        this.game = new GameBoard();
        activity = this;
        // playerTurn is true and isFirstTurn is still true here, so this first call resets the
        // board, clears isFirstTurn and isBusy, and makes no move.
        playTurn(true);
        // dotText is assigned before dotThread.start below, so the thread's first update, one
        // second later, finds it set.
        dotText = (TextView) findViewById(R.id.txt_dot);

        // Cycles the loading dots once a second until interrupted, at the latest in onDestroy.
        dotThread = new Thread() {
            @Override
            public void run() {
                try {
                    while (true) {
                        sleep(1000);
                        // dotCount cycles 1 → 2 → 3 → 1. Each tick posts one of the three texts to
                        // the UI thread, because views may only be changed there, and then
                        // advances the counter.
                        if (dotCount == 1) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dotText.setText(" . ");
                                }
                            });
                            dotCount++;
                        } else if (dotCount == 2) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dotText.setText(" . . ");
                                }
                            });
                            dotCount++;

                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dotText.setText(" . . .");
                                }
                            });
                            dotCount = 1;
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        };

        dotThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the dot thread so it no longer posts to this destroyed activity. If
        // finishWithVideo already ended the thread, this interrupt has no effect.
        dotThread.interrupt();
    }

    public static void showPercentage(String text) {
        // Wraps the text, so "42" is shown as "(42%)". It uses the view from the latest onCreate.
        txtPercentage.setText("(" + text + "%)");
    }

    public static void finishWithVideo(String videoPath) {
        dotText.setVisibility(View.GONE);
        dotThread.interrupt();
        New_Activity.isFinished = true;
        New_Activity.videoPath = videoPath;
        Intent intent = new Intent(activity, VID_PlayActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the current task, so pressing back in the
        // player does not return to this screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(Intent.EXTRA_TEXT, videoPath);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Resets the board, then toggles isFirstTurn. With playerTurn true and isFirstTurn false, it
     * places '0' at the board's nextMove index; every gameMode branch makes that same call. With
     * playerTurn false, it only toggles the flag.
     */
    private void playTurn(boolean playerTurn) {
        this.isPlayerTurn = playerTurn;
        this.game.reset();
        if (this.isPlayerTurn) {
            if (this.isFirstTurn) {
                this.isFirstTurn = false;
            } else {
                int index = this.game.nextMove();
                if (this.gameMode != 2) {
                    makeMove('0', index);
                } else if (this.isAiTurn) {
                    makeMove('0', index);
                } else {
                    makeMove('0', index);
                }
                this.isFirstTurn = true;
            }
        } else if (this.isFirstTurn) {
            this.isFirstTurn = false;
        } else {
            this.isFirstTurn = true;
        }
        this.isBusy = false;
    }

    private void makeMove(char mark, int index) {
        System.out.println("====>>>>setmove");
        this.game.setMove(mark, index);
    }

    public void initViews() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true consumes every menu item, including home, without acting on it.
        return true;
    }

    @Override
    public void onBackPressed() {
    }
}

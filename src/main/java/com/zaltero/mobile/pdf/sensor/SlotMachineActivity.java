/*
 * Runs a six-reel slot machine screen that charges 400 points per spin and pays a random amount
 * back. onCreate loads one shared animation, fills a list with seven symbol drawables, binds the
 * views and shows the starting score. A spin click deducts the cost, then schedules main-thread
 * tasks that each pick a random symbol for one reel, animate it and clear the animation 800 ms
 * later. The last task adds the payout and makes the button clickable again.
 */
package com.zaltero.mobile.pdf.sensor;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Random;

// 슬롯 머신 UI와 게임 로직을 처리하는 액티비티
public class SlotMachineActivity extends AppCompatActivity {

    // --- UI 요소 및 애니메이션 변수 정의 ---
    ImageView reelImage1, reelImage2, reelImage3, reelImage4, reelImage5, reelImage6;
    TextView spinButton;
    TextView scoreView;
    /**
     * Loaded once and started on every reel in turn; each reel's own delayed task clears it from
     * that reel.
     */
    Animation slotAnimation;

    Random random;
    /**
     * Holds a1 to a7 in order, so a random index from 0 to 6 picks the symbol; it must be filled
     * before the first spin, since nextInt needs a positive bound.
     */
    ArrayList<Integer> drawableIds = new ArrayList<>(); // 릴에 표시될 심볼들의 리소스 ID를 저장할 리스트

    /**
     * Nothing keeps it from going below zero: three spins that each pay 0 take it to 600, 200,
     * then -200.
     */
    int score = 1000; // 게임 시작 시의 초기 점수

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slotMachineLayout);

        slotAnimation = AnimationUtils.loadAnimation(this, R.anim.slotAnimation);

        drawableIds.add(R.drawable.a1);
        drawableIds.add(R.drawable.a2);
        drawableIds.add(R.drawable.a3);
        drawableIds.add(R.drawable.a4);
        drawableIds.add(R.drawable.a5);
        drawableIds.add(R.drawable.a6);
        drawableIds.add(R.drawable.a7);

        random = new Random();

        // All views are looked up before the listener is attached, so the click handler and its
        // delayed tasks find these fields already assigned.
        reelImage5 = findViewById(R.id.reelImage5Id);
        reelImage6 = findViewById(R.id.reelImage6Id);
        spinButton = findViewById(R.id.spinButtonId);
        scoreView = findViewById(R.id.scoreViewId);

        scoreView.setText("SCORE: " + score); // 초기 점수 표시

        reelImage1 = findViewById(R.id.reelImage1Id);
        reelImage2 = findViewById(R.id.reelImage2Id);
        reelImage3 = findViewById(R.id.reelImage3Id);
        reelImage4 = findViewById(R.id.reelImage4Id);

        spinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The cost is taken as soon as the button is pressed, before any reel changes.
                score = score - 400;
                scoreView.setText("SCORE: " + score);

                // Each reel shows one of the seven symbols, a1 to a7.
                reelImage1.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                reelImage1.startAnimation(slotAnimation);
                // Blocks further spins until the task at 5000 ms sets it back, so the timed tasks
                // of two spins don't interleave.
                spinButton.setClickable(false);
                // The no-argument Handler posts to the looper of the calling thread, here the UI
                // thread running onClick, so every reel update runs there.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage1.clearAnimation();
                    }
                }, 800);

                // Each delay counts from the click rather than from the previous reel, so reel n
                // starts at (n-1)×1000 ms and stops 800 ms later, e.g. reel 4 runs from 3000 to
                // 3800 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage2.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                        reelImage2.startAnimation(slotAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reelImage2.clearAnimation();
                            }
                        }, 800);
                    }
                }, 1000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage3.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                        reelImage3.startAnimation(slotAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reelImage3.clearAnimation();
                            }
                        }, 800);
                    }
                }, 2000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage4.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                        reelImage4.startAnimation(slotAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reelImage4.clearAnimation();
                            }
                        }, 800);
                    }
                }, 3000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage5.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                        reelImage5.startAnimation(slotAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reelImage5.clearAnimation();
                            }
                        }, 800);
                    }
                }, 4000);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reelImage6.setImageResource(drawableIds.get(random.nextInt(drawableIds.size())));
                        reelImage6.startAnimation(slotAnimation);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reelImage6.clearAnimation();
                            }
                        }, 800);
                        // nextInt(1500) yields 0 to 1499 whatever symbols landed, so a spin nets
                        // between -400 and +1099 points.
                        score = score + random.nextInt(1500);
                        scoreView.setText("SCORE: " + score);

                        // Re-enabled while reel 6 is still animating; its animation is cleared at
                        // 5800 ms.
                        spinButton.setClickable(true);

                    }
                }, 5000);
            }
        });
    }
}

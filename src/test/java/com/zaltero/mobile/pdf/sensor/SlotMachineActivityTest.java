/*
 * Drives SlotMachineActivity and MainActivity under Robolectric, moving the main looper's clock by
 * hand. The first test checks that a spin charges the score, stops the reels one per second and
 * pays out. The second checks that MainActivity shows the same views with no play.
 */
package com.zaltero.mobile.pdf.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class SlotMachineActivityTest {

    private static final int[] REELS = {R.id.reelImage1Id, R.id.reelImage2Id, R.id.reelImage3Id,
            R.id.reelImage4Id, R.id.reelImage5Id, R.id.reelImage6Id};

    /**
     * Reads back which drawable resource the reel's current image was created from, so reels are
     * compared by resource id and not by pixels.
     */
    private static int shownResource(ImageView reel) {
        return shadowOf(reel.getDrawable()).getCreatedFromResId();
    }

    /**
     * Runs every main-looper task that falls due within the span; the delayed reel stops only
     * happen through this.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void spinChargesTurnsReelsInStepsAndPaysOut() {
        // Frames then run on the looper's clock instead of moving it on while the reels turn.
        ShadowChoreographer.setPaused(true);
        SlotMachineActivity activity = Robolectric.setupActivity(SlotMachineActivity.class);
        TextView score = activity.findViewById(R.id.scoreViewId);
        TextView spin = activity.findViewById(R.id.spinButtonId);
        assertEquals("SCORE: 1000", score.getText().toString());
        assertEquals("SPIN", spin.getText().toString());
        // The highest value nextInt can give: the reels show a7 and the payout is 1499.
        activity.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound - 1;
            }
        };

        assertTrue(spin.performClick());
        // A spin costs 400 at the click: 1000 drops to 600 before any reel stops.
        assertEquals("SCORE: 600", score.getText().toString());
        assertFalse(spin.isClickable());
        ImageView first = activity.findViewById(REELS[0]);
        assertEquals(R.drawable.a7, shownResource(first));
        assertNotNull(first.getAnimation());
        // Checked half-way between the 1 s steps: reel n has turned, reel n + 1 has not yet.
        idle(500);
        // The first check comes at 500 ms and each pass adds 1000 ms, so reel n is seen just
        // before and just after its stop. The score and the button stay locked until the last
        // reel.
        for (int reel = 1; reel < REELS.length; reel++) {
            ImageView image = activity.findViewById(REELS[reel]);
            assertEquals(R.drawable.a1 + reel, shownResource(image));
            assertEquals("SCORE: 600", score.getText().toString());
            assertFalse(spin.isClickable());
            idle(1000);
            assertEquals(R.drawable.a7, shownResource(image));
            assertNotNull(image.getAnimation());
            assertNull(activity.findViewById(REELS[reel - 1]).getAnimation());
        }
        // The payout lands with the last reel: 600 + 1499 = 2099.
        assertEquals("SCORE: 2099", score.getText().toString());
        assertTrue(spin.isClickable());

        spin.performClick();
        // Second spin: 2099 - 400 = 1699, and after 5 s the payout gives 1699 + 1499 = 3198.
        assertEquals("SCORE: 1699", score.getText().toString());
        idle(5000);
        assertEquals("SCORE: 3198", score.getText().toString());
    }

    @Test
    public void mainActivityShowsTheSlotScreenWithoutPlay() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TextView score = activity.findViewById(R.id.scoreViewId);
        ImageView first = activity.findViewById(REELS[0]);
        for (int reel : REELS) {
            assertNotNull(activity.findViewById(reel));
        }

        // performClick returns false when no click listener is set, so nothing spins; 6 s later
        // the score is still empty and the first reel still shows a1.
        assertFalse(activity.findViewById(R.id.spinButtonId).performClick());
        idle(6000);
        assertEquals("", score.getText().toString());
        assertEquals(R.drawable.a1, shownResource(first));
    }
}

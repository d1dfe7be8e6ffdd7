/*
 * Checks that ToastManager shows toasts in the app's own layout with the given text. It also
 * checks that AsyncLongTaskProcess calls its listener's before, progress and after in that order:
 * on the main thread, then another thread, then the main thread again. latestToastText reads the
 * text view inside the latest toast's custom view. The task test waits on a latch for the
 * background step, then runs the main looper until the last stage is recorded.
 */
package com.lannotra.freemusicsong.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import com.lannotra.freemusicsong.R;
import com.lannotra.freemusicsong.managementbase.ToastManager;
import com.lannotra.freemusicsong.network.AsyncLongTaskListener;
import com.lannotra.freemusicsong.network.AsyncLongTaskProcess;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ToastAndTaskTest {

    /**
     * Reads R.id.textToastContent inside the toast's view, so a toast shown without that layout
     * makes this fail.
     */
    private static String latestToastText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.textToastContent)).getText().toString();
    }

    @Test
    public void toastShowsTheMessageInTheAppLayout() {
        Context context = RuntimeEnvironment.getApplication();
        ToastManager.showShortToastMessage(context, "Added to favourites");
        assertEquals("Added to favourites", latestToastText());
        // The message toast uses the short duration.
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

        // a database result below zero shows the failure text
        ToastManager.showShortToastConfirmWithDatabase(context, -1, "Saved", "Not saved");
        assertEquals("Not saved", latestToastText());
        // Zero counts as success; only results below zero pick the failure text.
        ToastManager.showShortToastConfirmWithDatabase(context, 0, "Saved", "Not saved");
        assertEquals("Saved", latestToastText());
        // Three toasts: the message and the two confirmations.
        assertEquals(3, ShadowToast.shownToastCount());
    }

    @Test
    public void longTaskRunsItsStagesInOrderOnTheirThreads() throws Exception {
        // Each stage appends its name and its thread together, so index i in threads belongs to
        // stage i.
        final List<String> stages = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);
        new AsyncLongTaskProcess(new AsyncLongTaskListener() {
            @Override
            public void before() {
                stages.add("before");
                threads.add(Thread.currentThread());
            }

            @Override
            public void progress() {
                stages.add("progress");
                threads.add(Thread.currentThread());
                // Counting down on the background thread releases the await below while after may
                // still be waiting for the main looper.
                done.countDown();
            }

            @Override
            public void after() {
                stages.add("after");
                threads.add(Thread.currentThread());
            }
        }).execute();

        // Fails after five seconds instead of hanging if the background step never runs.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // At most 50 rounds of 20 ms, about one second, idling the main looper each round until
        // after has been recorded.
        for (int i = 0; i < 50 && stages.size() < 3; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("before", "progress", "after"), stages);
        Thread main = Looper.getMainLooper().getThread();
        // before and after ran on the main thread, progress did not.
        assertSame(main, threads.get(0));
        assertNotSame(main, threads.get(1));
        assertSame(main, threads.get(2));
    }
}

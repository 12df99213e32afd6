/*
 * Robolectric tests that drive ExerciseStartActivity through its timed phases: Start, Get Ready,
 * the exercise with Done, and Rest Time with Skip. Timers fire by advancing the main looper's
 * simulated clock. Settings live in the static SavingData, which survives between tests, so
 * @Before resets them and each test changes them before open() builds the activity. Phase lengths
 * are measured by assertLasts, which polls in 10 ms steps until the shown phase changes.
 */
package com.VellaLia.YogaPoses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.data.SavingData;

import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExerciseStartActivityTest {

	private ActivityController<ExerciseStartActivity> controller;
	private ExerciseStartActivity activity;

	/**
	 * Resets the statics that earlier tests may have changed. The custom lengths are not reset,
	 * since these tests only use them when a flag is on.
	 */
	@Before
	public void defaultSettings() {
		SavingData.setRestTime(30);
		SavingData.setDifficulty(R.id.radio_easy);
		SavingData.setST(0);
		SavingData.setExtboo(false);
		SavingData.setboo(false);
	}

	private void open() {
		// setup() runs create, start and resume, so the views exist and their click listeners are
		// live.
		controller = Robolectric.buildActivity(ExerciseStartActivity.class).setup();
		activity = controller.get();
	}

	private static void idle(long ms) {
		// Advances the simulated clock by ms and runs every main-looper task due in that span, so
		// delayed timers fire without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private Button button(int id) {
		return activity.findViewById(id);
	}

	private int progress() {
		return ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress();
	}

	private ShadowSoundPool sounds() {
		// Reads the activity's private SoundPool field by name through reflection. Renaming that
		// field breaks this helper at run time, not at compile time.
		SoundPool sp = ReflectionHelpers.getField(activity, "sp");
		return shadowOf(sp);
	}

	private String phase() {
		// Joins the button text and the title so a change in either counts as a new phase. For
		// example, Get Ready to Done changes the button, and Done to Rest Time changes the title.
		return text(R.id.btnDone) + text(R.id.txtExerciseName);
	}

	/** Asserts that the phase now showing lasts about ms, and waits until the next one shows. */
	private void assertLasts(long ms) {
		String shown = phase();
		long start = SystemClock.elapsedRealtime();
		// The 120000 ms cap ends the loop if the phase never changes, and the assert below then
		// fails.
		while (shown.equals(phase()) && SystemClock.elapsedRealtime() - start < 120000) {
			idle(10);
		}
		// Steps of 10 ms can overshoot the real change by up to 10 ms, which stays within the 50
		// ms tolerance. For example, 30*166 expects about 4980 ms.
		assertEquals(ms, SystemClock.elapsedRealtime() - start, 50);
	}

	@Test
	public void launcherOpensFirstExercise() {
		// Resolves the launcher entry from the manifest to check that ExerciseStartActivity is the
		// one the launcher opens.
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launch, 0);
		assertEquals(ExerciseStartActivity.class.getName(), found.get(0).activityInfo.name);
		controller = Robolectric.buildActivity(ExerciseStartActivity.class,
				launch.setClassName(found.get(0).activityInfo.packageName,
						found.get(0).activityInfo.name)).setup();
		activity = controller.get();

		assertEquals("Bound angle pose", text(R.id.txtExerciseName));
		assertTrue(text(R.id.txtExerciseDetails).startsWith("Instruction: sit on your mat"));
		ImageView image = activity.findViewById(R.id.imageView);
		assertTrue(((AnimationDrawable) image.getDrawable()).isRunning());
		assertEquals("Start", text(R.id.btnDone));
		assertEquals(View.INVISIBLE, button(R.id.btnSkip).getVisibility());
		assertEquals(0, progress());
	}

	@Test
	public void automaticWorkoutRunsEachPhaseAndStartsTheNextExerciseByItself() {
		open();
		button(R.id.btnDone).performClick();
		assertTrue(sounds().wasResourcePlayed(R.raw.ready));
		assertEquals("Get Ready", text(R.id.btnDone));
		assertLasts(30 * 166);

		assertEquals("Done", text(R.id.btnDone));
		assertLasts(30 * 666);

		assertTrue(sounds().wasResourcePlayed(R.raw.rest));
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		// Ten exercises reach 100 in the last-exercise tests, so each finished exercise adds 10 to
		// the bar.
		assertEquals(10, progress());
		assertEquals(View.VISIBLE, button(R.id.btnSkip).getVisibility());
		assertLasts(30 * 333);

		assertTrue(sounds().wasResourcePlayed(R.raw.finish));
		assertEquals("warrior_pose", text(R.id.txtExerciseName));
		assertEquals("Start", text(R.id.btnDone));
		sounds().clearPlayed();
		// In automatic mode the next exercise begins Get Ready by itself after a short wait; 6100
		// ms allows for that wait.
		idle(6100);
		assertTrue(sounds().wasResourcePlayed(R.raw.ready));
		assertEquals("Get Ready", text(R.id.btnDone));
	}

	@Test
	public void manualWorkoutWaitsForStartAtEveryExercise() {
		SavingData.setST(R.id.radio_testST);
		open();
		button(R.id.btnDone).performClick();
		// 4980 + 19980 + 9990 + 100 = 35050 ms carries the first exercise through every phase,
		// with margin.
		idle(30 * 166 + 30 * 666 + 30 * 333 + 100);

		assertEquals("warrior_pose", text(R.id.txtExerciseName));
		// A full minute with no click shows that manual mode never starts the next exercise by
		// itself.
		idle(60000);
		assertEquals("Start", text(R.id.btnDone));
		button(R.id.btnDone).performClick();
		assertEquals("Get Ready", text(R.id.btnDone));
	}

	@Test
	public void difficultyScalesTheExerciseAndRestLengthsAndAnythingElseCountsAsEasy() {
		// Each row holds a difficulty id, an exercise factor and a rest factor. Hard gives 30*1333
		// = 39990 ms and 30*500 = 15000 ms, while 0 matches no radio id and is expected to behave
		// like easy.
		int[][] cases = { { R.id.radio_hard, 1333, 500 }, { 0, 666, 333 } };
		for (int[] c : cases) {
			SavingData.setDifficulty(c[0]);
			open();
			button(R.id.btnDone).performClick();
			// Steps 50 ms past the ready phase. That 50 ms is cut from the exercise measurement
			// but stays inside assertLasts's tolerance.
			idle(30 * 166 + 50);
			assertLasts(30 * c[1]);
			assertLasts(30 * c[2]);
		}
	}

	@Test
	public void customTimesWinAndRestTimeZeroSkipsTheReadyPhase() {
		// A base of 0 removes Get Ready, so Done shows as soon as Start is clicked, and the custom
		// values count as seconds: 5 gives 5000 ms and 3 gives 3000 ms.
		SavingData.setRestTime(0);
		SavingData.setExtboo(true);
		SavingData.setCostumExerciseTime(5);
		SavingData.setboo(true);
		SavingData.setCostumRestTime(3);
		open();
		button(R.id.btnDone).performClick();

		assertEquals("Done", text(R.id.btnDone));
		assertLasts(5000);
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertLasts(3000);
		assertEquals("warrior_pose", text(R.id.txtExerciseName));
	}

	@Test
	public void doneEndsTheExerciseEarlyButNotWhileGettingReady() {
		open();
		button(R.id.btnDone).performClick();
		// A second click while getting ready is ignored, and the ready timer keeps its full
		// length.
		button(R.id.btnDone).performClick();
		assertEquals("Get Ready", text(R.id.btnDone));
		idle(30 * 166 + 50);

		// Done mid-exercise jumps straight to rest, and the rest still runs its full 30*333 ms.
		button(R.id.btnDone).performClick();
		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertEquals(10, progress());
		assertLasts(30 * 333);
		assertEquals("warrior_pose", text(R.id.txtExerciseName));
	}

	@Test
	public void skipEndsTheRestAtOnce() {
		open();
		button(R.id.btnDone).performClick();
		idle(30 * 166 + 30 * 666 + 50);
		assertEquals("Rest Time", text(R.id.txtExerciseName));

		button(R.id.btnSkip).performClick();
		assertEquals("warrior_pose", text(R.id.txtExerciseName));
		// The cancelled rest timer does not advance a second time.
		idle(30 * 333);
		assertEquals("warrior_pose", text(R.id.txtExerciseName));
	}

	@Test
	public void backAsksThenNoGoesOnAndYesStopsTheTimerAndCloses() {
		open();
		button(R.id.btnDone).performClick();
		activity.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Are you sure you want to exit?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// idle(0) runs the dismissal that the button click posted.
		idle(0);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
		// No leaves the timer running, so the ready phase ends on schedule.
		idle(30 * 166 + 50);
		assertEquals("Done", text(R.id.btnDone));

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(0);
		assertTrue(activity.isFinishing());
		// After yes, a full exercise length passes with Done still shown and progress at 0, which
		// shows the timer was cancelled.
		idle(30 * 666);
		assertEquals("Done", text(R.id.btnDone));
		assertEquals(0, progress());
	}

	@Test
	public void yesDuringTheWaitBeforeTheNextExerciseStopsIt() {
		open();
		button(R.id.btnDone).performClick();
		idle(30 * 166 + 30 * 666 + 50);
		// Skip leaves the screen in the wait before the next exercise. Yes must cancel that wait
		// too, so no ready cue plays and no screen starts.
		button(R.id.btnSkip).performClick();
		sounds().clearPlayed();

		activity.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog())
				.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(60000);
		assertEquals("Start", text(R.id.btnDone));
		assertFalse(sounds().wasResourcePlayed(R.raw.ready));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void workoutEndsOnTheFinishScreen() {
		open();
		button(R.id.btnDone).performClick();
		// Ten exercises of about 35 s of phases each, plus the waits between them, fit within ten
		// minutes.
		idle(10 * 60 * 1000);

		assertEquals(100, progress());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(FinishExerciseActivity.class.getName(), next.getComponent().getClassName());
		FinishExerciseActivity finish = Robolectric.buildActivity(FinishExerciseActivity.class, next)
				.setup().get();
		assertEquals("Well done! Your workout is finished.",
				((TextView) finish.findViewById(R.id.txtFinished)).getText().toString());
		// Only one screen was started: the queue is empty once the finish intent has been taken.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void doneOnTheLastExerciseOpensTheFinishScreen() {
		SavingData.setST(R.id.radio_testST);
		open();
		// Each pass runs Start, waits out Get Ready, then clicks Done and Skip, moving to the next
		// exercise; nine passes reach the tenth.
		for (int i = 1; i < 10; i++) {
			button(R.id.btnDone).performClick();
			idle(30 * 166 + 50);
			button(R.id.btnDone).performClick();
			button(R.id.btnSkip).performClick();
		}
		assertEquals("Table Pose", text(R.id.txtExerciseName));
		assertNull(shadowOf(activity).getNextStartedActivity());
		button(R.id.btnDone).performClick();
		idle(30 * 166 + 50);
		button(R.id.btnDone).performClick();

		assertEquals(100, progress());
		assertNotNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void restTimeZeroWithoutCustomTimesFinishesAfterTheLastExercise() {
		SavingData.setST(R.id.radio_testST);
		SavingData.setRestTime(0);
		open();
		// The looper is never idled here, so a single Start click with a base of 0 is expected to
		// reach the next exercise at once.
		for (int i = 1; i < 10; i++) {
			button(R.id.btnDone).performClick();
		}
		assertEquals("Table Pose", text(R.id.txtExerciseName));
		assertNull(shadowOf(activity).getNextStartedActivity());
		button(R.id.btnDone).performClick();

		assertEquals(FinishExerciseActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pausedScreenMutesTheCuesWhileTheTimersRun() {
		open();
		button(R.id.btnDone).performClick();
		// While paused, the timers keep running but the cues are expected to stay silent. Resuming
		// brings the sounds back.
		controller.pause();
		idle(30 * 166 + 30 * 666 + 50);

		assertEquals("Rest Time", text(R.id.txtExerciseName));
		assertFalse(sounds().wasResourcePlayed(R.raw.rest));
		controller.resume();
		idle(30 * 333);
		assertTrue(sounds().wasResourcePlayed(R.raw.finish));
	}
}

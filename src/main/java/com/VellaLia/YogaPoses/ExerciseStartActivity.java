/*
 * Runs a guided yoga session screen: it picks an exercise list by the stored difficulty, then
 * takes each exercise through an intro screen, a "Get Ready" countdown, a timed exercise and a
 * rest countdown, updates a progress bar, and opens a finish screen after the last one. Durations
 * and mode are read from SavingData getters each time a timer is set up. Every phase timer is
 * stored in the shared countDownTimer and sized by the shared startTime field, and each timer's
 * onFinish starts the next phase. When SavingData.getST() equals R.id.radio_testST, the plain
 * methods run and each exercise waits for a Start tap; otherwise the WT methods start the ready
 * phase by themselves six seconds after every exercise but the first. The done button's label also
 * serves as the phase state that done() reads.
 */
package com.VellaLia.YogaPoses;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.data.Exercise;
import com.example.data.SavingData;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Plays cues through SoundPool and shows a banner ad plus an interstitial after the last exercise.
 */
public class ExerciseStartActivity extends Activity {

	/**
	 * Builds a fresh ten-entry array on each call; loadExercises returns it for R.id.radio_easy
	 * and for any difficulty id it does not match.
	 */
	private Exercise[] difficultyEasy()

	{
		return new Exercise[] {
				new Exercise("Bound angle pose", "bound_angle_pose",
						"sit on your mat with your spine long and straight,"
								+ " then bend your knees and place the soles of"
								+ " your feet together,"
								+ " bring your heels as close to your body as you can."
								+ " hold on to your lower leg or foot,"
								+ " breath slowly and deeply."),
				new Exercise(
						"warrior_pose",
						"warrior_pose",
						"hold the pose, "
								+ "keep your torso upright, "
								+ "keep your gaze straight ahead or look up at your thumbs, "
								+ "breathe slowly and deeply."),
				new Exercise(
						"Right triangle pose",
						"right_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor, "
								+ "bring the right hand towards the floor, "
								+ "stretch the left arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Upward extended feet",
						"upward_extended_feet",
						"lie on your back and bend both the legs,"
								+ " bring the knees towards the chest then stretch the legs upward."
								+ " hold the pose and breathe normally."),
				new Exercise(
						"Garland pose",
						"garland_pose",
						"if you feel unbalanced, place your fingers down on the ground in front of you,"
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Left triangle pose",
						"left_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor,"
								+ " bring the left hand towards the floor,"
								+ " stretch the right arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Chair pose",
						"chair_pose",
						"hold the pose and breathe deeply. if balance is difficult,"
								+ " place your hands on your knees or use a wall for support."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog_left",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Table Pose",
						"table_pose",
						"place a folded blanket under the knees and the wrists to protect them from pressure,"
								+ " Breathe deeply.")



		};
	}

	/**
	 * Returned by loadExercises only for R.id.radio_hard; a fresh array is built on each call.
	 */
	private Exercise[] difficultyHard()

	{
		return new Exercise[] {
				new Exercise("Bound angle pose", "bound_angle_pose",
						"sit on your mat with your spine long and straight,"
								+ " then bend your knees and place the soles of"
								+ " your feet together,"
								+ " bring your heels as close to your body as you can."
								+ " hold on to your lower leg or foot,"
								+ " breath slowly and deeply."),
				new Exercise(
						"warrior_pose",
						"warrior_pose",
						"hold the pose, "
								+ "keep your torso upright, "
								+ "keep your gaze straight ahead or look up at your thumbs, "
								+ "breathe slowly and deeply."),
				new Exercise(
						"Right triangle pose",
						"right_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor, "
								+ "bring the right hand towards the floor, "
								+ "stretch the left arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Upward extended feet",
						"upward_extended_feet",
						"lie on your back and bend both the legs,"
								+ " bring the knees towards the chest then stretch the legs upward."
								+ " hold the pose and breathe normally."),
				new Exercise(
						"Garland pose",
						"garland_pose",
						"if you feel unbalanced, place your fingers down on the ground in front of you,"
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Left triangle pose",
						"left_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor,"
								+ " bring the left hand towards the floor,"
								+ " stretch the right arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Chair pose",
						"chair_pose",
						"hold the pose and breathe deeply. if balance is difficult,"
								+ " place your hands on your knees or use a wall for support."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog_left",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Table Pose",
						"table_pose",
						"place a folded blanket under the knees and the wrists to protect them from pressure,"
								+ " Breathe deeply.")

		};
	}

	/**
	 * Returned by loadExercises only for R.id.radio_medium; a fresh array is built on each call.
	 */
	private Exercise[] difficultyMedium()

	{
		return new Exercise[] {
				new Exercise("Bound angle pose", "bound_angle_pose",
						"sit on your mat with your spine long and straight,"
								+ " then bend your knees and place the soles of"
								+ " your feet together,"
								+ " bring your heels as close to your body as you can."
								+ " hold on to your lower leg or foot,"
								+ " breath slowly and deeply."),
				new Exercise(
						"warrior_pose",
						"warrior_pose",
						"hold the pose, "
								+ "keep your torso upright, "
								+ "keep your gaze straight ahead or look up at your thumbs, "
								+ "breathe slowly and deeply."),
				new Exercise(
						"Right triangle pose",
						"right_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor, "
								+ "bring the right hand towards the floor, "
								+ "stretch the left arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Upward extended feet",
						"upward_extended_feet",
						"lie on your back and bend both the legs,"
								+ " bring the knees towards the chest then stretch the legs upward."
								+ " hold the pose and breathe normally."),
				new Exercise(
						"Garland pose",
						"garland_pose",
						"if you feel unbalanced, place your fingers down on the ground in front of you,"
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Left triangle pose",
						"left_triangle_pose",
						"take a step, front foot pointing straight,"
								+ " raise your arms parallel to the floor,"
								+ " bring the left hand towards the floor,"
								+ " stretch the right arm up. Gaze towards the raised arm and breathe deeply."),
				new Exercise(
						"Chair pose",
						"chair_pose",
						"hold the pose and breathe deeply. if balance is difficult,"
								+ " place your hands on your knees or use a wall for support."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Downward-facing dog",
						"downward_facing_dog_left",
						"raise your leg off the ground behind you,"
								+ " Your back should be a straight line with the lifted leg."
								+ " hold the pose while paying attention to your breath."),
				new Exercise(
						"Table Pose",
						"table_pose",
						"place a folded blanket under the knees and the wrists to protect them from pressure,"
								+ " Breathe deeply.")

		};
	}

	/**
	 * Number of exercises shown so far; initExercise sets it to 0 and nextExercise raises it after
	 * displaying, so while the third exercise is on screen it is 3.
	 */
	private int exerciseNbr;
	/**
	 * Taken from FitnessExercise.nbrOfExercises; exerciseNbr below this means more exercises
	 * remain, equal or above means the session ends.
	 */
	private int maxExercises;
	private FitnessExercise myExercises;
	private Exercise currentExercise;
	private TextView txtRestTime;
	/**
	 * Prefix put in front of each instruction text before it is shown.
	 */
	public String insTxt = "Instruction: ";
	public TextView txtExerciseDetails;
	private TextView txtExerciseName;
	private Button btnDone, btnSkip;
	private ImageView imageview;
	private AnimationDrawable exerciseAnimation;
	private ProgressBar mProgress;
	private InterstitialAd mInterstitial;
	private RadioGroup radioGroupDifficulty;
	private RadioButton easy, medium, hard;
	private AdView mAdView;
	/**
	 * This is static and is overwritten whenever a timer starts. Later cancel() calls therefore
	 * reach only the timer started last.
	 */
	private static CountDownTimer countDownTimer;
	/**
	 * Tick period in milliseconds for the three phase timers, so the seconds display updates about
	 * twice a second.
	 */
	private static final long interval = 500;
	private TextView exerciseTime;
	private TextView getReady;
	/**
	 * Length in milliseconds of the next timer; the Count and startReady methods overwrite the
	 * 30000 default before each timer is built.
	 */
	private long startTime = 30000;
	/**
	 * True between onPause and onResume; every sound play checks it, so cues are muted while the
	 * screen is not in front, though timers keep running.
	 */
	private boolean activityState = false;

	private SoundPool sp;
	private SoundPool sp1;
	private SoundPool sp2;

	/**
	 * Sound ids start at 0 so the play calls skip them until loadSounds has assigned real ids.
	 */
	private int readySound = 0;
	private int restSound = 0;
	private int finishSound = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exercise_start);

		imageview = findViewById(R.id.imageView);
		txtRestTime = findViewById(R.id.textViewCounter);
		txtExerciseName = findViewById(R.id.txtExerciseName);
		txtExerciseDetails = findViewById(R.id.txtExerciseDetails);
		btnDone = findViewById(R.id.btnDone);
		btnSkip = findViewById(R.id.btnSkip);
		mProgress = findViewById(R.id.progressBar);
		mAdView = findViewById(R.id.adViewad);
		exerciseTime = findViewById(R.id.exerciseTime);
		getReady = findViewById(R.id.getReady);

		AdRequest mAdRequest = new AdRequest.Builder().build();
		mAdView.loadAd(mAdRequest);
		radioGroupDifficulty = findViewById(R.id.radioGroupDifficulty);
		easy = findViewById(R.id.radio_easy);
		medium = findViewById(R.id.radio_medium);
		hard = findViewById(R.id.radio_hard);

		loadSounds();
		// initExercise shows the first exercise at once, so every view above must be bound before
		// it runs.
		initExercise();

		// Loaded now; it is shown only at session end, and only if loading has finished by then.
		mInterstitial = new InterstitialAd(getApplicationContext());
		mInterstitial.setAdUnitId(getResources().getString(
				R.string.admob_intertestial_id));
		mInterstitial.loadAd(new AdRequest.Builder().build());
	}

	/**
	 * Intro screen for currentExercise; no timer runs, so in this mode the session waits until
	 * done() sees the "Start" label and begins the ready phase.
	 */
	private void displayExercise() {
		btnDone.setText("Start");

		String exerciseName = currentExercise.getExerciseName();
		String exerciseLargeImagePath = currentExercise
				.getExerciseLargeImagePath();
		String exerciseins = currentExercise.getExerciseins();

		imageview.setVisibility(View.VISIBLE);
		exerciseTime.setVisibility(View.INVISIBLE);
		getReady.setVisibility(View.INVISIBLE);
		txtExerciseDetails.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);
		txtExerciseDetails.setText(insTxt + exerciseins);
		imageview.setImageResource(getResources().getIdentifier(
				"" + exerciseLargeImagePath, "drawable", getPackageName()));

		// The drawable named by the exercise must be an animation list; any other drawable type
		// makes this cast throw, and an unknown name leaves the view with no drawable.
		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();
		txtRestTime.setVisibility(View.INVISIBLE);

	}

	/**
	 * Entered from ReadyCountDownTimer.onFinish or from startReadyTimer when the ready time is 0;
	 * the enabled "Done" label lets done() end the exercise early.
	 */
	private void startExercise() {
		btnDone.setClickable(true);
		btnDone.setAlpha(1.0f);
		btnDone.setText("Done");
		getReady.setVisibility(View.INVISIBLE);
		exerciseTime.setVisibility(View.VISIBLE);
		txtExerciseDetails.setVisibility(View.VISIBLE);

		String exerciseName = currentExercise.getExerciseName();
		String exerciseLargeImagePath = currentExercise
				.getExerciseLargeImagePath();
		String exerciseins = currentExercise.getExerciseins();

		imageview.setVisibility(View.VISIBLE);
		txtExerciseDetails.setText(insTxt + exerciseins);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);
		imageview.setImageResource(getResources().getIdentifier(
				"" + exerciseLargeImagePath, "drawable", getPackageName()));

		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();
		txtRestTime.setVisibility(View.INVISIBLE);

		// Picks the exercise duration and starts its timer, or goes straight to rest or finish
		// when no duration applies.
		CountExercise();

	}

	/**
	 * Rest-phase timer; when it runs out the session moves on to the next exercise.
	 */
	public class MyCountDownTimer extends CountDownTimer {
		public MyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (txtRestTime != null) {
				// The finish cue is muted while paused, but nextExercise still runs, so the
				// session advances in the background.
				if (finishSound != 0 && activityState != true) {
					sp.play(finishSound, 1, 1, 0, 0, 1);
				}
				nextExercise();
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (txtRestTime != null) {
				// Rounds up to whole seconds: 9990 ms shows 10, 8990 shows 9, 500 shows 1, so 0 is
				// never shown by a tick.
				txtRestTime.setText("" + (millisUntilFinished + 1000) / 1000);
			}
		}
	}

	/**
	 * Exercise-phase timer; when it runs out it starts rest, or ends the session after the last
	 * exercise.
	 */
	public class MyExercisesCountDownTimer extends CountDownTimer {
		public MyExercisesCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (exerciseTime != null) {
				if (restSound != 0 && activityState != true) {
					sp.play(restSound, 1, 1, 0, 0, 1);
				}
				// With maxExercises 10, exerciseNbr 9 leads to rest and exerciseNbr 10 to the
				// finish screen.
				if (exerciseNbr < maxExercises) {
					// Progress is ten points per exercise done, for example 3 gives 30.
					mProgress.setProgress(exerciseNbr * 10);

					if (SavingData.getST() == R.id.radio_testST) {
						displayRestTime();
					} else {
						displayRestTimeWT();
					}

				} else {
					mProgress.setProgress(exerciseNbr * 10);
					finishedExerciseActivity();
					// The interstitial is shown after the finish activity has been started, and
					// only if it has loaded.
					if (mInterstitial.isLoaded()) {
						mInterstitial.show();
					}

				}
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (exerciseTime != null) {
				exerciseTime
						.setText("" + (millisUntilFinished + 1000) / 1000);
			}
		}
	}

	/**
	 * Ready-phase timer; when it runs out it starts the exercise phase for the current mode.
	 */
	public class ReadyCountDownTimer extends CountDownTimer {
		public ReadyCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if (txtRestTime != null) {
				
				if (SavingData.getST() == R.id.radio_testST) {
					startExercise();
				} else {
					startExerciseWT();
				}
				
			}
		}

		@Override
		public void onTick(long millisUntilFinished) {
			if (txtRestTime != null) {
				txtRestTime.setText("" + (millisUntilFinished + 1000) / 1000);
			}
		}
	}
	
	/**
	 * Ready screen: the image and instructions are hidden and the button is dimmed, disabled and
	 * labelled "Get Ready", a label that matches neither branch of done().
	 */
	public void displayReadyTimer(){
		exerciseTime.setVisibility(View.INVISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnDone.setAlpha(0.5f);
		btnDone.setClickable(false);
		btnDone.setText("Get Ready");
		getReady.setVisibility(View.INVISIBLE);
		txtRestTime.setVisibility(View.VISIBLE);

		String exerciseName = currentExercise.getExerciseName();

		imageview.setVisibility(View.INVISIBLE);
		txtExerciseDetails.setVisibility(View.INVISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);

		startReadyTimer();
	}
	
	/**
	 * Same screen as displayReadyTimer, but it continues into the WT timer chain.
	 */
	public void displayReadyTimerWT(){
			exerciseTime.setVisibility(View.INVISIBLE);
			btnDone.setVisibility(View.VISIBLE);
			btnDone.setAlpha(0.5f);
			btnDone.setClickable(false);
			btnDone.setText("Get Ready");
			getReady.setVisibility(View.INVISIBLE);
			txtRestTime.setVisibility(View.VISIBLE);

			String exerciseName = currentExercise.getExerciseName();

			imageview.setVisibility(View.INVISIBLE);
			txtExerciseDetails.setVisibility(View.INVISIBLE);
			btnSkip.setVisibility(View.INVISIBLE);
			txtExerciseName.setText(exerciseName);
			startReadyTimerWT();
	}

	/**
	 * Rest screen for the plain mode: the done button is hidden and the skip button shown while
	 * CountRest runs the countdown.
	 */
	private void displayRestTime() {

		exerciseTime.setVisibility(View.INVISIBLE);
		imageview.setVisibility(View.INVISIBLE);
		txtRestTime.setVisibility(View.VISIBLE);
		txtExerciseDetails.setVisibility(View.INVISIBLE);
		btnDone.setVisibility(View.INVISIBLE);
		btnSkip.setVisibility(View.VISIBLE);
		txtExerciseName.setText("Rest Time");
		CountRest();

	}
	
	/**
	 * Intro screen for the WT mode; unlike displayExercise it can start the ready phase without a
	 * tap.
	 */
	private void displayExerciseWT() {
		btnDone.setText("Start");

		String exerciseName = currentExercise.getExerciseName();
		String exerciseLargeImagePath = currentExercise
				.getExerciseLargeImagePath();
		String exerciseins = currentExercise.getExerciseins();

		imageview.setVisibility(View.VISIBLE);
		exerciseTime.setVisibility(View.INVISIBLE);
		getReady.setVisibility(View.INVISIBLE);
		txtExerciseDetails.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);
		txtExerciseDetails.setText(insTxt + exerciseins);
		imageview.setImageResource(getResources().getIdentifier(
				"" + exerciseLargeImagePath, "drawable", getPackageName()));

		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();
		txtRestTime.setVisibility(View.INVISIBLE);

		// after the first exercise the ready timer starts by itself after a delay
		if (exerciseNbr!=0){
			// exerciseNbr is raised only after this method returns, so it is 0 just for the first
			// exercise, which still waits for a Start tap.
			btnDone.setClickable(false);
			btnDone.setAlpha(0.5f);
			delayme();
		}

	}

	/**
	 * Same as startExercise, but its timer chain stays in the WT methods.
	 */
	private void startExerciseWT() {
		btnDone.setClickable(true);
		btnDone.setAlpha(1.0f);
		btnDone.setText("Done");
		getReady.setVisibility(View.INVISIBLE);
		exerciseTime.setVisibility(View.VISIBLE);
		txtExerciseDetails.setVisibility(View.VISIBLE);

		String exerciseName = currentExercise.getExerciseName();
		String exerciseLargeImagePath = currentExercise
				.getExerciseLargeImagePath();
		String exerciseins = currentExercise.getExerciseins();

		imageview.setVisibility(View.VISIBLE);
		btnDone.setVisibility(View.VISIBLE);
		btnSkip.setVisibility(View.INVISIBLE);
		txtExerciseName.setText(exerciseName);
		txtExerciseDetails.setText(insTxt + exerciseins);
		imageview.setImageResource(getResources().getIdentifier(
				"" + exerciseLargeImagePath, "drawable", getPackageName()));

		exerciseAnimation = (AnimationDrawable) imageview.getDrawable();
		exerciseAnimation.start();
		txtRestTime.setVisibility(View.INVISIBLE);

		CountExerciseWT();

	}

	private void displayRestTimeWT() {
		// The skip button is enabled again here before the rest countdown starts.
		btnSkip.setClickable(true);
		btnSkip.setAlpha(1.0f);

		exerciseTime.setVisibility(View.INVISIBLE);
		imageview.setVisibility(View.INVISIBLE);
		txtRestTime.setVisibility(View.VISIBLE);
		txtExerciseDetails.setVisibility(View.INVISIBLE);
		btnDone.setVisibility(View.INVISIBLE);
		btnSkip.setVisibility(View.VISIBLE);
		txtExerciseName.setText("Rest Time");

		CountRest();

	}
	
	// waits six seconds, then plays the ready sound and shows the ready timer
	private void delayme(){
		// This timer is stored in countDownTimer, so confirming exit during the wait cancels it.
		countDownTimer = new CountDownTimer(6000, 1000) {

			public void onTick(long millisUntilFinished) {
			}

			public void onFinish() {
				if (readySound != 0 && activityState != true) {
					sp.play(readySound, 1, 1, 0, 0, 1);
				}
				displayReadyTimerWT();
			}
		}.start();
	}
	
	/**
	 * Ready length is getRestTime times 166 ms: a value of 30 gives 4980 ms, which the first tick
	 * shows as 5.
	 */
	private void startReadyTimerWT() {
		int readyTime = SavingData.getRestTime();
		if (readyTime != 0) {
			startTime = readyTime * 166;
			initReadyTimer();
		}
		// With a ready time of 0 no ready timer is built; the stored timer is cancelled so it
		// cannot fire after the exercise starts, and the exercise begins at once.
		if (readyTime == 0) {
			startTime = 0;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			startExerciseWT();
		}
	}

	/**
	 * Duration rules match CountExercise; only the no-duration path goes to displayRestTimeWT.
	 */
	private void CountExerciseWT() {
		int exTime = SavingData.getRestTime();
		int ExerciseTimeC = SavingData.getCostumExerciseTime();

		if (SavingData.getExtboo()) {
			startTime = ExerciseTimeC * 1000;
			initExerciseTimer();

		} else if (exTime != 0) {
			if (SavingData.getDifficulty() == R.id.radio_easy) {
				startTime = exTime * 666;
				initExerciseTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_medium) {
				startTime = exTime * 1000;
				initExerciseTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_hard) {
				startTime = exTime * 1333;
				initExerciseTimer();
			} else {
				startTime = exTime * 666;
				initExerciseTimer();
			}
		} else if (exerciseNbr < maxExercises) {
			displayRestTimeWT();
		} else {
			finishedExerciseActivity();
		}
	}

	/**
	 * Rest length: with the custom flag set, getCostumRestTime seconds; otherwise getRestTime
	 * scaled by 333 ms for easy or unknown and 500 ms for medium and hard, so 30 gives 9990 or
	 * 15000 ms.
	 */
	private void CountRest() {
		int restTime = SavingData.getCostumRestTime();
		int restTimes = SavingData.getRestTime();
		if (SavingData.getboo()) {
			startTime = restTime * 1000;
			initRestTimer();
		} else if (restTimes != 0) {
			if (SavingData.getDifficulty() == R.id.radio_easy) {
				startTime = restTimes * 333;
				initRestTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_medium) {
				startTime = restTimes * 500;
				initRestTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_hard) {
				startTime = restTimes * 500;
				initRestTimer();
			} else {
				startTime = restTimes * 333;
				initRestTimer();
			}
		} else if (restTimes == 0) {
			startTime = 0;
			nextExercise();
		}
	}

	/**
	 * Exercise length: with getExtboo set, getCostumExerciseTime seconds; otherwise getRestTime
	 * scaled by 666, 1000 or 1333 ms for easy, medium or hard, so 30 gives 19980, 30000 or 39990
	 * ms, and an unknown difficulty counts as easy.
	 */
	private void CountExercise() {
		int exTime = SavingData.getRestTime();
		int ExerciseTimeC = SavingData.getCostumExerciseTime();

		if (SavingData.getExtboo()) {
			startTime = ExerciseTimeC * 1000;
			initExerciseTimer();

		} else if (exTime != 0) {
			if (SavingData.getDifficulty() == R.id.radio_easy) {
				startTime = exTime * 666;
				initExerciseTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_medium) {
				startTime = exTime * 1000;
				initExerciseTimer();
			} else if (SavingData.getDifficulty() == R.id.radio_hard) {
				startTime = exTime * 1333;
				initExerciseTimer();
			} else {
				startTime = exTime * 666;
				initExerciseTimer();
			}
		} else if (exerciseNbr < maxExercises) {
			displayRestTime();
		} else {
			finishedExerciseActivity();
		}
	}

	/**
	 * Same rules as startReadyTimerWT, but the 0 case calls startExercise.
	 */
	private void startReadyTimer() {
		int readyTime = SavingData.getRestTime();
		if (readyTime != 0) {
			startTime = readyTime * 166;
			initReadyTimer();
		}
		if (readyTime == 0) {
			startTime = 0;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			startExercise();
		}
	}

	/**
	 * The ids returned by load are the ones later passed to play; SoundPool loads in the
	 * background, so a play made before loading ends may be silent.
	 */
	private void loadSounds() {
		createSoundPoolWithConstructor();
		finishSound = sp.load(this, R.raw.finish, 1);
		readySound = sp.load(this, R.raw.ready, 1);
		restSound = sp.load(this, R.raw.rest, 1);
	}

	/**
	 * Each pool allows up to five streams on the notification stream; only sp receives clips, and
	 * all three are released in onDestroy.
	 */
	protected void createSoundPoolWithConstructor() {
		sp = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
		sp1 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);
		sp2 = new SoundPool(5, AudioManager.STREAM_NOTIFICATION, 0);

	}

	/**
	 * Resets the counter, wraps the chosen list in FitnessExercise, and shows the first exercise.
	 */
	private void initExercise() {
		exerciseNbr = 0;

		Exercise[] exercise = loadExercises(SavingData.getDifficulty());
		if (exercise == null) {
			exercise = difficultyEasy();
		}
		myExercises = new FitnessExercise(exercise);
		maxExercises = myExercises.nbrOfExercises();

		nextExercise();

	}

	/**
	 * Advances FitnessExercise and shows the new exercise for the current mode; the counter is
	 * raised after the display so displayExerciseWT still sees the previous count.
	 */
	private void nextExercise() {
		currentExercise = myExercises.nextExercise();

		if (SavingData.getST() == R.id.radio_testST) {
			displayExercise();
		} else {
			displayExerciseWT();
		}
		exerciseNbr++;
	}

	/**
	 * Replaces countDownTimer, so later cancel calls reach this timer; the preset text truncates,
	 * for example 9990 ms shows 9 until the first tick shows 10.
	 */
	private void initRestTimer() {
		countDownTimer = new MyCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}
		countDownTimer.start();
	}

	/**
	 * Stored in countDownTimer, so the "Done" branch of done() cancels it when the user ends the
	 * exercise early.
	 */
	private void initExerciseTimer() {
		countDownTimer = new MyExercisesCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}

		countDownTimer.start();
	}
	
	/**
	 * Stored in countDownTimer, so confirming exit during the ready phase cancels it.
	 */
	private void initReadyTimer() {
		countDownTimer = new ReadyCountDownTimer(startTime, interval);
		if (txtRestTime != null) {
			txtRestTime.setText(String.valueOf(startTime / 1000));
		}

		countDownTimer.start();
	}

	/**
	 * Maps a stored radio-button id to an exercise list; an unknown id gets the easy list.
	 */
	private Exercise[] loadExercises(int diff) {
		switch (diff) {
		case R.id.radio_easy:
			// return easy exercises
			return difficultyEasy();
		case R.id.radio_medium:
			// return medium exercises
			return difficultyMedium();
		case R.id.radio_hard:
			// return hard exercises
			return difficultyHard();
		default:
			return difficultyEasy();
		}

	}

	/**
	 * Click handler for the main button; its label decides the action, and the "Get Ready" label
	 * matches no branch, so a tap during the ready phase does nothing here.
	 */
	public void done(View v) {

		if ("Start".equals(btnDone.getText().toString())) {
			if (readySound != 0 && activityState != true) {
				sp.play(readySound, 1, 1, 0, 0, 1);
			}
			if (SavingData.getST() == R.id.radio_testST) {
				displayReadyTimer();
			} else {
				displayReadyTimerWT();
			}

		} else if ("Done".equals(btnDone.getText().toString())) {
			if (exerciseNbr < maxExercises) {
				// The running exercise timer is cancelled first so its onFinish cannot start a
				// second rest or finish screen.
				countDownTimer.cancel();
				mProgress.setProgress(exerciseNbr * 10);

				if (SavingData.getST() == R.id.radio_testST) {
					displayRestTime();
				} else {
					displayRestTimeWT();
				}

			} else {
				// Last exercise: the bar is set to its final value, the timer stopped so it cannot
				// open the finish screen a second time, then the finish screen and ad follow.
				mProgress.setProgress(exerciseNbr * 10);
				countDownTimer.cancel();
				finishedExerciseActivity();
				if (mInterstitial.isLoaded()) {
					mInterstitial.show();
				}

			}
		}
	}

	// go to finishedExercisedActivity
	private void finishedExerciseActivity() {
		// This activity is not finished here, so it stays on the back stack under the finish
		// screen.
		Intent i = new Intent(this, FinishExerciseActivity.class);
		startActivity(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks the screen as paused so the timer callbacks skip their sounds.
		activityState = true;
	}

	@Override
	public void onResume() {
		super.onResume();
		activityState = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releasing here frees the pools' native resources; a timer callback after this point
		// would call play on a released pool.
		sp.release();
		sp1.release();
		sp2.release();
	}

	/**
	 * Cancels the rest timer so its onFinish cannot call nextExercise a second time, then shows
	 * the next exercise at once.
	 */
	public void skipRestTime(View view) {
		countDownTimer.cancel();
		nextExercise();
	}
	@Override
	public void onBackPressed() {
		// The dialog cannot be dismissed by touching outside it or by pressing back; only Yes
		// leaves the screen, and No just closes the dialog.
		new AlertDialog.Builder(this)
	    .setMessage("Are you sure you want to exit?")
	    .setCancelable(false)
	    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int id) {
	        	
	        	// countDownTimer stays null until a timer has been stored, for example on the
	        	// first exercise before Start is tapped.
	        	if (countDownTimer !=null){
	        	countDownTimer.cancel();
	        	}
	        	
	        	finish();
	        }
	    })
	    .setNegativeButton("No", null)
	    .show();
	}

}

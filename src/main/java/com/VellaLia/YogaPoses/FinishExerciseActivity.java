/*
 * Shows the finish_exercise layout and nothing else; the exercise screen starts it once the
 * workout ends.
 */
package com.VellaLia.YogaPoses;

import android.app.Activity;
import android.os.Bundle;

/**
 * The screen the workout ends on.
 */
public class FinishExerciseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.finish_exercise);
	}
}

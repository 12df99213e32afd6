/*
 * Value holder for one pose: three strings set once in the constructor and only read back through
 * the getters.
 */
package com.example.data;

/**
 * One pose of the workout: its display name, the name of its animation drawable and its
 * instruction text.
 */
public class Exercise {

	private final String exerciseName;
	private final String exerciseLargeImagePath;
	private final String exerciseins;

	/**
	 * Arguments are stored as given. Nothing checks for null, so a getter can return null.
	 */
	public Exercise(String exerciseName, String exerciseLargeImagePath,
			String exerciseins) {
		this.exerciseName = exerciseName;
		this.exerciseLargeImagePath = exerciseLargeImagePath;
		this.exerciseins = exerciseins;
	}

	public String getExerciseName() {
		return exerciseName;
	}

	public String getExerciseLargeImagePath() {
		return exerciseLargeImagePath;
	}

	public String getExerciseins() {
		return exerciseins;
	}
}

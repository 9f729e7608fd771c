package com.openfeint.api.resource;

/**
 * Stand-in for an OpenFeint score (the OpenFeint service cannot be reached here):
 * submitting it fails, as it does offline.
 */
public class Score {
	public static abstract class SubmitToCB {
		public abstract void onSuccess(boolean newHighScore);
		public abstract void onFailure(String reason);
	}

	public Score(long score) {
	}

	public void submitTo(Leaderboard leaderboard, SubmitToCB cb) {
		cb.onFailure("OpenFeint is offline");
	}
}

package com.openfeint.api.resource;

import java.util.List;

/**
 * Stand-in for OpenFeint's leaderboards (the OpenFeint service cannot be reached here):
 * listing them fails, as it does offline.
 */
public class Leaderboard {
	public String name;

	public static abstract class ListCB {
		public abstract void onSuccess(List<Leaderboard> objects);
		public abstract void onFailure(String reason);
	}

	public static void list(ListCB cb) {
		cb.onFailure("OpenFeint is offline");
	}
}

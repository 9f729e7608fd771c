package com.openfeint.api.resource;

import java.util.List;

/**
 * Stand-in for OpenFeint's achievements (the OpenFeint service cannot be reached here):
 * listing and unlocking fail, as they do offline.
 */
public class Achievement {
	public boolean isUnlocked;

	public static abstract class ListCB {
		public abstract void onSuccess(List<Achievement> objects);
		public abstract void onFailure(String reason);
	}

	public static abstract class UnlockCB {
		public abstract void onSuccess(boolean newUnlock);
		public abstract void onFailure(String reason);
	}

	public static void list(ListCB cb) {
		cb.onFailure("OpenFeint is offline");
	}

	public void unlock(UnlockCB cb) {
		cb.onFailure("OpenFeint is offline");
	}
}

package com.ixtatia.car2goblack.android.task;

import android.content.Context;
import android.os.AsyncTask;

public abstract class Car2goTask<T> extends AsyncTask<Void, Void, T> {

	private final Context context;

	public Car2goTask(Context context) {
		this.context = context;
	}

	protected String getString(int resourceId) {
		return context.getString(resourceId);
	}
	
}

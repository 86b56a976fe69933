/*
 * Base class for the screen tests: it starts MainActivity under Robolectric, drives the main
 * looper, follows the Intents a screen starts and reads list rows, stat rows and icon colours as a
 * user would see them. Subclasses keep the launcher's controller in main, and unpaid runs after
 * every test.
 */
package com.fennovik;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.billing.Billing;
import com.tig3r0nz.terraria.R;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers shared by the screen tests: starting the app, following started Intents and reading
 * list rows as the user sees them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/**
	 * Pixel values color() reads from a locked and from an unlocked icon.
	 */
	static final int LOCK = 0xFF9E9E9E, ITEM = 0xFF2196F3;

	ActivityController<MainActivity> main;

	/**
	 * Resets billing to unpaid so a purchase in one test does not carry into the next.
	 */
	@After
	public void unpaid() {
		Billing.setPaidForTest(false);
	}

	/**
	 * Advances the clock one second, running posted and delayed work that falls due in it.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** Runs what is queued now, with no time passing, as a quick second tap does. */
	static void now() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * setup runs create, start and resume; the idle then lets delayed loading finish.
	 */
	MainActivity start() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main.get();
	}

	MainActivity tab(int id) {
		main.get().findViewById(id).performClick();
		idle();
		return main.get();
	}

	/** Builds the screen that was started last, its Intent passed through a Parcel as on a device. */
	static <T extends Activity> T next(Class<T> type) {
		// getNextStartedActivity removes the Intent it returns, so each started screen is seen
		// once and nothingStarted reports only later starts.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		// Round-tripping the Intent makes extras that cannot be parcelled fail here, as they would
		// on a device.
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		T activity = Robolectric.buildActivity(type, Intent.CREATOR.createFromParcel(parcel)).setup().get();
		idle();
		return activity;
	}

	static boolean nothingStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() == null;
	}

	static View row(ListView lv, int position) {
		return lv.getAdapter().getView(position, null, lv);
	}

	/** The text of each row: a header's letter or an entry's name. */
	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = lv.getAdapter();
		// A list with no adapter yet gives an empty result.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View v = row(lv, i);
			// Every id present adds its text, so a row holding two of these views adds two
			// entries.
			for (int id : new int[] { R.id.lblListHeader, R.id.txt_itemName, R.id.item_name, R.id.name }) {
				if (v.findViewById(id) != null)
					out.add(((TextView) v.findViewById(id)).getText().toString());
			}
		}
		return out;
	}

	static void click(ListView lv, int position) {
		// The position doubles as the row id.
		lv.performItemClick(row(lv, position), position, position);
		idle();
	}

	/** Lays a list out on a 480x800 screen, so that it has rows to touch. */
	static void layOut(View lv) {
		lv.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 800);
	}

	/** A finger's tap at (x, y) of a laid-out view. */
	static void tap(View v, float x, float y) {
		// A down and an up at the same point, at time 0 with no meta state, make one tap.
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		}
		idle();
	}

	static int color(View image) {
		// Needs a BitmapDrawable at least 17 pixels wide and high, since it samples (16, 16).
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(16, 16);
	}

	/** A stat row of a details screen as "name=value". */
	static String stat(LinearLayout stats, int i) {
		View row = stats.getChildAt(i);
		return ((TextView) row.findViewById(R.id.txtName)).getText() + "=" + ((TextView) row.findViewById(R.id.txtValue)).getText();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}

/*
 * Builds MainActivity through its full start-up, lets a second of main-looper time pass and prints
 * one text block: every tab label, the checked one in brackets, then each row of the Items list.
 * Header rows print as "-- X --", entry rows as name and description.
 */
package com.fennovik;

import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tig3r0nz.terraria.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as the host would and prints what the launcher shows: the tab
 * labels and the rows of the Items list. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Advancing the clock a second lets work the launcher posts with a delay, such as the list
		// load, run before reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		RadioGroup tabs = (RadioGroup) activity.findViewById(R.id.tabs);
		StringBuilder out = new StringBuilder("Tabs:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			// A checked tab prints as " [Items]", the others as "  Enemies ".
			out.append(tab.isChecked() ? " [" : "  ").append(tab.getText()).append(tab.isChecked() ? "]" : " ");
		}
		out.append("\nItems:\n");
		ListView lv = (ListView) activity.findViewById(R.id.lv);
		ListAdapter adapter = lv.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, lv);
			TextView header = (TextView) row.findViewById(R.id.lblListHeader);
			// Only header rows contain lblListHeader; every other row is read as an entry.
			if (header != null) {
				out.append("-- ").append(header.getText()).append(" --\n");
			} else {
				out.append("   ").append(((TextView) row.findViewById(R.id.txt_itemName)).getText()).append(": ")
						.append(((TextView) row.findViewById(R.id.txt_itemDescription)).getText()).append("\n");
			}
		}
		System.out.println(out);
	}
}

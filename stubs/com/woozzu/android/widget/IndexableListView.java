/*
 * Replacement for the indexable list view library: a ListView built from XML. Its fast scroll
 * indexes through the adapter's SectionIndexer, which ListView already does.
 */
package com.woozzu.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class IndexableListView extends ListView {

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

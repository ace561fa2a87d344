/*
 * Builds the screen list once in onCreate and keeps the class names so a tap starts the matching
 * screen by name.
 */
package com.mivorio.dev22397.app140294;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the screens named in R.array.activity_000_classes by their titles and opens
 * the one tapped.
 */
public class HomeActivity extends ListActivity {
	private String[] classNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		classNames = getResources().getStringArray(R.array.activity_000_classes);
		String[] titles = new String[classNames.length];
		for (int i = 0; i < classNames.length; i++) {
			// The title string is found by the class's simple name: a.b.Foo gives Foo, so the
			// string Foo_activity_title; getIdentifier gives 0 when it is missing, and getString
			// then throws.
			String name = classNames[i].substring(classNames[i].lastIndexOf('.') + 1);
			titles[i] = getString(getResources().getIdentifier(name + "_activity_title", "string", getPackageName()));
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
	}

	@Override
	protected void onListItemClick(ListView list, View view, int position, long id) {
		// Positions match classNames, since titles were built in the same order.
		startActivity(new Intent().setClassName(this, classNames[position]));
	}
}

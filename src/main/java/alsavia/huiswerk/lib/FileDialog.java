/*
 * onCreate reads the extras, wires the select and cancel buttons to this activity and shows the
 * start folder. showDir refills the files list in the same order as the adapter's names, so a
 * clicked position maps straight to a File. Folders open in place. In open mode a file click
 * returns at once, while in create mode the typed name is joined to the current folder when select
 * is pressed.
 */
package alsavia.huiswerk.lib;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File chooser started by BackupRestore. Extras: START_PATH (folder shown first), FORMAT_FILTER
 * (file extensions shown, without the dot) and SELECTION_MODE (1 = open an existing file, absent
 * or 0 = name a new file). The chosen file comes back in the result extra RESULT_PATH.
 */
public class FileDialog extends ListActivity implements View.OnClickListener {
	/**
	 * Extra keys shared with the activity that starts this dialog.
	 */
	static final String START_PATH = "START_PATH";
	static final String FORMAT_FILTER = "FORMAT_FILTER";
	static final String SELECTION_MODE = "SELECTION_MODE";
	static final String RESULT_PATH = "RESULT_PATH";
	/**
	 * Any SELECTION_MODE value other than MODE_OPEN behaves as create mode.
	 */
	static final int MODE_CREATE = 0, MODE_OPEN = 1;

	private File currentDir;
	private String[] formatFilter;
	private int selectionMode;
	/**
	 * Entry i is the File behind row i of the list.
	 */
	private final List<File> files = new ArrayList<File>();
	private TextView pathText;
	private EditText fileNameEdit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, so the layout is built with the applied
		// theme.
		HomeWorkUtil.applyTheme(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filedialog);

		String startPath = getIntent().getStringExtra(START_PATH);
		formatFilter = getIntent().getStringArrayExtra(FORMAT_FILTER);
		selectionMode = getIntent().getIntExtra(SELECTION_MODE, MODE_CREATE);

		pathText = (TextView) findViewById(R.id.fdPath);
		fileNameEdit = (EditText) findViewById(R.id.fdFileName);
		((Button) findViewById(R.id.fdSelect)).setOnClickListener(this);
		((Button) findViewById(R.id.fdCancel)).setOnClickListener(this);
		// Only a new file needs a name typed in.
		((LinearLayout) findViewById(R.id.fdCreateLayout)).setVisibility(
				selectionMode == MODE_OPEN ? View.GONE : View.VISIBLE);

		// A missing START_PATH, or a path that is not a folder, falls back to the root folder.
		File start = new File(startPath == null ? "/" : startPath);
		showDir(start.isDirectory() ? start : new File("/"));
	}

	/**
	 * Lists the parent folder first, then the folders, then the files that pass the filter.
	 */
	private void showDir(File dir) {
		currentDir = dir;
		pathText.setText(dir.getPath());
		files.clear();
		List<String> names = new ArrayList<String>();
		// The root folder has no parent, so it gets no ../ entry.
		if (dir.getParentFile() != null) {
			files.add(dir.getParentFile());
			names.add("../");
		}
		File[] list = dir.listFiles();
		// listFiles returns null for a folder that cannot be read, which is then shown as empty.
		if (list == null)
			list = new File[0];
		// Sorted once by File's path order, so both the folder pass and the file pass come out in
		// that order.
		Arrays.sort(list);
		for (File f : list) {
			if (f.isDirectory()) {
				files.add(f);
				names.add(f.getName() + "/");
			}
		}
		for (File f : list) {
			if (f.isFile() && passesFilter(f.getName())) {
				files.add(f);
				names.add(f.getName());
			}
		}
		setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	private boolean passesFilter(String name) {
		// Without FORMAT_FILTER every file is listed; folders are never filtered.
		if (formatFilter == null)
			return true;
		for (String format : formatFilter) {
			// Case-insensitive suffix match on a dot plus the format: with filter {"xml"},
			// "Backup.XML" passes, but a file named just "xml" does not.
			if (name.toLowerCase().endsWith("." + format.toLowerCase()))
				return true;
		}
		return false;
	}

	private void returnPath(String path) {
		Intent result = new Intent();
		result.putExtra(RESULT_PATH, path);
		// The chosen path goes back with RESULT_OK; every other exit is cancel.
		setResult(RESULT_OK, result);
		finish();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		File f = files.get(position);
		if (f.isDirectory()) {
			showDir(f);
		} else if (selectionMode == MODE_OPEN) {
			returnPath(f.getPath());
		} else {
			// Saving over an existing file: take its name.
			fileNameEdit.setText(f.getName());
		}
	}

	public void onClick(View v) {
		if (v.getId() == R.id.fdSelect) {
			// The name is trimmed, and a blank name leaves the dialog open with nothing returned.
			String name = fileNameEdit.getText().toString().trim();
			if (name.length() > 0)
				returnPath(new File(currentDir, name).getPath());
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}
}
